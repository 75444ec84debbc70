/*
 * Builds the user's personal page: a header with avatar, nickname, balance and VIP badge, a grid
 * of the user's games, and a column of items that each open a page and report a statistics event.
 * onCreate binds and sets up the views, registers this activity with four callback sources, then
 * loads data; onDestroy removes all four registrations. Login state changes redraw the header and
 * log the pay SDK in or out. Honey events redraw the task text, and unread counts update the
 * message and voucher badges. All item clicks go through onClick, which dispatches on the view id.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.honey.HoneyInfo;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UnreadCountEvent;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.UpdateResult;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.module.account.view.activity.MyInfoActivity;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.module.my.games.MyGamesObserver;
import com.veltevio.gpgame.module.my.games.adapter.TopGamesAdapter;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.utils.ViewPositionUtils;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.bitmap.BitmapUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is registered with every source it listens to in initListeners. Each of those
 * registrations has a matching removal in onDestroy, and a new listener must keep that pairing.
 */
public class GPMyActivity extends BaseActivity implements View.OnClickListener, UnreadMessageEngine.UnreadListener,
        UserCenterListener, MyGamesObserver {

    /**
     * Fields marked with Bind are filled by the generated ViewBinder during ButterKnife.bind and
     * are null before it. They have no access modifier so the binder in this package can assign
     * them directly.
     */
    @Bind(R.id.gp_game_my_activity_title_bar)
    GPGameTitleBar mTitleBar;
    @Bind(R.id.iv_photo)
    VIPHeadView mIvPhoto;
    @Bind(R.id.gp_game_my_view_my_games)
    GridView mMyGamesView;
    @Bind(R.id.gp_game_my_view_my_games_tips)
    TextView mMyGamesTips;
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_detail)
    TextView mTvDetail;
    @Bind(R.id.iv_vip_level)
    ImageView mIvVipLevel;
    @Bind(R.id.btn_charge)
    TextView mBtnCharge;
    private TopGamesAdapter gamesAdapter;
    /**
     * Created from gamesAdapter as its inner adapter the first time a non-empty games list
     * arrives. While it is null, edit-list updates are dropped.
     */
    private TopGamesAdapter.TopGamesBaseAdapter gamesGridAdapter;
    /**
     * Set only when the invite switch is on. onClick reads its URL, so while it is null a click on
     * the invite item does nothing.
     */
    private FeatureSwitches.InviteInfo inviteInfo;
    /**
     * Views captured during setup so later callbacks can update them without searching the layout
     * again.
     */
    private TextView voucherCountText;
    /**
     * Assigned only when the red dot starts visible, so the make-money click can hide the dot and
     * record the dismissal only that first time.
     */
    private ImageView earnMoneyRedDot;
    private TextView taskDescText;
    private ImageView idSafetyIcon;
    private ImageView phoneSafetyIcon;
    private ImageView wechatSafetyIcon;
    /**
     * Holds the account tips dialog from the moment its negative button is pressed until a
     * successful screenshot save dismisses it.
     */
    private Dialog accountTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. initViews binds the views and captures the badge and icon fields, and
        // initListeners then registers callbacks that write to them. loadData then draws the
        // header, whose safety icons setupAccountSafetyItem must already have found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_activity);
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page the statistics tracker had open before starting this one, so each resume
        // records its own entry.
        PageStatistics.getInstance().endPage();

        // 记录页面进入
        PageStatistics.getInstance().startPage("我的");
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so these animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the four registrations in initListeners. Leaving one out would let its callbacks
        // keep reaching the views of this destroyed activity.
        UserCenterEngine.getInstance().removeListener(this);
        MyGamesManager.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
        UnreadMessageEngine.getInstance().unregisterListener(this);
    }

    private void refreshUserInfo() {
        // Redraws the header from the current user. It is called when data loads, on every login
        // state change and after a successful personal-data update.
        UserInfo userInfo = UserInfoManager.getCurrentUser();

        // The safety icons are refreshed whether or not the user is logged in.
        refreshAccountSafetyIcons();

        if (userInfo.isLogined()) {
            mIvPhoto.setRoleInfo(UserInfoManager.getRoleInfo());

            mTvTitle.setText(userInfo.getNickName());
            // The balance is read from a cached preference and defaults to 0. It is shown with two
            // decimals, so 12.5 becomes 12.50.
            float balance = PrefsUtils.getFloat("GUOBI_BALANCE", 0.0F);
            mTvDetail.setText(StringUtils.format("果币余额：%.2f", balance));
            mIvVipLevel.setImageResource(getVipIconRes(userInfo.getVipLevel()));
            mIvVipLevel.setVisibility(View.VISIBLE);
        } else {
            mIvPhoto.setRoleInfo(UserInfoManager.getRoleInfo());

            mTvTitle.setText(R.string.gp_game_my_activity_click_to_login);
            mTvDetail.setText(R.string.gp_game_my_activity_login_to_get_welfare);
            // getVipIconRes(-1) gives the level 0 icon, but the badge is hidden on the next line
            // anyway.
            mIvVipLevel.setImageResource(getVipIconRes(-1));
            mIvVipLevel.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        refreshUserInfo();

        // The header is drawn from cached data first. A balance request goes out only for a
        // logged-in user whose cached balance is not valid.
        if (UserInfoManager.getCurrentUser().isLogined() && !UserCenterEngine.getInstance().isBalanceValid()) {
            UserCenterEngine.getInstance().requestGuoBiBalance();
        }

        // The package-state refresh is asked for only while the cache is not marked dirty.
        if (!PackageStateManager.getInstance().getCache().isDirty()) {
            PackageStateManager.getInstance().refresh();
        }
    }

    private void initListeners() {
        // The left image closes this page. The right image opens the message page, whose red tip
        // is set by onUnreadChanged.
        mTitleBar.setTitle(R.string.gp_game_my_activity_title);
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setRightImage(R.drawable.gp_game_icon_my_message_entry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openMyMessage(GPMyActivity.this);
                DataReportUtil.reportEvent(4009);
                // 我的页面入口
            }
        });

        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar, nickname and detail line all open the same home page and report the
                // same event.
                ViewJumpManager.openMyHome(GPMyActivity.this);
                DataReportUtil.reportEvent(4041);
            }
        });
        mIvVipLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openVipMarketWeb(GPMyActivity.this);
                // Opens the same VIP page with the same report as the VIP welfare item in onClick.
                DataReportUtil.reportKeyValues(3012, "fromWhere", 12);
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openMyHome(GPMyActivity.this);
                DataReportUtil.reportEvent(4041);
            }
        });
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openMyHome(GPMyActivity.this);
                DataReportUtil.reportEvent(4041);
            }
        });

        mBtnCharge.setOnClickListener(new View.OnClickListener() {
            // Per-listener timestamp for a 1000 ms debounce. It uses elapsedRealtime, which
            // ignores wall-clock changes. For example, taps at 5000 and 5600 ms launch one
            // recharge, and a third tap at 6100 ms (1100 ms after the first) launches another.
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Login is ensured first, and no recharge observer is passed.
                    ViewJumpManager.ensureLoginThenRecharge(GPMyActivity.this, (IGPSDKRechargeObsv) null, 0);
                }
            }
        });


        // Registered only after the views are bound and the badges captured, because these sources
        // call back into methods that write to those views.
        UserCenterEngine.getInstance().addListener(this);
        MyGamesManager.getInstance().addObserverAndSync(this, true);
        EventBus.getDefault().register(this);
        UnreadMessageEngine.getInstance().registerListener(this, true);
    }

    private void initViews() {
        // Must come first: every Bind field is null until this call.
        ButterKnife.bind(this);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(mTitleBar);

        mTvTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the width limit is
                // computed only once.
                mTvTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mIvVipLevel.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int parentWidth = ViewPositionUtils.getHorizontalOffset(mBtnCharge, mTvTitle);
                // Limits the nickname so it cannot run into the charge button. The limit is the
                // horizontal offset between the two views, minus the VIP icon width and a 20 dp
                // gap. For example, a 600 px offset, a 60 px icon and 20 dp at density 3 (60 px)
                // give a max width of 480 px.
                int maxWidth = parentWidth - mIvVipLevel.getMeasuredWidth()
                        - ScreenUtils.dpToPx(GPMyActivity.this, 20);
                mTvTitle.setMaxWidth(maxWidth);
                mTvTitle.requestLayout();

                Logger.d("GPMyActivity", "mTvTitle.setMaxWidth-" + maxWidth);
            }
        });
        // Each item setup sends its clicks to onClick. setupAccountSafetyItem must run before
        // loadData, which refreshes the icons that setup looks up.
        setupVoucherItem();
        setupGiftItem();
        setupOrdersItem();
        setupVipWelfareItem();
        setupMakeMoneyItem();
        setupHoneyToCashItem();
        setupInviteFriendsItem();
        setupMyTaskItem();
        setupBillItem();
        setupAccountSafetyItem();
        setupSettingItem();
        setupFeedbackItem();
        setupShareItem();

        // shouldShowAccountTips also records this showing, so it must be called only where the
        // dialog really follows.
        if (shouldShowAccountTips()) {
            showAccountTipsDialog();
        }
    }

    /**
     * 设置水平布局的Item
     *
     * @param itemId     Item指定的Id
     * @param iconId     图标的Id
     * @param titleText  标题的文字, 可为null
     * @param isTipShown 提示是否显示
     * @return 水平的Item
     */
    private View setupHorizontalItem(int itemId, int iconId, CharSequence titleText, boolean isTipShown) {
        // A non-positive id returns null before any lookup, and an id missing from the layout also
        // returns null. Each child view is optional, and an empty or null title leaves the text
        // from the layout in place.
        if (itemId <= 0) {
            return null;
        }
        View item = findViewById(itemId);
        if (item != null) {
            // Clicks go to onClick here, which needs a branch for this id or the tap does nothing.
            item.setOnClickListener(this);
            if (iconId > 0) {
                ImageView iv = (ImageView) item.findViewById(R.id.gp_game_my_horizontal_item_icon);
                if (iv != null) {
                    iv.setImageResource(iconId);
                }
            }

            if (!TextUtils.isEmpty(titleText)) {
                TextView title = (TextView) item.findViewById(R.id.gp_game_my_horizontal_item_title);
                if (title != null) {
                    title.setText(titleText);
                }
            }

            // Only the visibility of the count view is set here. Its text is set elsewhere, as
            // refreshVoucherBadge does for the voucher item.
            TextView tips = (TextView) item.findViewById(R.id.gp_game_my_horizontal_item_unread_count);
            if (tips != null) {
                if (isTipShown) {
                    tips.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.GONE);
                }
            }
        }
        return item;
    }

    /**
     * 设置垂直布局的Item
     *
     * @param itemId     Item指定的Id
     * @param iconId     图标的Id
     * @param titleText  标题的文字, 可为null
     * @param descText   描述的文字, 可为null
     * @param isTipShown 红点提示是否显示
     * @return 垂直的Item
     */
    private View setupVerticalItem(int itemId, int iconId, CharSequence titleText, CharSequence descText, boolean isTipShown) {
        // Works like setupHorizontalItem, but uses the vertical item's child ids, adds an optional
        // description, and shows a red dot instead of a count.
        if (itemId <= 0) {
            return null;
        }
        View item = findViewById(itemId);
        if (item != null) {
            item.setOnClickListener(this);
            if (iconId > 0) {
                ImageView iv = (ImageView) item.findViewById(R.id.gp_game_my_vertical_item_icon);
                if (iv != null) {
                    iv.setImageResource(iconId);
                }
            }

            if (!TextUtils.isEmpty(titleText)) {
                TextView title = (TextView) item.findViewById(R.id.gp_game_my_vertical_item_title);
                if (title != null) {
                    title.setText(titleText);
                }
            }

            // An empty or null description keeps the text already in the layout. This is what the
            // invite item shows when no invite text is configured.
            if (!TextUtils.isEmpty(descText)) {
                TextView desc = (TextView) item.findViewById(R.id.gp_game_my_vertical_item_desc);
                if (desc != null) {
                    desc.setText(descText);
                }
            }

            ImageView redDotTip = (ImageView) item.findViewById(R.id.gp_game_my_vertical_item_red_dot);
            if (redDotTip != null) {
                if (isTipShown) {
                    redDotTip.setVisibility(View.VISIBLE);
                } else {
                    redDotTip.setVisibility(View.GONE);
                }
            }
        }
        return item;
    }

    private void setupVoucherItem() {
        // The count view is made visible here, and refreshVoucherBadge then sets its real
        // visibility from the count.
        setupHorizontalItem(R.id.gp_game_my_activity_item_my_voucher, R.drawable.gp_game_icon_my_voucher,
                getString(R.string.gp_game_my_voucher), true);

        // Looked up through the item, not by id alone, because every horizontal item has a child
        // with this same id.
        voucherCountText = (TextView) findViewById(R.id.gp_game_my_activity_item_my_voucher)
                .findViewById(R.id.gp_game_my_horizontal_item_unread_count);
        refreshVoucherBadge();
    }

    /**
     * Formats the voucher count for display. Above 99 it shows the max-count string, 0 or below
     * hides the badge, and anything else shows the number. For example, 120 shows the max string,
     * 7 shows 7 and 0 hides the badge.
     */
    private void refreshVoucherBadge() {
        if (voucherCountText != null) {
            int unreadCount = UnreadMessageEngine.getInstance().getCounter().getVoucherCount();
            if (unreadCount > 99) {
                voucherCountText.setText(R.string.gp_game_max_count);
                voucherCountText.setVisibility(View.VISIBLE);
            } else {
                if (unreadCount <= 0) {
                    voucherCountText.setVisibility(View.GONE);
                } else {
                    voucherCountText.setText(String.valueOf(unreadCount));
                    voucherCountText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setupGiftItem() {
        setupHorizontalItem(R.id.gp_game_my_activity_item_my_gift, R.drawable.gp_game_icon_my_gift,
                getString(R.string.gp_game_my_gift), false);
    }

    private void setupOrdersItem() {
        setupHorizontalItem(R.id.gp_game_my_activity_item_my_orders, R.drawable.gp_game_icon_my_order,
                getString(R.string.gp_game_market_voucher_my_orders_title), false);
    }

    private void setupVipWelfareItem() {
        setupHorizontalItem(R.id.gp_game_my_activity_item_vip_welfare, R.drawable.gp_game_icon_my_vip,
                getString(R.string.gp_game_my_vip_welfare), false);
    }

    private void setupMakeMoneyItem() {
        // The red dot shows until a click on this item sets the dismissal preference.
        View makeMoneyItem = setupVerticalItem(R.id.gp_game_my_activity_item_make_money,
                R.drawable.gp_game_icon_my_make_money, getString(R.string.gp_game_my_make_money_title),
                getString(R.string.gp_game_my_make_money_tips), !PrefsUtils.getBoolean("KEY_IS_NEED_DISMISS_MY_EARN_MONEY_RED_DOT", false));

        if (!PrefsUtils.getBoolean("KEY_IS_NEED_DISMISS_MY_EARN_MONEY_RED_DOT", false)) {
            earnMoneyRedDot = (ImageView) findViewById(R.id.gp_game_my_activity_item_make_money)
                    .findViewById(R.id.gp_game_my_vertical_item_red_dot);
        }

        if (makeMoneyItem != null) {
            // The make-money, honey exchange and task items all appear only while the honey
            // feature switch is on.
            if (FeatureSwitches.honeyFeatureEnabled) {
                makeMoneyItem.setVisibility(View.VISIBLE);
            } else {
                makeMoneyItem.setVisibility(View.GONE);
            }
        }
    }

    private void setupHoneyToCashItem() {
        View honeyFeatureItem = setupVerticalItem(R.id.gp_game_my_activity_item_honey_to_cash,
                R.drawable.gp_game_icon_my_honey_exchange, getString(R.string.gp_game_my_honey_exchange_title),
                getString(R.string.gp_game_my_honey_exchange_tips), false);
        if (honeyFeatureItem != null) {
            if (FeatureSwitches.honeyFeatureEnabled) {
                honeyFeatureItem.setVisibility(View.VISIBLE);
            } else {
                honeyFeatureItem.setVisibility(View.GONE);
            }
        }
    }

    private void setupInviteFriendsItem() {
        // Starts empty, so setupVerticalItem keeps the layout's description when there is no
        // invite info or no text.
        String inviteDescText = "";
        FeatureSwitches.InviteInfo info = FeatureSwitches.getInstance().getInviteInfo();
        if (info != null && !TextUtils.isEmpty(info.getDesc())) {
            inviteDescText = FeatureSwitches.getInstance().getInviteInfo().getDesc();
        }
        View inviteItem = setupVerticalItem(R.id.gp_game_my_activity_item_invite_friends, R.drawable.gp_game_icon_my_invite_friends,
                getString(R.string.gp_game_my_invite_friends_title), inviteDescText, false);
        if (inviteItem != null) {
            // The item's visibility and the stored inviteInfo both depend on the invite switch.
            // When the switch is off, inviteInfo stays null.
            if (FeatureSwitches.inviteEnabled) {
                inviteItem.setVisibility(View.VISIBLE);
                inviteInfo = FeatureSwitches.getInstance().getInviteInfo();
                if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.getDesc())) {
                    ((TextView) inviteItem.findViewById(R.id.gp_game_my_vertical_item_desc)).setText(inviteDescText);
                }
            } else {
                inviteItem.setVisibility(View.GONE);
            }
        }
    }

    private void setupMyTaskItem() {
        // The description comes from getTaskTipsText. It is kept in taskDescText so the honey
        // event handlers can redraw it later.
        View taskItem = setupVerticalItem(R.id.gp_game_my_activity_item_my_task,
                R.drawable.gp_game_icon_my_task_and_reward,
                getString(R.string.gp_game_my_task_title), getTaskTipsText(), false);

        // 游币任务提示
        taskDescText = (TextView) findViewById(R.id.gp_game_my_activity_item_my_task)
                .findViewById(R.id.gp_game_my_vertical_item_desc);
        if (taskItem != null) {
            if (FeatureSwitches.honeyFeatureEnabled) {
                taskItem.setVisibility(View.VISIBLE);
            } else {
                taskItem.setVisibility(View.GONE);
            }
        }
    }

    private void setupBillItem() {
        // The bill, setting, feedback and share items pass a null description, which leaves the
        // layout's own text.
        setupVerticalItem(R.id.gp_game_my_activity_item_my_bill, R.drawable.gp_game_icon_my_bill,
                getString(R.string.gp_game_my_bill_title), null, false);
    }

    private void setupAccountSafetyItem() {
        // Not built through setupVerticalItem because this item shows three status icons. Those
        // icons are kept in fields for refreshAccountSafetyIcons.
        View item = findViewById(R.id.gp_game_my_activity_item_account_safety);
        if (item != null) {
            item.setOnClickListener(this);
            idSafetyIcon = (ImageView) item.findViewById(R.id.gp_game_my_account_safety_icon_of_id);
            phoneSafetyIcon = (ImageView) item.findViewById(R.id.gp_game_my_account_safety_icon_of_phone);
            wechatSafetyIcon = (ImageView) item.findViewById(R.id.gp_game_my_account_safety_icon_of_wechat);
        }
    }

    private void setupSettingItem() {
        setupVerticalItem(R.id.gp_game_my_activity_item_setting, R.drawable.gp_game_icon_my_settings,
                getString(R.string.gp_game_setting), null, false);
    }

    private void setupFeedbackItem() {
        setupVerticalItem(R.id.gp_game_my_activity_item_feedback, R.drawable.gp_game_icon_my_feedback,
                getString(R.string.gp_game_feedback_suggest), null, false);
    }

    private void setupShareItem() {
        setupVerticalItem(R.id.gp_game_my_activity_item_share, R.drawable.gp_game_icon_my_share,
                getString(R.string.gp_game_my_share_guopan), null, false);
    }

    private CharSequence getTaskTipsText() {
        // Chooses among three texts from the cached honey info. With no withdrawable amount and no
        // balance, it gives the no-honey text. With no withdrawable amount but some balance, the
        // balance is formatted into an HTML tip. Otherwise the withdrawable amount is formatted
        // in. For example, withdrawable 0 and balance 12 give the balance tip showing 12.
        CharSequence tips = getString(R.string.gp_game_my_task_no_honey_tips);
        if (HoneyManager.getInstance().getHoneyInfo().getWithdrawable() <= 0
                && HoneyManager.getInstance().getHoneyInfo().getBalance() <= 0) {
            tips = getString(R.string.gp_game_my_task_no_honey_tips);
        } else if (HoneyManager.getInstance().getHoneyInfo().getWithdrawable() <= 0) {
            tips = StringUtils.toHtml(getString(R.string.gp_game_my_task_get_all_honey_tips,
                    HoneyManager.getInstance().getHoneyInfo().getBalance()));
        } else {
            tips = StringUtils.toHtml(getString(R.string.gp_game_my_task_tips,
                    HoneyManager.getInstance().getHoneyInfo().getWithdrawable()));
        }
        return tips;
    }

    private void refreshAccountSafetyIcons() {
        // Each icon shows its drawable as is when the linked data is present. When the data is
        // empty, the icon shows that drawable after BitmapUtils.toGrayBitmap. The ID icon needs
        // both a real ID and a real name. The icon fields must already have been set by
        // setupAccountSafetyItem.
        if (TextUtils.isEmpty(UserInfoManager.getCurrentUser().getRealId())
                || TextUtils.isEmpty(UserInfoManager.getCurrentUser().getRealName())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gp_game_icon_my_account_safety_of_id);
            bitmap = BitmapUtils.toGrayBitmap(bitmap);
            idSafetyIcon.setImageBitmap(bitmap);
        } else {
            idSafetyIcon.setImageResource(R.drawable.gp_game_icon_my_account_safety_of_id);
        }

        if (TextUtils.isEmpty(UserInfoManager.getCurrentUser().getPhoneNum())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gp_game_icon_my_account_safety_of_phone);
            bitmap = BitmapUtils.toGrayBitmap(bitmap);
            phoneSafetyIcon.setImageBitmap(bitmap);
        } else {
            phoneSafetyIcon.setImageResource(R.drawable.gp_game_icon_my_account_safety_of_phone);
        }

        if (TextUtils.isEmpty(UserInfoManager.getCurrentUser().getWeChatNickName())) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gp_game_icon_my_account_safety_of_wechat);
            bitmap = BitmapUtils.toGrayBitmap(bitmap);
            wechatSafetyIcon.setImageBitmap(bitmap);
        } else {
            wechatSafetyIcon.setImageResource(R.drawable.gp_game_icon_my_account_safety_of_wechat);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The header is redrawn for every state. Then the pay SDK is logged out for state 2 and
        // logged in for states 1 and 3; any other state only redraws.
        refreshUserInfo();

        if (state == 2) {
            GPApiFactory.createGPApi().logout();
        } else if (state == 1 || state == 3) {
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs()
                    .setUserName(UserInfoManager.getCurrentUser().getUserName())
                    .setLoginUin(Long.valueOf(UserInfoManager.getCurrentUser().getUin()).intValue())
                    .setLoginKey(UserInfoManager.getCurrentUser().getLoginKey())
                    .setNickName(UserInfoManager.getCurrentUser().getNickName()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        // Delivered on the main thread, so the view can be written directly. Only a task in state
        // 3 changes anything: its amount is subtracted from the cached withdrawable value and the
        // task text is redrawn. For example, withdrawable 50 and a task amount of 20 leave 30, and
        // the tip then shows 30.
        if (event != null && event.task != null) {
            Logger.d("GPMyActivity", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            if (event.task != null && event.task.getState() == 3) {
                // 对任务奖励进行修改
                HoneyManager.getInstance().getHoneyInfo().setWithdrawable(HoneyManager.getInstance().getHoneyInfo().getWithdrawable() - event.task.getAmount());
                if (taskDescText != null) {
                    taskDescText.setText(getTaskTipsText());
                }

            }
        }
    }

    /**
     * MyPersonDataManager posts this after refreshing the user's data; a success redraws the
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyPersonDataEvent(UpdateResult event) {
        // Any other status leaves the header unchanged.
        if (event.getStatus() == UpdateResult.UpdateStatus.UpdateSuc) {
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHoneyTask(HoneyInfo event) {
        // Only honey events of type 1001 redraw the text, and it is recomputed from HoneyManager
        // rather than read from the event.
        if (taskDescText != null && event.getType() == 1001) {
            // 刷新界面上显示的任务信息
            taskDescText.setText(getTaskTipsText());
        }
    }

    /**
     * No action here. The grid changes only through onAllGamesLoaded and onEditListChanged.
     */
    @Override
    public void onTopGamesEmpty() {

    }

    @Override
    public void onTopGamesChanged() {

    }

    @Override
    public void onEditListChanged(List<MyGameInfo> list) {
        // Ignored until onAllGamesLoaded has created the grid adapter.
        if (gamesGridAdapter != null) {
            gamesGridAdapter.updateGames(list);
        }
    }

    @Override
    public void onAllGamesLoaded(List<MyGameInfo> gamesInfoList) {
        Logger.d("GPMyActivity", "MyGames onLoadDataSuccess");
        // There are three outcomes. A null list is only logged. A non-empty list shows the grid
        // and hides the tips. An empty list hides the grid, clears any existing adapter and shows
        // the no-games text.
        if (gamesInfoList == null) {
            Logger.d("GPMyActivity", "gamesInfoList = null");
        } else if (gamesInfoList.size() > 0) {
            Logger.d("GPMyActivity", "gamesInfoList.size-" + gamesInfoList.size());

            if (mMyGamesView != null) {
                // On the first non-empty list, the adapter is created and attached with five
                // columns, and the list itself is not passed to it here. Later lists go through
                // onEditListChanged.
                if (gamesGridAdapter == null) {
                    gamesAdapter = new TopGamesAdapter(GPMyActivity.this);
                    gamesGridAdapter = gamesAdapter.new TopGamesBaseAdapter();
                    this.mMyGamesView.setAdapter(gamesGridAdapter);
                    this.mMyGamesView.setNumColumns(5);
                } else {
                    onEditListChanged(gamesInfoList);
                }
                mMyGamesView.setVisibility(View.VISIBLE);
            }
            if (mMyGamesTips != null) mMyGamesTips.setVisibility(View.GONE);
        } else {
            if (this.mMyGamesView != null) {
                mMyGamesView.setVisibility(View.GONE);
                if (gamesGridAdapter != null) {
                    gamesGridAdapter.updateGames(gamesInfoList);
                }
            }
            if (mMyGamesTips != null) {
                mMyGamesTips.setVisibility(View.VISIBLE);
                mMyGamesTips.setText(R.string.gp_game_my_view_have_no_games);
            }
        }
    }

    @Override
    public void onGamesUnavailable() {
        Logger.d("GPMyActivity", "MyGames onLoadDataFailed");
        // Switches to the UI thread before touching views, then hides the grid and shows the
        // load-failure text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMyGamesView != null) mMyGamesView.setVisibility(View.GONE);
                if (mMyGamesTips != null) {
                    mMyGamesTips.setVisibility(View.VISIBLE);
                    mMyGamesTips.setText(R.string.gp_game_my_view_my_games_load_data_failed);
                }

            }
        });
    }

    /**
     * 获取vip等级图标
     *
     * @return 图标的资源Id
     */
    public static int getVipIconRes(int vipLevel) {
        // Level -1, which refreshUserInfo passes for logged-out users, shares the level 0 icon.
        // Levels 1 to 7 each map to their own icon, and any other value falls to the max icon. For
        // example, 9 and -2 both give the max icon.
        int res;
        switch (vipLevel) {
            case 0:
            case -1:
                res = R.drawable.gp_game_sidebar_vip_icon_0;
                break;
            case 1:
                res = R.drawable.gp_game_sidebar_vip_icon_1;
                break;
            case 2:
                res = R.drawable.gp_game_sidebar_vip_icon_2;
                break;
            case 3:
                res = R.drawable.gp_game_sidebar_vip_icon_3;
                break;
            case 4:
                res = R.drawable.gp_game_sidebar_vip_icon_4;
                break;
            case 5:
                res = R.drawable.gp_game_sidebar_vip_icon_5;
                break;
            case 6:
                res = R.drawable.gp_game_sidebar_vip_icon_6;
                break;
            case 7:
                res = R.drawable.gp_game_sidebar_vip_icon_7;
                break;
            default:
                res = R.drawable.gp_game_sidebar_vip_icon_max;
                break;
        }
        return res;
    }

    private boolean shouldShowAccountTips() {
        // The tip shows only to logged-in users, at most three times per user name and once per
        // calendar day, and never when the account set type is 1. Both the count and the
        // last-shown time are stored under keys ending in the user name.
        if (!UserInfoManager.getCurrentUser().isLogined()) {
            return false;
        }
        int hasShownDialogTimes = PrefsUtils.getInt("KEY_ACCOUNT_TIPS_DIALOG_SHOW_TIMES" + UserInfoManager.getCurrentUser().getUserName(), 0);
        if (hasShownDialogTimes >= 3) {
            return false;
        }
        // Today's date is compared with the stored time of the last showing, both read as local
        // calendar dates.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(System.currentTimeMillis());

        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(PrefsUtils.getLong("KEY_ACCOUNT_TIPS_DIALOG_SHOW_CURRENT_TIME" + UserInfoManager.getCurrentUser().getUserName()));

        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        // Compares the year, then the day-of-year. E.g. last shown on day 100 and today is day 101
        // gives true, and the count and timestamp are saved before returning.
        if ((calendar1.get(Calendar.YEAR) > calendar2.get(Calendar.YEAR) || day1 - day2 > 0)
                && UserInfoManager.getCurrentUser().getAccountSetType() != 1) {
            // Saving here means a true result already counts as a showing, even before the dialog
            // appears.
            PrefsUtils.putInt("KEY_ACCOUNT_TIPS_DIALOG_SHOW_TIMES" + UserInfoManager.getCurrentUser().getUserName(), hasShownDialogTimes + 1);
            PrefsUtils.putLong("KEY_ACCOUNT_TIPS_DIALOG_SHOW_CURRENT_TIME" + UserInfoManager.getCurrentUser().getUserName(), System.currentTimeMillis());
            return true;
        }

        return false;
    }

    private void showAccountTipsDialog() {
        DialogConfig builder = new DialogConfig();
        builder.setCanceledOnTouchOutside(true);
        builder.setShowButtons(true).setButtonText(getString(R.string.gp_game_account_tips_dialog_title));
        builder.setContent(getString(R.string.gp_game_account_tips_dialog_content1));
        builder.setTitle(getString(R.string.gp_game_account_tips_dialog_save));
        builder.setMessage(getString(R.string.gp_game_account_tips_dialog_set_account));
        // The custom content shows the current user name and a second paragraph formatted as HTML.
        // Any missing child view is skipped.
        View contentView = LayoutInflater.from(this).inflate(R.layout.gp_game_account_tips_content_view, null);

        if (contentView != null) {
            TextView tvGpAccount = (TextView) contentView.findViewById(R.id.gp_game_account_tips_content_gp_account);
            if (tvGpAccount != null) {
                tvGpAccount.setText(getString(R.string.gp_game_account_tips_dialog_gp_account, UserInfoManager.getCurrentUser().getUserName()));
            }
            TextView tvContent = (TextView) contentView.findViewById(R.id.gp_game_account_tips_content);
            if (tvContent != null) {
                tvContent.setText(StringUtils.toHtml(getString(R.string.gp_game_account_tips_dialog_content2)));
            }
        }

        builder.setContentView(contentView);

        // The positive button dismisses the dialog and opens account setup. The negative button
        // keeps the dialog open and saves a screenshot of it.
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                ViewJumpManager.openSetAccount(false);
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                // The dialog is stored so the save callback can dismiss it on success.
                accountTipsDialog = dialog;
                saveDialogScreenshot();
            }
        });

        CommonDialogs.showCommonDialog(this, builder);
    }

    private void saveDialogScreenshot() {
        // Does nothing unless the negative button has stored a dialog, or if its window has no
        // decor view.
        if (accountTipsDialog != null) {
            if (accountTipsDialog.getWindow() != null && accountTipsDialog.getWindow().getDecorView() != null) {
                View dialogView = accountTipsDialog.getWindow().getDecorView();
                // The decor view is drawn through its drawing cache into a bitmap the size of the
                // view, and the cache is destroyed once that bitmap exists.
                dialogView.buildDrawingCache();
                dialogView.setDrawingCacheEnabled(true);
                final Bitmap screenshot = Bitmap.createBitmap(dialogView.getDrawingCache(), 0, 0,
                        dialogView.getWidth(), dialogView.getHeight());
                dialogView.destroyDrawingCache();

                // The loading indicator is hidden in both the success and the error callback.
                showLoading();
                rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        // Runs on an io thread. It creates the screenshot folder with mkdir if
                        // missing, which makes only the last level, and writes a PNG named by the
                        // current time in milliseconds. Success emits the file, and a failed save
                        // emits an error.
                        File dir = new File(AppConfig.screenshotDir);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String fileName = System.currentTimeMillis() + ".png";
                        File file = new File(dir, fileName);
                        if (FileUtils.saveBitmap(screenshot, file)) {
                            subscriber.onNext(file);
                        } else {
                            subscriber.onError(new Exception("save bitmap failed"));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Back on the main thread, the file is inserted into the media store and a
                        // scan broadcast is sent for its path. The bitmap is then recycled and the
                        // dialog dismissed and cleared.
                        hideLoading();
                        try {
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(),
                                    null);
                        } catch (FileNotFoundException e) {
                            // A failed media store insert is only printed; the scan broadcast and
                            // success toast still follow.
                            e.printStackTrace();
                        }
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .parse("file://" + file.getAbsolutePath())));
                        ToastUtils.show(R.string.gp_game_dialog_guide_to_bind_we_chat_save_pic_success);
                        screenshot.recycle();
                        if (accountTipsDialog != null && accountTipsDialog.isShowing()) {
                            accountTipsDialog.dismiss();
                            accountTipsDialog = null;
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the bitmap is recycled but the dialog stays open and stored,
                        // so the negative button can try again.
                        hideLoading();
                        ToastUtils.show(R.string.gp_game_dialog_guide_to_bind_we_chat_save_pic_failed);
                        screenshot.recycle();
                    }
                });
            }
        }
    }

    @Override
    public void onUnreadChanged(UnreadCountEvent event) {
        // Only the message count goes to the title bar; the voucher badge re-reads its count from
        // UnreadMessageEngine.
        Logger.d("GPMyActivity", "未读消息数量Size：" + event.getMessageCount() + ", 未读代金券Size:" + event.getVoucherCount());
        mTitleBar.setRightRedTip(event.getMessageCount());
        refreshVoucherBadge();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked item's id, so every item set up with this listener needs a
        // branch here. Each branch opens its page and reports a statistics event.
        final int id = v.getId();
        if (id == R.id.gp_game_my_activity_item_my_voucher) {            // 我的代金券
            ViewJumpManager.openMyVoucher(this);
            DataReportUtil.reportEvent(4012);
        } else if (id == R.id.gp_game_my_activity_item_my_gift) {        // 我的礼包
            ViewJumpManager.openMyGift(this);
            DataReportUtil.reportEvent(4002);
        } else if (id == R.id.gp_game_my_activity_item_my_orders) {      // 我的订单
            VoucherNavigator.openMyVoucherOrders(this);
            Map<String, String> args = new HashMap<>();
            // The orders item reports page 6 as an extra value, unlike the single-event reports of
            // most other items.
            args.put("page", String.valueOf(6));
            DataReportUtil.reportExEvent(4701, args);
        } else if (id == R.id.gp_game_my_activity_item_vip_welfare) {    // VIP会员中心
            ViewJumpManager.openVipMarketWeb(this);
            DataReportUtil.reportKeyValues(3012, "fromWhere", 12);
        } else if (id == R.id.gp_game_my_activity_item_make_money) {     // 每日赚钱
            Map<String, String> statistic = new HashMap<>();
            statistic.put("fromWhere", String.valueOf(3));
            DataReportUtil.reportExEvent(4060, statistic);
            ViewJumpManager.openMakeMoneyTask();

            // The dot is hidden only the first time. The stored flag keeps setupMakeMoneyItem from
            // showing it again, and a TaskRefreshEvent is posted on EventBus.
            if (earnMoneyRedDot != null && earnMoneyRedDot.getVisibility() == View.VISIBLE) {
                earnMoneyRedDot.setVisibility(View.GONE);
                //记录已点击到游币中心
                PrefsUtils.putBoolean("KEY_IS_NEED_DISMISS_MY_EARN_MONEY_RED_DOT", true);
                //发送通知
                EventBus.getDefault().post(new TaskEvents.TaskRefreshEvent());
            }
        } else if (id == R.id.gp_game_my_activity_item_honey_to_cash) {  // 游币兑换
            Map<String, String> statistic = new HashMap<>();
            statistic.put("fromWhere", String.valueOf(3));
            DataReportUtil.reportExEvent(6000, statistic);
            ViewJumpManager.openMyHoney(this);
        } else if (id == R.id.gp_game_my_activity_item_my_task) {        // 我的任务
            ViewJumpManager.openMyTask();
            Map<String, String> statistic = new HashMap<>();
            statistic.put("fromWhere", String.valueOf(3));
            DataReportUtil.reportExEvent(4061, statistic);
        } else if (id == R.id.gp_game_my_activity_item_my_bill) {        // 我的账单
            ViewJumpManager.openMyBill(this);
            DataReportUtil.reportEvent(4037);
        } else if (id == R.id.gp_game_my_activity_item_setting) {        // 设置
            DataReportUtil.reportEvent(4023);
            // The settings page is started directly with an intent; the other items open through
            // ViewJumpManager, VoucherNavigator or ShareUtils.
            Intent intent = new Intent(this, GPSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.gp_game_my_activity_item_feedback) {       // 帮助与反馈
            DataReportUtil.reportEvent(4024);
            ViewJumpManager.openFeedback(this);
        } else if (id == R.id.gp_game_my_activity_item_share) {          // 分享
            ShareUtils.shareApp();
            DataReportUtil.reportKeyValues(1060, "name", getString(R.string.app_name), "fromWhere", 12);
        } else if (id == R.id.gp_game_my_activity_item_account_safety) { // 账号与安全
            // MyInfoActivity is opened through ViewJumpManager.openIntentWithLogin with fromWhere −1.
            ViewJumpManager.openIntentWithLogin(this, new Intent(this, MyInfoActivity.class), -1);
            DataReportUtil.reportEvent(4064);
        } else if (id == R.id.gp_game_my_activity_item_invite_friends) { // 邀请好友
            // Needs the inviteInfo stored during setup with a non-empty URL; otherwise the click
            // is ignored and nothing is reported.
            if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.getUrl())) {
                ViewJumpManager.openSimpleWebViewWithShare(this, "", inviteInfo.getUrl(), false, true);
                Map<String, String> statistic = new HashMap<>();
                statistic.put("fromWhere", String.valueOf(12));
                DataReportUtil.reportExEvent(4065, statistic);
            }
        }
    }
}
