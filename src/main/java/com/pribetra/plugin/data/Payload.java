/*
 * Holds one string of data, set through setData; this class has no getter for it.
 */
package com.pribetra.plugin.data;

/**
 * 数据封装类
 */
public final class Payload {

    private String data;


    public final void setData(String data) {
        this.data = data;
    }
}
