/*
 * Shows related games beneath a title row. Position 0 is the title, and each later position shows
 * one game from relateApps with its icon, name and category. The item count, the view types and
 * the index arithmetic all account for that extra row, so position p maps to list index p - 1.
 * Tapping a game reports events 2021 and 1012, then opens that game's detail page by package name.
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
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelateAppAdapter extends RecyclerView.Adapter {

	private Context                          context;
	private LayoutInflater                   inflater;
	private List<GameProto.CommentMessage>   relateApps;
	private String                           pageName;

	public RelateAppAdapter(Context context, List<GameProto.CommentMessage> relateApps, String pageName) {
		this.relateApps = relateApps;
		this.context = context;
		// The inflater is created once and reused for both row types.
		this.inflater = LayoutInflater.from(context);
		this.pageName = pageName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// View types come from getItemViewType: 0 means the title and 1 means a game. Any other
		// value yields a null holder.
		switch (viewType) {
		case 0:
			View titleView = inflater.inflate(R.layout.gp_game_detail_relate_app_title_item, parent, false);
			holder = new TitleViewHolder(titleView);
			break;

		case 1:
			View sixHouseView = inflater.inflate(R.layout.gp_game_module_main_six_house_item, parent, false);
			holder = new SixHouseViewHolder(sixHouseView);
			break;

		default:
			holder = null;
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The title branch needs both position 0 and a TitleViewHolder. The game branch checks
		// only the holder type.
		if (position == 0 && viewHolder != null && viewHolder instanceof TitleViewHolder) {
			((TitleViewHolder) viewHolder).title.setText(R.string.detail_relate_app_title);
		} else if (viewHolder != null && viewHolder instanceof SixHouseViewHolder && getItemCount() > 0) {
			// the first row is the title, so list items are shifted by one
			int trueIndex = position > 0 ? position - 1 : position;
			GameProto.CommentMessage gameInfo = relateApps.get(trueIndex);
			// An entry with an empty package name is left unbound, so a recycled row keeps what it
			// showed before.
			if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getPackageName())) {
				SixHouseViewHolder holder = (SixHouseViewHolder) viewHolder;
				holder.icon.loadImage(gameInfo.getIconUrl(), GameDefaultIcons.getRandomIcon());
				holder.name.setText(gameInfo.getName());
				holder.category.setText(gameInfo.getCategory());
			}
		}

	}

	@Override
	public int getItemCount() {
		// Three apps give a count of 4: one title row plus three game rows. A null or empty list
		// gives 0, so the title row never appears alone.
		int size = 0;
		if (relateApps != null && relateApps.size() > 0) {
			size = relateApps.size();
		}
		return (relateApps != null && relateApps.size() > 0) ? size + 1 : 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// This must agree with the switch in onCreateViewHolder and with the index shift in
		// onBindViewHolder.
		return position == 0 ? 0 : 1;
	}

	class SixHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public GPImageView icon;
		public TextView    name;
		public TextView    category;

		public SixHouseViewHolder(View itemView) {
			super(itemView);
			icon = (GPImageView) itemView.findViewById(R.id.gp_game_module_six_house_item_icon);
			name = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_name);
			category = (TextView) itemView.findViewById(R.id.gp_game_module_six_house_item_category);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// One is subtracted for the title row, so tapping position 3 opens the app at index 2.
			GameProto.CommentMessage selectedApp = relateApps.get(getLayoutPosition() - 1);
			if (selectedApp != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", pageName);
				params.put("recName", selectedApp.getName());
				DataReportUtil.reportExEvent(2021, params);//2021 推荐位点击

				// The second event, 1012, carries the game's name, its package and a fromWhere
				// value.
				Map<String, String> detailParams = new HashMap<>();
				detailParams.put("name", selectedApp.getName());
				detailParams.put("pkg", selectedApp.getPackageName());
				detailParams.put("fromWhere", String.valueOf(8));
				DataReportUtil.reportExEvent(1012, detailParams);
				// The detail screen is located by package name alone.
				ViewJumpManager.openDetailFromSource(context, selectedApp.getPackageName(), new GameItemHolder.LaunchParams().setFromWhere(0));
			}
		}
	}

	class TitleViewHolder extends RecyclerView.ViewHolder {
		private TextView title;

		public TitleViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.relate_app_title);
		}
	}
}
