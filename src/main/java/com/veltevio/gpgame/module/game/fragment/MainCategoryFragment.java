/*
 * Category tab that asks the network for the category list each time it is shown. Each usable
 * category becomes one data model and one pre-built holder, and the list shows them with each
 * position as its own view type. Tapping a tag inside a holder selects it, clears the previous
 * selection, opens that rank's game list and reports page statistics. The state layout shows
 * loading, no data, no network or failure, and retries on tap. mLoading keeps a second request
 * from starting while one is still pending.
 */
package com.veltevio.gpgame.module.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderCategoryItem;
import com.veltevio.gpgame.net.RankDataRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

public class MainCategoryFragment extends BaseFragment {

    /**
     * 数据类
     */
    private ArrayList<HolderCategoryItem.CategoryData> mCategoryModels;


    /**
     * Adapter
     */
    private class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * The view type equals the position, so this returns the holder built for that row. For
         * example, position 2 gives type 2, which gives mHolders.get(2).
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mHolders.get(viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Models and holders are filled together in requestCategories, so the same index
            // points to matching entries in both lists.
            mHolders.get(position).bindData(mCategoryModels.get(position));
            mHolders.get(position).setItemClickListener(mItemClickListener);
        }

        @Override
        public int getItemCount() {
            // The count comes from the models, which stay the same size as mHolders.
            return mCategoryModels.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Giving each row its own type means a holder is only ever reused for the one position
            // it was built for.
            return position;
        }

    }

    /**
     * ViewHolder
     */
    private ArrayList<HolderCategoryItem> mHolders;

    @Bind(R.id.gp_game_fragment_main_game_category_recycler_view)
    GPRecyclerView mRecyclerView;

    @Bind(R.id.gp_game_fragment_main_game_category_state_layout)
    GPGameStateLayout mStateLayout;

    /**
     * Set when a request starts and cleared in both callbacks, so onShowed and retries never
     * overlap a pending request.
     */
    private boolean mLoading;

    /**
     * Item上的点击监听
     */
    private HolderCategoryItem.CategoryItemClickListener mItemClickListener = new HolderCategoryItem.CategoryItemClickListener() {
        @Override
        public void onItemClick(HolderCategoryItem.CategoryTagView categoryTagView) {
            // Only one tag is selected across all holders: the previous one is cleared before the
            // new one is marked.
            if (mSelectedHolder != null) {
                mSelectedHolder.setSelection(false);
            }

            mSelectedHolder = categoryTagView;
            mSelectedHolder.setSelection(true);

            // Opens the rank list using the rank id and name, plus the category name as context.
            ViewJumpManager.openRankGameList(categoryTagView.getGameRank().getId(), categoryTagView.getGameRank().getName(), categoryTagView.getCategoryModule().getName());

            // Reports the category type and rank name as key-value pairs.
            DataReportUtil.reportKeyValues(3800, "categoryType", categoryTagView
                    .getCategoryModule().getName(), "categoryName", categoryTagView.getGameRank().getName());
            // 页面跳转统计模块上报
            PageStatistics.getInstance().setCategoryType(categoryTagView.getCategoryModule().getName());
            PageStatistics.getInstance().setCategoryName(categoryTagView.getGameRank().getName());
            // The tag name is cleared, since this jump is made from a category rather than a tag.
            PageStatistics.getInstance().setTagName(null);
        }
    };

    private HolderCategoryItem.CategoryTagView mSelectedHolder;

    private View mRootView;    // 根View

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the main activity's context instead of the inflater passed
        // in.
        mRootView = LayoutInflater.from(GPMainActivity.instance).inflate(R.layout.gp_game_fragment_main_game_category, container, false);
        // 注入到ButterKnife
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStateLayout();
    }

    private void initStateLayout() {
        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                    case CLICK_REQUEST_FAILED:
                    case CLICK_NO_DATA:
                    case CLICK_NO_NET:
                        if (mStateLayout != null) {
                            // The loading state is shown before the retry, so the user sees
                            // progress until a callback replaces it.
                            mStateLayout.showLoading();
                        }
                        requestCategories();
                        break;
                }
            }
        });
        mStateLayout.showNoDataText(R.string.gp_game_category_rank_no_list_data);
        mStateLayout.setVisibility(View.GONE);
        mStateLayout.showLoading();

        // mContext is set in the constructor, so it is already available when the views are set
        // up.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with empty lists, so the list shows no rows until the first answer
        // arrives.
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 请求榜单分类标题列表
     */
    private void requestCategories() {
        if (!mLoading) {
            mLoading = true;

            RankDataRequest.requestCategoryList(new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    mLoading = false;
                    // If the view was destroyed while the request was pending, the answer is
                    // dropped after the flag is cleared.
                    if (mStateLayout == null) {
                        return;
                    }
                    // The response data is read as the category list message.
                    GameProto.GameCategoryList categoryList = (GameProto.GameCategoryList) response.data;

                    mLoading = false;

                    if (isEmptyData(categoryList)) {
                        // 空页面
                        mStateLayout.showNoDataText(R.string.gp_game_category_no_data);
                    } else {
                        mStateLayout.hideState();
                        // Each answer replaces the list. Entries with an empty name or no ranks
                        // are skipped, using the same rule as isEmptyData. Each kept entry adds
                        // one model and one holder, so their indices line up.
                        mCategoryModels.clear();
                        // Holders are rebuilt along with the models, so holders from the earlier
                        // answer are not kept.
                        mHolders.clear();
                        for (int i = 0; i < categoryList.getCategoriesList().size(); i++) {
                            GameProto.GameCategory category = categoryList
                                    .getCategories(i);
                            if (StringUtils.isEmpty(category.getName())
                                    || category.getRanksList().size() <= 0) {
                                continue;
                            }
                            mCategoryModels.add(new HolderCategoryItem.CategoryData()
                                    .setModule(categoryList
                                            .getCategories(i)));

                            // The inflated layout has no parent here; it gets one when the list
                            // attaches it to a row.
                            mHolders.add(new HolderCategoryItem(LayoutInflater
                                    .from(mContext).inflate(
                                            R.layout.gp_game_holder_category_item, null)));
                        }
                        // Set again, the adapter drops the rows and holders of an earlier answer
                        // (the list would otherwise reuse them by position).
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }

                @Override
                public void onFailure(NetResponse response) {
                    mLoading = false;
                    Logger.debug(
                            "MainCategoryFragment",
                            "onFailed:" + response.code
                                    + ", " + response.data);
                    // Error code 1008 shows the no-network page; any other failure shows the
                    // request-failed page.
                    if (response.getCode() == 1008) {
                        if (mStateLayout != null) {
                            mStateLayout.showNoNet();
                        }
                    } else {
                        if (mStateLayout != null) {
                            mStateLayout.showRequestFailed();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 判断数据是否为空数据
     */
    private boolean isEmptyData(GameProto.GameCategoryList categoryList) {
        // A null list counts as empty.
        if (categoryList != null) {
            for (int i = 0; i < categoryList.getCategoriesList().size(); i++) {
                GameProto.GameCategory category = categoryList
                        .getCategories(i);
                if (StringUtils.isEmpty(category.getName())
                        || category.getRanksList().size() <= 0) {
                    continue;
                }
                // Returns false at the first category with a name and at least one rank, and true
                // if there is none.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onShowed() {
        super.onShowed();
        // Each time the tab is shown, the list is requested again and replaced, unless a request
        // is still pending.
        requestCategories();
    }

    @Override
    public RecyclerView getScrollRecyclerView() {
        return mRecyclerView;
    }


    /**
     * Adapter
     */
    private CategoryAdapter mAdapter;

    /**
     * The context comes from the static activity instance, and the lists and adapter are built
     * here so they exist before any view is created.
     */
    public MainCategoryFragment() {
        mContext = GPMainActivity.instance;
        mCategoryModels = new ArrayList<HolderCategoryItem.CategoryData>();
        mHolders = new ArrayList<HolderCategoryItem>();
        mAdapter = new CategoryAdapter();
    }
}
