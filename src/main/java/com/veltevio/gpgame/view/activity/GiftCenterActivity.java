/*
 * Shows the gift center: an optional banner followed by hot-gift, recommended-gift and top-game
 * sections in one RecyclerViewCanAddView. loadGifts requests the list, stores the top games and
 * both gift lists in the GiftViewFactory singleton, and bindGifts rebuilds the list from them.
 * Pull-to-refresh and the no-network retry both call loadGifts again. The index of each section is
 * remembered so onActivityResult can swap one section in place for a freshly built view, and
 * title-bar clicks reach onClick by view id.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftViewFactory;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.request.GiftCenterRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.module.gift.GiftListModule;
import com.veltevio.gpgame.view.module.gift.SixHouseModule;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.RecyclerViewCanAddView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftCenterActivity extends BaseActivity implements View.OnClickListener, GPGameStateLayout.OnStateChangeListener , GPPullCallback
{

    private GPGameStateLayout stateLayout;
    private GPImageView bannerImage;
    private RecyclerViewCanAddView recyclerView;
    private GPPullView pullView;

    /**
     * Holds the last banner shown; bindGifts also uses it as the sign that content was displayed
     * before, so a later failure only shows a toast.
     */
    private GameProto.BannerInfo bannerGift = null;
    private GiftListModule firstSection;
    private GiftListModule secondSection;
    private SixHouseModule thirdSection;
    /**
     * Item indexes of each section in the list, shifted by one when a banner occupies index 0.
     */
    private int hotGiftsSectionPos;
    private int recommendGiftsSectionPos;
    private int topGamesSectionPos;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_gift_center);
        // Order matters: findViews looks up the views that setupViews configures, and setupViews
        // shows the loading state before loadGifts can replace it.
        findViews();
        setupViews();
        loadGifts();
        Logger.debug("GiftCenterActivity","uin==>(hidden)");
        Logger.debug("GiftCenterActivity", "loginkey==>(hidden)");
    }

    private void bindGifts(GameProto.GiftListData data)
    {
        // Stops the pull-to-refresh indicator whether the load succeeded or failed.
        pullView.finishRefresh();
        if (data == null)
        {
            // With nothing shown yet, the whole page switches to the no-network state, whose click
            // retries; otherwise the current content stays and a toast reports the failure.
            // bannerGift is set only when a response had a banner, so a failure after a
            // banner-less load still shows the no-network state.
            if (null == bannerGift)
            {
                stateLayout.showNoNet();
            } else
            {
                ToastUtils.show(R.string.gp_game_no_net);
            }
        } else
        {
            stateLayout.hideState();
            // Clears all items so a refresh rebuilds the list instead of appending to it; the same
            // bannerImage view is added again each time.
            recyclerView.clearItemViews();

            // Counts item positions as views are added: with a banner the sections land at 1, 2
            // and 3, and without one at 0, 1 and 2.
            int sectionPos = 0;

            if (data.getBannerCount() > 0){
                bannerGift = data.getBanner(0);
                bannerImage.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
                bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerImage.setImage(bannerGift.getImageUrl());
                bannerImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        DataReportUtil.reportKeyValues(3301, "type", bannerGift.getActionType().getValue(), "content", bannerGift.getContent());
                        BannerClickHandler.setFromWhere(0);
                        BannerClickHandler.handleBannerClick(GiftCenterActivity.this, bannerGift);
                    }
                });
                recyclerView.addItemView(bannerImage);
                sectionPos++;

            }

            // The factory's create methods build views from the lists set here, so the setters
            // must come first.
            GiftViewFactory.getInstance().setHotGifts(data.getHotGiftsList());
            GiftViewFactory.getInstance().setRecommendGifts(data.getRecommendGiftsList());

            firstSection = GiftViewFactory.getInstance().createHotGiftsView(this);
            recyclerView.addItemView(firstSection.getView());

            hotGiftsSectionPos = sectionPos;
            sectionPos++;

            secondSection = GiftViewFactory.getInstance().createRecommendGiftsView(this);
            recyclerView.addItemView(secondSection.getView());
            recommendGiftsSectionPos = sectionPos;
            sectionPos++;

            // games that have gifts
            thirdSection = GiftViewFactory.getInstance().createTopGamesView(this);
            recyclerView.addItemView(thirdSection.getView());
            topGamesSectionPos = sectionPos;
            sectionPos++;
        }

    }

    private void setupViews()
    {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        bannerImage = new GPImageView(this);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The banner is as wide as the screen and width / 2.25 high, so a 1080 px screen gives a
        // 480 px banner.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() / 2.25f));
        bannerImage.setLayoutParams(lp);
        stateLayout.showLoading();
        stateLayout.setStateChangeListener(this);
        // Only pull-to-refresh is used; load-more is disabled here, which is why onLoadMore is
        // empty.
        pullView.enableRefresh();
        pullView.disableLoadMore();
        pullView.setGPPullCallback(this);
    }

    private void loadGifts()
    {

        // The request returns false when it could not be sent, and that case is handled like a
        // failed response.
        boolean netRet = GiftCenterRequest.requestDefaultGiftList(new NetCallback()
        {
            @Override public void onSuccess(NetResponse resp)
            {
                Logger.debug("GiftCenterActivity", "succ:" + resp.toString());
                GameProto.GiftListData data = ((GameProto.GiftListResponse) resp.body).getGiftListData();
                // Top games are stored before bindGifts so that createTopGamesView can read them.
                GiftViewFactory.getInstance().setTopGamesFromRecords(((GameProto.GiftListResponse) resp.body).getHotGameData().getGamesList());
                bindGifts(data);
            }

            @Override public void onFail(NetResponse resp)
            {
                Logger.debug("GiftCenterActivity", "fail:" + resp.toString());
                bindGifts(null);
            }
        });
        if (!netRet)
        {   Logger.debug("GiftCenterActivity","no net");
            bindGifts(null);
        }
    }

    private void findViews()
    {
        initTitleBar();
        pullView = findView(R.id.gp_game_pull_view);
        recyclerView = findView(R.id.recyclerViewCanAddView);
        stateLayout = findView(R.id.universalViewStateWidget);
        // The recycler view is set up right after lookup, before bindGifts adds any item.
        recyclerView.setup();
    }

    private void initTitleBar()
    {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_gift_center_title_bar);
        if (titleBar != null)
        {
            titleBar.setTitle(R.string.gp_game_gift_center);
            // All three images use this activity as their listener, so their clicks arrive in
            // onClick.
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.setRightImage(R.drawable.gp_game_white_search_selector, this);
            titleBar.setRightImageTwo(R.drawable.gp_game_icon_goto_my_gift, this);
        }
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.left_img:
            finish();
            break;
        case R.id.right_img:
            // Opens search with type 1 and reports event 1500 with position 15.
            ViewJumpManager.openSearchByType(this, 1);
            Map<String, String> map = new HashMap<>();
            map.put("pos", "15");
            DataReportUtil.reportExEvent(1500, map);
            break;
        case R.id.right_img2:
            // Reports event 3300 before opening the my-gift page.
            DataReportUtil.reportEvent(3300);
            ViewJumpManager.openMyGift(this);
            break;
        }
    }

    @Override public void onRefresh(GPPullView pullView)
    {
        loadGifts();
    }

    @Override public void onLoadMore(GPPullView pullView)
    {

    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2, 3 and 1 rebuild the hot-gift, recommended-gift and top-game sections
        // from the factory's current data. Each is put back at its remembered index; a section
        // that was never built, because no load has succeeded yet, is skipped.
        if (null != recyclerView)
        {
            switch (requestCode)
            {
            case 2: // more hot gifts
                if (null != firstSection)
                {
                    recyclerView.removeItemView(firstSection.getView());
                    firstSection = GiftViewFactory.getInstance().createHotGiftsView(this);
                    recyclerView.addItemView(firstSection.getView(), hotGiftsSectionPos);
                }
                break;
            case 3: // more recommended gifts
                if (null != secondSection)
                {
                    recyclerView.removeItemView(secondSection.getView());
                    secondSection = GiftViewFactory.getInstance().createRecommendGiftsView(this);
                    recyclerView.addItemView(secondSection.getView(), recommendGiftsSectionPos);
                }
                break;
            case 1: // more games with gifts
                if (thirdSection != null){
                    recyclerView.removeItemView(thirdSection.getView());
                    thirdSection = GiftViewFactory.getInstance().createTopGamesView(this);
                    recyclerView.addItemView(thirdSection.getView(), topGamesSectionPos);
                }
                break;
                default:
                    break;
            }
        }
        Logger.debug("GiftCenterActivity", "GiftCenter update.");
    }

    @Override public void onStateChanged(GPGameStateLayout.ClickState state)
    {
        // Only a click on the no-network state retries, and it shows the loading state first.
        if (state == GPGameStateLayout.ClickState.CLICK_NO_NET)
        {
            stateLayout.showLoading();
            loadGifts();
        }
    }
}
