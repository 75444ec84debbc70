/*
 * Shows forum-post results for a search and, before any results, a panel of saved search history
 * and server hot words. Search history lives in historyKeys and is stored in preferences as a JSON
 * array string; each keyword event moves the word to the front and hides the panel. Result pages
 * flow from onDataLoaded and onLoadMoreSuccess through handler into PostAdapter, whose posts list
 * is what the rows are drawn from. EventBus post events and the like button in postListener update
 * single rows by group and post id. A user center state change or a deleted post reruns the search
 * for the current keyword.
 */
package com.veltevio.gpgame.view.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.TextHolder;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.adapter.GroupDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupPostHolder;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.request.SearchRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.module.search.GPSearchHotWord;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class PostSearchResultFragment extends SearchResultFragmentBase implements UserCenterListener {
    /**
     * Set only in initWidgets, so the history and hot word methods rely on initWidgets having run
     * first.
     */
    GPSearchHotWord hotWordView;
    ArrayList<String> hotKeys = new ArrayList<>();
    /**
     * Holds the most recent search first. It is loaded from and saved to the same preference key.
     */
    ArrayList<String> historyKeys = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and removed on detach, so EventBus events and user center callbacks
        // reach the fragment only while it is attached.
        EventBus.getDefault().register(PostSearchResultFragment.this);
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(PostSearchResultFragment.this);
        UserCenterEngine.getInstance().removeListener(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onAddSearchHistoryEvent(TextHolder event) {
        // Both this and the user result fragment subscribe to TextHolder. getUserVisibleHint
        // limits saving to the page currently shown, and empty text is ignored.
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
        // Removes an earlier copy of the key so that it appears only once. For example, history
        // [a, b, c] with key b becomes [b, a, c] after the insert below.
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

        // The whole list is written as one JSON array string, the format that loadSearchHistory
        // parses back.
        JSONArray jsonArray = new JSONArray(historyKeys);
        String historyString = jsonArray.toString();
        PreferenceUtils.putString("KEY_HISTORY_FOR_SEARCH_POST", historyString);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        hotWordView = (GPSearchHotWord) rootView.findViewById(R.id.gp_game_search_hot_word_view);
        hotWordView.setVisibility(View.VISIBLE);
        // Only one of the seven flags is set before the array is handed to the hot word view.
        boolean[] searchTypes = new boolean[7];
        searchTypes[4] = true;
        hotWordView.setSearchType(searchTypes);
    }

    @Override
    protected void showLoadingState() {
        // Instead of a loading view, the panel is filled with saved history from preferences and
        // hot words from the server.
        loadSearchHistory();
        requestHotWords();
    }

    private void requestHotWords() {
        boolean sendRet = SearchRequest.requestHotWordsByType(GroupProtos.XXBBSHotWordsType.XXBBSHotWordsType_Post, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                BbsProto.BbsResult bbsResult = (BbsProto.BbsResult) result.data;
                // A delivered response with a non-zero result code is handled like a failed
                // request, which hides the hot word layout.
                if (bbsResult.getResult() != 0){
                    onError(result);
                }else {
                    hotKeys.clear();
                    hotKeys.addAll(bbsResult.getHotWords().getWordsList());
                    hotWordView.setHotKeys(hotKeys);
                }
            }

            @Override
            public void onError(ProtoResult result) {
                hotWordView.setHotWordLayoutVisibility(View.GONE);
            }
        });
        // A false return means the request was not sent, so the layout is hidden here just as in
        // onError.
        if (!sendRet) {
            hotWordView.setHotWordLayoutVisibility(View.GONE);
        }
    }

    /*
     * 从本地读取历史纪录
     */
    private void loadSearchHistory() {
        // The history layout is hidden first and is set only from the parsed list. If the stored
        // string is not a valid JSON array, the JSONException is caught and history stays empty.
        historyKeys.clear();
        hotWordView.setHistoryLayoutVisibility(View.GONE);
        String historyString = PreferenceUtils.getString("KEY_HISTORY_FOR_SEARCH_POST");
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
        // PostAdapter is an inner class, so it uses the fragment's postListener when binding and
        // getActivity when inflating.
        adapter = new PostAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces every post with the new first page. datas must hold only GroupPost objects, or the
     * cast in replaceItems throws ClassCastException.
     */
    public void refreshList(ArrayList<Object> datas) {
        if (datas != null) {
            ((PostAdapter) adapter).replaceItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
            recyclerView.requestLayout();
        }

    }

    @Override
    protected void appendData(ArrayList<Object> datas) {
        if (datas != null) {
            ((PostAdapter) adapter).appendItems(datas);
            adapter.notifyDataSetChanged();
            recyclerView.requestLayout();
        }

    }

    @Override
    protected int getSearchType() {
        return 10001;
    }

    @Override
    protected void onDataLoaded(ProtoResult result) {
        Logger.log("GPSearchResultFragmentBase", "post requestDatas result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((BbsProto.BbsResult) result.data).getPosts().getPostsList());
        Logger.log("GPSearchResultFragmentBase", "post requestDatas result datas size: " + datas.size());

        // An empty page shows the no-data view and posts no list change.
        if (datas.size() <= 0) {
            stateLayout.showNoData();
        } else {
            // A first page of fewer than 15 posts is treated as the last page.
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
        Logger.log("GPSearchResultFragmentBase", "post loadMoreSuccess result : " + result.toString());
        final ArrayList<Object> datas = new ArrayList<>();
        datas.addAll(((BbsProto.BbsResult) result.data).getPosts().getPostsList());
        Logger.log("GPSearchResultFragmentBase", "post loadMoreSuccess result datas size: " + datas.size());

        // A short page of further results turns off more loading. Unlike the first page,
        // finishRefresh is not called here.
        if (datas.size() < 15) {
            pullView.setNoMoreData();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                appendData(datas);
                if (adapter!= null && recyclerView != null){
                    // Finds the row above the appended batch: 20 rows after appending 5 gives 20 -
                    // 5 - 1 = 14. If the list was empty before, the position is -1, getPost
                    // returns null for it, and the rebind is skipped.
                    int position = adapter.getItemCount() - datas.size() - 1;
                    GroupProtos.GroupPost item = ((PostSearchResultFragment.PostAdapter) adapter).getPost(position);
                    GroupPostHolder holder = ((GroupPostHolder) recyclerView.findViewHolderForAdapterPosition(position));
                    if (item != null && holder != null){
                        holder.bindPost(item, 0);
                    }
                }

            }
        });
    }

    @Override
    protected void setupNoDataWording() {
        stateLayout.setNoDataWording(R.string.gp_game_search_result_post_no_data_tip);
    }

    @Override
    public void onStateChanged(int state) {
        // A user center state of 1 or 2 reruns the search, but only when a non-blank keyword is
        // set.
        if ((state == 2 || state == 1)) {
            if (keyword != null && !keyword.trim().isEmpty()) {
                search(keyword);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult<GroupPost> event) {
        // A deleted post is not removed in place; instead the whole search is rerun. Any other
        // action replaces the matching post through updatePost.
        if (event.getAction() == ActionResult.ActionType.DELETE_POST) {
            if (keyword != null && !keyword.trim().isEmpty()) {
                search(keyword);
            }
        } else {
            ((PostAdapter) adapter).updatePost(event.getValue());
        }
    }

    class PostAdapter extends RecyclerView.Adapter {

        /**
         * Rows are drawn only from this list. replaceItems, appendItems and updatePost change it,
         * and the fragment calls notifyDataSetChanged after the first two.
         */
        private ArrayList<GroupProtos.GroupPost> posts = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPostHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPostHolder((GroupPostHolder) holder, position);
        }

        public GroupPostHolder createPostHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.gp_game_group_detail_post_info_item, parent, false);
            return new GroupPostHolder(view, true);
        }

        public void bindPostHolder(GroupPostHolder holder, int position) {
            GroupProtos.GroupPost post = posts.get(position);
            holder.bindPost(post, 0);
            // The listener is set on every bind because a recycled holder may now show a different
            // post.
            holder.setActionListener(postListener);
        }


        @Override
        public int getItemCount() {
            return posts.size();
        }

        public void replaceItems(List<Object> datas) {
            posts.clear();
            for (Object data : datas) {
                posts.add((GroupProtos.GroupPost) data);
            }
        }

        /**
         * Accepts either a GroupPost or an ActionResult.Builder, whose getInfo supplies the post.
         * A null argument or any other type changes nothing.
         */
        public void updatePost(Object post) {
            GroupProtos.GroupPost updated = null;
            if (posts == null || post == null) return;

            if (post instanceof GroupProtos.GroupPost) {
                updated = (GroupProtos.GroupPost) post;
            } else if (post instanceof ActionResult.Builder) {
                ActionResult.Builder builder = (ActionResult.Builder) post;
                updated = builder.getInfo();
            } else {
                return;
            }

            // A post matches only when both its group id and post id are equal. Just the first
            // match is replaced and notified, and no match leaves the list unchanged.
            for (int i = 0; i < posts.size(); i++) {
                GroupProtos.GroupPost info = posts.get(i);
                if (info.getGroup().getId() == updated.getGroup().getId()
                        && info.getPostId() == updated.getPostId()) {
                    posts.set(i, updated);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }

        public void appendItems(List<Object> datas) {
            for (Object data : datas) {
                posts.add((GroupProtos.GroupPost) data);
            }
        }

        /**
         * Returns null instead of throwing for any position outside 0 to size - 1.
         */
        public GroupProtos.GroupPost getPost(int position) {
            if (position >= 0 && position < posts.size()) {
                return posts.get(position);
            } else {
                return null;
            }

        }
    }

    GroupDetailAdapter.DetailActionListener postListener = new GroupDetailAdapter.DetailActionListener() {
        @Override
        public void onItemClick(GroupProtos.GroupTag item, int position) {
            // Do Nothing
        }

        @Override
        public void onPostClick(GroupProtos.GroupPost post, int position) {
            GroupViewJumper.openPostDetail(post, false);
        }

        @Override
        public void onZanClick(final boolean zan, final GroupProtos.GroupPost post, int position) {
            Logger.log("GPSearchResultFragmentBase", "isZan:" + zan);
            // The loading overlay on the hosting BaseActivity is hidden in each path: success,
            // error, and a request that was not sent.
            final BaseActivity activity = (BaseActivity) getActivity();
            activity.showLoading();
            boolean ret = GroupRequests.sendEditStateWithCallback(zan, post.getGroup().getId(), post.getPostId(), new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    activity.hideLoading();
                    GroupProto.GroupInfo info = (GroupProto.GroupInfo) result.data;
                    if (info.getResult() == 0) {
                        // The count is adjusted locally from the old post: zanCount 5 becomes 6
                        // when zan is true and 4 when zan is false, and zanState is set to 1 or 0.
                        int zanCount = zan ? post.getZanCount() + 1 : post.getZanCount() - 1;
                        GroupProtos.GroupPost newPost = post.toBuilder().setZanState(zan ? 1 : 0).setZanCount(zanCount).build();
                        ((PostAdapter) adapter).updatePost(newPost);
                        // The changed post is broadcast on EventBus. This fragment's own
                        // onPostEvent also receives it while registered and replaces the same row
                        // again.
                        EventBus.getDefault().post(new ActionResult<GroupProtos.GroupPost>(zan ? ActionResult.ActionType.ADD_ZAN : ActionResult.ActionType.REMOVE_ZAN, newPost));
                    } else {
                        onError(result);
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    activity.hideLoading();
                    // Error code 1001 logs the user out and shows the login expired dialog; any
                    // other error shows the no-network toast.
                    if (result.errorCode == 1001) {
                        UserInfoManager.logout();
                        CommonDialogs.showLoginExpiredDialog(activity, activity, -1);
                    } else {
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                }
            });

            // A false return means the request was never sent, so the overlay is hidden and the
            // no-network toast is shown here.
            if (!ret) {
                activity.hideLoading();
                ToastUtils.show(R.string.gp_game_no_net);
            }
        }

        @Override
        public void onFollowChanged(boolean isFollowed) {
            //Do nothing
        }

        @Override
        public void onStateClick(GPGameStateLayout.ClickState state) {
            //Do nothing
        }

    };
}
