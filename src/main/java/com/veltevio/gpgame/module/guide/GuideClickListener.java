/*
 * Receives a click anywhere on a GuideView, passing that GuideView.
 */
package com.veltevio.gpgame.module.guide;

public interface GuideClickListener {

    void onClick(GuideView view);
}
