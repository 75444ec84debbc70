/*
 * Shows a text ad that, when wider than the space available, is split into lines and cycled
 * through a ViewFlipper. bindData works out the usable width as screen width minus the container's
 * horizontal padding, the bubble icon width and the flipper's left padding, splits the text with
 * TextLineUtils at the xsmall text size, and adds one white TextView per line. The whole view
 * becomes clickable with the given listener, and flipping starts only when more than one line
 * results.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.data.WordAd;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.TextLineUtils;

import java.util.ArrayList;

public class DetailWordADView extends LinearLayout {

    private Context context;

    public DetailWordADView(Context context) {
        this(context, null);
    }

    public DetailWordADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWordADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_detail_word_ad_view, this);
    }

    /**
     * 绑定页面的数据
     * @param metaData 页面需要的元数据
     * @param listener 抛出的点击事件
     */
    public void bindData(WordAd metaData, OnClickListener listener) {
        // Text and target must both be non-empty; otherwise nothing changes, not even the click
        // listener.
        if (metaData == null || TextUtils.isEmpty(metaData.getText()) ||
                TextUtils.isEmpty(metaData.getTarget())) {
            return;
        }

        ViewFlipper wordsFlipper = (ViewFlipper) findViewById(R.id.vf_word_ad_container);
        if (wordsFlipper == null) {
            // Without a flipper the whole ad view is hidden.
            setVisibility(GONE);
        } else {
            // 预先计算字换行的结果
            setOnClickListener(listener);
            String text = metaData.getText();
            int offset = 0;
            ImageView imageView = (ImageView) findViewById(R.id.iv_ad_bubble);
            // The bubble image must have a drawable here, since its intrinsic width is read
            // directly.
            int iconWidth = imageView.getDrawable().getIntrinsicWidth();
            // The first child is taken as the inflated container; its left and right padding both
            // count against the width.
            LinearLayout containerLayout = (LinearLayout) getChildAt(0);
            if (containerLayout != null) {
                offset = containerLayout.getPaddingLeft() + containerLayout.getPaddingRight();
            }
            offset += iconWidth;
            int horizontalPadding = wordsFlipper.getPaddingLeft();

            horizontalPadding += offset;

            // Example: a 1080 px screen, container padding 32 + 32, icon 40 and flipper left
            // padding 16 give 1080 - 120 = 960 px per line.
            int maxWidth = ScreenUtils.getScreenWidth() - horizontalPadding;
            // The same pixel size is used for splitting and, as COMPLEX_UNIT_PX, for each
            // TextView, so measured lines match drawn ones.
            int textSize = context.getResources().getDimensionPixelOffset(R.dimen.text_size_xsmall);
            ArrayList<String> wordLines = TextLineUtils.splitLines(text, maxWidth, textSize);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wordsFlipper.removeAllViews();
            for (String line : wordLines) {
                TextView lineView = new TextView(context);
                lineView.setTextColor(context.getResources().getColor(android.R.color.white));
                lineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                lineView.setText(line);
                // Lines replace any children the flipper held from an earlier bind.
                wordsFlipper.addView(lineView, layoutParams);
            }
            // A single line has nothing to flip, so auto start and flipping are left as they are.
            if (wordLines.size() > 1) {
                wordsFlipper.setAutoStart(true);
                wordsFlipper.startFlipping();
            }
        }
    }
}
