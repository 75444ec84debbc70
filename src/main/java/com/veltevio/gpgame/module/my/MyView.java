/*
 * A profile screen view that shows login state, balance, VIP level, unread message and voucher
 * badges, a settings update dot, a grid of the user's games and a column of menu rows. The
 * constructor only posts InitTask to run 1500 ms later. initViews inflates the layout and looks up
 * and wires the children, and most other methods assume those fields are set. The implemented
 * listener methods push state in through refreshSettingIcon, updateBadges, onLoginStateChanged,
 * showGames and refreshUi. onClick routes taps on the header, layouts and rows to a jump helper,
 * most with an analytics event.
 */
package com.veltevio.gpgame.module.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.honey.HoneyEngine;
import com.veltevio.gpgame.engine.honey.HoneyListener;
import com.veltevio.gpgame.engine.manager.AppUpdater;
import com.veltevio.gpgame.engine.manager.DownloadManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.manager.UnreadCountInfo;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.my.games.GamesCallback;
import com.veltevio.gpgame.module.my.games.MyGameInfo;
import com.veltevio.gpgame.module.my.games.adapter.GamesAdapter;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPSettingActivity;
import com.veltevio.gpgame.view.activity.GPTestActivity;
import com.veltevio.gpgame.view.activity.SignUpWebViewActivity;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.WindowInsetsHelper;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的视图
 */
public class MyView extends LinearLayout implements View.OnClickListener, AppUpdater.Callback, DownloadManager.UpdateListener, HoneyListener, GamesCallback {

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the constructor context for later activity starts and casts; no children are inflated
     * here, so the view fields stay null until initViews runs.
     */
    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The delay goes through this view's own message queue, so the task runs on the UI thread.
        postDelayed(new InitTask(this), 1500);
    }

    private GPImageView headerImage;
    private TextView nickName;
    private ImageView vipIcon;
    private View loginInfoLayout;
    private View notLoginInfoLayout;
    private TextView balance;
    private TextView messageCount;
    private TextView voucherCount;
    private TextView nectar;
    //设置更新
    private ImageView settingRedDot;
    //游戏
    RecyclerView gamesList;
    private GamesAdapter gamesAdapter;
    TextView gamesTips;
    Context context;

    /**
     * Inflates gp_game_my_view into this LinearLayout and caches its children. It must run before
     * refreshLoginState, updateBadges or onLoginStateChanged, which use balance, messageCount,
     * voucherCount and the login layouts without null checks.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gp_game_my_view, this);
        // applyWindowPadding looks up the root view id inside the layout just inflated, so it has
        // to follow inflate.
        applyWindowPadding();

        // This view itself is registered too; a tap on its blank area reaches onClick but matches
        // no branch.
        setOnClickListener(this);

        headerImage = (GPImageView) findViewById(R.id.gp_game_my_view_header_image);
        if (null != headerImage) {
            headerImage.setImageResource(R.drawable.gp_game_default_person_header);
            headerImage.setOval(true);
            headerImage.setOnClickListener(this);
        }
        loginInfoLayout = findViewById(R.id.gp_game_my_view_login_info_layout);
        if (null != loginInfoLayout) {
            loginInfoLayout.setOnClickListener(this);
        }

        notLoginInfoLayout = findViewById(R.id.gp_game_my_view_not_login_info_layout);
        if (null != notLoginInfoLayout) {
            notLoginInfoLayout.setOnClickListener(this);
        }

        nickName = (TextView) findViewById(R.id.gp_game_my_view_nick_name);
        if (null != nickName) {
            nickName.setText(R.string.gp_game_default_user_name);
        }

        vipIcon = (ImageView) findViewById(R.id.gp_game_my_view_vip_icon);
        if (null != vipIcon) {
            vipIcon.setOnClickListener(this);
        }

        balance = (TextView) findViewById(R.id.gp_game_my_view_balance);
        nectar = (TextView) findViewById(R.id.gp_game_my_view_nectar);

        // Unlike the guarded lookups above, these ids are dereferenced directly, so the layout
        // must contain the pay button, the sign-in button and the balance text.
        findViewById(R.id.gp_game_my_view_pay_btn).setOnClickListener(this);
        findViewById(R.id.gp_game_my_view_sign_in).setOnClickListener(this);
        // Balance starts hidden and is shown only when refreshLoginState finds a login or
        // onLoginStateChanged gets type 1.
        balance.setVisibility(GONE);

        RelativeLayout item;
        // setupItem returns null when the row id is missing, hence the checks; the message and
        // voucher rows keep their red-number badges for updateBadges.
        item = (RelativeLayout) setupItem(R.id.gp_game_my_view_my_msg, R.drawable.gp_game_icon_message, R.string.my_info_msg);
        if (null != item) {
            messageCount = (TextView) item.findViewById(R.id.gp_game_my_view_item_red_number);
        }
        item = (RelativeLayout) setupItem(R.id.gp_game_my_view_my_vouchers, R.drawable.gp_game_icon_vouchers, R.string.my_info_vouchers);
        if (null != item) {
            voucherCount = (TextView) item.findViewById(R.id.gp_game_my_view_item_red_number);
        }

        // The gift row's badge is hidden, and no shown method makes it visible again.
        item = (RelativeLayout) setupItem(R.id.gp_game_my_view_my_gift, R.drawable.gp_game_my_view_gift_icon, R.string.my_info_gift);
        if (null != item) {
            item.findViewById(R.id.gp_game_my_view_item_red_number).setVisibility(GONE);
        }

        setupItem(R.id.gp_game_my_view_my_group, R.drawable.gp_game_my_view_group_icon, R.string.gp_game_my_view_group);
        setupItem(R.id.gp_game_my_view_my_vip, R.drawable.gp_game_my_view_vip_icon, R.string.gp_game_my_view_vip);

        setupItem(R.id.gp_game_my_view_my_order, R.drawable.gp_game_my_view_order_icon, R.string.gp_game_market_more_my_order);

        gamesList = (RecyclerView) findViewById(R.id.gp_game_my_view_my_games);
        //游戏列表空白提示
        gamesTips = (TextView) findViewById(R.id.gp_game_my_view_my_games_tips);


        // The setting row's red dot is captured first so that refreshSettingIcon can set its
        // starting visibility right away.
        item = (RelativeLayout) setupItem(R.id.gp_game_my_view_setting, R.drawable.gp_game_icon_setting, R.string.my_info_more_settings);
        if (null != item) {
            settingRedDot = (ImageView) item.findViewById(R.id.gp_game_my_view_item_red_dot);
            refreshSettingIcon();
        }
        setupItem(R.id.gp_game_my_view_feedback, R.drawable.gp_game_icon_feedback, R.string.my_info_feedback);

        // The test row is wired like the others but hidden, together with its red dot.
        item = (RelativeLayout) setupItem(R.id.my_test_layout, R.drawable.gp_game_icon_update_manager, R.string.my_info_test_order);
        if (null != item) {
            item.setVisibility(GONE);
            item.findViewById(R.id.gp_game_my_view_item_red_dot).setVisibility(GONE);
        }
    }

    /**
     * Shows the setting row's red dot exactly when AppUpdater.hasUpdate() reports an update, and
     * does nothing before initViews has found the dot.
     */
    private void refreshSettingIcon() {
        if (null != settingRedDot) {
            boolean isHasUpdate = AppUpdater.hasUpdate();
            int visibilly = GONE;
            if (isHasUpdate) {
                visibilly = VISIBLE;
            }
            settingRedDot.setVisibility(visibilly);
            Logger.log("MyView", "freshMoreSettingIcon isHasUpdate " + isHasUpdate);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reads the current UserInfo and switches between the logged-in and logged-out layouts. info
     * must be non-null, and initViews must have run.
     */
    final void refreshLoginState() {
        UserInfo info = UserInfoManager.getUserInfo();
        if (info.isLogined()) {
            loginInfoLayout.setVisibility(VISIBLE);
            notLoginInfoLayout.setVisibility(GONE);

            balance.setVisibility(VISIBLE);
            HoneyEngine.showValue(balance, nectar, 1);

            headerImage.loadImage(info.getHeadImgUrl(), R.drawable.gp_game_default_person_header);
            Logger.log("MyView", "nickname-->" + info.getNickName());
            String nickText = info.getNickName();
            // A blank nickname such as "  " falls back to the default user name string instead of
            // showing empty text.
            if (null != nickText && !nickText.trim().isEmpty()) {
                nickName.setText(info.getNickName());
                Logger.log("MyView", "set nickname from info");
            } else {
                nickName.setText(R.string.gp_game_default_user_name);
                Logger.log("MyView", "set nickname to 果果");
            }

            int level = UserInfoManager.getUserInfo().getVipLevel();
            setVipIcon(level);

        } else {
            // Logging out hides balance and both badges; only updateBadges shows the badges again.
            loginInfoLayout.setVisibility(GONE);
            notLoginInfoLayout.setVisibility(VISIBLE);
            balance.setVisibility(GONE);
            messageCount.setVisibility(GONE);
            voucherCount.setVisibility(GONE);
        }
    }

    /**
     * Finds a menu row by id, registers it with onClick and fills its shared icon and title
     * children. A missing row returns null, and a missing icon or title is skipped.
     */
    private ViewGroup setupItem(int id, int resId, int nameId) {
        ViewGroup root = (ViewGroup) findViewById(id);
        if (null != root) {
            root.setOnClickListener(this);
            ImageView imageView = (ImageView) root.findViewById(R.id.gp_game_my_view_item_icon);
            if (null != imageView) {
                imageView.setBackgroundResource(resId);
            }
            TextView textView = (TextView) root.findViewById(R.id.gp_game_my_view_item_title);
            if (null != textView) {
                textView.setText(nameId);
            }
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by the clicked view's id. The header image and both info layouts lead to the
        // same user page, while ids not listed, such as this view's own, do nothing.
        int n = view.getId();
        if (n == R.id.gp_game_my_view_header_image) {
            openUserInfo();
        } else if (n == R.id.gp_game_my_view_login_info_layout || n == R.id.gp_game_my_view_not_login_info_layout) {
            openUserInfo();
        } else if (n == R.id.gp_game_my_view_pay_btn) {
            openRecharge();
        } else if (n == R.id.gp_game_my_view_my_gift) {
            openGift();
        } else if (n == R.id.gp_game_my_view_my_msg) {
            openMessages();
        } else if (n == R.id.gp_game_my_view_my_vouchers) {
            openVouchers();
        } else if (n == R.id.gp_game_my_view_setting) {
            openSettings();
        } else if (n == R.id.gp_game_my_view_feedback) {
            openFeedback();
        } else if (n == R.id.my_test_layout) {
            Intent test = new Intent(context, GPTestActivity.class);
            context.startActivity(test);
        } else if (n == R.id.gp_game_my_view_my_group) {
            openGroup();
        } else if (n == R.id.gp_game_my_view_my_vip || n == R.id.gp_game_my_view_vip_icon) {
            // The VIP row and the VIP icon share this branch, and both report event 3012 with
            // fromWhere 6.
            ViewJumpManager.openVipMarketWeb(context);
            DataReportUtil.reportKeyValues(3012, "fromWhere", 6);
        } else if (n == R.id.gp_game_my_view_sign_in) {
            SignUpWebViewActivity.start(context);
            DataReportUtil.reportEvent(4035);
        } else if (n == R.id.gp_game_my_view_my_order) {
            VoucherNavigator.openMyVoucherOrders(context);

            // Event 4701 carries its page as the string "6".
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", String.valueOf(6));
            DataReportUtil.reportExEvent(4701, params);
        }
    }

    private void openUserInfo() {
        DataReportUtil.reportEvent(4041);
        ViewJumpManager.openMyHome(context);
    }

    private void openGift() {
        DataReportUtil.reportEvent(4002);
        ViewJumpManager.openMyGift(context);
    }

    private void openMessages() {
        DataReportUtil.reportEvent(4009);
        ViewJumpManager.openMyMessage(context);
    }

    private void openVouchers() {
        DataReportUtil.reportEvent(4012);
        // Uses getContext() where the other openers use the stored field; both hold the
        // constructor's context argument.
        ViewJumpManager.openMyVoucher(getContext());
    }

    private void openRecharge() {
        // The null is cast to IGPSDKRechargeObsv so the call binds to the parameter of that type;
        // 0 is passed alongside it.
        ViewJumpManager.ensureLoginThenRecharge(context, (IGPSDKRechargeObsv) null, 0);
    }

    private void openSettings() {
        DataReportUtil.reportEvent(4023);
        Intent intent = new Intent(context, GPSettingActivity.class);
        context.startActivity(intent);
    }

    private void openFeedback() {
        DataReportUtil.reportEvent(4024);
        ViewJumpManager.openFeedback(context);
    }

    private void openGroup() {
        ViewJumpManager.openMyGroupList(context);
        DataReportUtil.reportEvent(4042);
    }


    /**
     * Casts the stored context to Activity, so the view must be created with an Activity context
     * or this throws ClassCastException. The padding goes on the root child with left 0 and top
     * taken from insets.getTop(false).
     */
    protected void applyWindowPadding() {
        WindowInsetsHelper wih = new WindowInsetsHelper((Activity) context);
        WindowInsetsHelper.Insets insets = wih.build();
        findViewById(R.id.gp_game_my_view_root_view).setPadding(0, insets.getTop(false), insets.getRight(), insets.getBottom());
    }

    @Override
    public void updateBadges(UnreadCountInfo unreadInfo) {
        // Needs a non-null unreadInfo, and initViews must have run; both counts follow the same
        // rule below.
        Logger.log("MyView", "未读消息数量Size：" + unreadInfo.getMessageCount() + ", 代金券Size:" + unreadInfo.getVoucherCount());

        int unreadMsgSize = unreadInfo.getMessageCount();
        // A count at or below 0 hides the badge, and 1 to 98 show the number, so 5 shows "5". At
        // 99 and above, for example 150, the badge shows the gp_game_max_count string instead.
        if (unreadMsgSize <= 0) {
            messageCount.setVisibility(GONE);
        } else {
            messageCount.setVisibility(VISIBLE);
            String numStr;
            if (unreadMsgSize >= 99) {
                numStr = context.getString(R.string.gp_game_max_count);
            } else {
                numStr = String.valueOf(unreadMsgSize);
            }
            messageCount.setText(numStr);
        }

        if (unreadInfo.getVoucherCount() <= 0) {
            voucherCount.setVisibility(GONE);
        } else {
            voucherCount.setVisibility(VISIBLE);
            String numStr ;
            if (unreadInfo.getVoucherCount() >= 99) {
                numStr = context.getString(R.string.gp_game_max_count);
            } else {
                numStr = String.valueOf(unreadInfo.getVoucherCount());
            }
            voucherCount.setText(numStr);
        }
    }

    private void setVipIcon(int level) {
        // Levels 0 through 7 each pick their own drawable; any other level, for example 8 or -1,
        // keeps this max icon as the default.
        int resId = R.drawable.gp_game_sidebar_vip_icon_max;
        switch (level) {
            case 0:
                resId = R.drawable.gp_game_sidebar_vip_icon_0;
                break;
            case 1:
                resId = R.drawable.gp_game_sidebar_vip_icon_1;
                break;
            case 2:
                resId = R.drawable.gp_game_sidebar_vip_icon_2;
                break;
            case 3:
                resId = R.drawable.gp_game_sidebar_vip_icon_3;
                break;
            case 4:
                resId = R.drawable.gp_game_sidebar_vip_icon_4;
                break;
            case 5:
                resId = R.drawable.gp_game_sidebar_vip_icon_5;
                break;
            case 6:
                resId = R.drawable.gp_game_sidebar_vip_icon_6;
                break;
            case 7:
                resId = R.drawable.gp_game_sidebar_vip_icon_7;
                break;
        }
        if (null != vipIcon) {
            vipIcon.setImageResource(resId);
        }
    }

    @Override
    public void onLoginStateChanged(int type) {
        // type 2 shows the logged-out layout and logs the GP API out. type 1 shows the logged-in
        // layout, refreshes the VIP icon and logs the GP API in, and 3 does the same without
        // touching layouts. Any other type only reaches these HoneyEngine calls.
        HoneyEngine.showValue(headerImage, type);
        HoneyEngine.showValue(nickName, type);
        HoneyEngine.showValue(balance, nectar, type);
        if (type == 2) {
            loginInfoLayout.setVisibility(GONE);
            notLoginInfoLayout.setVisibility(VISIBLE);
            balance.setVisibility(View.GONE);
            //游戏SDK
            GPApiFactory.createGPApi().logout();

        } else if (type == 1) {
            loginInfoLayout.setVisibility(VISIBLE);
            notLoginInfoLayout.setVisibility(GONE);
            balance.setVisibility(View.VISIBLE);

            // In the login arguments, Long.valueOf(...).intValue() keeps only the low 32 bits, so
            // a uin above 2147483647 reaches the SDK as a different, possibly negative int.
            int level = UserInfoManager.getUserInfo().getVipLevel();
            setVipIcon(level);

            //游戏SDK
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs()
                    .setUserName(UserInfoManager.getUserInfo().getUserName())
                    .setLoginUin(Long.valueOf(UserInfoManager.getUserInfo().getUin()).intValue())
                    .setLoginKey(UserInfoManager.getUserInfo().getLoginKey())
                    .setNickName(UserInfoManager.getUserInfo().getNickName())
            );
        } else if (type == 3) {
            int level = UserInfoManager.getUserInfo().getVipLevel();
            setVipIcon(level);
            //游戏SDK
            GPApiFactory.createGPApi().login(new GPSDKLoginArgs()
                    .setUserName(UserInfoManager.getUserInfo().getUserName())
                    .setLoginUin(Long.valueOf(UserInfoManager.getUserInfo().getUin()).intValue())
                    .setLoginKey(UserInfoManager.getUserInfo().getLoginKey())
                    .setNickName(UserInfoManager.getUserInfo().getNickName())
            );
        }
    }

    @Override
    public void onUpdateStateChanged(boolean isHasUpdate) {
        Logger.log("MyView", "notifyUpdateState isHasUpdate " + isHasUpdate);
        // The passed flag is only logged; the dot is recomputed from AppUpdater.hasUpdate().
        refreshSettingIcon();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    /**
     * 游戏模块
     */

    @Override
    public void updateGames(List<MyGameInfo> gamesInfoList) {
        // Before showGames has built the adapter this does nothing, so an earlier update is
        // dropped.
        if (gamesAdapter != null) {
            gamesAdapter.setData(gamesInfoList);
        }
    }

    @Override
    public void showGames(List<MyGameInfo> gamesInfoList) {
        // null leaves the grid and tips as they are, while an empty list hides the grid and shows
        // the no-games text.
        if (gamesInfoList == null) {
            Logger.log("MyView", "gamesInfoList = null");
            return;
        }
        if (gamesInfoList.size() > 0) {
            if (gamesList != null) {
                // The adapter and a 5-column grid are created once, on the first non-empty list,
                // and later lists go through updateGames. For example, 7 games fill one row of 5
                // and one of 2.
                if (gamesAdapter == null) {
                    gamesAdapter = new GamesAdapter(getContext());
                    gamesAdapter.setData(gamesInfoList);
                    gamesList.setAdapter(gamesAdapter);
                    gamesList.setLayoutManager(new GridLayoutManager(getContext(), 5));
                } else {
                    updateGames(gamesInfoList);
                }
                gamesList.setVisibility(VISIBLE);
            }
            //隐藏游戏布局空白提示语
            if (gamesTips != null) {
                gamesTips.setVisibility(GONE);
            }

        } else {
            //隐藏游戏布局
            if (gamesList != null) {
                gamesList.setVisibility(View.GONE);
                // An existing adapter still receives the empty list, so its data matches the
                // hidden grid.
                if (gamesAdapter != null) {
                    gamesAdapter.setData(gamesInfoList);
                }
            }
            //显示游戏布局空白提示语
            if (gamesTips != null) {
                gamesTips.setVisibility(VISIBLE);
                gamesTips.setText(R.string.gp_game_my_view_have_no_games);
            }
        }
    }

    @Override
    public void refreshUi() {
        // Falls back to GPMainActivity.instance when the stored context is not an Activity, and if
        // that is null too no refresh is posted. RefreshTask goes through that activity's
        // runOnUiThread, so refreshUi may be called from any thread.
        Context context = this.context;
        if (!(context instanceof Activity)) {
            context = GPMainActivity.instance;
        }
        if (context != null) {
            ((Activity) context).runOnUiThread(new RefreshTask(this));
        }
    }

}
