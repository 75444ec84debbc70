/*
 * Lists the gift packs of one game, and each row shows a title, the remaining percentage, a
 * description and a claim button. The constructor registers the whole list with GiftInfoManager.
 * Each bind and each row click then reads the manager's copy through getLatestGift, so the rows
 * show the state held there rather than the list passed in. A tap on the button reports event
 * 2008. A tap on the row reports event 2007 and opens the gift detail screen for the game held in
 * gameDetail.
 */
package com.veltevio.gpgame.module.detail.adapter;

import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.GiftInfoHolder;
import com.veltevio.gpgame.utils.GiftStateHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.xxlib.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftAdapter extends RecyclerView.Adapter {

	private Context                     context;
	private List<GiftProtos.GiftInfo>    gifts;
	private GameProto.GameInfo gameDetail;

	public GiftAdapter(Context context, List<GiftProtos.GiftInfo> gifts, GameProto.GameInfo gameDetail) {
		this.context = context;
		this.gifts = gifts;
		this.gameDetail = gameDetail;
		// This must run before any bind, because onBindViewHolder and onClick look gifts up in the
		// manager instead of reading this list's entries directly.
		GiftInfoManager.getInstance().updateAll(this.gifts);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GiftViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_game_gift_item, parent, false);
		if (view != null) {
			holder = new GiftViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			GiftViewHolder holder = (GiftViewHolder) viewHolder;
			GiftProtos.GiftInfo gift = gifts.get(position);
			if (gift != null) {
				// Every field below is filled from latestGift, not from the list entry.
				GiftProtos.GiftInfo latestGift = GiftInfoManager.getInstance().getLatestGift(gift);

				if (!TextUtils.isEmpty(latestGift.getTitle())) {
					holder.title.setText(latestGift.getTitle());
				} else {
					holder.title.setText("");
				}
				// The text is the remaining label, then StringUtils.getPercentString of the
				// remaining count over the total count, then a "%" sign.
				String remain = context.getResources().getString(R.string.gp_game_gift_remain) + StringUtils.getPercentString(latestGift.getRemainNum(), latestGift.getTotalNum()) + "%";
				holder.status.setText(remain);
				// GiftInfoHolder receives the status view, the gift and a callback that rebuilds
				// the same remaining text from whatever GiftInfo it is handed. This lets the
				// percentage be rewritten without rebinding the row.
				GiftInfoHolder.bind(holder.status, latestGift, new GiftInfoHolder.BindCallback() {
					@Override
					public void onBind(View view, GiftProtos.GiftInfo giftInfo) {
						String remain = context.getResources().getString(R.string.gp_game_gift_remain) + StringUtils.getPercentString(giftInfo.getRemainNum(), giftInfo.getTotalNum()) + "%";
						((TextView) view).setText(remain);
					}
				});

				if (!TextUtils.isEmpty(latestGift.getDescription())) {
					holder.description.setText(latestGift.getDescription());
				} else {
					holder.description.setText("");
				}

				// The button is bound to the latest gift and the game. Its listener only reports
				// event 2008 with the game name, the gift title and the state code from
				// GiftStateHelper.
				holder.button.bindWithDownload(latestGift, gameDetail, new GPGameGiftButton.GiftClickListener() {
					//2008 礼包点击
					@Override
					public void onGiftClick(GPGameGiftButton view, GiftProtos.GiftInfo giftInfo) {
						Map<String, String> params = new HashMap<>();
						params.put("name", gameDetail.getSoftData().getBaseInfo().getName());
						params.put("giftName", giftInfo.getTitle());
						params.put("opType", GiftStateHelper.getStateCode(giftInfo));
						DataReportUtil.reportExEvent(2008, params);
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return (gifts != null && gifts.size() > 0) ? gifts.size() : 0;
	}

	class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView  title, status, description;
		private GPGameGiftButton button;

		public GiftViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.gift_title);
			status = (TextView) itemView.findViewById(R.id.gift_status);
			description = (TextView) itemView.findViewById(R.id.gift_description);
			button = (GPGameGiftButton) itemView.findViewById(R.id.gift_btn);
			// The whole row, not the button, triggers this holder's onClick.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time, so the entry matches the row as it is currently
			// laid out. Nothing happens if the manager returns no gift for it.
			GiftProtos.GiftInfo moduleGift = gifts.get(getLayoutPosition());
			GiftProtos.GiftInfo giftDetail = GiftInfoManager.getInstance().getLatestGift(moduleGift);
			if (giftDetail != null) {
				//2007 礼包点击
				Map<String, String> param = new HashMap<>();
				param.put("name", gameDetail.getSoftData().getBaseInfo().getName());
				param.put("giftName", giftDetail.getTitle());
				DataReportUtil.reportExEvent(2007, param);
				// Event 2007, with the game name and gift title, is reported before the jump.
				ViewJumpManager.openGiftDetailForSoft(context, giftDetail, gameDetail);
			}
		}
	}
}
