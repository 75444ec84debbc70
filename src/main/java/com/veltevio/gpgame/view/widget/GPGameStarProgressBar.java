/*
 * A frame that pairs a progress bar with a number label, both found by id among its inflated
 * children. setProgress updates the two together. The views are looked up only in onFinishInflate,
 * so before that, or when an id is absent, the setters do nothing and the getters return null.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class GPGameStarProgressBar extends FrameLayout {

    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Only an XML constructor exists, so the children come from layout inflation.
     */
    public GPGameStarProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            // Shows the raw value, not a percentage: progress 30 with max 50 reads "30".
            progressText.setText(String.valueOf(progress));
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        // A null drawable is ignored and the current one stays.
        if (progressBar != null && drawable != null) {
            // a plain colour or picture is clipped to the progress, so the bar shows the amount
            progressBar.setProgressDrawable(new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getProgressText() {
        return progressText;
    }
}
