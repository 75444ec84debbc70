/*
 * Carries the merchant id, order number, subject, sign, and the asynchronous and synchronous
 * notify URLs, all written through setters with no getters here.
 */
package com.pribetra.plugin.data;

/**
 * 请求信息封装类
 */
public final class Request {

    private String merchantId; // 商户Id
    private String orderNo; // 订单号
    private String subject; // 订单标题
    /**
     * The sign is stored as given; nothing here computes or checks it.
     */
    private String sign; // 签名
    private String notifyUrl; // 异步通知地址
    private String returnUrl; // 同步通知地址

    public final void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public final void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }
}
