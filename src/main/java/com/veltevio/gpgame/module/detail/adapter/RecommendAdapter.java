/*
 * Shows recommendations as images. Tapping an image reports event 2011 with the page name and the
 * recommendation title, then opens its URL in a simple web view. Unlike the rows in the other
 * adapters here, the click listener is set on the image during binding, not on the row in the
 * holder.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends RecyclerView.Adapter {

	private Context              context;
	private List<GameMessages.Recommend> recommendList;
	private String pageName;

	public RecommendAdapter(Context context, List<GameMessages.Recommend> recommendList, String pageName) {
		this.context = context;
		this.recommendList = recommendList;
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecommendViewHolder holder = null;
		// One layout serves every row, and viewType is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_recommend_item, parent, false);
		if (view != null) {
			holder = new RecommendViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			((RecommendViewHolder) viewHolder).recommendImage.setBackgroundResource(GameDefaultIcons.getRandomIconId());
			// The variable is final so the listener created below can capture this row's
			// recommendation.
			final GameMessages.Recommend recommend = recommendList.get(position);
			// Each bind replaces the image's listener, so a recycled row opens its new
			// recommendation. A null entry leaves both the image and the listener as they were.
			if (recommend != null) {
				((RecommendViewHolder) viewHolder).recommendImage.setImage(recommend.getImageUrl());
				((RecommendViewHolder) viewHolder).recommendImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 2011 运营推荐点击
						Map<String, String> map = new HashMap<>();
						map.put("name", pageName);
						map.put("content", recommend.getTitle());
						DataReportUtil.reportExEvent(2011, map);
						ViewJumpManager.openSimpleWebView(context, recommend.getTitle(), recommend.getUrl());
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null or empty list, which makes onBindViewHolder skip its work.
		return (recommendList != null && recommendList.size() > 0) ? recommendList.size() : 0;
	}

	class RecommendViewHolder extends RecyclerView.ViewHolder {

		public GPImageView recommendImage;

		public RecommendViewHolder(View itemView) {
			super(itemView);
			recommendImage = (GPImageView) itemView.findViewById(R.id.recommend_img);
		}
	}
}
