/*
 * Receives a touch-up inside a GuideView's target, with both views.
 */
package com.veltevio.gpgame.module.guide;

import android.view.View;

public interface GuideTargetListener {

    void onTargetClick(GuideView view, View target);
}
