/*
 * Fills a LinearLayout with one inflated item per quick entry, each with an icon, a title and two
 * badges. Badge state comes from preferences: a new icon until the entry is first clicked, and a
 * red dot when the entry's update time is newer than the one stored at its last click. For tab id
 * 14 a red dot also shows once a day has passed since the last click. A click passes the entry's
 * action to BannerClickHandler, clears both badges and records the click in preferences. It also
 * reports the click to data reporting and page statistics.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;

public class HolderEntryBanner extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.gp_game_holder_entry_banner;
    @Bind(R.id.gp_game_holder_entry_banner_root)
    LinearLayout mRootLinearLayout;

    private ArrayList<View> itemViews = new ArrayList<>();
    private EntryBannerData data;
    private Context context;

    public HolderEntryBanner(View v) {
        super(v);
        ButterKnife.bind(this, v);
        context = mRootLinearLayout.getContext();
    }


    public void bindData(EntryBannerData data) {
        // Skips the rebind only for the same EntryBannerData instance; a new instance with equal
        // items rebuilds every item view.
        if (this.data != null && this.data == data)
            return;
        this.data = data;

        // All item views are rebuilt from scratch on each bind that is not skipped.
        mRootLinearLayout.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < this.data.items.size(); i++) {
            final GameProto.QuickEntry entry = this.data.items.get(i);
            final View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_holder_entry_banner_item, mRootLinearLayout, false);
            ((GPImageView) itemView.findViewById(R.id.gp_game_holder_entry_banner_item_iv)).loadImage(entry.getIconUrl(), ImageOptions.getIconOptions());
            ((TextView) itemView.findViewById(R.id.gp_game_holder_entry_banner_item_tv)).setText(entry.getTitle());
            // The index is stored as a string tag and read back on click as the inner position for
            // page statistics.
            itemView.setTag(String.valueOf(i));
            itemView.findViewById(R.id.gp_game_holder_entry_banner_item_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerClickHandler.handleBannerClick(context, entry.getAction());

                    // Report type is the jump type, with a dash and the tab id appended when the
                    // jump type is 111; e.g. type 111 with tab 5 gives 111-5.
                    String developTagStr = "" + entry.getAction().getJumpInfo().getType();
                    if (entry.getAction().getJumpInfo().getType() == 111) {
                        developTagStr += "-" + entry.getAction().getTabInfo().getTabId();
                    }
                    // Marking the entry clicked and storing its update time means later binds hide
                    // the new icon and show the red dot only after the update time rises above the
                    // stored value.
                    PrefsUtils.putBoolean("ENTRY_NEW_CLICK_" + entry.getId(), true);
                    itemView.findViewById(R.id.gp_game_holder_entry_new_icon).setVisibility(View.GONE);
                    itemView.findViewById(R.id.gp_game_holder_entry_red_dot).setVisibility(View.GONE);
                    PrefsUtils.putLong("PRE_ENTRY_TIME_" + entry.getId(), entry.getUpdateTime());
                    DataReportUtil.reportKeyValues(2800, "type", developTagStr, "title", entry.getTitle(), "page", HolderEntryBanner.this.data.getPage(), "keyId", entry.getAction().getKeyId());
                    // For tab 14 the click time starts the daily red dot timer read in bindData.
                    if (entry.getAction().getTabInfo().getTabId() == 14)
                        PrefsUtils.putLong("KEY_CLICK_MAKE_MONEY_RED_DOT_TIME_" + entry.getId(), System.currentTimeMillis());
                    // Module name is a fixed prefix, then the title or the word null when it is
                    // empty, then a trailing null.
                    PageStatistics.getInstance().setModule("快捷入口_" + (TextUtils.isEmpty(entry.getTitle()) ? "null" : entry.getTitle()) + "_" + "null");
                    PageStatistics.getInstance().setPosition(String.valueOf(HolderEntryBanner.this.data.source));
                    PageStatistics.getInstance().setInnerPosition((String) itemView.getTag());
                }
            });
            // The new icon needs all three: the showNew flag, a non-empty icon URL and no stored
            // click for this entry id.
            if (entry.getShowNew() && !StringUtils.isEmpty(entry.getNewIconUrl()) && PrefsUtils.getBoolean("ENTRY_NEW_CLICK_" + entry.getId(), false) == false) {
                ((GPImageView) itemView.findViewById(R.id.gp_game_holder_entry_new_icon)).setImage(entry.getNewIconUrl());
                itemView.findViewById(R.id.gp_game_holder_entry_new_icon).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.gp_game_holder_entry_new_icon).setVisibility(View.GONE);
            }

            // A stored time of 0 means no click yet, so never-clicked entries get no red dot here;
            // otherwise the dot needs a newer update time and no visible new icon, e.g. stored 100
            // and update 150 shows it.
            long preTime = PrefsUtils.getLong("PRE_ENTRY_TIME_" + entry.getId(), 0L);
            if (preTime != 0 && preTime < entry.getUpdateTime() && itemView.findViewById(R.id.gp_game_holder_entry_new_icon).getVisibility() != View.VISIBLE) {
                itemView.findViewById(R.id.gp_game_holder_entry_red_dot).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.gp_game_holder_entry_red_dot).setVisibility(View.GONE);
            }

            // For tab 14 this overrides the checks above: when at least one day separates the last
            // stored click (0 if none) from now, the red dot shows and the new icon hides.
            if (entry.getAction().getTabInfo().getTabId() == 14) {
                long showTime = PrefsUtils.getLong("KEY_CLICK_MAKE_MONEY_RED_DOT_TIME_" + entry.getId(), 0L);
                if (TimeUtils.getDayDiff(showTime, System.currentTimeMillis()) >= 1) {
                    itemView.findViewById(R.id.gp_game_holder_entry_red_dot).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.gp_game_holder_entry_new_icon).setVisibility(View.GONE);
                }
            }

            mRootLinearLayout.addView(itemView);
            itemViews.add(itemView);
        }
    }

    /**
     * Page and source are read on click for reporting; items starts as an empty list, so binding
     * without setItems adds no views.
     */
    public static class EntryBannerData {
        private int page;
        private int source;
        private ArrayList<GameProto.QuickEntry> items = new ArrayList<>();

        public int getPage() {
            return page;
        }

        public EntryBannerData setPage(int page) {
            this.page = page;
            return EntryBannerData.this;
        }

        public EntryBannerData setItems(ArrayList<GameProto.QuickEntry> items) {
            this.items = items;
            return EntryBannerData.this;
        }

        public EntryBannerData setSource(int source) {
            this.source = source;
            return this;
        }
    }
}
