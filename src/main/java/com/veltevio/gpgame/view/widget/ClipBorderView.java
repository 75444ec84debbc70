package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the clip frame of ClipImageLayout: a square as wide as the view less the horizontal
 * padding on each side, centered vertically, with a white border and a dim cover outside it.
 */
public class ClipBorderView extends View {

    private int horizontalPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipBorderView(Context context) {
        super(context);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getWidth() - 2 * horizontalPadding;
        int top = (getHeight() - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, top + size, getWidth(), getHeight(), paint);
        canvas.drawRect(0, top, horizontalPadding, top + size, paint);
        canvas.drawRect(getWidth() - horizontalPadding, top, getWidth(), top + size, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawRect(horizontalPadding, top, horizontalPadding + size, top + size, paint);
    }
}
