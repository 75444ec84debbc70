/*
 * Lays out up to four tag labels in horizontal rows. A new row starts when the next tag would
 * reach the screen width. Each tag's click sets the tag text as the clicked view's tag and
 * forwards the click to one shared listener.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.ViewUtils;
import com.xxlib.utils.ScreenUtils;

import java.util.List;

public class DetailTagsView extends LinearLayout {

    private Context context;

    public DetailTagsView(Context context) {
        this(context, null);
    }

    public DetailTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rows are appended after any existing children. A null or empty list adds nothing.
     */
    public void setTags(final List<String> tags, final OnClickListener listener) {
        if (tags != null && tags.size() > 0) {
            // The width budget is the full screen width, not this view's own width.
            int screenWidth = ScreenUtils.getScreenWidth();
            int textSpacing = context.getResources().getDimensionPixelOffset(R.dimen.detail_tag_spacing);
            int marginTB = context.getResources().getDimensionPixelOffset(R.dimen.detail_tag_margin_top_and_bottom);
            LinearLayout rowTagLayout = new LinearLayout(context);
            LinearLayout.LayoutParams rowLinearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rowLinearParams.setMargins(0, textSpacing, 0, textSpacing);
            rowTagLayout.setOrientation(HORIZONTAL);
            rowTagLayout.setLayoutParams(rowLinearParams);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen.detail_tag_height));
            itemParams.setMargins(textSpacing, marginTB, textSpacing, marginTB);
            int count = tags.size();
            // At most the first four tags are shown.
            if (count > 4) {
                count = 4;
            }
            int lineWidth = 0;
            for (int i = 0; i < count; i++) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.gp_game_detail_tag_item, null);
                if (tv != null) {
                    tv.setText(tags.get(i));
                    // Each tag's width includes its left and right margins. For example, with a
                    // 1080 screen, spacing 10 and tags measuring 300, each adds 320. Totals run
                    // 320, 640 and 960, and the fourth tag (1280 ≥ 1080) starts a new row.
                    int addWidth = ViewUtils.measureWidth(tv) + textSpacing * 2;
                    if (lineWidth + addWidth >= screenWidth) {
                        addView(rowTagLayout);
                        rowTagLayout = new LinearLayout(context);
                        rowTagLayout.setOrientation(HORIZONTAL);
                        // Every row shares the same layout params object.
                        rowTagLayout.setLayoutParams(rowLinearParams);
                        lineWidth = 0;
                    }

                    rowTagLayout.addView(tv, itemParams);
                    lineWidth += addWidth;
                    final int position = i;
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Set at click time, so the listener can read the tapped tag's
                                // text through getTag.
                                v.setTag(tags.get(position));
                                listener.onClick(v);
                            }
                        }
                    });
                }
            }
            // Adds the last row, which the loop never adds itself.
            addView(rowTagLayout);
        }
    }
}
