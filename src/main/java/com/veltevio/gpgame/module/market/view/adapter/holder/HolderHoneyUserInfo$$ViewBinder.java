/*
 * Binds a user info holder: a tip text view, a button text view and the root view are stored on
 * the target, and taps on the button call onClickBtn. unbind sets all three fields back to null.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderHoneyUserInfo$$ViewBinder<T extends HolderHoneyUserInfo> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_holder_top_navigation_bar_text, "field 'mTvTip'");
		target.mTvTip = (TextView) finder.castView(view, R.id.gp_game_market_holder_top_navigation_bar_text, "field 'mTvTip'");
		// One lookup serves both the mBtn field and the click handler, which is why the
		// description names both; the cast and the listener apply to the same view instance.
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_holder_top_navigation_bar_btn, "field 'mBtn' and method 'onClickBtn'");
		target.mBtn = (TextView) finder.castView(view, R.id.gp_game_market_holder_top_navigation_bar_btn, "field 'mBtn'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickBtn();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_holder_top_navigation_bar_root, "field 'mRootView'");
		target.mRootView = view;
	}

	@Override
	public void unbind(T target)
	{
		target.mTvTip = null;
		target.mBtn = null;
		target.mRootView = null;
	}
}
