package com.veltevio.gpgame.module.game.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.Empty;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.model.DownloadRecord;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Written for GPMainActivity (the tree has no such view): the main screen's top bar. The upper
 * row (getMinHeight, the pinned collapsed bar) holds the place the collapsed search button rises
 * into, the user icon (Me page, earn-money red dot), the three tab titles and the download icon
 * with the task count; below it the collapsing layout keeps the room the search view sits in
 * (getMaxHeight is the expanded height).
 */
public class MainTopViewV2 extends FrameLayout implements View.OnClickListener {

    private final GPImageView userIcon;
    private final View userRoot;
    private final View userRedDot;
    private final View downloadRoot;
    private final TextView downloadCount;
    private final TextView[] tabs = new TextView[3];
    private final int[] tabTitles = {R.string.gp_game_main_title_game, R.string.main_title_gift, R.string.gp_game_main_title_category};
    private ViewPager viewPager;

    public MainTopViewV2(Context context) {
        this(context, null);
    }

    public MainTopViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gp_game_view_main_top_v2, this, true);
        userIcon = (GPImageView) findViewById(R.id.gp_game_main_top_user_icon);
        userRoot = findViewById(R.id.gp_game_main_top_user_root);
        userRedDot = findViewById(R.id.gp_game_main_top_user_red_dot);
        downloadRoot = findViewById(R.id.gp_game_main_top_download_root);
        downloadCount = (TextView) findViewById(R.id.gp_game_main_top_download_count);
        tabs[0] = (TextView) findViewById(R.id.gp_game_main_top_tab_game);
        tabs[1] = (TextView) findViewById(R.id.gp_game_main_top_tab_welfare);
        tabs[2] = (TextView) findViewById(R.id.gp_game_main_top_tab_category);
        userRoot.setOnClickListener(this);
        downloadRoot.setOnClickListener(this);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    /** Height of the collapsed bar: the upper row. */
    public int getMinHeight() {
        return (int) (50 * ScreenUtils.getDensity());
    }

    /** Height of the expanded bar: the upper row and the search row. */
    public int getMaxHeight() {
        return (int) ((50 + 56) * ScreenUtils.getDensity());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTabSelected(int position, boolean selected) {
        tabs[position].setAlpha(selected ? 1f : 0.6f);
        tabs[position].setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** The game tab's title carries the server's notice count while show is set. */
    public void updateNotice(int notice, boolean show) {
        String title = getResources().getString(tabTitles[0]);
        tabs[0].setText(show && notice > 0 ? title + " " + notice : title);
    }

    public void refreshUserIcon() {
        UserInfo user = UserInfoManager.getUserInfo();
        if (user != null && user.isLogined() && !StringUtils.isEmpty(user.getHeadImgUrl())) {
            userIcon.setImage(user.getHeadImgUrl(), R.drawable.icon_personal_default_avatar);
        } else {
            userIcon.setImageResource(R.drawable.icon_personal_default_avatar);
        }
        userRedDot.setVisibility(FeatureSwitches.earnMoneyGuideEnabled ? View.VISIBLE : View.GONE);
    }

    public void setUserBackground(Bitmap bitmap) {
        userRoot.setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    public void setViewDownloadBackground(Bitmap bitmap) {
        downloadRoot.setBackgroundDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    private void refreshDownloadCount() {
        int count = DownloadManager2.getInstance().getTaskCount();
        downloadCount.setText(String.valueOf(count));
        downloadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == userRoot) {
            ViewJumpManager.openMyPage(getContext());
        } else if (v == downloadRoot) {
            ViewJumpManager.openDownloadMain(getContext(), 0);
        } else if (viewPager != null) {
            for (int i = 0; i < tabs.length; i++) {
                if (v == tabs[i]) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMyEarnMoneyRedDotChange(Empty event) {
        refreshUserIcon();
    }

    /** Posted by the download engine when a task is added, on its own thread. */
    @Subscribe
    public void onEvent(DownloadRecord record) {
        post(new Runnable() {
            @Override
            public void run() {
                refreshDownloadCount();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        refreshUserIcon();
        refreshDownloadCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
