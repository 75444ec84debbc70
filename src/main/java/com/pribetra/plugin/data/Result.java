/*
 * Collects the outcome of a call: code, message, data, exception, result type, pay token and a
 * success flag. Getters exist only for success, message, data and result type.
 */
package com.pribetra.plugin.data;

/**
 * 结果类
 */
public final class Result {

    private String payToken;
    private String resultCode; //结果编码
    private String resultMsg; // 结果信息
    /**
     * Typed as Object, so callers of getData must cast it to the type they expect.
     */
    private Object data; // 结果data
    private Exception exception; // 异常
    private int resultType; // 返回结果类型
    /**
     * Defaults to false, so a Result counts as failed until setSuccess(true) is called.
     */
    private boolean success = false; // 结果是否成功

    public final void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final String getResultMsg() {
        return this.resultMsg;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public final Object getData() {
        return this.data;
    }

    public final void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public final int getResultType() {
        return this.resultType;
    }
}
