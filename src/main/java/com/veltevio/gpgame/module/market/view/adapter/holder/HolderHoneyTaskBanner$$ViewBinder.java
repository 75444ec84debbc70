/*
 * Binds a task banner holder: three text views and a background view are looked up by id and
 * stored on the target, and a tap on the root calls onClickRoot through a debouncing listener.
 * unbind clears the four stored references once the holder's views are no longer used.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderHoneyTaskBanner$$ViewBinder<T extends HolderHoneyTaskBanner> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.gp_game_honey_task_banner_tv_left, "field 'mTvLeft'");
		target.mTvLeft = (TextView) finder.castView(view, R.id.gp_game_honey_task_banner_tv_left, "field 'mTvLeft'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_honey_task_banner_tv_middle, "field 'mTvMiddle'");
		target.mTvMiddle = (TextView) finder.castView(view, R.id.gp_game_honey_task_banner_tv_middle, "field 'mTvMiddle'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_honey_task_banner_tv_right, "field 'mTvRight'");
		target.mTvRight = (TextView) finder.castView(view, R.id.gp_game_honey_task_banner_tv_right, "field 'mTvRight'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_honey_task_banner_iv_bg, "field 'mIvBG'");
		// The background is stored as a plain View with no castView check, so a view of any type
		// under this id is accepted.
		target.mIvBG = view;
		view = (View) finder.findRequiredView(source, R.id.gp_game_honey_task_banner_root, "method 'onClickRoot'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickRoot();
			}
		});
	}

	@Override
	public void unbind(T target)
	{
		target.mTvLeft = null;
		target.mTvMiddle = null;
		target.mTvRight = null;
		target.mIvBG = null;
	}
}
