/*
 * Displays a bitmap that can be panned with one finger and pinch-zoomed with two, and reports a
 * tap to the click listener. onTouchEvent only updates shared state (mode, deltas, scale, pinch
 * midpoint) and calls invalidate. onDraw then rebuilds the matrix through the helper chosen by
 * mode. centerImage must run first for each bitmap, because it sets the minScale, scale, offsets
 * and scaled size that panning and zooming read.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可缩放的大图展示View
 *
 */
public class ZoomImageView extends View {

    /**
     * 位图资源
     */
    private Bitmap bitmap;

    /**
     * 变换矩阵（平移、缩放）
     */
    private Matrix matrix = new Matrix();

    /**
     * Mode values as used below: 1 centers and fits the image (the initial value, and again for
     * each new bitmap), 2 zooms in, 3 zooms out, 4 pans. Only mode 1 sets minScale, scale and the
     * image size that the other modes rely on.
     */
    private Context context;
    
    private int viewHeight;
    private int viewWidth;

    private float midX;//双指触点中点处理点
    private float midY;
    
    /**
     * Ratio of current to previous finger distance for the last applied pinch step. fitImage uses
     * it to scale the offsets about the midpoint.
     */
    private float scaleRatio;

    /**
     * 上一次两指间的距离
     */
    private double lastDistance;

    /**
     * 上一次触点移动位置
     */
    private float lastX = -1;
    private float lastY = -1;
    
    /**
     * 当前缩放系数
     */
    private float scale;
    
    /**
     * 显示模式，（缩放，平移，居中）
     */
    private int mode = 1;

    /**
     * 图片左侧偏移
     */
    private float transX;
    
    /**
     * 图片顶部偏移
     */
    private float transY;
    
    /**
     * 图片宽度
     */
    private float imageWidth;
    
    /**
     * 图片高度
     */
    private float imageHeight;
    
    /**
     * 图片初始最小缩放比
     */
    private float minScale;
    
    /**
     * 每次触点被移动像素
     */
    private float deltaX;
    private float deltaY;
    
    /**
     * Kept here because onTouchEvent consumes every event without calling super, so the
     * framework's own click handling never runs. The listener is invoked directly on a tap
     * instead.
     */
    private View.OnClickListener clickListener;
    /**
     * 标记屏幕点击（按下与松开之间无其它事件，如touchMove）
     */
    private boolean clickPending;

    /**
     * Touch-down position. Moving more than 2 px from it on either axis cancels the pending click.
     */
    private float downX;
    private float downY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Resets to mode 1 with zero offsets, so the next draw fits and centers the new bitmap from
     * scratch.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        mode = 1;
        transX = 0;
        transY = 0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            clickPending = true;
            lastX = -1;
            lastY = -1;
            downX = event.getX();
            downY = event.getY();
            break;
        // When the second finger lifts, the pan anchor is cleared, so the remaining finger starts
        // a new drag instead of jumping by its distance to the old anchor.
        case MotionEvent.ACTION_POINTER_UP:
            if (event.getPointerCount() == 2) {
                lastX = -1;
                lastY = -1;
            }
            break;
        case MotionEvent.ACTION_UP:
            lastX = -1;
            lastY = -1;
            // A click fires only when a single pointer lifts and nothing moved past the 2 px slop
            // since the down event.
            if (event.getPointerCount() == 1 && clickPending) {
                clickPending = false;
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(downX - event.getX()) > 2 || Math.abs(downY - event.getY()) > 2){
                clickPending = false;
            }
            if (event.getPointerCount() == 1) {// 单指滑动屏幕事件
                float moveX = event.getX();
                float moveY = event.getY();
                // A -1 anchor marks a new drag, so the first move gives a zero delta.
                if (lastX == -1 && lastY == -1) {
                    lastX = moveX;
                    lastY = moveY;
                }

                mode = 4;
                
                deltaX = moveX - lastX;
                deltaY = moveY - lastY;

                // Each axis is checked separately, and a delta that would open a gap is dropped
                // whole, not shortened. Example: view width 1000, image width 1500, transX -400
                // and deltaX -200 give 1000 - (-600) = 1600 > 1500, so deltaX becomes 0.
                if (transX + deltaX > 0) {// 不允许拖出左边
                    deltaX = 0;
                } else if (viewWidth - (transX + deltaX) > imageWidth) {// 不允许拖出右边
                    deltaX = 0;
                }
                if (transY + deltaY > 0) {// 不允许拖出顶部
                    deltaY = 0;
                } else if (viewHeight - (transY + deltaY) > imageHeight) {// 不允许托出底部
                    deltaY = 0;
                }
                invalidate();
                lastX = moveX;
                lastY = moveY;
            } else if (event.getPointerCount() == 2) {
            	midPoint(event);
                double distance = distance(event);
                
                if(distance > lastDistance){//放大
                	mode = 2;
                }else{
                	mode = 3;
                }
                // A step applies only while zooming in below 2 x minScale or zooming out above
                // minScale, and the product is then clamped to that range. lastDistance moves only
                // on an applied step, so at a limit the ratio is measured from the last applied
                // distance.
                if((mode == 2 && scale < minScale*2) || (mode == 3 && scale > minScale)){
                    scaleRatio = (float) (distance / lastDistance);

                    scale *= scaleRatio;
                    
                    if(scale > minScale*2){
                    	scale = minScale*2f;
                    }else if(scale < minScale){
                    	scale = minScale;
                    }
                    
                    invalidate();

                    lastDistance = distance;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Seeds lastDistance when the second finger lands, so the first pinch move has a base
            // for its ratio.
            if (event.getPointerCount() == 2) {
                lastDistance = distance(event);
            }
            break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
        	// Modes 2 to 4 draw inside their helper and return. Mode 1 and any other value reach
        	// the draw with the stored matrix below.
        	switch (mode) {
				case 1:
					centerImage(canvas);
					break;
				case 2:
				case 3:
					fitImage(canvas);
					return;
					
				case 4:
					translateImage(canvas);
					return;
				default:
					break;
			}
        	
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, matrix, null);
            }

        }
    }
    
    /**
     * 自适应大小（小于View则居中，否则不让边缘留空隙）
     * @param canvas
     */
    private void fitImage(Canvas canvas){
    	if (matrix != null && bitmap != null) {
    		matrix.reset();
    		matrix.postScale(scale, scale);

    		float w = bitmap.getWidth() * scale;
    		float h = bitmap.getHeight() * scale;

    		float transX = 0;

    		// This tests the scaled width from the previous step, since imageWidth is only updated
    		// to w further down.
    		if (this.imageWidth < viewWidth) {// 图片宽度小于View宽度
    			transX = (viewWidth - w) / 2;// 图片居中
    		} else {// 图片宽度大于等于View宽度，但图片可能还是存在边缘空白，还是需要当作特例屏蔽

    			// Scales the offset about the pinch midpoint, so the image point under the fingers
    			// stays put. transX -100, midX 200 and ratio 1.5 give -150 + 200 * (1 - 1.5) =
    			// -250. The point 300 px right of the old left edge then lands at -250 + 450 =
    			// 200.
    			transX = this.transX * scaleRatio + this.midX
    					* (1 - scaleRatio);

    			// Clamps so the left edge never sits right of 0 and the right edge never sits left
    			// of viewWidth.
    			if (transX > 0) {// 左边留空隙
    				transX = 0;
    			} else if (viewWidth - transX > w) {// 右边留空隙
    				transX = viewWidth - w;
    			}

    		}

    		float transY = 0;

    		if (this.imageHeight < viewHeight) {// 图片高度小于View高度
    			transY = (viewHeight - h) / 2;// 图片居中
    		} else {// 图片高度大于等于View高度，但可能还是存在边缘空白，还是需要当作特例屏蔽

    			transY = this.transY * scaleRatio + this.midY
    					* (1 - scaleRatio);

    			if (transY > 0) {// 上边留空隙
    				transY = 0;
    			} else if (viewHeight - transY > h) {// 下边留空隙
    				transY = viewHeight - h;
    			}

    		}

    		matrix.postTranslate(transX, transY);

    		this.transX = transX;
    		this.transY = transY;

    		this.imageWidth = w;
    		this.imageHeight = h;
    		if (bitmap != null && matrix != null) {
    			canvas.drawBitmap(bitmap, matrix, null);
    		}
    	}
    }
    
    
    /**
     * 平移图片(外层已经判断可以平移)
     * @param canvas
     */
    private void translateImage(Canvas canvas){
    	// Re-adds the last clamped deltas to the stored offsets and reapplies the current scale.
    	if(matrix != null){
    		matrix.reset();

    		float transX = this.transX + deltaX;
    		float transY = this.transY + deltaY;
    		// 平移图片
    		matrix.postScale(scale, scale);
    		matrix.postTranslate(transX, transY);

    		this.transX = transX;
    		this.transY = transY;

    		if (bitmap != null && matrix != null) {
    			canvas.drawBitmap(bitmap, matrix, null);
    		}

    	}
    }
    
    /**
     * 居中操作
     * @param canvas
     */
    private void centerImage(Canvas canvas){
    	if(bitmap != null){
        	matrix.reset();
        	
            int vWidth = bitmap.getWidth();
            int vHeight = bitmap.getHeight();
            
            // A bitmap that fits on both axes is drawn unscaled and centered with a minimum scale
            // of 1, so pinching can enlarge it to at most twice its size.
            if(vWidth <= viewWidth && vHeight <= viewHeight){//固定位置置中即可
            	
            	float transX = (viewWidth - bitmap.getWidth()) / 2.0f;
            	float transY = (viewHeight - bitmap.getHeight()) / 2.0f;
            	
            	matrix.postTranslate(transX, transY);
            	
            	this.transX = transX;
            	this.transY = transY;
            	
            	this.minScale = 1;
            	this.scale = 1;
            	
            	this.imageWidth = vWidth;
            	this.imageHeight = vHeight;
            }else{
            	
            	float scale;
            	
            	// Otherwise the bitmap is shrunk to fit the axis with the larger overflow and
            	// centered on the other. Example: a 2000 x 1000 bitmap in a 1000 x 1000 view
            	// overflows width by 1000 and height by 0. So scale is 0.5 and transY is (1000 -
            	// 500) / 2 = 250.
            	if (vWidth - viewWidth > vHeight - viewHeight) {//伸展（缩小）宽充满，且居中
            		
                    scale = viewWidth / (vWidth * 1.0f);
                    matrix.postScale(scale, scale);

                    float transY = (viewHeight - vHeight * scale) / 2.0f;

                    matrix.postTranslate(0, transY);

                    // transX keeps its earlier value, which is 0 after setImageBitmap and matches
                    // this untranslated left edge.
                    this.transY = transY;
                    
                    this.minScale = scale;
                    this.scale = scale;
                    
                } else {// 高充满，且居中
                    scale = viewHeight / (vHeight * 1.0f);
                    matrix.postScale(scale, scale);

                    float transX = (viewWidth - vWidth * scale) / 2.0f;
                    matrix.postTranslate(transX, 0);

                    this.transX = transX;
                    
                    this.minScale = scale;
                    this.scale = scale;
                }
            	
                this.imageWidth = vWidth * minScale;//宽度
                this.imageHeight = vHeight * minScale;//高度
            }
            
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }
    

    /**
     * 两点之间距离
     * @param event
     * @return
     */
    private double distance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. Callers use it only when exactly two
        // pointers are down.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }
    
    /**
     * 双指触点当前中点处理
     * @param event
     */
    private void midPoint(MotionEvent event) {
    	float x0 = event.getX(0);
    	float y0 = event.getY(0);
    	float x1 = event.getX(1);
    	float y1 = event.getY(1);
    	
        float x = (x0 + x1) / 2;
        float y = (y0 + y1) / 2;
        
        midX = x;
        midY = y;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

}
