/*
 * Concrete follow button that shows its state as the background of one ImageView filling the
 * frame. Each constructor adds that view, and the three state hooks swap the drawable: addfriend
 * for not followed or followed-by, friends_disable for following, and tofriends for mutual.
 */
package com.veltevio.gpgame.view.widget.bbsfollow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veltevio.gpgame.R;

/** 带有图片的关注按钮 */
public class ImageFollowButton extends FollowButton
{
	ImageView	imageView;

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
	 * Every constructor calls this after super, so imageView exists before setFansInfo can trigger
	 * a state hook.
	 */
	private void initView(Context context)
	{
		imageView = new ImageView(context);
		addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void updateToFollow()
	{
		imageView.setBackgroundResource(R.drawable.gp_game_btn_addfriend);
	}

	@Override
	protected void updateToFollowed()
	{
		imageView.setBackgroundResource(R.drawable.gp_game_btn_friends_disable);
	}

	@Override
	protected void updateToMutual()
	{
		imageView.setBackgroundResource(R.drawable.gp_game_btn_tofriends);
	}
}
