/*
 * Shows a game's pictures as images loaded from URLs, one per row. Tapping an image opens
 * LargeViewActivity with the full URL list and the tapped position, so that screen receives every
 * picture and knows which one was chosen.
 */
package com.veltevio.gpgame.module.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.activity.LargeViewActivity;
import com.veltevio.gpgame.view.widget.GPImageView;

import java.util.ArrayList;
import java.util.List;

public class LargePicAdapter extends RecyclerView.Adapter {

	private Context      context;
	private List<String> pictureUrls;

	public LargePicAdapter(Context context, List<String> pictureUrls) {
		this.context = context;
		this.pictureUrls = pictureUrls;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LargePicViewHolder holder = null;
		View view = LayoutInflater.from(context).inflate(R.layout.gp_game_detail_large_pic_item, parent, false);
		if (view != null) {
			holder = new LargePicViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && getItemCount() > 0) {
			LargePicViewHolder holder = (LargePicViewHolder) viewHolder;
			GPImageView image = holder.image;
			image.setImage(pictureUrls.get(position));
			// On every bind, the background is set from GameDefaultIcons after the URL.
			image.setBackgroundResource(GameDefaultIcons.getRandomIconId());
		}
	}

	@Override
	public int getItemCount() {
		return (pictureUrls != null && pictureUrls.size() > 0) ? pictureUrls.size() : 0;
	}

	public class LargePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public GPImageView image;

		public LargePicViewHolder(View itemView) {
			super(itemView);
			image = (GPImageView) itemView.findViewById(R.id.large_picture);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Without a context, nothing is opened.
			if (context != null) {
				Intent intent = new Intent(context, LargeViewActivity.class);
				// Copying the list into an ArrayList gives putExtra a Serializable value,
				// independent of later changes to pictureUrls.
				intent.putExtra("KEY_PICTURE_URLS", new ArrayList<String>(pictureUrls));
				// The adapter position is zero-based, so tapping the third picture sends 2.
				intent.putExtra("KEY_PICTURE_POSITION", getAdapterPosition());
				context.startActivity(intent);
			}
		}
	}
}
