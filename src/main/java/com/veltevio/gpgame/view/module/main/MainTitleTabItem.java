/*
 * Tab label text view with two looks: setSelection(true) gives white, px_34, fake-bold text, and
 * false gives px_32 text in the 80-transparent-white color without bold. Every constructor applies
 * the normal look, so a new item starts unselected.
 */
package com.veltevio.gpgame.view.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class MainTitleTabItem extends TextView {

    public MainTitleTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super, so it overrides any text size and color given through XML attributes.
        applyNormalStyle();
    }

    public MainTitleTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyNormalStyle();
    }

    public MainTitleTabItem(Context context) {
        super(context);

        applyNormalStyle();
    }

    public void setSelection(boolean isSelected) {
        if (isSelected) {
            applyBoldStyle();
        } else {
            applyNormalStyle();
        }
    }

    private void applyNormalStyle() {
        float dimen = getResources().getDimension(R.dimen.px_32);
        // getDimension returns pixels, so the size is set in pixel units to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        setTextColor(getResources().getColor(R.color.gp_game_80_transparent_white));
        getPaint().setFakeBoldText(false);
    }

    private void applyBoldStyle() {
        float dimen = getResources().getDimension(R.dimen.px_34);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        setTextColor(getResources().getColor(android.R.color.white));
        getPaint().setFakeBoldText(true);
    }
}
