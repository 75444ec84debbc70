/*
 * Shows the user's level-growth screen: a title bar with back and FAQ buttons over a list, whose
 * header shows the current level, XP and a progress bar, followed by one row per level item.
 * MyLevelListView inflates the header and supplies a GPListBaseInter. Its requestData calls
 * FollowOrFanRequester.requestLevel for the current user, fills the header from the returned level
 * info, then swaps response.data to the extra list before passing it on, so the base list binds
 * those items through MyLevelViewHolder. The level read from the response is passed to holders
 * created afterwards so they can mark reached levels. Refresh and load-more are both disabled.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.net.FollowOrFanRequester;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

public class MyLevelActivity extends BaseActivity {

    private static final String TAG = "MyLevelActivity";

    private GPGameTitleBar titleBar;
    private MyLevelListView levelListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_ta_video);

        initTitleBar();
        initListView();
    }

    private void initListView() {
        // The list view is built in code and added into this placeholder from the layout.
        FrameLayout fragmentPlaceholder = (FrameLayout) findView(R.id.fragment_placeholder);
        levelListView = new MyLevelListView(this);
        fragmentPlaceholder.addView(levelListView);
    }

    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findView(R.id.action_bar);
        titleBar.setTitle("等级成长");
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right button opens the growth FAQ page in a simple web view.
        titleBar.setRightImage(R.drawable.gp_game_icon_faq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewJumpManager.openSimpleWebView(MyLevelActivity.this, "等级成长体系", "http://www.shop-portal.example/h5/shop/growthFAQ.html");
            }
        });
    }

    /**
     * maxReachedLevel is fixed when the holder is built, so a holder keeps the level passed in at
     * its creation.
     */
    class MyLevelViewHolder extends BaseItemHolder {

        @Bind(R.id.iv_level_reached)
        ImageView mIvLevelReached;
        @Bind(R.id.tv_level_value)
        TextView mTvLevelValue;
        @Bind(R.id.tv_level_reward)
        TextView mTvLevelReward;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.iv_honey_icon)
        ImageView mIvHoneyIcon;
        @Bind(R.id.divider)
        ImageView mDivider;
        @Bind(R.id.divider_vertical)
        ImageView mDividerVertical;

        int maxReachedLevel = 0;
        int orangeColor;

        public MyLevelViewHolder(View itemView, RecyclerView recyclerView, int maxLevel) {
            super(itemView, recyclerView);
            orangeColor = itemView.getContext().getResources().getColor(R.color.gp_game_v200_standard_color_orange);
            maxReachedLevel = maxLevel;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(Object... objects) {
            // objects[0] must be a LevelItem, otherwise the cast throws ClassCastException.
            GroupProto.LevelItem item = (GroupProto.LevelItem) objects[0];
            mTvLevelValue.setText(StringUtils.format("LV%d", item.getLevel()));
            String str = item.getRewardText();
            SpannableString ss = new SpannableString(str);
            // Everything except the last two characters is highlighted
            ss.setSpan(new ForegroundColorSpan(orangeColor), 0, str.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvLevelReward.setText(ss);

            // Reset to INVISIBLE before the check, because a reused holder may still show the mark
            // from an earlier item. Example: with maxReachedLevel 3, LV3 is marked and LV4 is not.
            mIvLevelReached.setVisibility(View.INVISIBLE);
            if (item.getLevel() <= maxReachedLevel) {
                mIvLevelReached.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives the percent of progress within the current level's XP band. Example: currentLevelXp
     * 100, nextLevelXp 200 and currentXp 155 give 55 * 100 / 100 = 55, with integer division
     * dropping any fraction. A band of zero or less returns 0, which avoids dividing by zero.
     */
    public int calcProgressPercent(ChildCommentProtos.LevelInfo levelInfo) {
        if (levelInfo.getNextLevelXp() - levelInfo.getCurrentLevelXp() <= 0) {
            return 0;
        }

        return (levelInfo.getCurrentXp() - levelInfo.getCurrentLevelXp())
                * 100 / (levelInfo.getNextLevelXp() - levelInfo.getCurrentLevelXp());
    }

    protected class MyLevelListView extends GPGameListView {

        private View headerView;

        private TextView levelValueView;
        private TextView experienceView;
        private ProgressBar progressBar;

        /**
         * Stays 0 until the first successful response, so holders created before then mark only
         * items at level 0 or below.
         */
        private int currentLevel = 0;

        public MyLevelListView(Context context) {
            super(context);

            // Inflated without a parent, then attached to the recycler as a list header.
            headerView = LayoutInflater.from(context).inflate(R.layout.gp_game_header_my_level, null);

            levelValueView = (TextView) headerView.findViewById(R.id.tv_level_value);
            experienceView = (TextView) headerView.findViewById(R.id.tv_experience);
            progressBar = (ProgressBar) headerView.findViewById(R.id.view_progress);

            recyclerView.addHeader(headerView);

            setNoDataWording(R.string.gp_game_my_home_level_no_level_tips);
        }

        @Override
        protected GPListBaseInter getGPListBaseInter() {
            return new GPListBaseInter() {
                @Override
                public BaseItemHolder createViewHolder() {
                    return new MyLevelViewHolder(LayoutInflater.from(MyLevelActivity.this).inflate(R.layout.gp_game_item_my_level, null),
                            getRecyclerView(), currentLevel);
                }

                @Override
                public boolean isRefreshEnabled() {
                    return false;
                }

                @Override
                public boolean isLoadMoreEnabled() {
                    return false;
                }

                // The start offset is unused, and the uin is cast to int for the request. The
                // boolean returned is whatever requestLevel returns.
                @Override
                public boolean requestData(final int start, final NetCallback callback) {
                    return FollowOrFanRequester.requestLevel((int) UserInfoManager.getUserInfo().getUin(), new NetCallback() {
                        @Override
                        public void onSuccess(NetResponse response) {
                            Logger.log(TAG, "suc-" + response.code);

                            ChildCommentProtos.PostListResponse rsp = (ChildCommentProtos.PostListResponse) response.data;
                            ChildCommentProtos.LevelInfo levelInfo = rsp.getLevelInfo();
                            // Set before callback.onSuccess, so the holders created for these
                            // items receive the new level.
                            currentLevel = levelInfo.getLevel();

                            levelValueView.setText(StringUtils.format("LV %d", levelInfo.getLevel()));

                            // Example: currentXp 150 and nextLevelXp 200 show "150 / 200XP".
                            experienceView.setText(StringUtils.format("%d / %dXP", levelInfo.getCurrentXp(), levelInfo.getNextLevelXp()));

                            progressBar.setProgress(calcProgressPercent(levelInfo));

                            // The base list receives the extra list as its items, not the whole
                            // response.
                            response.data = levelInfo.getExtraList();

                            callback.onSuccess(response);
                        }

                        @Override
                        public void onFailure(NetResponse errorResponse) {
                            Logger.log(TAG, "fail-" + errorResponse.code);

                            // The list is told of the failure first. A 1001 code then also logs
                            // the user out and shows the login-expired dialog.
                            callback.onFailure(errorResponse);

                            if (errorResponse.code == 1001) { // 未登录
                                UserInfoManager.logout();
                                CommonDialogs.showLoginExpiredDialog(MyLevelActivity.this, MyLevelActivity.this, 4);
                            }
                        }
                    });
                }
            };
        }
    }
}
