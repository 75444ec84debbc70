/*
 * Progress bar whose fill tracks the remaining share of a gift, set in the callback given to
 * GiftInfoHolder.bind.
 */
package com.veltevio.gpgame.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.GiftInfoHolder;
import com.xxlib.utils.StringUtils;

public class GPGiftRemainProgressBar extends ProgressBar {

    public GPGiftRemainProgressBar(Context context) {
        super(context);
    }

    public GPGiftRemainProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPGiftRemainProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGiftInfo(GiftProtos.GiftInfo giftInfo) {
        GiftInfoHolder.bind(this, giftInfo, new GiftInfoHolder.BindCallback() {
            @Override
            public void onBind(View v, GiftProtos.GiftInfo info) {
                int percent = StringUtils.percent(info.getRemainCount(), info.getTotalCount());
                // The value from StringUtils.percent is passed straight through as progress, so it
                // matches the fill only while the bar's maximum is the ProgressBar default of 100.
                setProgress(percent);
            }
        });
    }
}
