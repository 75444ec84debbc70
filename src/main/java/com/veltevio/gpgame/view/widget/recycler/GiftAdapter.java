/*
 * Shows a list of gift items in a RecyclerView. Each row is inflated from one layout into a
 * GiftViewHolder. When a row is bound, the holder fetches the newest copy of the gift from
 * GiftInfoManager and fills in the icon, name, validity dates, remaining-count widgets and action
 * button. Clicks on the button or on the row send report events carrying the row position and the
 * adapter's page value; a row click also opens the gift detail screen. setGifts and addGifts push
 * every gift into GiftInfoManager so those later lookups can find it.
 */
package com.veltevio.gpgame.view.widget.recycler;

import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.GiftStateHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.gift.GPGiftPercentTextView;
import com.veltevio.gpgame.view.gift.GPGiftRemainProgressBar;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼包的adapter
 */
public class GiftAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is typed as Object, but every element is cast to GiftProtos.GiftInfo when it is
     * bound or read. It stays null until setGifts, addGifts or clearGifts first runs.
     */
    private List<Object> gifts;
    /**
     * Passed to each holder and sent as the "page" report value. It is -1 when the one-argument
     * constructor is used.
     */
    private int page = -1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns GiftViewHolder instances, so the cast holds for holders
        // that this adapter created.
        bindGiftViewHolder((GiftViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGiftViewHolder(parent, viewType);
    }

    public GiftAdapter(Context context) {
        this.context = context;
    }

    public GiftAdapter(Context context, int page) {
        this(context);
        this.page = page;
    }

    /**
     * Replaces the whole list. Every element must be an GiftProtos.GiftInfo, or the cast throws
     * after the list has already been replaced. Each gift is also stored in GiftInfoManager for
     * later lookup by holders. Nothing is notified here; callers must notify the adapter.
     */
    public void setGifts(ArrayList<?> gifts) {
        if (this.gifts == null) {
            this.gifts = new ArrayList<Object>();
        }
        this.gifts.clear();
        this.gifts.addAll(gifts);

        for(Object gift : gifts)
        {
            GiftInfoManager.getInstance().updateGift((GiftProtos.GiftInfo) gift);
        }
    }

    public void addGifts(ArrayList<Object> gifts) {
        if (this.gifts == null) {
            this.gifts = new ArrayList<Object>();
        }
        // Appends after the current items. Like setGifts, it does not notify the adapter.
        this.gifts.addAll(gifts);

        for (Object gift : gifts) {
            // A non-GiftInfo element throws here, after the whole list has already been appended.
            GiftInfoManager.getInstance().updateGift((GiftProtos.GiftInfo) gift);
        }
    }

    public void clearGifts(){
        if (this.gifts == null) {
            this.gifts = new ArrayList<Object>();
        }
        // No notification is sent here, so the caller must notify the adapter after clearing.
        this.gifts.clear();
    }

    public GiftViewHolder createGiftViewHolder(ViewGroup parent, int viewType) {
        GiftViewHolder holder = null;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.gp_game_item_gift_remains, parent, false);
        if (view != null) {
            holder = new GiftViewHolder(view, page);
        }
        return holder;
    }

    public void bindGiftViewHolder(GiftViewHolder holder, int position) {
        // The second argument is true for every row except the last one.
        holder.bind((GiftProtos.GiftInfo) gifts.get(position), position != gifts.size() - 1);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        return gifts != null && gifts.size() > 0 ? gifts.size() : 0;
    }

    public GiftProtos.GiftInfo getGift(int pos) {
        GiftProtos.GiftInfo gift = null;
        // Out-of-range positions return null instead of throwing.
        if (pos >= 0 && pos < gifts.size()) {
            gift = (GiftProtos.GiftInfo) gifts.get(pos);
        }
        return gift;
    }

    /**
     * Looks up the row's child views once, when it is created, and reuses them on every bind.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        GPImageView image;
        TextView nameText;
        TextView timeText;
        GPGiftRemainProgressBar progressBar;
        GPGiftPercentTextView percentText;
        GPGameGiftButton giftButton;
        SuperscriptView superscript;
        TextView restText;
        View divider;
        Context context;
        private int page = -1;
        private View root;

        public GiftViewHolder(View view) {
            super(view);
            context = view.getContext();
            image = (GPImageView) view.findViewById(R.id.gift_img);
            nameText = (TextView) view.findViewById(R.id.gift_name);
            timeText = (TextView) view.findViewById(R.id.gift_time);
            progressBar = (GPGiftRemainProgressBar) view.findViewById(R.id.progressbar);
            percentText = (GPGiftPercentTextView) view.findViewById(R.id.rest_gift_number);
            giftButton = (GPGameGiftButton) view.findViewById(R.id.btn_gift);
            superscript = (SuperscriptView) view.findViewById(R.id.gp_game_gift_superview);
            restText = (TextView) view.findViewById(R.id.rest_gift);
            divider = view.findViewById(R.id.gp_game_gift_item_divider);
            root = view.findViewById(R.id.gp_game_item_gift_root);
        }

        public GiftViewHolder(View itemView, int page) {
            this(itemView);
            this.page = page;
        }

        /**
         * 加载礼包讯息
         */
        public void bind(GiftProtos.GiftInfo gift, boolean bDividerVisible) {
            // Every field below is read from giftInfo, the copy returned by GiftInfoManager, not
            // from the gift that was passed in, so the row shows the manager's current state.
            final GiftProtos.GiftInfo giftInfo = GiftInfoManager.getInstance().getLatestGift(gift);

            if (giftInfo.getIcon() != null) {
                image.setImage(giftInfo.getIcon(), GameDefaultIcons.getRandomIcon());
            }

            nameText.setText(giftInfo.getName());
            // Both ends of the range are formatted with the same DATE_FORMAT pattern and joined
            // after the localized validity label.
            String startTime = TimeUtils.formatTime(giftInfo.getValidStartTime(), TimeUtils.DATE_FORMAT);
            String endTime = TimeUtils.formatTime(giftInfo.getValidEndTime(), TimeUtils.DATE_FORMAT);
            timeText.setText(StringUtils.format("%s%s 至 %s", context.getResources().getString(R.string.gp_game_gift_validate), startTime, endTime));

            progressBar.setGiftInfo(giftInfo);
            percentText.setGiftInfo(giftInfo);
            giftButton.bind(giftInfo, new GPGameGiftButton.GiftClickListener() {
                @Override
                public void onGiftClick(GPGameGiftButton gpGameGiftButton, final GiftProtos.GiftInfo gift) {
                    Map map = new HashMap();
                    map.put("giftName", gift.getName());
                    // getAdapterPosition is read at click time, so it gives the row's current
                    // position. It returns -1 if the row is no longer bound.
                    map.put("pos", getAdapterPosition() + "");
                    map.put("opType", GiftStateHelper.getStateCode(gift));
                    map.put("page", page + "");
                    // Button clicks report event 3008, and row clicks below report event 3007.
                    DataReportUtil.reportExEvent(3008, map);
                }
            });

            //这里已经能拿到最新的giftInfo了哦
            superscript.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            // The click handler reads the gift from the view tag, so it always opens the gift from
            // the most recent bind.
            root.setTag(giftInfo);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiftProtos.GiftInfo tag = (GiftProtos.GiftInfo) v.getTag();
                    if (null != tag) {
                        DataReportUtil.reportKeyValues(3007, "giftName", tag.getName(), "pos", getAdapterPosition(), "page", page);
                        ViewJumpManager.openGiftDetail(v.getContext(), tag);
                    }
                }
            });
        }
    }
}
