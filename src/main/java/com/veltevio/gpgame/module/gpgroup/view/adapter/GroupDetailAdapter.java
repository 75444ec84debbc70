/*
 * Shows a group detail screen in one RecyclerView: a GroupInfo header, a list of top posts, a
 * state row and the regular posts, mapping each position to one of four view types. With a header
 * set, position 0 is the header, positions 1 to topPosts.size() are top posts, the next position
 * is the state row and regular posts follow, which is why the index arithmetic adds 1 for top
 * posts and topPosts.size() + 2 for posts. The header and state holders are kept in fields when
 * created so setState and setFollowed can update them without a rebind. User actions from the rows
 * and the state layout go to one DetailActionListener.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos.GroupInfo;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.model.GroupProtos.GroupTag;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupPostHolder;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupTopPostHolder;
import com.veltevio.gpgame.module.gpgroup.view.component.GroupInfoComponent;
import com.veltevio.gpgame.module.gpgroup.view.component.GroupStateLayout;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter extends RecyclerView.Adapter {

  /**
   * Holders receive the listener during binding, so a listener set later reaches a row only when
   * that row is bound again.
   */
  public interface DetailActionListener {

    void onPostClick(GroupPost post, int position);

    void onItemClick(GroupTag tag, int position);

    void onStateClick(GPGameStateLayout.ClickState state);

    void onFollowChanged(boolean join);

    void onZanClick(boolean isZan, GroupPost post, int position);
  }

  private Context context;
  private GroupInfo header;
  private ArrayList<GroupPost> posts;
  private ArrayList<GroupPost> topPosts;
  private DetailActionListener listener;
  /**
   * Last requested state, kept so the state row can apply it again whenever it is bound.
   */
  private GPGameStateLayout.ClickState state;
  /**
   * Set when the state row is created; until then setState only records the state.
   */
  private GroupStateLayout stateLayout;
  private GPGameStateLayout stateView;

  /**
   * Set when the header row is created, so setFollowed can update the join display directly.
   */
  private GroupInfoComponent infoComponent;

  public GroupDetailAdapter(Context context) {

    this.context = context;
    this.posts = new ArrayList<>();
    this.topPosts = new ArrayList<>();
  }

  public GPGameStateLayout getStateView() {

    return stateView;
  }

  /**
   * Returns true only when there was no header before. getItemCount adds 2 once the header is
   * non-null, so the first header notifies two inserted rows; later calls only refresh row 0.
   */
  public boolean setHeader(GroupInfo info) {

    boolean inserted = header == null;

    if (inserted) {
      header = info;
      notifyItemInserted(0);
      notifyItemInserted(1);

    } else {
      header = info;
      notifyItemChanged(0);
    }

    return inserted;
  }

  /**
   * Top posts start at position 1: with 3 old and 2 new top posts, positions 1 to 3 are removed
   * and 1 to 2 inserted.
   */
  public void setTopPosts(ArrayList<GroupPost> topPosts) {

    int itemCount = this.topPosts.size();
    this.topPosts.clear();
    notifyItemRangeRemoved(1, itemCount);

    this.topPosts.addAll(topPosts);
    notifyItemRangeInserted(1, topPosts.size());
  }

  /**
   * Regular posts start after the header, the top posts and the state row, so with 2 top posts the
   * first regular post is at position 4.
   */
  public void setPosts(ArrayList<GroupPost> posts) {

    int itemCount = this.posts.size();
    this.posts.clear();
    notifyItemRangeRemoved(topPosts.size() + 2, itemCount);

    this.posts.addAll(posts);
    notifyItemRangeInserted(topPosts.size() + 2, posts.size());
  }

  /**
   * With 10 posts and 2 top posts, appending 5 notifies insertion at positions 14 to 18 (10 + 2 +
   * 2 = 14).
   */
  public void appendPosts(List<GroupPost> addData) {

    int previousSize = this.posts.size();

    this.posts.addAll(addData);
    notifyItemRangeInserted(previousSize + topPosts.size() + 2, addData.size());
  }

  /**
   * The state is stored even when the state row does not exist yet; the switch runs only once its
   * holder has been created.
   */
  public void setState(GPGameStateLayout.ClickState state) {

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

  public void clearAll() {

    // The count is taken before clearing so the removal covers every row, including the header and
    // the state row; the stored state and holder fields are kept.
    int itemCount = getItemCount();
    this.header = null;
    this.topPosts.clear();
    this.posts.clear();

    notifyItemRangeRemoved(0, itemCount);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // These view type numbers match getItemViewType: 0 header, 1 top post, 2 regular post, 3 state
    // row.
    switch (viewType) {
      case 0: {
        View infoView =
            LayoutInflater.from(context).inflate(R.layout.gp_game_group_detail_module_group_info,
                parent, false);
        this.infoComponent = new GroupInfoComponent(infoView);
        return this.infoComponent;
      }
      case 1: {
        View topPostView =
            LayoutInflater.from(context).inflate(R.layout.gp_game_group_top_post_item, parent,
                false);
        return new GroupTopPostHolder(topPostView);
      }

      case 2: {
        View postView =
            LayoutInflater.from(context)
                .inflate(R.layout.gp_game_group_detail_post_info_item, parent, false);
        return new GroupPostHolder(postView);
      }

      case 3: {
        View stateLayout =
            LayoutInflater.from(context).inflate(R.layout.gp_game_group_detail_state_layout, parent,
                false);
        this.stateLayout = new GroupStateLayout(stateLayout);
        // The listener field is read at click time, so a listener set after this row is created
        // still gets the state clicks.
        this.stateLayout.getStateLayout().setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
          @Override
          public void onStateChanged(GPGameStateLayout.ClickState state) {

            if (GroupDetailAdapter.this.listener != null) {
              GroupDetailAdapter.this.listener.onStateClick(state);
            }
          }
        });
        // getStateView returns null until this row has been created.
        stateView = this.stateLayout.getStateLayout();
        return this.stateLayout;
      }
    }

    // Any other view type gets no holder.
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Positions turn back into list indexes with the same offsets as getItemViewType: top post
    // index = position - 1, post index = position - 2 - topPosts.size(); the last top post is the
    // one where position equals topPosts.size().
    if (holder instanceof GroupInfoComponent) {
      ((GroupInfoComponent) holder).bindGroupInfo(header);
      ((GroupInfoComponent) holder).setJoinListener(listener);
    } else if (holder instanceof GroupTopPostHolder) {
      ((GroupTopPostHolder)holder).bindPost(topPosts.get(position - 1), position -1, position == topPosts.size());
      ((GroupTopPostHolder)holder).setListener(listener);
    } else if (holder instanceof GroupPostHolder) {
      ((GroupPostHolder) holder).bindPost(posts.get(position - 2 - topPosts.size()), position - 2 - topPosts.size());
      ((GroupPostHolder) holder).setActionListener(listener);
    } else if (holder instanceof GroupStateLayout) {
      // Applies the stored state again, so a new or recycled state row shows the latest state.
      setState(state);
    }
  }

  // Layout: group info, top posts, state layout, then the regular posts.
  @Override
  public int getItemViewType(int position) {

    // With a header and 2 top posts: 0 is the header, 1 and 2 are top posts, 3 is the state row
    // and 4 onward are regular posts.
    if (header != null && position == 0) {
      return 0;
    }

    else if (position <= topPosts.size()) {
      return 1;
    }


    else if (position == topPosts.size() + 1) {
      return 3;
    }

    else if (position > topPosts.size() + 1) {
      return 2;
    }

    return super.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    // The 2 counts the header and the state row, which exist only while a header is set.
    return (header != null ? 2 : 0) + posts.size() + topPosts.size();
  }

  /**
   * position indexes the regular posts and becomes an adapter position by adding topPosts.size() +
   * 2; only a holder that is currently laid out is found, and it toggles its own view without
   * changing the list.
   */
  public void refreshPostHolder(GPRecyclerView recyclerView, int position) {

    RecyclerView.ViewHolder holder =
        recyclerView.findViewHolderForAdapterPosition(topPosts.size() + position + 2);

    if (holder != null && holder instanceof GroupPostHolder) {
      ((GroupPostHolder) holder).toggleZan();
    }
  }

  /**
   * A post can be in both lists, and each copy matched by post ID is replaced and refreshed at its
   * own position.
   */
  public void updatePost(GroupPost post) {

    int postIndex = indexOfPost(post);

    if (postIndex >= 0) {
      posts.set(postIndex, post);
      notifyItemChanged(postIndex + 2 + topPosts.size());
    }

    int topIndex = indexOfTopPost(post);

    if (topIndex >= 0) {
      topPosts.set(topIndex, post);
      notifyItemChanged(topIndex + 1);
    }
  }

  /**
   * Only the regular list is searched; whenever it ends up empty, even if nothing was removed, the
   * state row switches to no-data.
   */
  public void removePost(GroupPost post) {

    int postIndex = indexOfPost(post);

    if (postIndex >= 0) {
      posts.remove(postIndex);
      notifyItemRemoved(postIndex + 2 + topPosts.size());
    }

    if (posts.size() == 0) {
      setState(GPGameStateLayout.ClickState.CLICK_NO_DATA);
    }
  }

  /**
   * Posts with a top type of 1 are ignored; any other post is moved, or added, to the front of the
   * regular posts at position topPosts.size() + 2, and the state indicator is hidden.
   */
  public void insertPostTop(GroupPost post) {

    if (post.getTopType() == 1) {
      return;
    }

    int postIndex = indexOfPost(post);

    if (postIndex >= 0) {
      posts.remove(postIndex);
      notifyItemRemoved(postIndex + 2 + topPosts.size());
    }

    posts.add(0, post);
    notifyItemInserted(2 + topPosts.size());
    setState(GPGameStateLayout.ClickState.CLICK_NONE);
  }

  /**
   * Linear search by post ID that returns the first match, or -1 when there is none.
   */
  private int indexOfPost(GroupPost post) {

    for (int i = 0; i < posts.size(); i++) {

      if (posts.get(i).getPostId() == post.getPostId()) {
        return i;
      }
    }

    return -1;
  }

  private int indexOfTopPost(GroupPost post) {

    for (int i = 0; i < topPosts.size(); i++) {

      if (topPosts.get(i).getPostId() == post.getPostId()) {
        return i;
      }
    }

    return -1;
  }

  public void setFollowed(boolean follow) {

    // The header is rebuilt as a copy with join state 1 or 0, so a later rebind shows the same
    // follow state as the direct update below.
    header = GroupInfo.newBuilder(header).setJoinState(follow ? 1 : 0).build();

    if (infoComponent == null) {
      return;
    }

    infoComponent.setJoined(follow);
  }

  public void setListener(DetailActionListener l) {

    listener = l;
  }

  /**
   * Returns the sort index of the last regular post, or 0 when there are none.
   */
  public int getLastPostId() {

    return posts.size() <= 0 ? 0 : posts.get(posts.size() - 1).getSortIndex();
  }

  @Override
  public long getItemId(int position) {

    // IDs are the positions themselves, so a row's ID changes when rows before it are inserted or
    // removed.
    return position;
  }
}
