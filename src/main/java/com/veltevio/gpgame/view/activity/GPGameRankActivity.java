/*
 * Shows the game rankings as tabs. onCreate sets up the title bar and state layout and calls
 * requestRanks, whose reply either shows an empty or failed state or hands the ranks to showRanks.
 * showRanks creates one RankListFragment per rank, with its id and layout type as arguments, and
 * binds them to the pager and tab indicator. A fragment's games are requested through loadInitial,
 * either when its view is created while it is the current page, or when its page is selected after
 * its view exists. The fragments list is the record of the tabs, and once it is filled, later rank
 * replies are ignored.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.fragment.RankListFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;

import java.util.ArrayList;

/**
 * The ranking page: the ranks come from GameRequest.sendGameRank, one RankListFragment tab each;
 * a tab loads its games the first time it is shown.
 */
public class GPGameRankActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private GPGameStateLayout stateLayout;
    private ViewPagerCompat viewPager;
    private GPTabIndicator tabIndicator;
    /**
     * Index i holds the fragment of pager page i, which onPageSelected and the lifecycle callback
     * rely on; an empty list means no tabs have been built yet.
     */
    private final ArrayList<RankListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_game_rank);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitle(R.string.gp_game_rank_title);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPagerCompat) findViewById(R.id.open_server_test_viewpager_compat);
        tabIndicator = (GPTabIndicator) findViewById(R.id.open_server_test_indicator);
        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_rank_state_layout);
        // Tapping the no-network or failed state retries the whole rank request, and other states
        // ignore clicks.
        stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                if (state == GPGameStateLayout.ClickState.CLICK_NO_NET || state == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    requestRanks();
                }
            }
        });
        // Covers the tab shown first: the pager sends no page-selected event for its initial page,
        // so that fragment is loaded here once its view exists. The false argument limits the
        // callback to this manager's own fragments, excluding their children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Every tab's view is created early because of the offscreen limit, so only the
                // fragment on the current page loads here and the rest wait for onPageSelected.
                if (!fragments.isEmpty() && f == fragments.get(viewPager.getCurrentItem())) {
                    ((RankListFragment) f).loadInitial();
                }
            }
        }, false);
        requestRanks();
    }

    private void requestRanks() {
        stateLayout.showLoading();
        // A false return means the request did not go out, and it is shown as the no-network
        // state.
        boolean sent = GameRequest.sendGameRank(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                GameProto.GameRankV2 ranks = (GameProto.GameRankV2) result.data;
                // A null payload or zero ranks shows the empty state, not the failed one.
                if (ranks == null || ranks.getRanksCount() <= 0) {
                    stateLayout.showNoData();
                } else {
                    stateLayout.hideState();
                    showRanks(ranks);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                stateLayout.showRequestFailed();
            }
        });
        if (!sent) {
            stateLayout.showNoNet();
        }
    }

    private void showRanks(GameProto.GameRankV2 ranks) {
        // Tabs are built only once, so a later successful reply, for example after a retry, leaves
        // the existing tabs unchanged.
        if (!fragments.isEmpty()) {
            return;
        }
        ArrayList<GPTabIndicator.TabItem> tabItems = new ArrayList<>();
        for (GameProto.RankTab rank : ranks.getRanksList()) {
            RankListFragment fragment = new RankListFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("RANK_LIST_ID", rank.getId());
            arguments.putInt("RANK_LIST_LAYOUT_TYPE", rank.getLayoutType());
            fragment.setArguments(arguments);
            fragments.add(fragment);
            tabItems.add(new GPTabIndicator.TabItem(rank.getId(), rank.getName(), false, fragment));
        }
        // The limit equals the tab count, so 5 ranks give a limit of 5 and every tab's view stays
        // alive while the user switches between them.
        viewPager.setOffscreenPageLimit(tabItems.size());
        tabIndicator.setTabItems(0, tabItems, viewPager, this);
        // The listener is added after fragments is filled, so every position that onPageSelected
        // receives has a fragment.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        RankListFragment fragment = fragments.get(position);
        // A page whose view does not exist yet is skipped here; the lifecycle callback loads it
        // when its view is created, if it is still the current page.
        if (fragment.getView() != null) {
            fragment.loadInitial();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
