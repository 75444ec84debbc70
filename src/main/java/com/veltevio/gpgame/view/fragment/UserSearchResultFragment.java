/*
 * Shows user results for a search, with a panel of saved search history before any results. The
 * hot word part of that panel is always hidden here. History keywords sit in historyKeys, most
 * recent first, and are kept in preferences as a JSON array string under this fragment's own key.
 * First pages go through handler to refreshList and later pages to appendData, and both feed the
 * CommentItem list in UserAdapter. A user center state change of 1 or 2 reruns the search for the
 * current keyword.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.TextHolder;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos.CommentItem;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.view.adapter.FollowOrFanViewHolder;
import com.veltevio.gpgame.view.module.search.GPSearchHotWord;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class UserSearchResultFragment extends SearchResultFragmentBase implements UserCenterListener{
    GPSearchHotWord hotWordView;
    /**
     * Handled the same way as the post fragment's history, but saved under a separate preference
     * key, so user and post searches keep separate lists.
     */
    ArrayList<String> historyKeys = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(UserSearchResultFragment.this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(UserSearchResultFragment.this);
        UserCenterEngine.getInstance().removeListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onAddSearchHistoryEvent(TextHolder event) {
        // Empty text is ignored. Only the page currently being viewed saves the keyword and hides
        // the panel.
        if (!event.getText().isEmpty()) {
            if (getUserVisibleHint()) {
                saveSearchHistory(event.getText());
                hotWordView.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 保存历史纪录到本地
     */
    private void saveSearchHistory(String key) {
        // An equal key already in the list is removed before the insert at index 0, so a repeated
        // keyword moves to the front instead of appearing twice.
        for (int i = 0; i < historyKeys.size(); i++) {
            if (historyKeys.get(i).equals(key)) {
                historyKeys.remove(i);
                break;
            }
        }
        historyKeys.add(0, key);
        int maxhistoryLength = 10;
        int historylength = historyKeys.size();
        for (int i = maxhistoryLength; i < historylength; i++) {
            historyKeys.remove(i);
        }

        JSONArray jsonArray = new JSONArray(historyKeys);
        String historyString = jsonArray.toString();
        PreferenceUtils.putString("KEY_HISTORY_FOR_SEARCH_USER", historyString);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        hotWordView = (GPSearchHotWord) rootView.findViewById(R.id.gp_game_search_hot_word_view);
        hotWordView.setVisibility(View.VISIBLE);
        boolean[] searchTypes = new boolean[7];
        searchTypes[5] = true;
        hotWordView.setSearchType(searchTypes);
    }

    @Override
    protected void showLoadingState() {
        loadSearchHistory();
        // No hot word request is made for users, so that part of the panel is hidden and only
        // history is loaded.
        hotWordView.setHotWordLayoutVisibility(View.GONE);
    }

    private void loadSearchHistory() {
        historyKeys.clear();
        // History stays hidden unless the stored string parses as a JSON array. On a JSONException
        // the list is left empty.
        hotWordView.setHistoryLayoutVisibility(View.GONE);
        String historyString = PreferenceUtils.getString("KEY_HISTORY_FOR_SEARCH_USER");
        try {
            JSONArray jsonArray = new JSONArray(historyString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String keystring = jsonArray.getString(i);
                historyKeys.add(keystring);
            }
            hotWordView.setHistoryList(historyKeys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initAdapter() {
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * datas must hold only CommentItem objects, or the cast in replaceItems throws.
     */
    public void refreshList(ArrayList<Object> datas) {
        if (datas != null) {
            ((UserAdapter) adapter).replaceItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }

    }

    @Override
    protected void appendData(ArrayList<Object> datas) {
        if (datas != null) {
            ((UserAdapter) adapter).appendItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }

    }

    @Override
    protected int getSearchType() {
        return 10002;
    }

    @Override
    protected void onDataLoaded(ProtoResult result) {
        Logger.log("GPSearchResultFragmentBase", "user requestDatas result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((BbsProto.BbsResult) result.data).getUsers().getUsersList());
        Logger.log("GPSearchResultFragmentBase", "user requestDatas result datas size: " + datas.size());

        // An empty first page shows the no-data view and posts no list change.
        if (datas.size() <= 0) {
            stateLayout.showNoData();
        } else {
            // A first page of fewer than 15 users is taken as the final page, so refresh ends and
            // paging stops.
            if (datas.size() < 15) {
                pullView.finishRefresh();
                pullView.setNoMoreData();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshList(datas);
                }
            });
        }
    }

    @Override
    protected void onLoadMoreSuccess(ProtoResult result) {
        Logger.log("GPSearchResultFragmentBase", "user loadMoreSuccess result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((BbsProto.BbsResult) result.data).getUsers().getUsersList());
        Logger.log("GPSearchResultFragmentBase", "user loadMoreSuccess result datas size: " + datas.size());

        // For later pages only setNoMoreData is called, without finishRefresh.
        if (datas.size() < 15) {
            pullView.setNoMoreData();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                appendData(datas);
                if (adapter!= null && recyclerView != null){
                    // Finds the row just above the new batch: 30 rows after 15 were appended gives
                    // 30 - 15 - 1 = 14. That row is rebound only when both the item and a laid-out
                    // holder are found.
                    int position = adapter.getItemCount() - datas.size() - 1;
                    CommentItem item = ((UserSearchResultFragment.UserAdapter) adapter).getUser(position);
                    FollowOrFanViewHolder holder = ((FollowOrFanViewHolder) recyclerView.findViewHolderForAdapterPosition(position));
                    if (item != null && holder != null){
                        holder.bindData(item);
                    }
                }


            }
        });
    }

    @Override
    protected void setupNoDataWording() {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_user_no_data_tip);
    }

    @Override
    public void onStateChanged(int state) {
        // A state of 1 or 2 from the user center reruns the search, provided a non-blank keyword
        // is set.
        if ((state == 2 || state == 1)) {
            if (keyword != null && !keyword.trim().isEmpty()) {
                search(keyword);
            }
        }
    }

    class UserAdapter extends RecyclerView.Adapter  {
        /**
         * Rows are drawn only from this list, which replaceItems and appendItems fill. The
         * fragment notifies the adapter after each call.
         */
        private ArrayList<CommentItem> users = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createUserHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindUserHolder((FollowOrFanViewHolder) holder, position);
        }

        public FollowOrFanViewHolder createUserHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.gp_game_item_follow_or_fan, parent, false);
            // Each holder is given the fragment's recyclerView along with the inflated item view.
            return new FollowOrFanViewHolder(view, recyclerView);
        }

        public void bindUserHolder(FollowOrFanViewHolder holder, int position) {
            CommentItem user = users.get(position);
            holder.bindData(user);
        }


        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Clears the list and then refills it, so it holds exactly the latest first page plus any
         * later appends.
         */
        public void replaceItems(List<Object> datas) {
            users.clear();
            for (Object data : datas) {
                users.add((CommentItem) data);
            }
        }

        public void appendItems(List<Object> datas) {
            for (Object data : datas) {
                users.add((CommentItem) data);
            }
        }

        public CommentItem getUser(int position) {
            return users.get(position);
        }

    }
}
