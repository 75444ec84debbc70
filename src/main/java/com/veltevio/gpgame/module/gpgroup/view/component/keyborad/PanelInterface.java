package com.veltevio.gpgame.module.gpgroup.view.component.keyborad;

/**
 * A panel that shares its place with the soft keyboard: it is shown when the keyboard goes down
 * and collapsed when it is reset.
 */
public interface PanelInterface {
    boolean isPanelVisible();

    void showPanel();

    void resetPanel();
}
