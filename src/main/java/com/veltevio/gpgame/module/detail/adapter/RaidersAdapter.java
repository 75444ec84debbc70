/*
 * Lists guide posts by title. Tapping one reports event 2014 with the page name and post title,
 * then opens the post in a simple web view. The URL is built from ServerUrls.devWebUrl, a page
 * chosen by the post's group type, and the post's tid.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaidersAdapter extends RecyclerView.Adapter {

	private Context                       context;
	private List<GroupProtos.GroupPost>   raidersList;
	private String pageName;

	public RaidersAdapter(Context context, List<GroupProtos.GroupPost> raidersList, String pageName) {
		this.context = context;
		this.raidersList = raidersList;
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RaidersViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_raiders_item, parent, false);
		if (view != null) {
			holder = new RaidersViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			GroupProtos.GroupPost post = raidersList.get(position);
			if (post != null) {
				RaidersViewHolder holder = (RaidersViewHolder) viewHolder;
				// Only the title is bound here. The URL is built when the row is clicked.
				holder.raidersText.setText(post.getTitle());
			}
		}
	}

	@Override
	public int getItemCount() {
		return (raidersList != null && raidersList.size() > 0) ? raidersList.size() : 0;
	}

	class RaidersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView raidersText;

		public RaidersViewHolder(View itemView) {
			super(itemView);
			raidersText = (TextView) itemView.findViewById(R.id.raiders_text);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The row's layout position at click time selects the post.
			GroupProtos.GroupPost post = raidersList.get(getLayoutPosition());
			//2014 攻略点击
			Map<String, String> map = new HashMap<>();
			map.put("name", pageName);
			map.put("content", post.getTitle());
			DataReportUtil.reportExEvent(2014, map);

			String postType = "";
			// Group type 0 selects the news page, and any other value selects the post page.
			if (post.getGroupInfo().getType() == 0) {
				postType = "newsDetail.html?";
			} else {
				postType = "postDetail.html?";
			}

			// For example, tid 42 with group type 1 gives devWebUrl followed by
			// "postDetail.html?tid=42".
			String url = StringUtils.format("%s%stid=%d", ServerUrls.devWebUrl, postType, post.getTid());
			ViewJumpManager.openSimpleWebView(context, post.getTitle(), url);
		}
	}
}
