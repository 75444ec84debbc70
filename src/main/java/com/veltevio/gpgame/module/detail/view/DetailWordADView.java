/*
 * Shows a word ad as white text lines inside a ViewFlipper placed beside an icon, and cycles
 * through the lines when the title does not fit on one. The constructors inflate a fixed layout
 * straight into this LinearLayout. bindWordAd then measures the width left after the paddings and
 * the icon, splits the title to that width, and rebuilds the flipper's children from the pieces.
 */
package com.veltevio.gpgame.module.detail.view;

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
import com.veltevio.gpgame.proto.GameDetailMessages;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

public class DetailWordADView extends LinearLayout {

    /**
     * Kept from the constructor to read resources and to create the TextViews that bindWordAd
     * adds.
     */
    private Context mContext;

    public DetailWordADView(Context context) {
        this(context, null);
    }

    public DetailWordADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWordADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // With this view as the root, the inflated layout becomes a child of this LinearLayout, so
        // getChildAt(0) in bindWordAd returns the layout's top view.
        LayoutInflater.from(context).inflate(R.layout.gp_game_detail_word_ad_view, this);
    }

    /**
     * Binds only when the ad has both a title and an icon URL; otherwise the view is left
     * unchanged. Each call replaces the lines an earlier call put in the flipper.
     */
    public void bindWordAd(GameDetailMessages.WordAd wordAD, OnClickListener listener) {
        if (wordAD != null
                && !TextUtils.isEmpty(wordAD.getTitle())
                && !TextUtils.isEmpty(wordAD.getIconUrl())) {

            ViewFlipper detailWordAD = (ViewFlipper) this.findViewById(R.id.detail_word_ad);
            // If the layout has no flipper, the whole ad is hidden instead of being shown
            // half-bound.
            if (detailWordAD == null) {
                this.setVisibility(GONE);
            } else {
                this.setOnClickListener(listener);

                String title = wordAD.getTitle();
                //添加内容文字
                ImageView imageView = (ImageView) this
                        .findViewById(R.id.detail_word_ad_icon);
                // The padding of the inflated top view counts against the room the text can use;
                // with no child the padding stays 0.
                LinearLayout linearLayout = (LinearLayout) this.getChildAt(0);
                int padding = 0;
                if (linearLayout != null) {
                    padding = linearLayout.getPaddingLeft() + linearLayout.getPaddingRight();
                }
                // Width left for text. For example, a 1080 px screen, 60 px of padding, a 48 px
                // icon and a 20 px flipper left padding give 1080 - 60 - 48 - 20 = 952 px. The
                // icon must already hold a drawable, since its intrinsic width is read here.
                int viewWidth = ScreenUtils.getScreenWidth() - padding - imageView.getDrawable().getIntrinsicWidth() - detailWordAD.getPaddingLeft();

                // One size is used both to split the title and to draw it, so the split lines
                // match the rendered text.
                int px28 = mContext.getResources().getDimensionPixelOffset(R.dimen.px_28);

                ArrayList<String> arrayList = StringUtils.splitToLines(title, viewWidth, px28);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Clearing first stops a second bind from stacking its lines after the first
                // bind's lines.
                detailWordAD.removeAllViews();
                for (String str : arrayList) {
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px28);
                    textView.setText(str);
                    detailWordAD.addView(textView, layoutParams);
                }

                // A single line stays still; flipping starts only when there are two or more lines
                // to cycle.
                if (arrayList.size() > 1) {
                    detailWordAD.setAutoStart(true);
                    detailWordAD.startFlipping();
                }
            }
        }
    }

}
