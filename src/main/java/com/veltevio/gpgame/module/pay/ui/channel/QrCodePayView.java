/*
 * Shows a dialog that loads a QR-code payment page in a WebView and polls the order's status until
 * it ends. The constructor builds the layout, loads order.url and starts a PollThread. That thread
 * queries the status every pollInterval seconds. On success or failure it sets finished and posts
 * message 1001 to messageHandler. The handler, the close button and the JavaScript closeWebView
 * callback all go through notifyResult. notifyResult writes the status into the caller's
 * ChargeResult and adds it to resultQueue once only. onDestroy stops polling by setting finished
 * and tears down the WebView.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.WebViewJSManager;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.qrcode.YeepayPayArgs;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.veltevio.gpgame.module.pay.ui.BaseView;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.view.widget.ExWebView;
import com.xxlib.utils.input.InputMethodUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.widget.webview.ExWebChromeClient;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class QrCodePayView extends BaseView implements WebViewJSManager.WebViewCallback{

	private LinearLayout container;
	private TextView titleView;
	private ProgressBar progressBar;
	private ExWebView webView;
	
	/**
	 * Supplies the page url, the order id for status queries, the poll interval in seconds and
	 * extraData returned with the result.
	 */
	private YeepayPayArgs order;
	private ChargeResult payResult;
	private BlockingQueue<ChargeResult> resultQueue;
	
	/** 超时查询阻塞队列 */
	private BlockingQueue<Object> tickQueue;
	/** 轮询间隔（毫秒） */
	private long pollIntervalMs;
	/** 上一次轮询的时间 */
	private long lastCheckTime;
	/** 是否结束轮询 */
	private volatile boolean finished;
	/** 是否已返回充值结果 */
	private boolean resultSent;
	
	/** 主线程消息处理器 */
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				ViewManager.getInstance(activity).refreshTopView();
				notifyResult(msg.arg1);
			}
		}
		
	};
	
	/**
	 * 创建二维码支付界面。
	 * 
	 * @param activity 所在 Activity
	 * @param order 充值订单参数
	 * @param payResult 充值结果
	 * @param resultQueue 充值结果队列回调
	 */
	public QrCodePayView(Activity activity
			, YeepayPayArgs order
			, ChargeResult payResult
			, BlockingQueue<ChargeResult> resultQueue) {
		super(activity);
		this.order = order;
		this.payResult = payResult;
		this.resultQueue = resultQueue;
		// buildLayout must run first because it creates webView. Polling starts only after the
		// page load has been requested.
		buildLayout(activity);
		if (null != this.webView) {
			this.webView.loadUrl(order.url);
		}
		startPolling();
	}
	
	public void buildLayout(Context context) {
		RelativeLayout containerLayout = new RelativeLayout(activity);
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		containerLayout.setBackgroundColor(PayColors.maskColor);
		containerLayout.setPadding((int) (16 * dpScale)
				, (int) (16 * dpScale), (int) (16 * dpScale), (int) (16 * dpScale));

		this.container = new LinearLayout(activity);

		// The height is 1.5 times the screen width minus 32dp, which is the 16dp padding on both
		// sides. For example, (1080 - 3*32) * 1.5 = 1476 px when dpScale is 3.
		int height = (int)((screenWidth - dpScale * 32) * 1.5);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(dialogWidth, height));
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.container.setLayoutParams(containerParams);
		// This padding is in raw pixels, not dp, leaving a 2px rim of the rounded background
		// around the content.
		this.container.setPadding(2, 2, 2, 2);
		this.container.setOrientation(LinearLayout.VERTICAL);

		Drawable containerBg = DrawableUtils
				.createRoundedDrawable(PayColors.dialogBackground, 8);

		if (containerBg != null) {
			this.container.setBackgroundDrawable(containerBg);
		}

		containerLayout.addView(this.container);

		// Children are added top to bottom: title bar, 2px divider, 3dp progress bar, then the
		// WebView filling the rest.
		this.container.addView(createTitleBar(context));
		this.container.addView(createDivider(context));
		this.container.addView(createProgressBar(context));
		this.container.addView(createWebView(context));

		contentView = containerLayout;

	}
	
	/**
	 * 创建标题栏。
	 * 
	 * @param context 安卓环境
	 * @return 标题栏
	 */
	private View createTitleBar(Context context) {
		// Hides any soft keyboard as the dialog is built.
		InputMethodUtils.hideSoftInput(activity);
		
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dpScale)));
		
		this.titleView = new TextView(context);
		RelativeLayout.LayoutParams titleParams = 
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setText("扫码支付");
		this.titleView.setTextSize(TextSizeUtil.getTextSize(32));
		this.titleView.setTextColor(PayColors.textPrimary);
		this.titleView.setMaxLines(1);
		this.titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleBar.addView(this.titleView, titleParams);
		
		ImageView closeBtn = new ImageView(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				(int)(32 * dpScale), (int) (32 * dpScale));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeBtn.setLayoutParams(closeParams);
		closeBtn.setPadding((int) (8 * dpScale)
				, (int) (8 * dpScale), (int) (8 * dpScale), (int) (8 * dpScale));
		closeBtn.setImageDrawable(DrawableLoader
				.loadDrawable("icon_title_close.png", context));
		// Tag 1000 selects the close branch of onButtonClicked.
		closeBtn.setTag(1000);
		closeBtn.setOnClickListener(this.buttonClickListener);
		titleBar.addView(closeBtn);
		
		return titleBar;
	}
	
	/**
	 * 创建分隔线。
	 * @param context android 环境
	 * @return 分隔线
	 */
	private View createDivider(Context context) {
		View divider = new View(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundColor(PayColors.dividerColor);
		return divider;
	}
	
	/**
	 * 创建进度条。
	 * 
	 * @param context 安卓环境
	 * @return 进度条
	 */
	private View createProgressBar(Context context) {
		this.progressBar = new ProgressBar(context, null
				, android.R.style.Widget_ProgressBar_Horizontal);
		LinearLayout.LayoutParams progressParams = 
				new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * dpScale));
		this.progressBar.setLayoutParams(progressParams);
		this.progressBar.setProgressDrawable(
				context.getResources().getDrawable(
						R.drawable.gp_game_web_view_progress_bar));
		// The range 0–100 matches WebView progress values. onProgressChanged hides the bar once
		// progress reaches 100.
		this.progressBar.setMax(100);
		return this.progressBar;
	}
	
	/**
	 * 创建网页。
	 * @param context 安卓环境
	 * @return 网页界面
	 */
	private View createWebView(Context context) {
		this.webView = new ExWebView(context);
		this.webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
		try {
			WebViewClient webViewClient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// When ExWebView.handleUrl claims a url, returning true stops the WebView from
					// loading it. Other urls fall back to the default handling.
					if (webView.handleUrl(url)) {
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			};
			
			ExWebChromeClient 
			webChromeClient = new ExWebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					setViewTitle(title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (progressBar != null) {
						if (newProgress >= 100) {
							progressBar.setVisibility(View.GONE);
						} else {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(newProgress);
						}
					}
					super.onProgressChanged(view, newProgress);
				}
			};

			// The chrome client is set again after init(false, null). This way the title and
			// progress client is the one installed last, whatever init configures.
			webView.setWebChromeClient(webChromeClient);
			
			webView.init(false, null);
			webView.setWebChromeClient(webChromeClient);
			webView.setWebViewClient(webViewClient);
			// Registers this view as the JavaScript callback, so page scripts can call
			// setViewTitle and closeWebView.
			new WebViewJSManager(this, activity, "").bindWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.webView;
	}
	
	/**
	 * 开始轮询订单状态。
	 */
	public void startPolling() {
		// The 1000L makes the multiplication long. With pollInterval 3, a query is made once at
		// least 3000 ms have passed since lastCheckTime.
		this.pollIntervalMs = order.pollInterval * 1000L;
		// Starting from now delays the first status query by one full interval.
		this.lastCheckTime = System.currentTimeMillis();
		this.tickQueue = new ArrayBlockingQueue<Object>(1);
		PollThread curThread = new PollThread();
		// finished is reset before start, and it is volatile, so the new thread and onDestroy see
		// the same flag.
		this.finished = false;
		curThread.start();
	}
	
	/**
	 * 查询订单状态并记录查询时间。
	 * 
	 * @return 1--未完成，2--充值成功，3--充值失败
	 */
	private int checkOrderStatus() {
		// Runs on PollThread, since only the thread calls it. A non-zero errCode or any state
		// other than succeeded or failed gives 1 (keep polling).
		RequestResult result = new PayCenterRequest().queryOrderStatus(order.orderId);
		if (result.errCode == 0) {
			PayProto.RechargeResponse2 response = (PayProto.RechargeResponse2)result.data;
			if (response.getState() == PayProto.RechargeState.XXPayRechargeState_Succeed) {
				lastCheckTime = System.currentTimeMillis();
				return 2;
			} else if (response.getState() == PayProto.RechargeState.XXpayRechargeState_Failed) {
				lastCheckTime = System.currentTimeMillis();
				return 3;
			}
		}
		// lastCheckTime is updated on every path, so the next interval is measured from the end of
		// this query.
		lastCheckTime = System.currentTimeMillis();
		return 1;
	}

	@Override
	public void onBackPressed() {
		
		// Back only hides the keyboard. It neither closes the dialog nor reports a result.
		InputMethodUtils.hideSoftInput(activity);
	}

	@Override
	public void onDestroy() {
		// Stops PollThread at its next loop check. A query already in progress still finishes and
		// can still post 1001.
		this.finished = true;
		InputMethodUtils.hideSoftInput(activity);
		try {
			if (this.webView != null) {
				if (this.container != null) {
					// The WebView is detached from its parent before destroy is called. Any
					// exception from the teardown is logged, not thrown.
					this.container.removeView(this.webView);
				}
				this.webView.removeAllViews();
				this.webView.destroy();
			}
		} catch (final Exception e) {
			Logger.exception("GPPayQrCodeView", e);
		}
	}

	@Override
	protected void onButtonClicked(int id) {
		switch (id) {
		case 1000: //关闭窗口
			ViewManager.getInstance(activity).refreshTopView();
			notifyResult(0);
			break;
		}
	}
	
	/**
	 * 返回充值结果。
	 * 
	 * @param payStatus 充值状态：0--关闭窗口，2--成功，3--失败
	 */
	private synchronized void notifyResult(int payStatus) {
		// Whichever caller comes first decides the status: the close button, closeWebView or the
		// poll result. Any later call returns at once. For example, after a close reports 0, a
		// later success message still refreshes the view but sends nothing.
		if (resultSent) {
			return;
		}
		resultSent = true;
		// Writes into the caller's ChargeResult object. The order's extra data is copied back with
		// the status.
		payResult.code = payStatus;
		payResult.detail = order.extraData;
		enqueueResult(payResult);
	}
	
	/**
	 * 结果入队列。
	 * @param result 充值结果
	 */
	private void enqueueResult(ChargeResult result) {
		try {
			// add throws rather than waiting when a bounded queue is full. That exception is
			// caught here and logged, so the result is then not delivered.
			this.resultQueue.add(result);
		} catch(Exception e) {
			Logger.error("GPPayQrCodeView", e.toString());
		}
	}
	
	@Override
	public void setViewTitle(String txt) {
		if (this.titleView != null) {
			this.titleView.setText(txt);
		}
	}

	@Override
	public void closeWebView(String jsonParams) {
		// jsonParams is not read. A close from the page acts like the close button and reports 0.
		ViewManager.getInstance(activity).refreshTopView();
		notifyResult(0);
	}

	/**
	 * 轮询监控线程。
	 */
	public class PollThread extends Thread {
		@Override
		public void run() {
			// The loop checks the clock on each pass and queries only once the interval has
			// passed. It exits when finished is set, either here on a final status or by
			// onDestroy.
			super.run(); 
			while (!finished) {
				if ((System.currentTimeMillis() - lastCheckTime) >= pollIntervalMs) {
					try {
						// tickQueue has capacity 1. A marker is put before the query and removed
						// after it, so the queue holds one item exactly while a query is in
						// flight.
						tickQueue.put(new Object());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					int flag = checkOrderStatus();
					// Only the final states end polling. Status 1 leaves finished false, and the
					// loop waits for the next interval.
					if (flag == 2 || flag == 3) { //充值成功或失败
						finished = true;
						messageHandler.obtainMessage(1001, flag, 0)
								.sendToTarget();
					}
					tickQueue.poll();
				}
			}
		}
	}
}
