/*
 * Text view that shows the share of a gift still remaining as a whole-number percentage, computed
 * in the callback given to GiftInfoHolder.bind.
 */
package com.veltevio.gpgame.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.GiftInfoHolder;
import com.xxlib.utils.StringUtils;

public class GPGiftPercentTextView extends TextView {

    public GPGiftPercentTextView(Context context) {
        super(context);
    }

    public GPGiftPercentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPGiftPercentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGiftInfo(GiftProtos.GiftInfo giftInfo) {
        GiftInfoHolder.bind(this, giftInfo, new GiftInfoHolder.BindCallback() {
            @Override
            public void onBind(View v, GiftProtos.GiftInfo info) {
                // StringUtils.percent receives the remaining count first and the total second. The
                // %% in the format prints a literal percent sign, so a result of 25 shows as 25%.
                int percent = StringUtils.percent(info.getRemainCount(), info.getTotalCount());
                setText(StringUtils.format("%d%%", percent));
            }
        });
    }
}
