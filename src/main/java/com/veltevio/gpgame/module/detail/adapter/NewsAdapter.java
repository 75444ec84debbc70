/*
 * Lists news items by title on a game's detail page. Tapping a row reports event 2013 with the
 * page name given at construction and the news title, then opens the news URL in a simple web view
 * titled with that same text.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsAdapter extends RecyclerView.Adapter {

	private Context                   context;
	private List<GameMessages.News>   newsList;
	private String pageName;

	public NewsAdapter(Context context, List<GameMessages.News> newsList, String pageName) {
		this.context = context;
		this.newsList = newsList;
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		NewsViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_news_item, parent, false);
		if (view != null) {
			holder = new NewsViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			// A null entry leaves the row showing whatever text it last held.
			GameMessages.News news = newsList.get(position);
			if (news != null) {
				((NewsViewHolder) viewHolder).newsText.setText(news.getTitle());
			}
		}
	}

	@Override
	public int getItemCount() {
		return (newsList != null && newsList.size() > 0) ? newsList.size() : 0;
	}

	class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView newsText;

		public NewsViewHolder(View itemView) {
			super(itemView);
			newsText = (TextView) itemView.findViewById(R.id.news_text);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The entry is picked by the row's layout position at click time, so a recycled holder
			// opens the news it currently shows.
			GameMessages.News news = newsList.get(getLayoutPosition());
			//2013 资讯点击
			Map<String, String> map = new HashMap<>();
			map.put("name", pageName);
			map.put("content", news.getTitle());
			DataReportUtil.reportExEvent(2013, map);
			ViewJumpManager.openSimpleWebView(context, news.getTitle(), news.getUrl());
		}
	}
}
