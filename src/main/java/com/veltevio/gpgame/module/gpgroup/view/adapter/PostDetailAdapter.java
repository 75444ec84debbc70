/*
 * Backs the post detail list: a title row at position 0, one row per parsed content segment, an
 * optional like ("zan") list row, one state row that shows loading, no-data, no-network or
 * failure, and then one row per comment. Positions are always worked out from the current sizes of
 * postItems and the presenter's comments, plus hasZanData. So every notify helper must run after
 * the matching data change, or the offsets it computes will point at the wrong rows. setPost must
 * run before the list asks for counts or view types, because postItems stays null until then. The
 * state row and the like row are long-lived holders, and setState, updateZanList and the other
 * public methods act on them directly.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.presenter2.PostDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostDetailCommentHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostDetailImageHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostDetailTextHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostDetailZanListHolder;
import com.veltevio.gpgame.module.gpgroup.view.component.GroupStateLayout;
import com.veltevio.gpgame.module.gpgroup.view.component.PostInfoTitle;
import com.veltevio.gpgame.utils.PostUtils;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The item view types are 0 title, 1 image segment, 2 text segment, 3 state row, 4 like list and 5
 * comment. With n segments and a like row shown, the positions run 0, then 1..n, then n+1 for
 * likes, then n+2 for the state row, then comments from n+3.
 */
public class PostDetailAdapter extends RecyclerView.Adapter {

    public interface StateChangeListener {
        void onStateChanged(GPGameStateLayout.ClickState state);
    }

    /**
     * Passed to the title holder when it binds the post.
     */
    private boolean isOwner = false;
    /**
     * 点赞列表是否有数据
     */
    private boolean hasZanData = false;

    private Context context;
    private ArrayList<PostUtils.ContentSegment> postItems;
    private PostDetailPresenter dataManager;
    private GPGameStateLayout.ClickState state;
    /**
     * One holder, built up front with no parent, that is handed out every time view type 4 is
     * asked for. updateZanList and the self-like helpers can then reach it even when it is off
     * screen.
     */
    private PostDetailZanListHolder zanListHolder;
    private StateChangeListener stateListener;
    private PostDetailCommentHolder.Listener commentListener;
    //默认无数据情况
    private int noDataStringRes;
    private int noDataIconRes;

    /**
     * The most recently created state-row holder. It stays null until view type 3 is first
     * created, and setState only stores the state until then.
     */
    private GroupStateLayout stateLayout;

    public PostDetailAdapter(Context context, PostDetailPresenter dataManager, boolean isOwner) {
        this.context = context;
        this.isOwner = isOwner;
        this.dataManager = dataManager;

        // Inflated with a null parent because the holder exists before any RecyclerView row is
        // requested.
        zanListHolder = new PostDetailZanListHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_detail_zan_list, null), this.dataManager.getPost());

        //在主线程中重新应用当前状态
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        });
        noDataStringRes = R.string.gp_game_post_detail_no_data;
        noDataIconRes = R.drawable.gp_game_icon_no_data;
    }

    /**
     * Parses the post into segments and reports rows 0..n+1 as inserted, which covers the title,
     * the n segments and the state row.
     */
    public void setPost(final GroupProtos.GroupPost post) {
        dataManager.setPost(post);
        postItems = PostUtils.parseSegments(dataManager.getPost());
        notifyItemRangeInserted(0, 2 + postItems.size());
    }

    /**
     * Toggles the like row only when the list switches between empty and non-empty. Position 2 + n
     * - 1 = n + 1 is the slot just after the last segment. The holder is rebound every time, even
     * when the row count does not change.
     */
    public void updateZanList(List<GroupProtos.CommentItem> zanList) {
        if (zanList.size() > 0) {
            if (!hasZanData) {
                hasZanData = true;
                notifyItemInserted(2 + postItems.size() - 1);
            }
        } else {
            if (hasZanData) {
                hasZanData = false;
                notifyItemRemoved(2 + postItems.size() - 1);
            }
        }
        zanListHolder.bindData(zanList, this.dataManager.getPost());

    }

    /**
     * The range starts at the current count. This is correct only if the comments have already
     * been removed from the presenter, because the old tail then begins exactly at the new count.
     */
    public void removeTailItems(int nums) {
        notifyItemRangeRemoved(getItemCount(), nums);
    }

    /**
     * getItemCount() minus the comment count is the index of the first comment row, so the result
     * does not depend on whether the comments were added before the call. Example: with n = 3 and
     * likes shown, the first comment is at 6 and pos 2 maps to 8.
     */
    public void insertCommentRange(int pos, int count) {
        notifyItemRangeInserted(getItemCount() - dataManager.getComments().size() + pos, count);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 0:
                holder = new PostInfoTitle(LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_detail_comp_info_title, viewGroup, false));
                break;
            case 1:
                holder = new PostDetailImageHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_content_img_item, viewGroup, false));
                break;
            case 2:
                holder = new PostDetailTextHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_content_text_item, viewGroup, false));
                break;
            case 3:
                // Inflated without the parent and saved in the field, so that setState and
                // setNoDataResource can drive it later. The new holder starts hidden and then
                // takes on the stored state.
                stateLayout = new GroupStateLayout(LayoutInflater.from(context).inflate(R.layout.gp_game_group_detail_state_layout, null));
                stateLayout.getStateLayout().hideState();
                stateLayout.showDivider();
                // Forwards clicks on the state layout, such as a retry from the failure view, to
                // the outer listener if one is set.
                stateLayout.getStateLayout().setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(GPGameStateLayout.ClickState state) {
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                    }
                });
                stateLayout.getStateLayout().setNoDataWording(noDataStringRes);
                setState(state);
                holder = stateLayout;
                break;
            case 4:
                holder = zanListHolder;
                break;
            case 5:
                holder = new PostDetailCommentHolder(LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_detail_comment_item, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Segment rows are at positions 1..n, so i - 1 indexes postItems. The image holder also
        // gets the whole segment list.
        if (viewHolder instanceof PostDetailImageHolder) {
            ((PostDetailImageHolder) viewHolder).bindImage(postItems.get(i - 1), postItems);
        } else if (viewHolder instanceof PostDetailTextHolder) {
            ((PostDetailTextHolder) viewHolder).bindText(postItems.get(i - 1));
        } else if (viewHolder instanceof PostInfoTitle) {
            ((PostInfoTitle) viewHolder).bindPost(dataManager.getPost(), isOwner);
        } else if (viewHolder instanceof GroupStateLayout) {
            // Rebinding puts the divider, the click listener and the no-data wording back on the
            // shared stateLayout, then applies the stored state again.
            if (stateLayout != null) {
                stateLayout.showDivider();
                stateLayout.getStateLayout().setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                    @Override
                    public void onStateChanged(GPGameStateLayout.ClickState state) {
                        if (stateListener != null) {
                            stateListener.onStateChanged(state);
                        }
                    }
                });
                stateLayout.getStateLayout().setNoDataWording(noDataStringRes);
            }
            setState(state);
        } else if (viewHolder instanceof PostDetailZanListHolder) {
            // 点赞列表由 updateZanList 刷新
        } else if (viewHolder instanceof PostDetailCommentHolder) {
            // Converts the adapter position to a comment index. Index 0 is flagged as the first
            // comment.
            int commentIndex = i - (getItemCount() - dataManager.getComments().size());
            ((PostDetailCommentHolder) viewHolder).bindData(dataManager.getComments().get(commentIndex), dataManager.getPost(), commentIndex == 0);
            ((PostDetailCommentHolder) viewHolder).setListener(commentListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The checks go in row order. The like slot n + 1 is tested before the state slot, whose
        // position moves down by one when likes are shown. Positions beyond the list fall through
        // to the default type.
        if (position == 0)
            return 0;
        else if (position > 0 && position <= postItems.size())
            return postItems.get(position - 1).type == 2 ? 1 : 2;
        else if (hasZanData && position == 1 + postItems.size())
            return 4;
        else if (position == postItems.size() + 1 + (hasZanData ? 1 : 0))
            return 3;
        else if (position > 1 + postItems.size() + (hasZanData ? 1 : 0) && position < getItemCount())
            return 5;
        else
            return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One title row, the optional like row, one state row, the n segments and the comments. It
        // throws if postItems is still null.
        return 1 + (hasZanData ? 1 : 0) + 1 + postItems.size() + dataManager.getComments().size();
    }

    /**
     * 设置详情页状态布局的状态
     */
    public void setState(GPGameStateLayout.ClickState state) {
        if (stateLayout != null)
            Logger.log("PostDetailAdapter", "mGroupStateLayout:" + stateLayout.hashCode());

        Logger.log("PostDetailAdapter", "State:" + state);
        // Stored before the holder check, so a state set before the state row exists is applied
        // when that row is created or bound. A null state is stored but changes nothing on screen.
        this.state = state;
        if (stateLayout != null && state != null) {
            switch (state) {
                case CLICK_NONE:
                    stateLayout.getStateLayout().hideState();
                    break;
                case CLICK_LOADING:
                    stateLayout.getStateLayout().showLoading();
                    break;
                case CLICK_NO_DATA:
                    stateLayout.getStateLayout().showNoData();
                    break;
                case CLICK_NO_NET:
                    stateLayout.getStateLayout().showNoNet();
                    break;
                case CLICK_REQUEST_FAILED:
                    stateLayout.getStateLayout().showRequestFailed();
                    break;
            }
        }
    }

    public PostDetailAdapter setStateListener(StateChangeListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public void removeCommentItem(int position) {
        // 1 + 1 + n + (likes ? 1 : 0) is the position of the first comment row. The same offset is
        // used by the comment helpers below.
        notifyItemRemoved(1 + 1 + postItems.size() + (hasZanData ? 1 : 0) + position);
    }

    public void insertCommentItem(int pos) {
        notifyItemInserted(1 + 1 + postItems.size() + (hasZanData ? 1 : 0) + pos);
    }

    public void removeCommentRange(int pos, int count) {
        notifyItemRangeRemoved(1 + 1 + postItems.size() + (hasZanData ? 1 : 0) + pos, count);
    }

    public void refreshAll() {
        notifyItemRangeChanged(0, getItemCount());
    }

    public void changeCommentItem(int pos) {
        notifyItemChanged(1 + 1 + postItems.size() + (hasZanData ? 1 : 0) + pos);
    }

    /**
     * Adds the current user's like. If the list is empty, a one-item list is built from the
     * current user's info, and updateZanList inserts the like row for it.
     */
    public void refreshZanList() {
        if (hasZanData) {
            zanListHolder.addSelfZan();
        } else {
            ArrayList<GroupProtos.CommentItem> list = new ArrayList<>();
            list.add(GroupProtos.CommentItem.newBuilder().setUserInfo(PostUtils.currentUserInfo()).build());
            updateZanList(list);
        }
    }

    public void dismissZanList() {
        if (zanListHolder != null && hasZanData) {
            // When removeSelfZan returns false, the like row at n + 1 is removed and the flag is
            // cleared.
            if(!zanListHolder.removeSelfZan()){
                hasZanData = false;
                notifyItemRemoved(2+postItems.size()-1);
            }
        }
    }

    public void setCommentListener(PostDetailCommentHolder.Listener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Stores the new resources and, if the state row already exists, pushes the wording to it
     * right away. Otherwise the wording is applied when the row is created or bound.
     */
    public void setNoDataResource(int stringResource, int iconResource) {
        this.noDataStringRes = stringResource;
        this.noDataIconRes = iconResource;
        if(stateLayout!=null && stateLayout.getStateLayout()!=null) {
            stateLayout.getStateLayout().setNoDataWording(noDataStringRes);
        }
    }

}
