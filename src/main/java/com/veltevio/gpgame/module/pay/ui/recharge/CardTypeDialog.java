/*
 * Provides a BaseView whose click, back and destroy hooks do nothing and whose attachContext
 * ignores its argument. Its one piece of logic maps a channel id to a button id.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.content.Context;
import com.veltevio.gpgame.module.pay.ui.BaseView;

public class CardTypeDialog extends BaseView {

    protected boolean submitted = false;
    private float discount = 0.0f;

    public void attachContext(Context ctx) {
    }

    public CardTypeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onButtonClicked(int id) {

    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Maps a channel id to its button id. Any unlisted value, including 0 or a negative number,
     * gives 11.
     */
    protected int toButtonId(int chan) {
        // Matches exact values only. For example, 31 gives 12, while 6, which is not listed, gives
        // the default 11.
        switch (chan) {
            case 8:
                return 14;
            case 4:
                return 15;
            case 31:
                return 12;
            case 2:
                return 21;
            case 16:
                return 22;
            case 32:
                return 23;
            case 64:
                return 24;
            case 256:
                return 17;
            case 512:
                return 18;
            case 1024:
                return 19;
            case 2048:
                return 20;
            default: {
                return 11;
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
