/*
 * Holds one item message together with a selected flag; both setters return this so calls can be
 * chained.
 */
package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.ItemProto.ItemMessage;

public class ItemOptions {
    private ItemMessage info;

    private boolean selected;

    public ItemMessage getInfo() {
        return info;
    }

    /**
     * Returns this, so setInfo(...).setSelected(...) works in one expression.
     */
    public ItemOptions setInfo(ItemMessage info) {
        this.info = info;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public ItemOptions setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
