package com.veltevio.gpgame.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;

/**
 * Stacks a zoomable image under a clip border. Both fill this layout, and the white background
 * shows wherever the image does not cover it.
 */
@SuppressLint("ResourceAsColor")
public class ClipImageLayout extends RelativeLayout
{

    private ClipZoomImageView zoomImageView;
    private ClipBorderView clipBorderView;

    public ClipImageLayout(Context context)
    {
        super(context);
        zoomImageView = new ClipZoomImageView(context);
        clipBorderView = new ClipBorderView(context);

        setBackgroundColor(getResources().getColor(android.R.color.white));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(zoomImageView, lp);
        // Added second, so the border draws on top of the image.
        this.addView(clipBorderView, lp);
    }

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        zoomImageView = new ClipZoomImageView(context);
        clipBorderView = new ClipBorderView(context);

        setBackgroundColor(getResources().getColor(android.R.color.white));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(zoomImageView, lp);
        this.addView(clipBorderView, lp);
    }




    /**
     * 获取剪切后的bitmap
     */
    public Bitmap getClippedBitmap()
    {
        Bitmap bmp=null;
        if(null!=zoomImageView)
        {
            bmp=zoomImageView.clip();
        }else{
            // fall back to the launcher icon when there is no image view
            Drawable icon = getResources().getDrawable(R.drawable.ic_launcher);
            if(null!=icon){
                 bmp=((BitmapDrawable)icon).getBitmap();
            }
        }
        return bmp;
    }

    public void setZoomImageViewSrc(Bitmap bmp)
    {
        zoomImageView.setImageBitmap(bmp);
    }

    public void updateHorizontalPadding(int w,int h)
    {
        // Padding is half the screen width that w leaves over. For example, a 1080 screen and a w
        // of 720 give 180. That stays below half the screen whenever w is positive, and then both
        // children get that padding. h is not read.
        int horizontalPadding = (ScreenUtils.getScreenWidth() - w) / 2;
        if (horizontalPadding < ScreenUtils.getScreenWidth() / 2)
        {
            zoomImageView.setHorizontalPadding(horizontalPadding);
            clipBorderView.setHorizontalPadding(horizontalPadding);
        }
    }

}
