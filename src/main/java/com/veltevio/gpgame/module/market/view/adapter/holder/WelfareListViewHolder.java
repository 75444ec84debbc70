/*
 * Holds a scrolling welfare banner strip in which the item view itself implements WelfareView.
 * setData passes the banner list to that view and keeps the data so that a click position can be
 * turned back into a banner for BannerClickHandler. setShowing starts or stops auto scrolling.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.xxlib.utils.ScreenUtils;

import java.util.ArrayList;

public class WelfareListViewHolder extends RecyclerView.ViewHolder {

    public static class WelfareListData {
        private ArrayList<GameProto.BannerInfo> welfares;
        private int count;

        public WelfareListData withWelfares(ArrayList<GameProto.BannerInfo> welfares) {
            this.welfares = welfares;
            return this;
        }

        public WelfareListData withCount(int count) {
            this.count = count;
            return this;
        }

        public ArrayList<GameProto.BannerInfo> getWelfares() {
            return welfares;
        }

    }

    public interface OnWelfareClickListener {
        void onWelfareClick(int position);
    }

    public interface WelfareView {
        /**
         * Interface fields are static constants, computed once when the interface initializes and
         * truncated to whole pixels: at density 1.5 the card is 375 by 180 px.
         */
        int cardWidth = (int) (250 * ScreenUtils.getDensity());
        int cardHeight = (int) (120 * ScreenUtils.getDensity());

        void setData(ArrayList<GameProto.BannerInfo> welfares);

        void setOnClickWelfareListener(OnWelfareClickListener listener);

        void startAutoScroll();

        void stopAutoScroll();
    }

    private WelfareView welfareView;
    private Context context;
    private WelfareListData data;

    public WelfareListViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The cast requires itemView to implement WelfareView. The view must also already have
        // layout params, which are changed here to full width and content height.
        welfareView = (WelfareView) itemView;
        ViewGroup.LayoutParams params = ((View) welfareView).getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((View) welfareView).setLayoutParams(params);

        // clickListener is non-null here because field initializers run after super returns and
        // before the constructor body.
        welfareView.setOnClickWelfareListener(clickListener);
    }

    OnWelfareClickListener clickListener = new OnWelfareClickListener() {
        @Override
        public void onWelfareClick(int position) {
            // The position indexes the welfares last passed to setData.
            BannerClickHandler.handleBannerClick(context, data.getWelfares().get(position));
        }
    };

    public void setData(WelfareListData data) {
        this.data = data;
        welfareView.setData(data.welfares);
    }

    /**
     * true starts the view's auto scroll and false stops it. The holder keeps no flag, so repeated
     * calls pass straight through to the view.
     */
    public void setShowing(boolean isShowing) {
        if (isShowing) {
            welfareView.startAutoScroll();
        } else {
            welfareView.stopAutoScroll();
        }
    }



}
