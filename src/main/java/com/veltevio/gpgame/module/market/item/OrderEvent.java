/*
 * Carries an order event: one of four kinds paired with a payload whose type the caller picks,
 * both set once in the constructor with no setters.
 */
package com.veltevio.gpgame.module.market.item;

public class OrderEvent<T> {

    public enum OrderEventType {
        ORDER_PAID,
        ORDER_INVALID, // 废单
        ORDER_DELETE,
        ORDER_LOGIN_KEY_EXPIRED
    }

    private  OrderEventType type;
    private T payload;

    public OrderEvent(OrderEventType type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public OrderEventType getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }
}
