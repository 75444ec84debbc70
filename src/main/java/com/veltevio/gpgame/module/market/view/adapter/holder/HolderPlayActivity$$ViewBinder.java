/*
 * Binds an activity list item holder: an icon, a title, a prefix text, six time text views, their
 * LinearLayout container and a divider are found by id and stored on the target. A tap on the item
 * root calls onClickRootView through a debouncing listener. bind must run before the holder reads
 * these fields. unbind sets the eleven stored fields back to null, while the root's listener stays
 * attached to its view.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPImageView;

public class HolderPlayActivity$$ViewBinder<T extends HolderPlayActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// Lookups run in order, and each throws on a missing id or, through castView, on a view of
		// the wrong type. For example, if the time_3 id is absent, the call throws after mIvIcon
		// through mTvTime2 are already set, and the remaining fields stay as they were.
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_icon, "field 'mIvIcon'");
		target.mIvIcon = (GPImageView) finder.castView(view, R.id.gp_game_module_main_activity_icon, "field 'mIvIcon'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_title, "field 'mTvTitle'");
		target.mTvTitle = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_title, "field 'mTvTitle'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_pre, "field 'mTvTimePre'");
		target.mTvTimePre = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_pre, "field 'mTvTimePre'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_1, "field 'mTvTime1'");
		target.mTvTime1 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_1, "field 'mTvTime1'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_2, "field 'mTvTime2'");
		target.mTvTime2 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_2, "field 'mTvTime2'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_3, "field 'mTvTime3'");
		target.mTvTime3 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_3, "field 'mTvTime3'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_4, "field 'mTvTime4'");
		target.mTvTime4 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_4, "field 'mTvTime4'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_5, "field 'mTvTime5'");
		target.mTvTime5 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_5, "field 'mTvTime5'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_6, "field 'mTvTime6'");
		target.mTvTime6 = (TextView) finder.castView(view, R.id.gp_game_module_main_activity_time_6, "field 'mTvTime6'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_time_root, "field 'mTvTimeRoot'");
		target.mTvTimeRoot = (LinearLayout) finder.castView(view, R.id.gp_game_module_main_activity_time_root, "field 'mTvTimeRoot'");
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_activity_item_divider, "field 'mDivider'");
		target.mDivider = view;
		// The item root is looked up only to attach its listener and is not stored, so unbind has
		// nothing to clear for it.
		view = (View) finder.findRequiredView(source, R.id.gp_game_module_main_activity_item_root, "method 'onClickRootView'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickRootView();
			}
		});
	}

	@Override
	public void unbind(T target)
	{
		// After these assignments the holder no longer refers to any of the views that bind
		// stored.
		target.mIvIcon = null;
		target.mTvTitle = null;
		target.mTvTimePre = null;
		target.mTvTime1 = null;
		target.mTvTime2 = null;
		target.mTvTime3 = null;
		target.mTvTime4 = null;
		target.mTvTime5 = null;
		target.mTvTime6 = null;
		target.mTvTimeRoot = null;
		target.mDivider = null;
	}
}
