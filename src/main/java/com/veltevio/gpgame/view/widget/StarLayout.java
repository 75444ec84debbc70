/*
 * Shows a row of star images for a rating: full stars first, then at most one half star, then
 * empty stars. Each setter resets the three counts, removes every child and rebuilds the row
 * through initStars, so the children always match the counts. With the default counts, a new
 * layout shows five empty stars.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;

public class StarLayout extends LinearLayout {
	/**
	 * 实心星星个数
	 */
	private int fullStarCount = 0;
	/**
	 * 空心星星个数
	 */
	private int emptyStarCount = 5;
	
	/**
	 * 是否会有半星
	 */
	private boolean hasHalfStar = false;

	private Context context = null;

	public StarLayout(Context context, AttributeSet sets) {
		super(context, sets);
		this.context = context;
		initStars();
	}

	public StarLayout(Context context) {
		super(context);
		this.context = context;
		initStars();
	}

	public StarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initStars();
	}
	
	/**
	 * Adds children in the fixed order full, half, empty. One shared params object gives every
	 * star the same right margin. A negative count adds no stars of that kind.
	 */
	private void initStars() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.star_margin_right), 0);
		for (int i = 0; i < fullStarCount; i++) {
			ImageView star = new FullStarView(context);
			addView(star, params);
		}
		if (hasHalfStar) {
			ImageView star = new HalfStarView(context);
			addView(star, params);
		}
		for (int i = 0; i < emptyStarCount; i++) {
			ImageView  star = new EmptyStarView(context);
			addView(star, params);
		}
	}
	
	/**
	 * Counts above 5 are capped at 5. Full and half stars are cleared, so the row shows only empty
	 * stars.
	 */
	public void setEmptyStarCount(int count) {
		if (count > 5) {
			count = 5;
		}
		this.fullStarCount = 0;
		this.hasHalfStar = false;
		this.emptyStarCount = count;
		removeAllViews();
		initStars();
	}

	public void setRating(float rating) {
		if (rating == 0) {
			setEmptyStarCount(5);
		} else {
			// For 3.5, floor gives 3 full stars, leaving 2 empty. The 0.5 fraction turns one of
			// those into the half star, giving 3 full, 1 half and 1 empty. A rating above 5 makes
			// the empty count negative, so no empty stars are drawn.
			fullStarCount = (int) Math.floor(rating);
			emptyStarCount = 5 - fullStarCount;
			
			hasHalfStar = false;
			if (rating - (float) fullStarCount > 0) {
				hasHalfStar = true;
				emptyStarCount = emptyStarCount - 1;
			}
			removeAllViews();
			initStars();
		}
	}
	
	class FullStarView extends ImageView {

		public FullStarView(Context context) {
			super(context);
			this.setImageResource(R.drawable.gp_game_star_full);
		}

	}

	class HalfStarView extends ImageView {

		public HalfStarView(Context context) {
			super(context);
			this.setImageResource(R.drawable.gp_game_star_half);
		}

	}

	class EmptyStarView extends ImageView {

		public EmptyStarView(Context context) {
			super(context);
			this.setImageResource(R.drawable.gp_game_star_empty);
		}

	}

}
