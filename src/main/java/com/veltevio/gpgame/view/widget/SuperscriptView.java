/*
 * Draws a corner badge: a coloured diagonal band across a square box, with a short rotated label
 * laid over it. The box size comes from layout_width and layout_height when those are positive,
 * and from defaultLength otherwise. ensureChildViews builds the two children once from the current
 * fields. Both children read the outer fields width, height, offset, backgroundColor and degrees
 * when they draw, so each setter stores into a field and then either pushes the value to the live
 * child or relies on that child's next draw.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

public class SuperscriptView extends FrameLayout {

    /**
     * Kept because the children are created with it; every constructor sets it before
     * ensureChildViews runs.
     */
    private Context context;

    private int width = 0;
    private int height = 0;


    private String text = "首发";
    private int textSize = 11;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.RED;

    /**
     * About 46 dp in pixels, e.g. 92 px at density 2; used whenever no positive size was given.
     */
    private int defaultLength = (int) (46 * ScreenUtils.getDensity());

    private int degrees = -45;//旋转角度
    /**
     * Inset of the band's inner edge from the midpoints of the sides, 5 dp in pixels; the label
     * also shifts by two fifths of it.
     */
    float offset = 5 * ScreenUtils.getDensity();

    private CornerTriangleView triangle;
    private SuperscriptTextView label;

    /**
     * This form reads no attributes, so width and height stay 0 and fall back to defaultLength.
     */
    public SuperscriptView(Context context) {
        super(context);
        this.context = context;
        ensureChildViews();
    }


    public SuperscriptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context,attrs);

    }

    public SuperscriptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context,attrs);
    }


    private void initAttributes(Context context , AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
        // getLayoutDimension returns the negative MATCH_PARENT or WRAP_CONTENT constants for those
        // values, and ensureChildViews then replaces them with defaultLength. Indexes 0 and 1
        // follow the order of the attribute array above.
        width = a.getLayoutDimension(0, defaultLength);
        height = a.getLayoutDimension(1, defaultLength);
        a.recycle();
        ensureChildViews();
    }


    private void ensureChildViews() {
        // If either side is zero or negative, both sides are reset, e.g. 92×-2 becomes
        // defaultLength×defaultLength.
        if (width <= 0 || height <= 0) {
            width = defaultLength;
            height = defaultLength;
        }
        if (triangle == null) {
            triangle = new CornerTriangleView(context);
            LayoutParams params = new LayoutParams(width, height);
            addView(triangle, params);
        }
        if (label == null) {
            label = new SuperscriptTextView(context);
            label.setText(text);
            label.setTextColor(textColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            label.getPaint().setFakeBoldText(true);
            label.setGravity(Gravity.CENTER);
            // The label gets three quarters of each side with integer division, e.g. 92 → 69, and
            // sits in the top-left of the frame.
            LayoutParams params = new LayoutParams(width * 3 / 4 , height * 3 / 4);
            addView(label, params);
        }
    }

    public void setText(String text) {
        if (text != null) {
            // Longer text is cut to its first three characters, e.g. "ABCDE" becomes "ABC"; null
            // is ignored and the current text is kept.
            if (text.length() > 3)
                text = text.substring(0, 3);
            this.text = text;
            if (label != null)
                label.setText(text);
        }
    }

    public void setTextSize(int size) {
        this.textSize = size;
        if (label != null)
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        if (label != null)
            label.setTextColor(color);
    }


    @Override
    public void setBackgroundColor(int color) {
        // The colour goes to the band only: CornerTriangleView reads this field in onDraw, and
        // invalidate asks for that redraw.
        this.backgroundColor = color;
        if (triangle != null){
            Logger.log("SuperscriptView" , " setBackgroundColor " );
            triangle.invalidate();
        }

    }


    public void setDefualtLength(int defaultLength) {
        // Only the stored sizes change: the band's path uses them on its next draw, while the
        // layout params given to both children when they were made stay as they were.
        this.defaultLength = defaultLength;
        this.width = defaultLength;
        this.height = defaultLength;
    }

    public void setDegrees(int degrees){
        // Read by the label's onDraw, so the new angle shows on the label's next draw.
        this.degrees = degrees;
    }



    /**
     * Superscript TextView
     */
    private class SuperscriptTextView extends TextView {

        public SuperscriptTextView(Context context) {
            super(context, null);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Height is forced to equal the measured width, which makes the label square, e.g.
            // 69×69.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The canvas is rotated about the label's centre and then shifted by offset*2/5 on
            // both axes in the rotated frame, e.g. 4 px at density 2.
            canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
            canvas.translate(-offset/5*2 , -offset/5*2);
            super.onDraw(canvas);

        }
    }

    /**
     * triangle
     */
    private class CornerTriangleView extends View {

        private Paint paint = new Paint();

        public CornerTriangleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTriangle(canvas, backgroundColor);
        }

        private void drawTriangle(Canvas canvas, int color) {
            // reset clears paint state left from earlier draws before the fill colour is applied.
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            Path path = new Path();
            path.reset();
            // The four points form a band: the left edge at height/2 - offset, the top edge at
            // width/2 - offset, then the top-right and bottom-left corners, which leaves the
            // top-left corner uncovered. With 92 px sides and an offset of 10 the points are
            // (0,36), (36,0), (92,0), (0,92).
            path.moveTo(0, height / 2 - offset);
            path.lineTo((width / 2 - offset), 0);
            path.lineTo(width, 0);
            path.lineTo(0, height);
            path.lineTo(0, height / 2 - offset);
            canvas.drawPath(path, paint);
        }
    }

}
