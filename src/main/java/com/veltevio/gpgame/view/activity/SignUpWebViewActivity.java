package com.veltevio.gpgame.view.activity;

import android.os.Bundle;

import com.veltevio.gpgame.engine.login.LoginManager;
import com.veltevio.gpgame.engine.login.LoginStateListener;
import com.veltevio.gpgame.module.market.event.MallPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpWebViewActivity extends SimpleWebViewActivity implements
		LoginStateListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		LoginManager.getInstance().addListener((LoginStateListener) this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		LoginManager.getInstance().removeListener(this);
	}

	@Override
	public void onLoginStateChanged(int newState) {
		reloadWebView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
	public void onMallPayEvent(MallPayEvent event) {
		if (event.getType() == 20) {
			reloadWebView();
		}
	}

	private void reloadWebView() {
		if (webView != null) {
			webView.reload();
		}
	}
}
