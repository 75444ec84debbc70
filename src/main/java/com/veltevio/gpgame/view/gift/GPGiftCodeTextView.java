/*
 * Text view that shows a gift's code line: the gift-code label followed by the code itself or by a
 * please-get or don't-get text. The text is chosen from whether the gift info has a code and from
 * its status value, inside the callback given to GiftInfoHolder.bind.
 */
package com.veltevio.gpgame.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.GiftInfoHolder;
import com.xxlib.utils.StringUtils;

public class GPGiftCodeTextView extends TextView {

    public GPGiftCodeTextView(Context context) {
        super(context);
    }

    public GPGiftCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPGiftCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGiftInfo(GiftProtos.GiftInfo giftInfo) {
        GiftInfoHolder.bind(this, giftInfo, new GiftInfoHolder.BindCallback() {
            @Override
            public void onBind(View v, GiftProtos.GiftInfo info) {
                // The cases run as follows. A non-empty code with status 4 shows the don't-get
                // text instead of the code, and a non-empty code with any other status shows the
                // code. No code with status 2 shows the please-get text, and no code with any
                // other status shows the don't-get text.
                if (info.getGiftCode() != null && !info.getGiftCode().isEmpty()) {
                    if (info.getStatus() == 4) {
                        setText(StringUtils.format("%s%s",
                                getContext().getString(R.string.gp_game_gift_code),
                                getContext().getString(R.string.gp_game_dont_get)));
                    } else {
                        setText(StringUtils.format("%s%s", getContext().getString(R.string.gp_game_gift_code), info.getGiftCode()));
                    }
                } else if (info.getStatus() == 2) {
                    setText(StringUtils.format("%s%s",
                            getContext().getString(R.string.gp_game_gift_code),
                            getContext().getString(R.string.gp_game_please_get)));
                } else {
                    setText(StringUtils.format("%s%s",
                            getContext().getString(R.string.gp_game_gift_code),
                            getContext().getString(R.string.gp_game_dont_get)));
                }
            }
        });
    }
}
