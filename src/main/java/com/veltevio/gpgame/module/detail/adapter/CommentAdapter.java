/*
 * Shows a list of comments in a RecyclerView, one row per CommentData.Comment, with the author's
 * head icon, nickname, text and formatted time. Each row is inflated from one layout, and all rows
 * share the click listener the caller supplies, so click handling lives outside the adapter. The
 * list is held by reference and can be replaced through setComments.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.xxlib.utils.TimeUtils;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

	private Context                        context;
	private List<CommentData.Comment>      comments;
	private View.OnClickListener           clickListener;

	public CommentAdapter(Context context, List<CommentData.Comment> comments, View.OnClickListener clickListener) {
		this.context = context;
		this.comments = comments;
		this.clickListener = clickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder stays null only if inflation returns no view. The shared listener is attached
		// to the whole row, not to its child views.
		CommentViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_comment_list_item, parent, false);
		if (view != null) {
			view.setOnClickListener(clickListener);
			holder = new CommentViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			CommentViewHolder holder = (CommentViewHolder) viewHolder;
			CommentData.Comment commentData = comments.get(position);
			if (commentData != null) {
				if (commentData.getRoleInfo() != null) {
					// Set for every row, so a comment without role info shows the default head, not
					// the previous user's on a reused row.
					holder.icon.setRoleInfo(commentData.getRoleInfo());
					// An empty nickname is written as "" rather than skipped, so a recycled row
					// never keeps the previous text.
					if (!TextUtils.isEmpty(commentData.getRoleInfo().getNickName())) {
						holder.nickname.setText(comments.get(position).getRoleInfo().getNickName());
					} else {
						holder.nickname.setText("");
					}
					// Storing the role info as a tag under R.id.user_icon lets any code holding
					// the icon view read which user the row belongs to.
					holder.icon.setTag(R.id.user_icon, commentData.getRoleInfo());
				}
				if (!TextUtils.isEmpty(commentData.getContent())) {
					holder.comment.setText(comments.get(position).getContent());
				} else {
					holder.comment.setText("");
				}
				holder.time.setText(TimeUtils.formatTime(comments.get(position).getTime()));
			}
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null or empty list, which is what the guard in onBindViewHolder checks
		// before indexing.
		return (comments != null && comments.size() > 0) ? comments.size() : 0;
	}

	public void setComments(List<CommentData.Comment> comments) {
		// Only the reference changes here. The caller must notify the adapter for the rows to
		// redraw.
		this.comments = comments;
	}

	class CommentViewHolder extends RecyclerView.ViewHolder {
		public VIPHeadView icon;
		public TextView nickname;
		public TextView comment;
		public TextView time;

		public CommentViewHolder(View itemView) {
			super(itemView);
			icon = (VIPHeadView) itemView.findViewById(R.id.user_icon);
			nickname = (TextView) itemView.findViewById(R.id.user_nickname);
			comment = (TextView) itemView.findViewById(R.id.user_comment);
			time = (TextView) itemView.findViewById(R.id.comment_time);
		}
	}
}
