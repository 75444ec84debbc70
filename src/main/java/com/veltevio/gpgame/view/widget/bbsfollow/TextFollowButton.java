/*
 * Shows FollowButton's follow state as a text label. Each constructor adds one centred TextView,
 * 60 dp wide and as tall as its text, and the three state hooks inherited from FollowButton each
 * replace the label's text.
 */
package com.veltevio.gpgame.view.widget.bbsfollow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;

public class TextFollowButton extends FollowButton {


    private TextView label;

    public TextFollowButton(Context context) {
        super(context);
        initLabel(context);
    }

    public TextFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabel(context);
    }

    public TextFollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabel(context);
    }

    /**
     * Runs after the superclass constructor; the label starts with the same text that
     * updateToFollow sets.
     */
    private void initLabel(Context context){
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundResource(R.drawable.icon_ta_home_btn_yellow);
        label.setTextColor(getResources().getColorStateList(R.color.gp_game_text_color_ta_home_yellow));
        label.setTextSize(12F);
        label.setText("关注");

        // The width is 60 dp converted to pixels, and the height wraps the text.
        addView(label, ScreenUtils.dpToPx(context, 60f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void updateToFollow() {
        label.setText("关注");
    }

    @Override
    protected void updateToFollowed() {
        label.setText("已关注");
    }

    @Override
    protected void updateToMutual() {
        label.setText("互相关注");
    }
}
