/*
 * Compares each new root height with the previous one at the same width to track the soft
 * keyboard. A change of at least the minimum keyboard height counts as keyboard movement; a
 * smaller one only moves the baseline. The first panel under the root hears the new state and the
 * keyboard height when it implements KeyboardInterface.
 */
package com.veltevio.gpgame.module.gpgroup.view.component.keyborad.helper;

import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.KeyboardInterface;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.PanelInterface;
import com.veltevio.gpgame.module.gpgroup.view.component.keyborad.util.PanelHeightUtil;

/**
 * Watches the root layout's height before each measure. A drop at the same width means the
 * keyboard came up (the panel below is collapsed so the two do not stack); a rise means it went
 * down.
 */
public class RootHelper {
    private final View rootView;
    /**
     * -1 marks that no height has been seen yet.
     */
    private int lastHeight = -1;
    private int lastWidth = -1;

    public RootHelper(View rootView) {
        this.rootView = rootView;
    }

    public void handleBeforeMeasure(int width, int height) {
        // The first call, or any width change, only records a baseline, because heights at
        // different widths cannot be compared.
        if (lastHeight < 0 || width != lastWidth) {
            lastHeight = height;
            lastWidth = width;
            return;
        }
        // Positive when the root shrank. Example: 1920 to 1200 gives 720, above the 80 dp
        // threshold (240 px at density 3), so the keyboard is reported showing with height 720.
        int offset = lastHeight - height;
        // Updated before the threshold check, so small changes shift the baseline and never add
        // up.
        lastHeight = height;
        if (Math.abs(offset) < PanelHeightUtil.getMinKeyboardHeight(rootView.getContext())) {
            return;
        }
        View panel = findPanel(rootView);
        if (panel == null) {
            return;
        }
        boolean keyboardShowing = offset > 0;
        if (panel instanceof KeyboardInterface) {
            KeyboardInterface keyboardPanel = (KeyboardInterface) panel;
            keyboardPanel.setPanelShown(keyboardShowing);
            if (keyboardShowing) {
                keyboardPanel.setKeyboardHeight(offset);
            }
        }
        if (keyboardShowing && panel instanceof PanelInterface && ((PanelInterface) panel).isPanelVisible()) {
            ((PanelInterface) panel).resetPanel();
        }
    }

    /**
     * Depth-first and including the root itself; the first PanelInterface found wins, else null.
     */
    private static View findPanel(View view) {
        if (view instanceof PanelInterface) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findPanel(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
