/*
 * Lists video posts in a RecyclerView; each row shows the post author's avatar and nickname and
 * the video image, with the comment's text as the title when present and the post title otherwise.
 * The adapter copies the given bundles, and appendItems, replaceItems, removePost and updatePost
 * change that copy and send matching notifications, matching posts by post ID. Tapping the avatar
 * or nickname opens the author's home page, and tapping anywhere else on the row opens the post
 * detail.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.ChildCommentProtos.CommentInfo;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.module.gpgroup.bean.GroupDetailBundle;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.component.GPVideoImageView;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;

import java.util.ArrayList;

/**
 * Each row is a GroupDetailBundle holding a post (info) and an optional CommentInfo (member).
 */
public class GroupVideoCommentaryAdapter extends  RecyclerView.Adapter {

  private Context context;
  /**
   * Private copy of the rows; an index here is the row's adapter position.
   */
  private ArrayList<GroupDetailBundle> items;

  public GroupVideoCommentaryAdapter(Context context, ArrayList<GroupDetailBundle> items) {
    this.context = context;
    this.items = new ArrayList<>();
    // Later changes to the caller's list are not seen here; the list passed in must not be null.
    this.items.addAll(items);
  }

  /**
   * viewType is ignored because every row uses the same layout.
   */
  public CommentaryViewHolder inflateHolder(ViewGroup parent, int viewType){
    View v = LayoutInflater.from(context).inflate(R.layout.gp_game_group_video_commentary_item,parent,false);
    CommentaryViewHolder holder = null;
    if(v != null) {
      holder = new CommentaryViewHolder(v);
    }
    return holder;
  }

  public void bindViewHolder(CommentaryViewHolder vh, int position){
    if(vh == null){
      return;
    }

    GroupDetailBundle bundle = items.get(position);
    if(bundle == null){
      return;
    }

    GroupPost post = bundle.getInfo();
    if(post != null) {
      vh.head.setRoleInfo(post.getAuthor());
      vh.nickname.setText(post.getAuthor().getNickname());
      vh.video.setVideoImage(post.getVideo());
    }
    // Comment text takes precedence: a bundle with a member shows its content even when the post
    // has a title.
    if(bundle.getMember() != null){
      vh.title.setText(bundle.getMember().getContent());
    }
    else if(post != null){
      vh.title.setText(post.getTitle());
    }


  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateHolder(parent,viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((CommentaryViewHolder)holder,position);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  /**
   * A null list is ignored; removal is notified with the old count before the new bundles are
   * inserted from position 0.
   */
  public void replaceItems(ArrayList<GroupDetailBundle> newData) {
    if(newData != null){
      int infoCount = items.size();
      items.clear();
      notifyItemRangeRemoved(0,infoCount);
      items.addAll(newData);
      notifyItemRangeInserted(0,items.size());
    }
  }

  /**
   * New bundles follow the old ones, so 4 rows plus 2 added notifies positions 4 and 5.
   */
  public void appendItems(ArrayList<GroupDetailBundle> addData) {
    if(addData == null){
      return;
    }
    int previous = items.size();
    items.addAll(addData);
    notifyItemRangeInserted(previous,addData.size());
  }

  /**
   * Stops at the first match, so only one row is removed even if two bundles share a post ID;
   * later rows move up one position.
   */
  public void removePost(GroupPost info) {
    if(info == null){
      return;
    }
    for(int i = 0; i < items.size(); i++){
      GroupPost temp = items.get(i).getInfo();
      if(temp.getPostId() == info.getPostId()){
        items.remove(i);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  /**
   * Replaces the first bundle whose post ID matches and refreshes only that row; a post that is
   * not listed leaves everything unchanged.
   */
  public void updatePost(GroupPost post) {
    if(post == null){
      return;
    }

    CommentInfo item = null;
    int position = -1;
    // The old bundle's CommentInfo is kept, so an update only swaps the post.
    for(int i = 0; i < items.size(); i++){
      GroupPost temp = items.get(i).getInfo();
      if(temp.getPostId() == post.getPostId()){
        item = items.get(i).getMember();
        items.remove(i);
        position = i;
        break;
      }
    }

    if(position >= 0) {
      GroupDetailBundle bundle = new GroupDetailBundle();
      bundle.setInfo(post);
      bundle.setMember(item);
      // Put back at the same index, so no other row moves and a change notification is enough.
      items.add(position,bundle);
      notifyItemChanged(position);
    }
  }

  class CommentaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public VIPHeadView head;
    public TextView nickname;
    public TextView title;
    public GPVideoImageView video;

    /**
     * The row, avatar and nickname share one listener; the null checks let a layout without the
     * avatar or nickname still work.
     */
    public CommentaryViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      head = (VIPHeadView)itemView.findViewById(R.id.gp_game_group_video_commentary_item_head_img);
      if(head != null) {
        head.setOnClickListener(this);
      }
      nickname = (TextView)itemView.findViewById(R.id.gp_game_group_video_commentary_item_nickname);
      if(nickname != null){
        nickname.setOnClickListener(this);
      }
      title = (TextView)itemView.findViewById(R.id.gp_game_group_video_commentary_item_title);
      video = (GPVideoImageView)itemView.findViewById(R.id.gp_game_group_video_commentary_item_video);
    }

    @Override
    public void onClick(View v) {
      int resId = v.getId();
      int position = getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      // Avatar and nickname open the author's home; every other view ID, including the row itself,
      // opens the post detail.
      if(resId == R.id.gp_game_group_video_commentary_item_head_img || resId == R.id.gp_game_group_video_commentary_item_nickname){
        ViewJumpManager.openUserHome(context,items.get(position).getInfo().getAuthor());
      }
      else {
        GroupViewJumper.openPostDetail(items.get(position).getInfo(), false);
      }
    }
  }
}
