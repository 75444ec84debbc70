/*
 * Lists comments, each with the author's avatar and nickname, the time, the source, an optional
 * reply, the content and an action icon. The adapter works on its own copy of the comments. That
 * copy is changed through replaceComments, setComments, appendComments and removeComment, and each
 * sends the matching RecyclerView notification. Avatar and nickname clicks are handled by the
 * holder and open the author's home page. The action icon's click goes to the listener given to
 * the constructor, which can read the comment from the icon's tag; the icon shows delete for the
 * current user's own comments and reply for all others.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds a copy of the caller's list; the constructor and replaceComments build a new list, so
     * changes made here do not touch the caller's list.
     */
    private ArrayList<CommentData.Comment> comments;

    private View.OnClickListener replyListener;

    public CommentAdapter(Context context, List<CommentData.Comment> commentList, View.OnClickListener replyListener) {
        this.context = context;
        this.comments = new ArrayList<>(commentList);
        this.replyListener = replyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching keeps the layout's own layout params for
        // the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_comment_list_item, viewGroup, false);
        if (itemView != null) {
            return new CommentViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null || getItemCount() <= 0) {
            return;
        }

        // Every holder comes from onCreateViewHolder, so the cast to CommentViewHolder matches the
        // created type.
        CommentViewHolder commentViewHolder = (CommentViewHolder) viewHolder;
        CommentData.Comment comment = comments.get(position);
        if (comment == null) {
            return;
        }

        //user info
        if (comment.getRoleInfo() != null && comment.getRoleVisible()) {
            // Author details are shown only when role info exists and the comment marks it
            // visible. The role info is also kept as a tag on the avatar and nickname views.
            commentViewHolder.avatarView.setRoleInfo(comment.getRoleInfo());
            if (!TextUtils.isEmpty(comment.getRoleInfo().getNickName())) {
                commentViewHolder.nicknameView.setText(comment.getRoleInfo().getNickName());
                commentViewHolder.nicknameView.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.nicknameView.setVisibility(View.INVISIBLE);
            }
            commentViewHolder.avatarView.setTag(R.id.user_icon, comment.getRoleInfo());
            commentViewHolder.nicknameView.setTag(R.id.user_nickname, comment.getRoleInfo());
        } else {
            // Holders are reused, so the hidden-author case must clear the avatar, the VIP icons,
            // the nickname and the tags, or the previous comment's author would still show.
            commentViewHolder.avatarView.setImage(null);
            commentViewHolder.avatarView.setVipIcons(false, false);
            commentViewHolder.nicknameView.setText("");
            commentViewHolder.nicknameView.setVisibility(View.INVISIBLE);
            commentViewHolder.avatarView.setTag(R.id.user_icon, null);
            commentViewHolder.nicknameView.setTag(R.id.user_nickname, null);
        }
        //content
        commentViewHolder.timeView.setText(TimeUtils.formatTime(comment.getTime()));
        // The source is trimmed first, so a blank value hides the line. Otherwise it reads as a
        // dash, the resource label and the trimmed source.
        if (!TextUtils.isEmpty(comment.getFrom().trim())) {
            String fromText = "—" + context.getResources().getString(R.string.comment_list_from) + comment.getFrom().trim();
            commentViewHolder.fromView.setText(fromText);
            commentViewHolder.fromView.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.fromView.setVisibility(View.GONE);
        }
        if (comment.getReply() != null && comment.hasReply()) {
            // The reply block needs both a reply object and hasReply. A reply without role info
            // shows nothing after the colon, and one without content shows empty text.
            commentViewHolder.replyLayout.setVisibility(View.VISIBLE);
            String replyNickname = comment.getReply().getRoleInfo() == null ? "" : comment.getReply().getRoleInfo().getNickName();
            String replyNameText = context.getResources().getString(R.string.comment_list_reply) + ":" + replyNickname;
            commentViewHolder.replyNameView.setText(replyNameText);
            String replyContentText = comment.getReply().getContent() == null ? "" : comment.getReply().getContent();
            commentViewHolder.replyContentView.setText(replyContentText);
        } else {
            commentViewHolder.replyLayout.setVisibility(View.GONE);
        }
        // Empty content hides the text view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(comment.getContent())) {
            commentViewHolder.contentView.setText(comment.getContent());
            commentViewHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.contentView.setVisibility(View.GONE);
        }

        //operating
        if (comment.getRoleInfo() != null && comment.getRoleVisible() && comment.getRoleInfo().getUin() == UserInfoManager.getUserInfo().getUin()) {
            // The delete icon appears only when the author is visible and their uin equals the uin
            // in UserInfoManager's user info. Every other comment gets the reply icon.
            commentViewHolder.operatingView.setImageResource(R.drawable.gp_game_comment_list_delete_icon);
        } else {
            commentViewHolder.operatingView.setImageResource(R.drawable.gp_game_comment_list_reply_icon_selector);
        }
        // The comment is stored on the icon so the shared reply listener, which receives only the
        // view, can tell which comment was tapped.
        commentViewHolder.operatingView.setTag(comment);
    }

    @Override
    public int getItemCount() {
        return comments != null && comments.size() > 0 ? comments.size() : 0;
    }

    /**
     * Shows list (copied) in place of the current comments.
     */
    public void replaceComments(List<CommentData.Comment> list) {
        this.comments = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void removeComment(CommentData.Comment comment) {
        if (comment == null) {
            return;
        }

        int index;
        // Removes the first comment whose id matches and notifies only that row; no match leaves
        // list and view unchanged. The loop stops right after removing, since continuing a
        // for-each over a list it has just changed would throw ConcurrentModificationException.
        for (CommentData.Comment aComment : comments) {
            if (aComment.getId() == comment.getId()) {
                index = comments.indexOf(aComment);
                comments.remove(index);
                notifyItemRemoved(index);
                break;
            }
        }
    }


    private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public VIPHeadView avatarView;
        public TextView nicknameView;
        public TextView timeView;
        public TextView fromView;
        public LinearLayout replyLayout;
        public TextView replyNameView;
        public TextView replyContentView;
        public TextView contentView;
        public ImageView operatingView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (VIPHeadView) itemView.findViewById(R.id.user_icon);
            // Avatar and nickname clicks go to this holder's onClick; the action icon's click goes
            // to the constructor's replyListener instead.
            if (avatarView != null) {
                avatarView.setOnClickListener(this);
            }

            nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
            if (nicknameView != null) {
                nicknameView.setOnClickListener(this);
            }

            timeView = (TextView) itemView.findViewById(R.id.comment_time);
            fromView = (TextView) itemView.findViewById(R.id.comment_from);
            // The reply block and the content text are looked up inside the content layout, and
            // the reply's name and text only when that block exists.
            replyLayout = (LinearLayout) itemView.findViewById(R.id.comment_content_layout).findViewById(R.id.comment_reply_layout);
            if (replyLayout != null) {
                replyNameView = (TextView) replyLayout.findViewById(R.id.comment_reply_name);
                replyContentView = (TextView) replyLayout.findViewById(R.id.comment_reply_content);
            }
            contentView = (TextView) itemView.findViewById(R.id.comment_content_layout).findViewById(R.id.comment_content);
            operatingView = (ImageView) itemView.findViewById(R.id.comment_operating);
            if (operatingView != null) {
                operatingView.setOnClickListener(replyListener);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_icon:
                case R.id.user_nickname: {
                    CommentData.Comment itemData;
                    // getLayoutPosition can be -1 when the holder is not laid out, and the list
                    // may have shrunk since binding, so the index is checked against the bounds
                    // before use.
                    int position = getLayoutPosition();
                    if (position >= 0 && position < comments.size()) {
                        itemData = comments.get(position);
                        if (itemData != null && itemData.getRoleInfo() != null) {
                            // Opens the author's home page only when the comment has role info,
                            // even if the author is shown hidden.
                            ViewJumpManager.openUserHome(context, itemData.getRoleInfo());
                        }
                    }
                    break;
                }
            }
        }
    }

    public void appendComments(List<CommentData.Comment> data) {
        // Null or empty input changes nothing.
        if (data == null || data.size() <= 0) {
            return;
        }

        //refresh list ui
        int initSize = comments.size();
        comments.addAll(data);
        // Example: with 10 comments and 5 new ones, rows 10 to 14 are reported inserted.
        notifyItemRangeInserted(initSize, data.size());
    }

    public void setComments(List<CommentData.Comment> data) {
        // Null or empty data is ignored, so this method cannot be used to empty the list.
        if (data == null || data.size() <= 0) {
            return;
        }

        int size = comments.size();
        comments.clear();
        // Removal of the old rows is reported before the new ones are inserted. With 8 old and 3
        // new comments that is removed(0, 8) then inserted(0, 3).
        notifyItemRangeRemoved(0, size);
        comments.addAll(data);
        notifyItemRangeInserted(0, data.size());
    }
}
