/*
 * Reads the keyboard height on each global layout of the activity's content and reports only
 * changes of keyboard state, first to the panel and then to the listener.
 */
package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.KeyboardInterface;

/**
 * Watches the activity's content for the soft keyboard and keeps a panel informed: its height
 * follows the keyboard's, and the listener hears each change of keyboard state.
 */
public class KeyboardPanelObserver {

    public interface PanelShowingListener {
        void onPanelShowingChanged(boolean showing);
    }

    /**
     * The returned listener stays registered until the caller removes it from the content's view
     * tree observer.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener bind(Activity activity, final View panel, final PanelShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so layouts with the keyboard down report nothing until it has once
            // come up.
            private boolean lastShowing = false;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                // Space below the visible frame. Example: root 1920 and frame bottom 1200 give
                // 720, which exceeds 80 dp at density 3 (240 px).
                int keyboardHeight = content.getRootView().getHeight() - frame.bottom;
                boolean showing = keyboardHeight > PanelHeightUtil.getMinKeyboardHeight(content.getContext());
                // Only transitions pass, so a new height while the keyboard stays up is not
                // reported.
                if (showing == lastShowing) {
                    return;
                }
                lastShowing = showing;
                // The height is set before the panel is told it is shown.
                if (panel instanceof KeyboardInterface) {
                    if (showing) {
                        ((KeyboardInterface) panel).setKeyboardHeight(keyboardHeight);
                    }
                    ((KeyboardInterface) panel).setPanelShown(showing);
                }
                // The listener is optional.
                if (listener != null) {
                    listener.onPanelShowingChanged(showing);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}
