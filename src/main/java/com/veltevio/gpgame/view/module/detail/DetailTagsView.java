/*
 * Shows up to four tag strings as clickable text views and wraps them into horizontal rows,
 * checking each row's running width against the screen width. Each tag gets a TagClickListener
 * that holds the list and the tag's index.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.util.ViewSizeUtil;
import com.xxlib.utils.DisplayUtil;

import java.util.List;

/**
 * 游戏详情界面，游戏TAG
 */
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
     * 设置TAG
     * @param tags TAG数据
     * @param onclickListener 点击监听器
     */
    @SuppressWarnings("unchecked")
    public void setTags(List tags, View.OnClickListener onclickListener ) {
        if (tags != null && tags.size() > 0) {
            // Rows are measured against the full screen width, not this view's own width.
            int maxLineWidth = DisplayUtil.getScreenWidth();
            int margin = context.getResources().getDimensionPixelOffset(2131230802);
            LinearLayout tagLayout = new LinearLayout(context);
            LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, margin, 0, margin);
            tagLayout.setOrientation(HORIZONTAL);
            tagLayout.setLayoutParams(linearParams);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    context.getResources().getDimensionPixelOffset(2131230801));
            layoutParams.setMargins(margin, 0, margin, 0);

            // Only the first four tags are used, and each element must be a CharSequence.
            int size = tags.size() > 4 ? 4 : tags.size();
            int totalWidth = 0;
            for(int i = 0; i < size; ++i) {
                TextView tagView = (TextView) LayoutInflater.from(context).inflate(2130903099, null);
                if (tagView != null) {
                    tagView.setText((CharSequence) tags.get(i));
                    // A tag takes up its measured width plus one margin on each side.
                    int tagWidth = margin * 2 + ViewSizeUtil.measureWidth(tagView);
                    totalWidth += tagWidth;
                    // Once the running total reaches the screen width, the current row is added
                    // and the current tag starts a new one. Example: screen 1080 px, margin 10,
                    // measured widths 300, 400, 350 give totals 320, 740, then 1110, so the first
                    // two tags share a row and the third opens the next row with a total of 370.
                    if (totalWidth >= maxLineWidth) {
                        addView(tagLayout);
                        tagLayout = new LinearLayout(context);
                        tagLayout.setOrientation(HORIZONTAL);
                        tagLayout.setLayoutParams(linearParams);
                        totalWidth = tagWidth;
                    }
                    tagLayout.addView(tagView, layoutParams);
                    tagView.setOnClickListener(new TagClickListener(this, onclickListener, tags, i));
                }
            }
            // Adds the last row, which the loop itself never adds.
            addView(tagLayout);
        }
    }
}
