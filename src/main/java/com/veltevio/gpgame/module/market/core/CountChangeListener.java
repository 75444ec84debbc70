package com.veltevio.gpgame.module.market.core;

/** Hears the buy count chosen on the goods detail page (CountCache). */
public interface CountChangeListener {
    void onCountChanged(int newValue);
}
