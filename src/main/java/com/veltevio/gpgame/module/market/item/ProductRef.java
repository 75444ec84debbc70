/*
 * Mutable holder for one OrderInfo, set in the constructor and replaceable through a setter that
 * returns this.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.model.GameProtos;

public class ProductRef {
    private GameProtos.OrderInfo value;

    public ProductRef(GameProtos.OrderInfo value) {
        this.value = value;
    }

    public GameProtos.OrderInfo getValue() {
        return value;
    }

    public ProductRef setValue(GameProtos.OrderInfo value) {
        this.value = value;
        return this;
    }
}
