/*
 * Draws a score distribution as one horizontal bar per star level. Each row is inflated from a
 * layout, given its label and filled by the count for that level out of the total count. Rows are
 * built only when setProgress or refresh runs, and both remove the current rows first, so rows
 * never pile up. setProgress keeps the last non-null statistics, and rows are added in reverse so
 * the highest level sits on top.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.CommentData;
import com.xxlib.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 分数级别图
 */
public class StarProgressLayout extends LinearLayout {
    /**
     * Index i holds the label, and the matching array below the bar drawable, for level i + 1.
     * Both arrays have five entries, so starCount must not exceed five.
     */
    private static final int[] starLabels = new int[]{
            R.string.detail_1_star,
            R.string.detail_2_star,
            R.string.detail_3_star,
            R.string.detail_4_star,
            R.string.detail_5_star
    };

    private static final int[] progressDrawables = new int[]{
            R.drawable.gp_game_star_progress_1,
            R.drawable.gp_game_star_progress_2,
            R.drawable.gp_game_star_progress_3,
            R.drawable.gp_game_star_progress_4,
            R.drawable.gp_game_star_progress_5
    };

    /**
     * If null, buildRows falls back to the application context.
     */
    private Context context;

    private CommentData.CommentScore statistics;

    private int starCount = 5;

    public StarProgressLayout(Context context) {
        super(context);
        this.context = context;
    }

    public StarProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StarProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void buildRows() {
        if (context == null) {
            context = AppContext.getContext();
        }
        List<LinearLayout> starPbRows = new ArrayList<>();
        LinearLayout starPbRow;
        TextView starText;
        GPGameStarProgressBar progressBar;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < starCount; i++) { // 创建所有评分进度条行
            // Inflated without a parent; the layout params come from the addView call at the end.
            starPbRow = (LinearLayout) inflater.inflate(R.layout.gp_game_star_progress_layout, null);
            if (starPbRow != null) {
                starPbRow.setOrientation(LinearLayout.HORIZONTAL);
                starText = (TextView) starPbRow.findViewById(R.id.star_text);
                if (starText != null) {
                    starText.setText(starLabels[i]);
                }
                progressBar = (GPGameStarProgressBar) starPbRow.findViewById(R.id.star_progressBar);
                if (progressBar != null) {
                    progressBar.setProgress(1);
                    Drawable drawable;
                    int process = 0;
                    // With a non-empty score list, row i uses its level drawable and the count at
                    // index i. Otherwise a flat color and a progress of 0 show an empty bar.
                    if (statistics != null && statistics.getScoreCountList() != null && statistics.getScoreCountList().size() > 0) {
                        drawable = context.getResources().getDrawable(progressDrawables[i]);
                        process = statistics.getScoreCount(i);
                    } else {
                        drawable = new ColorDrawable(context.getResources().getColor(R.color.gp_game_detail_comment_progress0));
                    }
                    progressBar.setProgressDrawable(drawable);
                    // Counts are scaled against the total: with a total of 40 and 10 votes at this
                    // level, a quarter of the bar is filled. With no positive total the max falls
                    // back to 100, so raw counts are shown out of 100.
                    if (statistics != null && statistics.getTotalCount() > 0) {
                        progressBar.setMax(statistics.getTotalCount());
                    } else {
                        progressBar.setMax(100);
                    }
                    progressBar.setProgress(process);
                }
                starPbRows.add(starPbRow);
            }
        }

        // One params object is shared by all rows, giving each the same top margin.
        LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tmpParams.setMargins(0, context.getResources()
                .getDimensionPixelOffset(R.dimen.star_progress_margin_top), 0, 0);
        // The 5-star row, built last at index 4, is added first and ends up at the top.
        for (int i = starPbRows.size() - 1; i >= 0; i--) { // 逆序添加进度条
            addView(starPbRows.get(i), tmpParams);
        }
    }

    public void setProgress(CommentData.CommentScore statistics) {
        // A null argument keeps the previously stored statistics and rebuilds the rows from them.
        if (statistics == null) {
            refresh();
        } else {
            this.statistics = statistics;
            removeAllViews();
            buildRows();
        }
    }

    /**
     * 刷新进度条布局
     */
    public void refresh() {
        removeAllViews();
        buildRows();
    }
}
