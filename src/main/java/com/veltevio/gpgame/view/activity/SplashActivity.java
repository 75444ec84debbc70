/*
 * Shows a launch splash, either a server-configured ad image or a default layout, then leaves for
 * the guide or the main screen after a delay, a skip tap, an ad tap or a push-notification click.
 * onCreate calls pickSplashAd, initViews and setupAdView in that order. pickSplashAd sets hasAd
 * and adDelay, and setupAdView posts message 1 with that delay so the handler calls
 * jumpToNextPage. onStart builds pushIntent from the push click result and may call jumpToNextPage
 * itself. jumpToNextPage broadcasts pushIntent one second after leaving.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.InitManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.core.SplashManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.net.core.NetworkManager;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.xxlib.net.request.RequestBuilder;
import com.xxlib.net.request.RequestSender;
import com.xxlib.net.request.Response;
import com.xxlib.net.request.ResponseCallback;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Milliseconds the splash is set to stay up. It is set in pickSplashAd and reset to 0
     * in finish(), so it is non-zero only while a splash is live.
     */
    public static long splashDuration = 0L;

    /**
     * Ad picked by pickSplashAd. It stays null on the first launch, after a version change, or
     * when SplashManager returns none, and hasAd records that null check.
     */
    private SplashManager.SplashAd adInfo;

    private boolean hasAd = false;

    private View skipButton;

    private GPImageView splashImage;

    private View topLayout;

    /**
     * Built anew in each onStart and filled with push extras when a banner push was clicked;
     * jumpToNextPage broadcasts it a second after leaving.
     */
    private Intent pushIntent;

    /**
     * Message what 1 is the timeout that ends the splash. jumpToNextPage removes pending 1
     * messages, so a skip, tap or push does not trigger a second jump.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    jumpToNextPage();
                    break;
            }
        }
    };

    // 默认展现3秒
    private long adDelay = 3000L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 17 and above, real metrics include system-decoration areas, so screenHeight is
        // the full physical height; older versions fall back to getMetrics.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display currentDisplay = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            currentDisplay.getRealMetrics(metrics);
        } else {
            currentDisplay.getMetrics(metrics);
        }
        screenHeight = metrics.heightPixels;
        Logger.log("SplashActivity", screenHeight + ", " + screenWidth);
        setContentView(R.layout.gp_game_splash_activity);
        // pickSplashAd reads InitManager.firstLaunch and versionChanged, which the
        // application's InitManager.initWhenApplication has set.
        pickSplashAd();
        initViews();
        setupAdView();
    }

    /**
     * An ad stays up for its configured seconds, with a floor of 3. A duration of 5 gives 5000 ms,
     * and a duration of 1 or 0 gives 3000 ms. Without an ad, adDelay keeps its 3000 ms default.
     */
    private void pickSplashAd() {
        // No ad is fetched on a first launch or right after a version change, so those launches
        // show the default layout.
        if (!InitManager.firstLaunch && !InitManager.versionChanged) {
            adInfo = SplashManager.getSplashAd();
        }
        if (adInfo == null) {
            hasAd = false;
        } else {
            hasAd = true;
            adDelay = (adInfo.info.getDuration() >= 3 ? adInfo.info.getDuration() : 3) * 1000L;
        }
        splashDuration = adDelay;
    }

    private void initViews() {
        skipButton = findViewById(R.id.gp_game_splash_btn_skip);
        splashImage = (GPImageView) findViewById(R.id.gp_game_splash_iv_splash);
        topLayout = findViewById(R.id.gp_game_splash_rl_top);
    }

    /**
     * Sets up whichever of the two looks applies, then starts the timeout. It relies on initViews
     * having found skipButton and splashImage.
     */
    private void setupAdView() {
        View defaultRootView = findViewById(R.id.gp_game_splash_default_root_view);
        View defaultIconView = findViewById(R.id.gp_game_splash_default_icon_view);
        // Skip is wired in both cases, but only the ad branch changes its visibility; the default
        // branch leaves it as the layout declares it.
        if (skipButton != null) {
            skipButton.setOnClickListener(this);
        }

        if (hasAd) {
            HashMap<String, String> infoMap = new HashMap<String, String>();
            infoMap.put("keyId", adInfo.info.getKeyId());
            infoMap.put("title", adInfo.info.getTitle());
            // Reports the shown ad's keyId and title. The image click and the skip handler send
            // the same pair under their own codes.
            DataReportUtil.reportExEvent(1202, infoMap);

            defaultRootView.setVisibility(View.GONE);
            splashImage.setImage(adInfo.image);

            // A showSkip of 0 hides skip, and any other value shows it.
            if (adInfo.info.getShowSkip() == 0) {
                skipButton.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }

            // An ad tap resets page statistics so tracking starts from the ad, leaves the splash
            // at once, then opens the ad link in a web page.
            splashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageStatistics.getInstance().reset();
                    PageStatistics.getInstance().startPage("闪屏广告");
                    // 表示统计上报节点是从闪屏广告开始
                    PageStatistics.fromSplashAd = true;

                    HashMap<String, String> infoMap = new HashMap<String, String>();
                    infoMap.put("keyId", adInfo.info.getKeyId());
                    infoMap.put("title", adInfo.info.getTitle());
                    DataReportUtil.reportExEvent(1201, infoMap);
                    // jumpToNextPage finishes the splash first. The web page is started afterward:
                    // from the callback when a report id is set, or straight away otherwise.
                    jumpToNextPage();

                    // 上报点击
                    if (adInfo.info.getReportId() > 0) {
                        // With a positive report id, the click is sent to the server first. The
                        // link opens only when the response code is not CODE_ERROR, so a failed
                        // report drops the link.
                        ResponseCallback callback = new ResponseCallback() {
                            @Override
                            public void onResponse(Response response) {
                                if (response.getCode() != Response.CODE_ERROR) {
                                    // 跳转链接地址
                                    if (!StringUtils.isEmpty(adInfo.info.getLinkUrl())) {
                                        // An empty ad title falls back to the fixed label 推广.
                                        ViewJumpManager.openSimpleWebViewWithShare(SplashActivity.this,
                                                StringUtils.isEmpty(adInfo.info.getTitle()) ? "推广" : adInfo.info.getTitle(),
                                                adInfo.info.getLinkUrl(), true, true);
                                    }
                                }
                            }
                        };
                        RequestBuilder builder = new RequestBuilder();
                        RequestSender sender = new RequestSender();
                        // The request carries action 1, the client id, the report id and the
                        // current user's name and uin, with the uin sent both as a number and as a
                        // string.
                        sender.send(
                                builder.setAction(1).setClientId(NetworkManager.getInstance().getClientInfo().getId())
                                        .setReportId(adInfo.info.getReportId())
                                        .setUserName(UserInfoManager.getUserInfo().getUserName())
                                        .setUin(UserInfoManager.getUserInfo().getUin())
                                        .setUinString(UserInfoManager.getUserInfo().getUin() + ""),
                                callback);
                    } else {
                        // 跳转链接地址
                        if (!StringUtils.isEmpty(adInfo.info.getLinkUrl())) {
                            ViewJumpManager.openSimpleWebViewWithShare(SplashActivity.this,
                                    StringUtils.isEmpty(adInfo.info.getTitle()) ? "推广" : adInfo.info.getTitle(),
                                    adInfo.info.getLinkUrl(), true, true);
                        }
                    }
                }
            });
        } else {
            // The default icon view's height is the screen width divided by 0.96; a 1080 px width
            // gives 1125 px.
            defaultRootView.setVisibility(View.VISIBLE);
            defaultIconView.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() / 0.96f);
        }
        // After adDelay ms, message 1 reaches the handler and jumpToNextPage runs, unless a skip,
        // tap or push has already removed it.
        handler.sendEmptyMessageDelayed(1, adDelay);
    }

    /**
     * Only the skip button routes here. It reports the skip when an ad exists and leaves at once.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gp_game_splash_btn_skip) {
            // 如果广告对象为空 也没有上报.
            if (adInfo != null && adInfo.info != null) {
                HashMap<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("keyId", adInfo.info.getKeyId());
                infoMap.put("title", adInfo.info.getTitle());
                DataReportUtil.reportExEvent(1200, infoMap);
            }
            handler.removeMessages(1);
            jumpToNextPage();
        }
    }

    /**
     * Picks the next screen and finishes the splash. The guide opens only when guides are switched
     * on, this is the first launch, and no main activity instance exists. Otherwise the main
     * activity is started when none exists, or when one exists and pendingMainJump is set, and
     * pushIntent is broadcast a second later either way.
     */
    private void jumpToNextPage() {
        // Cancels the timeout, so a jump triggered early is not repeated when message 1 would have
        // fired.
        handler.removeMessages(1);
        if (FeatureSwitches.showGuide && InitManager.firstLaunch
                && com.veltevio.gpgame.view.activity.GPMainActivity.instance == null) {
            startActivity(new Intent(SplashActivity.this, GuideWindowActivity.class));
        } else {
            boolean existMainActivity = true;
            if (GPMainActivity.instance == null) {
                startActivity(new Intent(SplashActivity.this, GPMainActivity.class));
                existMainActivity = false;
            } else {
                // An existing main activity is started again only when onStart has set
                // pendingMainJump, which it does when there was no push click or its content could
                // not be parsed.
                if (pendingMainJump) {
                    startActivity(new Intent(SplashActivity.this, GPMainActivity.class));
                }
            }
            // 延迟一秒发送推送广播
            if (existMainActivity) {
                // The Runnable sits on the handler's queue, and removing what-1 messages does not
                // touch it, so it still runs after finish.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("SplashActivity", "send Broadcast");
                        pushIntent.setAction("PUSH_ACTION");
                        sendBroadcast(pushIntent);
                    }
                }, 1000);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("SplashActivity", "send Broadcast");
                        pushIntent.setAction("PUSH_ACTION");
                        sendBroadcast(pushIntent);
                    }
                }, 1000);
            }
        }
        // finish also clears splashDuration; the fade pair replaces the default window transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // 闪屏期间屏蔽所有按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the event without calling super keeps back from reaching onBackPressed, so
        // only the timeout, skip, an ad tap or a push can end the splash.
        return true;
    }

    /**
     * Set by onStart when there is no push click or its content fails to parse. Nothing in this
     * class clears it, and jumpToNextPage reads it.
     */
    private boolean pendingMainJump = false;

    /**
     * A PAGE_BANNER_DATA push with a non-empty MODULE_ID copies TYPE and MODULE_ID into pushIntent
     * and leaves at once. A PAGE_MAIN push leaves at once only when a main activity already
     * exists. Other types wait for the normal timeout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // A new intent each time, so extras from an earlier start do not carry over.
        pushIntent = new Intent("PUSH_ACTION");
        // Paired with onActivityStoped in onStop; a null result takes the else branch.
        XGPushClickedResult click = XGPushManager.onActivityStarted(SplashActivity.this);
        if (click != null) {
            Logger.log("SplashActivity", "result" + click.getCustomContent());
            try {
                JSONObject jsonObject = new JSONObject(click.getCustomContent());
                // getString throws JSONException when TYPE or MODULE_ID is missing, which lands in
                // the catch branch.
                String type_name = jsonObject.getString("TYPE");
                if (type_name != null && type_name.equals("PAGE_BANNER_DATA")) {
                    String moduleId = jsonObject.getString("MODULE_ID");
                    if (!StringUtils.isEmpty(moduleId)) {
                        pushIntent.putExtra("TYPE", "PAGE_BANNER_DATA");
                        pushIntent.putExtra("MODULE_ID", moduleId);
                        jumpToNextPage();
                    }
                } else if (type_name != null && type_name.equals("PAGE_MAIN")) {
                    if (com.veltevio.gpgame.view.activity.GPMainActivity.instance != null) {
                        jumpToNextPage();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad payload is handled like no push: the main activity will be started again,
                // and if one already exists the splash leaves immediately.
                pendingMainJump = true;
                if (com.veltevio.gpgame.view.activity.GPMainActivity.instance != null) {
                    jumpToNextPage();
                }
            }
        } else {
            pendingMainJump = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        XGPushManager.onActivityStoped(SplashActivity.this);
    }

    @Override
    public void finish() {
        // Clearing splashDuration here covers every exit that goes through finish, including
        // jumpToNextPage.
        super.finish();
        splashDuration = 0L;
    }
}
