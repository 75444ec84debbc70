/*
 * Shows game categories as banner tiles, each with an icon loaded from a URL and a name. setData
 * replaces the adapter's own list and refreshes the whole view. Each bind sets a click that opens
 * the category's game list and sends a click report. The report carries the category name, the
 * adapter's categoryType and a position code from getStyleCode. categoryType is fixed at
 * construction and shared by every tile.
 */
package com.veltevio.gpgame.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ImageLoader;
import com.xxlib.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    /**
     * Type code passed along with every category opened from this adapter. It is also reused as
     * the report's categoryType and as the key for getStyleCode.
     */
    private int categoryType;
    private boolean expanded = false;
    private ArrayList<GameProto.GameCategory> items = new ArrayList<>();

    public BannerAdapter(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setData(ArrayList<GameProto.GameCategory> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The adapter keeps its own list: it is cleared and then data's elements are copied in.
        // Later changes to the caller's list are not seen until setData is called again.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_game_module_main_category_banner_item, null);
        return new BannerViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        final GameProto.GameCategory category = items.get(position);
        viewHolder.bind(category);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // Maps a category type to the position code sent with the click report.
    private int getStyleCode(int typeCode) {
        // Example: 174 returns 2; 176 returns 1 while expanded is false and 0 once it is true; 185
        // returns 3.
        switch (typeCode) {
            case 108:
                return 2;
            case 174:
                return 2;
            case 198:
                return 2;
            case 175:
            case 176:
            case 177:
                if (!expanded)
                    return 1;
                return 0;
            case 181:
            case 182:
            case 185:
                return 3;

        }

        // Any type not listed above, such as 100, falls through to 0.
        return 0;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView bannerImage;
        private TextView nameView;

        private View rootView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            bannerImage = (RoundAngleImageView) itemView.findViewById(R.id.iv_banner_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_banner_name);
        }

        public void bind(final GameProto.GameCategory category) {
            ImageLoader.getInstance().loadImage(category.getIconUrl(), bannerImage, new ImageLoader.LoadCallback() {
                @Override
                public void onImageLoaded(Drawable drawable, ImageView view, String url) {
                    // A load that yields no drawable gets a randomly chosen default icon, so a
                    // rebound tile may show a different fallback each time.
                    if (drawable == null) {
                        view.setBackgroundResource(GameDefaultIcons.getRandomIconId());
                    } else {
                        view.setBackgroundDrawable(drawable);
                    }
                }
            });
            nameView.setText(category.getName());
            // The listener captures this bind's category, so rebinding a recycled holder replaces
            // it with the new item's category.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openCategoryGameList(rootView.getContext(), category, categoryType);

                    final int typeCode = categoryType;
                    // The position code comes from the adapter's categoryType, not from the tile's
                    // place in the list, so every tile in one adapter reports the same pos.
                    final int posCode = getStyleCode(categoryType);
                    final String name = category.getName();

                    Map<String, String> report = new HashMap<>();
                    report.put("categoryName", name + "");
                    report.put("categoryType", typeCode + "");
                    report.put("pos", posCode + "");
                    DataReportUtil.reportExEvent(2405, report);
                }
            });
        }
    }
}
