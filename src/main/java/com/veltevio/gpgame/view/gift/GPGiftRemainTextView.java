/*
 * Text view that shows a gift's remaining and total counts after the remain label, with the counts
 * coloured red, built in the callback given to GiftInfoHolder.bind.
 */
package com.veltevio.gpgame.view.gift;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.GiftInfoHolder;
import com.xxlib.utils.StringUtils;

public class GPGiftRemainTextView extends TextView {

    public GPGiftRemainTextView(Context context) {
        super(context);
    }

    public GPGiftRemainTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPGiftRemainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGiftInfo(GiftProtos.GiftInfo giftInfo) {
        GiftInfoHolder.bind(this, giftInfo, new GiftInfoHolder.BindCallback() {
            @Override
            public void onBind(final View v, GiftProtos.GiftInfo info) {

                // The font tag colours only the remain/total pair, and the trailing 个 stays in the
                // default colour. For example, 5 remaining of 20 gives 5/20 in red followed by 个.
                String dataStr = StringUtils.format(
                        "<font color='red'>%d/%d</font>个", info.getRemainCount(), info.getTotalCount());
                // Html.fromHtml turns the markup into styled text. The label string is prepended
                // before parsing, so any markup it contains is parsed too.
                setText(Html.fromHtml(getContext().getString(R.string.gp_game_gift_remain) + dataStr));

            }
        });
    }
}
