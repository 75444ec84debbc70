/*
 * Reloads the inherited web page whenever the user-center state changes or an EventBus
 * ProductWrapper event with id 20 arrives on the main thread. Both registrations are made in
 * onCreate, after the parent has set up the web view, and both are undone in onDestroy.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;

import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.ProductWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpWebViewActivity extends SimpleWebViewActivity implements
		UserCenterListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		UserCenterEngine.getInstance().addListener((UserCenterListener) this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		UserCenterEngine.getInstance().removeListener(this);
	}

	@Override
	public void onStateChanged(int newState) {
		reloadWebView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
	public void onMallPayEvent(ProductWrapper event) {
		if (event.getId() == 20) {
			reloadWebView();
		}
	}

	/**
	 * The null check matters because webView stays null when the parent finished early for a
	 * missing or empty URL.
	 */
	private void reloadWebView() {
		if (webView != null) {
			webView.reload();
		}
	}
}
