package com.veltevio.gpgame.view.widget.bbsfollow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.veltevio.gpgame.R;

/** 带有图片的关注按钮 */
public class ImageFollowButton extends FollowButton
{
	TextView	label;

	public ImageFollowButton(Context context)
	{
		super(context);
		initView(context);
	}

	public ImageFollowButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public ImageFollowButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Runs in every constructor after super, so label exists before setFansInfo can trigger an
	 * updateTo* call.
	 */
	private void initView(Context context)
	{
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.WHITE);
		label.setTextSize(12F);
		// The image fills the whole button, and each relation state swaps its background drawable and word.
		addView(label, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void updateToFollow()
	{
		label.setBackgroundResource(R.drawable.gp_game_btn_addfriend);
		label.setText(R.string.gp_game_account_follow_btn_follow);
	}

	@Override
	protected void updateToFollowed()
	{
		label.setBackgroundResource(R.drawable.gp_game_btn_friends_disable);
		label.setText(R.string.gp_game_account_follow_btn_following);
	}

	@Override
	protected void updateToMutual()
	{
		label.setBackgroundResource(R.drawable.gp_game_btn_tofriends);
		label.setText(R.string.gp_game_account_follow_btn_mutual);
	}
}
