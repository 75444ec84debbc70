/*
 * Hosts a web page in an ExWebView with a title bar, an error state layout, a progress bar, an
 * optional share button and full-screen video. initContent reads the URL and options from the
 * intent and appends login parameters when the user is logged in or a recharge page is requested.
 * It then builds the views, installs the clients and the GameEngine script bridge, and loads
 * loadedUrl. The WebViewClient and WebChromeClient share loadFailed, loadedUrl, titleSet and
 * customView with the activity to decide what is shown. Page scripts can set the title, close the
 * page or start GamePlayActivity through start().
 */
package com.veltevio.gpgame.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.image.picker.ImagePicker;
import com.veltevio.gpgame.engine.image.picker.PickCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.account.WebViewJSManager;
import com.veltevio.gpgame.engine.manager.ShareConfigItem;
import com.veltevio.gpgame.engine.manager.ShareConfigManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.base.NetConfig;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.utils.share.helper.ShareHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.ExWebView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.UrlUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.log.Logger;
import com.xxlib.widget.webview.BaseWebChromeClient;
import com.xxlib.widget.webview.OnImageLongPressListener;

import java.util.List;

import org.egret.egretruntimelauncher.GamePlayActivity;
import org.egret.egretruntimelauncher.webview.GameEngineJavaScriptDelegate;
import org.egret.egretruntimelauncher.webview.IGameEngine;

@SuppressLint({ "NewApi" })
public class SimpleWebViewActivity extends BaseActivity implements WebViewJSManager.WebViewCallback,
		IGameEngine {
	protected String title;
	protected String firstUrl = "";
	protected String loadedUrl = "";
	// These are public and static. This class sets them only in initContent, to the first URL and
	// title of the most recently created instance; they do not follow later navigation.
	static public String currentUrl = "";
	static public String currentTitle = "";
	protected Context context;
	protected GPGameTitleBar titleBar;
	protected ExWebView webView;
	protected String gamePkg = "";
	// rechargeGuobi forces login parameters into the URL even when no one is logged in. Together
	// with signUp, it also makes onDestroy request the balance.
	protected boolean rechargeGuobi = false;
	protected boolean signUp = false;
	protected boolean usePreTitle = false;
	// Set when a script supplies a title, which stops updateTitle from replacing it with the
	// document title. shouldOverrideUrlLoading clears it on each navigation.
	protected boolean titleSet = false;

	// titleSet is raised even for an empty title. In that case the bar keeps its old text and the
	// document title stays suppressed.
	@Override
	public void onTitleReceived(String title) {
		titleSet = true;
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitle(title);
		}
	}

	@Override
	public void onPageChanged(String url) {

	}

	/** The page's script set the title. */
	@Override
	public void setViewTitle(String title) {
		onTitleReceived(title);
	}

	/** The page's script asked to close this page. */
	@Override
	public void closeWebView(String param) {
		finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    protected void initContent() {
        setContentView(R.layout.gp_game_simple_webview);
        context = this;

		Intent intent = getIntent();
		// Without the URL extra the activity finishes and nothing else is set up, so webView,
		// titleBar and stateLayout stay null.
		if (!intent.hasExtra("webview_url")) {
			finish();
		} else {
			firstUrl = intent.getStringExtra("webview_url");
			title = intent.getStringExtra("webview_title");
			currentUrl = firstUrl;
			currentTitle = title;
			rechargeGuobi = intent.getBooleanExtra("webview_recharge_guobi", false);
			usePreTitle = intent.getBooleanExtra("webview_use_pre_title", false);
			signUp = intent.getBooleanExtra("webview_sign_up", false);
			if (intent.hasExtra("webview_game_pkg")) {
				gamePkg = intent.getStringExtra("webview_game_pkg");
			}
			if(firstUrl != null && !firstUrl.isEmpty()){
				if (intent.hasExtra("WEBVIEW_NEED_SHOW_SHARE")) {
					showShare = intent.getBooleanExtra("WEBVIEW_NEED_SHOW_SHARE", false);
				}
				Logger.info("SimpleWebViewActivity", "mFirstUrl " + firstUrl);
				Logger.info("SimpleWebViewActivity", "mTitle " + title);
				Logger.info("SimpleWebViewActivity", "DeviceID " + NetConfig.deviceId);
				// From here on, firstUrl and loadedUrl both hold the URL with login parameters.
				// updateTitle's firstUrl.equals(loadedUrl) check therefore compares against this
				// decorated form.
				if (rechargeGuobi || UserInfoManager.getInstance().isLogined()) {
					firstUrl = UrlUtils.appendLoginParams(firstUrl,
							UserInfoManager.getInstance().getUin() + "",
							UserInfoManager.getInstance().getLoginKey(), NetConfig.clientId, 109, NetConfig.deviceId);
				}
                loadedUrl = firstUrl;

                // The order matters: initViews finds webView and stateLayout, which
                // setupWebViewClients and loadCurrentUrl then use.
                initViews();
                setupWebViewClients();
                if (webView != null) {
					webView.addJavascriptInterface(
							new GameEngineJavaScriptDelegate(this, this),
							"GameEngine");
                }
                loadCurrentUrl();
                getWindow().getDecorView().setBackgroundColor(
                        AppContext.get().getResources().getColor(R.color.gp_game_v200_standard_color_title_bar_bg)
                );
			} else {
				finish();
			}
        }
    }

	// Cleared when a URL starting with "weixin" fails to load. After that, every finished page
	// replaces the title with the no_wx title.
	private boolean weixinAvailable = true;
	// Read from the intent before initViews runs, and initViews adds the share button only when
	// this is true.
	private boolean showShare = false;

	private RelativeLayout rootLayout;

	protected void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.gp_game_rl_root);
		webView = (ExWebView) findViewById(R.id.webview);
		applyStatusBarPadding(rootLayout);

		titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_simple_webview_action_bar);
		if (!TextUtils.isEmpty(title)) {
			titleBar.setTitle(title);
		}

		titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SimpleWebViewActivity.this.onBackPressed();
					}
				});
		titleBar.setRightTextAction(R.string.gp_game_close,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		if (showShare) {
			titleBar.setRightImage(R.drawable.gp_game_title_bar_icon_share, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DataReportUtil.reportKeyValues(1060, "name", loadedUrl,
							"fromWhere", 27);

					// The share title is built from the intent's title, not from the page's
					// document title.
					String title = getString(R.string.gp_game_web_share_title, SimpleWebViewActivity.this.title);
					String content = getString(R.string.gp_game_web_share_content);
					// the share text and image come from the fourth configured entry
					if (ShareConfigManager.getInstance().getConfigs() != null
							&& ShareConfigManager.getInstance().getConfigs().size() > 3
							&& !TextUtils.isEmpty(((ShareConfigItem) ShareConfigManager.getInstance().getConfigs().get(3)).getContent())) {
						content = ((ShareConfigItem) ShareConfigManager.getInstance().getConfigs().get(3)).getContent();
					}
					String imgUrl = null;
					if (ShareConfigManager.getInstance().getConfigs() != null
							&& ShareConfigManager.getInstance().getConfigs().size() > 3 && !TextUtils
							.isEmpty(((ShareConfigItem) ShareConfigManager.getInstance().getConfigs().get(3)).getImageUrl())) {
						imgUrl = ((ShareConfigItem) ShareConfigManager.getInstance().getConfigs().get(3)).getImageUrl();
					}
					// loadedUrl, the last finished page, is appended to the text and also serves
					// as the share link and the reported name.
					content = content + loadedUrl;
					ShareContent data = ShareUtils.createShareContent(title, loadedUrl, imgUrl, content, null);
					ShareHelper.registerShareListener(data);
					ShareHelper.markAppShare(data, loadedUrl, 27);
					ShareUtils.showShareDialog(SimpleWebViewActivity.this, data).show();
				}
			});
		}

		// Tapping the no-network state retries by calling loadCurrentUrl, which reloads loadedUrl.
		stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_simple_webview_state_layout);
		stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
			@Override
			public void onStateChanged(GPGameStateLayout.ClickState result) {
				if (result == GPGameStateLayout.ClickState.CLICK_NO_NET) {
					loadCurrentUrl();
				}
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.gp_game_simple_webview_progress_bar);
		progressBar.setMax(100);
	}

	@Override
	public void onBackPressed() {
		// When the web history allows it, steps back a page and clears loadFailed so the next
		// finished page is shown again. Otherwise it hides the keyboard and leaves the activity.
		boolean canGoback = webView.canGoBackPage();
		Logger.debug("SimpleWebViewActivity", "isCanGoBack " + canGoback);
		if (canGoback) {
			webView.goBackPage();
			loadFailed = false;
		} else {
			InputMethodUtil.hideSoftInput(SimpleWebViewActivity.this);
			super.onBackPressed();
		}
	}

	// The intent's title is used while usePreTitle is on and the first URL is still the loaded
	// one. Otherwise the document title is used, but only if no script title was set. A blank
	// document title, or one made of the single character tested below, leaves the bar unchanged.
	protected void updateTitle() {
		if (usePreTitle && !TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(firstUrl)
				&& !TextUtils.isEmpty(loadedUrl) && firstUrl.equals(loadedUrl)) {
			titleBar.setTitle(title);
		} else if (!titleSet) {
			String realTitle = webView.getTitle();
			if (!TextUtils.isEmpty(realTitle)
					&& !TextUtils.isEmpty(realTitle.trim())) {
				realTitle = realTitle.trim();
				if (realTitle.length() == 1 && realTitle.charAt(0) == 0x200E) {
					Logger.debug("SimpleWebViewActivity", "not show empty title");
				} else {
					titleBar.setTitle(realTitle.trim());
				}
			}
		}
	}

	protected GPGameStateLayout stateLayout;

	private WebViewClient webViewClient;
	private WebChromeClient chromeClient;

	protected void setupWebViewClients() {
		try {
            webViewClient = new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Hides the web view and sets loadFailed, so onPageFinished keeps the error
                    // state showing. A URL starting with "weixin" gets the no-data text and clears
                    // weixinAvailable; any other failure shows the no-network state.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    Logger.error("SimpleWebViewActivity", "webview onReceivedError failingUrl "
                            + failingUrl);

                    stateLayout.setVisibility(View.VISIBLE);
                    if (failingUrl.startsWith("weixin")) {
                        weixinAvailable = false;
                        stateLayout
                                .showNoDataText(R.string.gp_game_webview_no_wx_tips);
                    } else {
                        stateLayout.showNoNet();
                    }
                    webView.setVisibility(View.GONE);
                    loadFailed = true;
                }

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Logger.debug("SimpleWebViewActivity", "onPageFinished url "
							+ url + " " + System.currentTimeMillis());
					// This URL is never recorded, so loadedUrl keeps its previous value after such
					// a page finishes.
					if (!url.equals("data:text/html,chromewebdata")) {
						loadedUrl = url;
					}
					if (!loadFailed) {
						stateLayout.hideState();
						webView.setVisibility(View.VISIBLE);
						updateTitle();
					}
					if (!weixinAvailable) {
						titleBar.setTitle(R.string.gp_game_webview_no_wx_title);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Logger.debug("SimpleWebViewActivity",
							"shouldOverrideUrlLoading url " + url);
					// Each intercepted navigation clears titleSet so the next page's document
					// title can show. When ExWebView.handleUrl claims the URL, returning true
					// stops the WebView from loading it.
					titleSet = false;
					if (webView.handleUrl(url)) {
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
            };
			webView.setWebViewClient(webViewClient);

			chromeClient = new BaseWebChromeClient() {

				private CustomViewCallback customViewCallback;

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					Logger.debug("SimpleWebViewActivity", "onReceivedTitle title = "
							+ title + " " + System.currentTimeMillis());
					updateTitle();
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					Logger.debug("SimpleWebViewActivity",
							"onProgressChanged-----newProgress=" + newProgress);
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

				@Override
				public void onShowCustomView(View view,
						CustomViewCallback callback) {
					// While a previous callback is still stored, this only tells that callback its
					// view is hidden and clears it; the new view is not attached.
					if (customViewCallback != null) {
						customViewCallback.onCustomViewHidden();
						customViewCallback = null;
					} else {
						// Enters full screen: landscape orientation, status-bar padding removed,
						// and the web view swapped out of its parent for the video view.
						// onHideCustomView reverses each of these steps.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						customView = view;
						customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
						clearPadding(rootLayout);
						setRootFitsSystemWindows(false);
						ViewGroup parent = ((ViewGroup) webView.getParent());
						parent.removeView(webView);
						parent.addView(view);
						customViewCallback = callback;
					}
				}

				@Override
				public void onHideCustomView() {
					if (customView != null) {
						// Forces portrait and puts the web view back where the custom view was. It
						// then restores the padding and system-window fitting and notifies the
						// stored callback once.
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						ViewGroup parent = (ViewGroup) (customView.getParent());
						parent.removeView(customView);
						parent.addView(webView);
						customView = null;
						applyStatusBarPadding(rootLayout);
						setRootFitsSystemWindows(true);
						if (customViewCallback != null) {
							customViewCallback.onCustomViewHidden();
							customViewCallback = null;
						}
					}
				}

				@Override
				public View getVideoLoadingProgressView() {
					// An empty full-size frame serves as the loading view while a video buffers.
					FrameLayout loadingView = new FrameLayout(
							SimpleWebViewActivity.this);
					loadingView.setLayoutParams(new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
					return loadingView;
				}
			};
			webView.setWebChromeClient(chromeClient);

			webView.setOnImageLongPressListener(true, new OnImageLongPressListener() {
				@Override
				public void onImageLongPress(final String url) {
					// The picker result is posted to the UI thread. Code 0 passes the first picked
					// path to the web view; any other code passes a failure with null.
					ImagePicker.getInstance().open(SimpleWebViewActivity.this, new PickCallback() {

						@Override
						public void onPickResult(final int code, final List<String> resolvedImages) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (code == 0) {
										webView.onImageResult(true, resolvedImages.get(0));
									} else {
										webView.onImageResult(false, (String) null);
									}
								}
							});
						}

					});
				}
			});
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);

			// Bound last, after both clients are installed, with gamePkg from the intent, which is
			// empty if the extra was absent.
			new WebViewJSManager(this, SimpleWebViewActivity.this, gamePkg).bindWebView(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setRootFitsSystemWindows(boolean fitsSystemWindows) {
		if(rootLayout != null)
			rootLayout.setFitsSystemWindows(fitsSystemWindows);
	}


	// Set by onReceivedError and cleared by loadCurrentUrl and by back navigation. While it is
	// true, onPageFinished leaves the error state showing and does not update the title.
	private boolean loadFailed = false;
	private ProgressBar progressBar;

	// Clears loadFailed before loading so that a successful retry shows the page. The state layout
	// is made visible but empty until an error or a finished page changes it.
	protected void loadCurrentUrl() {
		loadFailed = false;
		stateLayout.setVisibility(View.VISIBLE);
		stateLayout.hideState();
		webView.loadUrl(loadedUrl);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist from API level 11 onward, which is why the version
		// check is here.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
	}

	public View customView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back while a full-screen custom view is showing leaves full screen and consumes the key,
		// rather than navigating or closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && chromeClient != null
				&& customView != null) {
			chromeClient.onHideCustomView();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pages opened for a recharge or a sign-up request the balance again when they close.
		if(rechargeGuobi || signUp) {
			UserCenterEngine.getInstance().requestGuoBiBalance();
		}
		try{
            if (webView != null){
                // The web view is detached from rootLayout and emptied before destroy; any
                // exception is logged rather than thrown.
                if(rootLayout != null){
                    rootLayout.removeView(webView);
                }

                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            Logger.printException("SimpleWebViewActivity", e);
        }
	}

	@Override
	public void start() {
		Logger.debug("SimpleWebViewActivity", "H5 game start!");
		Intent intent = new Intent(this, GamePlayActivity.class);
		startActivity(intent);
	}
}
