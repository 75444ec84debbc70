/*
 * Switches between a line cap and no cap on each tap, through a click listener the view sets on
 * itself.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown on its first lines; a tap shows it whole, another tap folds it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    /**
     * Until setMaxCollapsedLines is called there is no cap, so taps change nothing visible.
     */
    private int maxCollapsedLines = Integer.MAX_VALUE;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setMaxCollapsedLines(int lines) {
        maxCollapsedLines = lines;
        // Setting a cap always returns the view to its folded state.
        expanded = false;
        setMaxLines(lines);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : maxCollapsedLines);
    }
}
