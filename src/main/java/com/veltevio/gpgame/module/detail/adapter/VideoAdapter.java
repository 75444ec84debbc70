/*
 * Shows video posts as a cover image with a title. Tapping a row reports event 2016 with the page
 * name and post title, then opens the post as a web page. That page's URL is built the same way as
 * in RaidersAdapter, with the path chosen by group type.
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
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter {

	private Context                       context;
	private List<GroupProtos.GroupPost>   videos;
	private String pageName;

	public VideoAdapter(Context context, List<GroupProtos.GroupPost> videos, String pageName) {
		this.context = context;
		this.videos = videos;
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		VideoViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_video_item, parent, false);
		if (view != null) {
			holder = new VideoViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			((VideoViewHolder) viewHolder).image.setBackgroundResource(GameDefaultIcons.getRandomIconId());
			GroupProtos.GroupPost post = videos.get(position);
			// The cover and title are written only when the post has media with a video. Otherwise
			// the row keeps what it showed before.
			if (post != null && post.getMedia() != null && post.getMedia().getVideo() != null) {
				if (!TextUtils.isEmpty(post.getMedia().getVideo().getCoverUrl())) {
					((VideoViewHolder) viewHolder).image.setImage(post.getMedia().getVideo().getCoverUrl());
				}
				((VideoViewHolder) viewHolder).text.setText(post.getTitle());
			}
		}
	}

	@Override
	public int getItemCount() {
		return (videos != null && videos.size() > 0) ? videos.size() : 0;
	}

	/**
	 * Opens nothing unless the post has group info. The URL is ServerUrls.devWebUrl, then
	 * newsDetail.html? for group type 0 or postDetail.html? for any other type, then "tid=" and
	 * the post's tid. For example, type 0 and tid 42 give devWebUrl followed by
	 * "newsDetail.html?tid=42".
	 */
	private void openArticle(Context context, GroupProtos.GroupPost post) {
		if (post != null && post.getGroupInfo() != null && post.hasGroupInfo()) {
			String postType = "";
			if (post.getGroupInfo().getType() == 0) {
				postType = "newsDetail.html?";
			} else {
				postType = "postDetail.html?";
			}
			String url = StringUtils.format("%s%stid=%d", ServerUrls.devWebUrl, postType, post.getTid());
			ViewJumpManager.openSimpleWebView(context, post.getTitle(), url);
		}

	}

	class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public GPImageView image;
		public TextView    text;

		public VideoViewHolder(View itemView) {
			super(itemView);
			image = (GPImageView) itemView.findViewById(R.id.video_image);
			text = (TextView) itemView.findViewById(R.id.video_text);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// The post is chosen by the row's layout position at click time, and a null entry
			// opens nothing.
			GroupProtos.GroupPost post = videos.get(getLayoutPosition());
			if (post != null) {
				Map<String, String> map = new HashMap<>();
				map.put("name", pageName);
				map.put("content", post.getTitle());
				DataReportUtil.reportExEvent(2016, map);
				openArticle(context, post);
			}
		}
	}
}
