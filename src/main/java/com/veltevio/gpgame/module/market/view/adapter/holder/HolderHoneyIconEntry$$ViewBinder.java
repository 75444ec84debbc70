/*
 * Wires four views in the holder's layout to click handlers on the target: balance record,
 * exchange record, collect honey and all goods. bind looks up each view by id in source and
 * attaches a debouncing listener that calls the matching target method, so no view is kept in a
 * field.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class HolderHoneyIconEntry$$ViewBinder<T extends HolderHoneyIconEntry> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView throws if this id is absent from source, and the method named in the
		// description appears in the error, so a layout missing one of these ids fails at bind
		// time rather than on a later tap.
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_honey_icon_entry_balance_record, "method 'onClickBalanceRecord'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickBalanceRecord();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_honey_icon_entry_exchange_record, "method 'onClickExchangeRecord'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickExchangeRecord();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_honey_icon_entry_task, "method 'onClickCollectHoney'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickCollectHoney();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gp_game_market_honey_icon_entry_all_goods, "method 'onClickAllGoods'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClickAllGoods();
			}
		});
	}

	/**
	 * Nothing to clear here, since bind stores no view reference on the target.
	 */
	@Override
	public void unbind(T target)
	{
	}
}
