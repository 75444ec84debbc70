package com.veltevio.gpgame.module.gpgroup.view.component.keyborad;

/**
 * Told by the keyboard observers about the soft keyboard: its height and whether it covers the
 * panel's place now.
 */
public interface KeyboardInterface {
    boolean isKeyboardShowing();

    void setKeyboardHeight(int keyboardHeight);

    void setPanelShown(boolean isPanelShown);
}
