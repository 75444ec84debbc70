/*
 * Holds an order's amount, status, ids, merchant name, message and pay URL, all filled through
 * setters. Only the pay URL can be read back.
 */
package com.pribetra.plugin.data;

/**
 * 订单信息类
 */
public final class OrderInfo {

    private int amount;
    private int status;
    private String orderId;
    private String tradeNo;
    private String merchantName;
    private String message;
    /**
     * Its prefix (weixin:, alipayqr:, alipays:, http or none of these) selects the payment route
     * in PayHandler.
     */
    private String payUrl;

    public final String getPayUrl() {
        return payUrl;
    }

    public final void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public final void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }
}
