/*
 * Shows game categories as rounded tags. Most tags are white with black text and a grey outline; a
 * few at fixed positions are filled with a highlight color and have white text. Which positions
 * are highlighted depends on categoryType, set once in the constructor. setData copies the new
 * list, notifies a full change and posts a rebind of every holder already on screen to the main
 * thread. Tag clicks open the category's game list and send the same click report as the other
 * category adapters, with pos from getStyleCode.
 */
package com.veltevio.gpgame.view.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    private boolean expanded = false;

    private ArrayList<GameProto.GameCategory> items = new ArrayList<>();

    /**
     * Used only to find the holders already on screen when setData rebinds them.
     */
    private RecyclerView recyclerView;

    private int categoryType;

    public TagAdapter(RecyclerView recyclerView, int categoryType) {
        this.recyclerView = recyclerView;
        this.categoryType = categoryType;
    }

    public void setData(ArrayList<GameProto.GameCategory> data) {
        // The incoming elements are copied into the adapter's own list after clearing it.
        items.clear();
        items.addAll(data);

        notifyDataSetChanged();

        // Rebind the holders that are already on screen once the layout pass has run.
        new Handler(AppContext.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Positions that are not laid out give null and are skipped, so only visible tags
                // are rebound.
                for (int i = 0; i < items.size(); i++) {
                    RecyclerView.ViewHolder item = recyclerView.findViewHolderForAdapterPosition(i);
                    if (item != null && item instanceof TagViewHolder) {
                        onBindViewHolder((TagViewHolder) item, i);
                    }
                }
            }
        });
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gp_game_module_main_category_tag_item, null);
        return new TagViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position) {
        // The position is passed on because the tag's color depends on it, not on the category.
        viewHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.gp_game_module_tv_tag);
        }

        public void bind(final GameProto.GameCategory category, int position) {
            int tagColor = getTagColor(position);
            // Sizes are in dp scaled by screen density and truncated to int; at density 3 the
            // corner radius is 42 px and the stroke 3 px.
            int corner = (int) (14 * ScreenUtils.getDensity());
            int stroke = (int) (1 * ScreenUtils.getDensity());
            // getTagColor returns white for every position without a highlight, so this branch
            // gives the plain style: black text on white with a grey outline.
            if (tagColor == tagView.getResources().getColor(android.R.color.white)) {
                tagView.setTextColor(tagView.getResources().getColor(android.R.color.black));
                Drawable background = makeTagBackground(tagColor, corner, stroke, tagView.getResources().getColor(R.color.gp_game_text_second_grey));
                tagView.setBackgroundDrawable(background);
            } else {
                tagView.setTextColor(tagView.getResources().getColor(android.R.color.white));
                // Highlighted tags use the fill color for the outline too, so the border blends
                // into the fill.
                Drawable background = makeTagBackground(tagColor, corner, stroke, tagColor);
                tagView.setBackgroundDrawable(background);
            }
            tagView.setText(category.getName());
            // The listener captures this bind's category, so a recycled tag opens the item it was
            // last bound to.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openCategoryGameList(tagView.getContext(), category, categoryType);

                    final int typeCode = categoryType;
                    // pos depends only on the adapter's categoryType, not on the clicked tag's
                    // position.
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

        private Drawable makeTagBackground(int color, int corner, int stroke, int strokeColor) {
            Canvas canvas = new Canvas();
            // Builds a rounded rectangle with the given fill, corner radius and outline; each bind
            // creates a new drawable for its tag.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(stroke, strokeColor);
            gradientDrawable.setCornerRadius(corner);
            gradientDrawable.setColor(color);
            gradientDrawable.draw(canvas);
            return gradientDrawable;
        }

        // A few fixed positions get a highlight color; every other tag stays white.
        private int getTagColor(int position) {
            // Example: with categoryType 108, position 5 gets #1d96ff and position 6 stays white;
            // with categoryType 176, position 5 is white and position 4 gets #1d96ff.
            if ((categoryType != 176 && categoryType != 181 && categoryType != 198)) {
                //color 2
                if (position == 2) {
                    return Color.parseColor("#ffb700");
                }

                //color 5
                if (position == 5) {
                    return Color.parseColor("#1d96ff");
                }

                //color 8
                if (position == 8) {
                    return Color.parseColor("#00d488");
                }

                //color 15
                if (position == 15) {
                    return Color.parseColor("#ff2e61");
                }

            } else {
                // color 1
                if (position == 1) {
                    return Color.parseColor("#ff2e61");
                }

                //color 4
                if (position == 4) {
                    return Color.parseColor("#1d96ff");
                }

                //color 11
                if (position == 11) {
                    return Color.parseColor("#ffb700");
                }

                //color 14
                if (position == 14) {
                    return Color.parseColor("#00d488");
                }

            }

            // Every position not matched above falls through to white, which bind compares against
            // to choose the plain style.
            return tagView.getResources().getColor(android.R.color.white);
        }
    }

    // Maps a category type to the position code sent with the click report.
    private int getStyleCode(int typeCode) {
        // Example: 198 returns 2; 182 returns 3; 175 returns 1 while expanded is false and 0 once
        // it is true.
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

        // Types not listed above, such as 100, fall through to 0.
        return 0;
    }
}
