/*
 * Draws outlined text by keeping a second, undisplayed TextView built from the same attributes,
 * whose paint only strokes glyph edges in the stroke color. Text, layout params, measurement and
 * layout are passed on to that helper. onDraw paints the helper first, so this view's normal fill
 * lands on top of the outline.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;

public class StrokeTextView extends TextView {

	private TextView strokeView = null;
	
	private int strokeWidth;
	
	private int strokeColor;
	
	public StrokeTextView(Context context) {
		this(context, null);
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		strokeView = new TextView(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyle, 0);
		applyAttributes(a);
		a.recycle();
	}

	/**
	 * Reads the stroke color from index 1 of the StrokeTextView styleable (transparent by default)
	 * and the stroke width in pixels from index 0. It then switches the helper's paint to
	 * stroke-only. Gravity is copied only here, so later gravity changes are not mirrored.
	 */
	public void applyAttributes(TypedArray a) {
		strokeColor = a.getColor(1, getResources().getColor(android.R.color.transparent));
		strokeWidth = a.getDimensionPixelOffset(0, 0);
		TextPaint paint = strokeView.getPaint();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		strokeView.setTextColor(strokeColor);
		strokeView.setGravity(this.getGravity());
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		strokeView.setLayoutParams(params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper's text is synced before measuring, so both views measure and draw the same
		// string.
		CharSequence text = strokeView.getText();
		if (text == null || !text.equals(getText())) {
			strokeView.setText(getText());
			this.postInvalidate();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		strokeView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		strokeView.layout(left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		strokeView.draw(canvas);
		super.onDraw(canvas);
	}

}
