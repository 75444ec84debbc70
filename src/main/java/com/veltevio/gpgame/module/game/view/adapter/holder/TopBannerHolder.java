/*
 * Shows a full-width, auto-scrolling banner carousel as one list row. The constructor sizes the
 * pager; bindData stores the banner list and passes its image URLs to the pager; a click on an
 * image is matched back by URL to its banner entries, which go to BannerClickHandler and are
 * reported through DataReportUtil. setPlaying starts or stops auto-scroll. The click listener
 * reads the data field, so bindData must run before any click.
 */
package com.veltevio.gpgame.module.game.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;

public class TopBannerHolder extends RecyclerView.ViewHolder {

    public static int layoutId = R.layout.gp_game_holder_top_banner_pager;
    private CycleImageViewPager viewPager;
    private TopBannerData data;
    private Context context;

    public static class TopBannerData {
        private ArrayList<GameProto.BannerInfo> items = new ArrayList<>();
        private int page;

        public int getPage() {
            return page;
        }

        public TopBannerData setPage(int page) {
            this.page = page;
            return this;
        }

        /**
         * Stores the given list itself, so later changes to it are seen by the click lookup but
         * not by the pager until bindData runs again.
         */
        public TopBannerData setItems(ArrayList<GameProto.BannerInfo> items) {
            this.items = items;
            return this;
        }
    }

    public TopBannerHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        // itemView must itself be the CycleImageViewPager and already have layout params; height
        // is width divided by 2.25, so a 1080 px wide screen gives 480 px.
        this.viewPager = (CycleImageViewPager) itemView;
        ViewGroup.LayoutParams tempLayoutParams = viewPager.getLayoutParams();
        tempLayoutParams.width = ScreenUtils.getScreenWidth();
        tempLayoutParams.height = (int) (ScreenUtils.getScreenWidth() / 2.25f);
        viewPager.setLayoutParams(tempLayoutParams);
    }

    public void bindData(TopBannerData data) {
        this.data = data;
        ArrayList<String> urls = new ArrayList<>();

        for (int i = 0; i < this.data.items.size(); i++) {
            urls.add(this.data.items.get(i).getImageUrl());
        }

        viewPager.setOnImageClickListener(bannerListener);
        viewPager.setImageUrls(urls);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            viewPager.startAutoScroll();
        } else {
            viewPager.stopAutoScroll();
        }
    }

    private CycleImageViewPager.ImageClickListener bannerListener = new CycleImageViewPager.ImageClickListener() {
        @Override
        public void onImageClicked(String imageUrl) {
            // There is no break: every item whose URL matches is handled and reported, so
            // duplicate URLs act more than once.
            for (int i = 0; i < data.items.size(); i++) {
                if (data.items.get(i).getImageUrl().equals(imageUrl)) {
                    BannerClickHandler.setFromWhere(DataReportUtil.toDbType(data.getPage()));
                    BannerClickHandler.handleBannerClick(context, data.items.get(i));

                    String type = data.items.get(i).getJumpType().getValue() + "";
                    // Jump type 111 also appends the extra's sub-type, giving for example "111-3"
                    // when the sub-type is 3.
                    if (data.items.get(i).getJumpType().getValue() == 111) {
                        type += "-" + data.items.get(i).getExtra().getSubType();
                    }
                    DataReportUtil.reportKeyValues(2200, "keyId", data.items.get(i).getKeyId() + "", "type", type + "", "content", data.items.get(i).getContent() + "", "page", data.getPage() + "");
                }
            }
        }
    };

}
