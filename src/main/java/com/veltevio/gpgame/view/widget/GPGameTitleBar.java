package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;

/**
 * Title bar with optional left and right texts and images. As a pull listener, it also resizes its
 * own height between minHeight (0) and maxHeight while a list is dragged.
 */
public class GPGameTitleBar extends LinearLayout implements GPPullCallback{
	private TextView titleText;
	
	private TextView leftText;
	private TextView rightText;
	private TextView unreadCountText;
	private View underLine;
	
	private ImageView leftImage;
	private ImageView rightImage;
	private ImageView rightImageTwo;

    private int maxHeight;
    private int minHeight;
    private long lastUpdateTime;
    private int lastDelta;
    private boolean reachedLimit = false;

	public GPGameTitleBar(Context context) {
		this(context, null);
	}

	public GPGameTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GPGameTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// With a null context nothing is inflated and every view field stays null. Only setters
		// that null-check their view tolerate that.
		if (context == null) {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.gp_game_widget_titlebar, this);
		titleText = (TextView)findViewById(R.id.mid_title);

		leftText = (TextView)findViewById(R.id.left_text);
		leftText.setVisibility(View.GONE);
		rightText = (TextView)findViewById(R.id.right_text);
		rightText.setVisibility(View.GONE);

		leftImage = (ImageView)findViewById(R.id.left_img);
		leftImage.setVisibility(View.GONE);
		rightImage = (ImageView)findViewById(R.id.right_img);
		rightImage.setVisibility(View.GONE);
		rightImageTwo = (ImageView)findViewById(R.id.right_img2);
		rightImageTwo.setVisibility(View.GONE);

		unreadCountText = (TextView)findViewById(R.id.gp_game_title_bar_unread_count);
		unreadCountText.setVisibility(View.GONE);

		underLine = findViewById(R.id.gp_game_title_bar_under_line);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        minHeight = 0;
        // onFinishInflate runs only when the bar is inflated from XML. A bar built in code, or
        // shown in edit mode, keeps maxHeight at 0, so every height adjustment clamps to 0.
        if (!isInEditMode()) {
            maxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.gp_game_title_bar_height);
        }
    }

    /**
     * Back to the state after inflation: side texts, images and the unread count hidden, title
     * empty.
     */
    public void reset() {
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightImageTwo.setVisibility(View.GONE);
        unreadCountText.setVisibility(View.GONE);
        titleText.setText("");
    }

    /**
     * The plain page style: the title and the left image, nothing on the right side.
     */
    public void applyDefaultStyle() {
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightImageTwo.setVisibility(View.GONE);
        unreadCountText.setVisibility(View.GONE);
    }

    /**显示左边的图标*/
    public void showLeftImage() {
    	leftImage.setVisibility(View.VISIBLE);
    }
    
    /**显示右边的图标*/
    public void showRightImage() {
    	rightImage.setVisibility(View.VISIBLE);
    }

    public void setRightImageTwoVisibility(int visibility) {
    	rightImageTwo.setVisibility(visibility);
    }

    /**隐藏右边的图标*/
    public void hideRightImage() {
    	rightImage.setVisibility(View.GONE);
    }

    /**隐藏左边的文字*/
    public void hideLeftText() {
    	leftText.setVisibility(View.GONE);
    }

    /**显示右边的文字*/
    public void showRightText() {
    	rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextEnable(boolean enable) {
        rightText.setEnabled(enable);
    }

    /** 隐藏右边的文字 */
    public void hideRightText() {
    	rightText.setVisibility(View.GONE);
    }
    
    /**
     * 设置中间的标题内容
     * @param titleRes
     */
    public void setTitle(int titleRes) {
		// Ids of 0 or below are ignored and the previous title stays.
		if (titleRes > 0 && titleText != null) {
			titleText.setText(titleRes);
		}
	}

    /**设置中间标题内容
     * @param title
     */
    public void setTitle(String title) {
    	if (!TextUtils.isEmpty(title) && titleText != null) {
    		titleText.setText(title);
    	}
    }
    
    public void hideTitle() {
    	if (titleText != null) {
    		titleText.setVisibility(View.GONE);
    	}
    }
    
    public void setTitleColor(int color) {
    	if (color > 0 && titleText != null) {
    		titleText.setTextColor(color);
    	}
    }
    
    /**设置左边图标
     * @param leftImgRes
     * @param onClick
     */
	public void setLeftImage(int leftImgRes, View.OnClickListener onClick) {
		if (leftImgRes > 0 && leftImage != null) {
			leftImage.setImageResource(leftImgRes);
			// These setters only ever make the view visible, never hide it.
			if (leftImage.getVisibility() == View.GONE) {
				leftImage.setVisibility(View.VISIBLE);
			}
			
			// A null listener keeps whatever listener was set before.
			if (onClick != null) {
				leftImage.setOnClickListener(onClick);
			}
		}
	}

    public void setRightRedTip(int count) {
        unreadCountText.setVisibility(View.VISIBLE);
        // For example, 5 shows "5", 150 shows the gp_game_max_count string, and 0 or a negative
        // count hides the badge.
        if (count > 99) {
            unreadCountText.setText(R.string.gp_game_max_count);
        } else if (count <= 0) {
            unreadCountText.setVisibility(View.GONE);
            unreadCountText.setText("");
        } else {
            unreadCountText.setText(String.valueOf(count));
        }
    }
	
	/** 设置右边的图标
	 * @param rightImgRes
	 * @param onClick
	 */
	public void setRightImage(int rightImgRes, View.OnClickListener onClick) {
		if (rightImgRes > 0 && rightImage != null) {
			rightImage.setImageResource(rightImgRes);
			if (rightImage.getVisibility() == View.GONE) {
				rightImage.setVisibility(View.VISIBLE);
			}
			
			if (onClick != null) {
				rightImage.setOnClickListener(onClick);
			}
		}
	}

	/** 设置右边的备用图标
	 * @param rightImgRes
	 * @param onClick
	 */
	public void setRightImageTwo(int rightImgRes, View.OnClickListener onClick){
		if (rightImgRes > 0 && rightImageTwo != null) {
			rightImageTwo.setImageResource(rightImgRes);
			if (rightImageTwo.getVisibility() == View.GONE) {
				rightImageTwo.setVisibility(View.VISIBLE);
			}
			
			if (onClick != null) {
				rightImageTwo.setOnClickListener(onClick);
			}
		}
	}
	
	/**设置左边的按钮
	 * @param leftTextRes
	 * @param onClick
	 */
	public void setLeftTextAction(int leftTextRes, View.OnClickListener onClick) {
		if (leftTextRes > 0 && leftText != null) {
			leftText.setText(leftTextRes);
			if (leftText.getVisibility() == View.GONE) {
				leftText.setVisibility(View.VISIBLE);
			}
			
			if (onClick != null) {
				leftText.setOnClickListener(onClick);
			}
		}
	}

    public void setLeftText(int text) {
        if (text > 0 && leftText != null) {
            leftText.setText(text);
            if (leftText.getVisibility() == View.GONE) {
                leftText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text) && leftText != null) {
            leftText.setText(text);
            if (leftText.getVisibility() == View.GONE) {
                leftText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**设置右边按钮
	 * @param rightTextRes
	 * @param onClick
	 */
	public void setRightTextAction(int rightTextRes, View.OnClickListener onClick) {
		if (rightTextRes > 0 && rightText != null) {
			rightText.setText(rightTextRes);
			if (rightText.getVisibility() == View.GONE) {
				rightText.setVisibility(View.VISIBLE);
			}

			
			if (onClick != null) {
				rightText.setOnClickListener(onClick);
			}
		}
	}

    /** 设置右边按钮 */
    public void setRightTextWithAction(String text, View.OnClickListener onClick) {
        if (!TextUtils.isEmpty(text) && rightText != null) {
            rightText.setText(text);
            if (rightText.getVisibility() == View.GONE) {
                rightText.setVisibility(View.VISIBLE);
            }


            if (onClick != null) {
                rightText.setOnClickListener(onClick);
            }
        }
    }

	/** 设置右边的文字，本质上是某个按钮，只是样式看起来是右侧文字
	 * @param rightText
	 */
	public void setRightText(int rightText) {
		if (rightText > 0 && this.rightText != null) {
			this.rightText.setText(rightText);
			if (this.rightText.getVisibility() == View.GONE) {
				this.rightText.setVisibility(View.VISIBLE);
			}
		}
	}

    /** 设置右边的文字，本质上是按钮，只是样式看起来是右侧文字 */
    public void setRightText(String rightTextStr) {
        if (!TextUtils.isEmpty(rightTextStr) && rightText != null) {
            rightText.setText(rightTextStr);
            if (rightText.getVisibility() == View.GONE) {
                rightText.setVisibility(View.VISIBLE);
            }
        }
    }
	
	public void setTitleBarBackgroundColor(int color) {
		View titleView = findViewById(R.id.gp_game_title_bar_root);
		titleView.setBackgroundColor(color);
	}
	
	public void hideUnderLine() {
		if (underLine != null) {
			underLine.setVisibility(View.GONE);
		}
	}

    /**
     * Snaps to the nearer end. With maxHeight 140, a height above 98 expands and anything else
     * collapses. A background thread posts ±10 steps every ~2 ms until the target is reached or a
     * clamp sets reachedLimit. adjustHeight's 8 ms throttle drops most of those posts.
     */
    private void animateHeight() {
        if (getLayoutParams().height > maxHeight * 0.7) {
            new Thread() {
                public void run() {
                    while (getLayoutParams().height != maxHeight && !reachedLimit) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                adjustHeight(10);
                            }
                        });
                        try {
                            sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } else {
            new Thread() {
                public void run() {
                    while (getLayoutParams().height != minHeight && !reachedLimit) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                adjustHeight(-10);
                            }
                        });
                        try {
                            sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Has no reachedLimit check. It stops only when the height equals maxHeight, which
     * adjustHeight's clamp guarantees.
     */
    public void animateExpand() {
        new Thread() {
            public void run() {
                while (getLayoutParams().height != maxHeight) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            adjustHeight(10);
                        }
                    });
                    try {
                        sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Rules: updates closer than 8 ms are dropped. After a pause over 100 ms any direction is
     * accepted. Within that window, a delta of the opposite sign is rejected.
     */
    private void adjustHeight(final int delta) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 8) {
            return;
        }
        if (currentTime - lastUpdateTime > 100) {
            lastDelta = delta;
        }
        if (isDirectionChanged(delta)) {
            return;
        }
        // isDirectionChanged zeroed lastDelta on success, so it is restored here.
        lastDelta = delta;
        lastUpdateTime = currentTime;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A negative height is MATCH_PARENT or WRAP_CONTENT. The first call only converts it to an
        // explicit maxHeight, without applying delta.
        if (layoutParams.height < 0) {
            layoutParams.height = maxHeight;
            requestLayout();
            return;
        }
        // The compound assignment narrows the double back to int. For example, height 50 with
        // delta -60 gives -10, which clamps to 0 and sets reachedLimit.
        layoutParams.height += 1.0 * delta;
        if (layoutParams.height > maxHeight) {
            layoutParams.height = maxHeight;
            reachedLimit = true;
        } else if (layoutParams.height < minHeight) {
            layoutParams.height = minHeight;
            reachedLimit = true;
        } else {
            reachedLimit = false;
        }
        requestLayout();
    }

    /**
     * Signs differ only when the product is negative, so a zero delta never counts as a change.
     * Side effect: a false result zeroes lastDelta.
     */
    public boolean isDirectionChanged(final int delta) {
        if (lastDelta * delta < 0) {
            return true;
        }
        lastDelta = 0;
        return false;
    }

    @Override
    public void onPullDown(int delta) {
        adjustHeight(delta);
    }

    @Override
    public void onPullUp(int delta) {
        adjustHeight(delta);
    }

    @Override
    public void onRefresh(GPPullView view) {

    }

    @Override
    public void onLoadMore(GPPullView view) {

    }

    private int touchDelta = -1;
    @Override
    public void onPullTouch(MotionEvent event, int clickX, int clickY, int lastX, int lastY) {
        if (event == null) {
            int delta = lastY - clickY;
            if (delta > 0 && (touchDelta > 0 || Math.abs(touchDelta) < Math.abs(delta))) {
                touchDelta = delta;
                adjustHeight(delta);
            } else if (delta < 0 && (touchDelta < 0 || Math.abs(touchDelta) < Math.abs(delta))) {
                touchDelta = delta;
                adjustHeight(delta);
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDelta = 0;
        } else {
            touchDelta = 1;
            animateHeight();
        }
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getRightImgTwo() {
        return rightImageTwo;
    }
}
