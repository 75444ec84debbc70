/*
 * Fills a detail-page module with gift entries: an icon and title in the inherited title bar, and
 * a vertical list of gifts. Nothing happens unless the gift list is non-empty and the game info is
 * non-null.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.detail.adapter.GiftAdapter;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;

import java.util.List;

public class DetailGameGiftView extends DetailCommonModuleView {

    /**
     * Created and added only once, so calling bindGifts again does not stack extra dividers on the
     * list.
     */
    private DividerItemDecoration dividerDecoration;

    public DetailGameGiftView(Context context) {
        super(context);
    }

    public DetailGameGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGameGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindGifts(List<GiftProtos.GiftInfo> giftInfos, GameProto.GameInfo appInfo, View.OnClickListener onClickListener) {
        if (giftInfos != null && giftInfos.size() > 0 && appInfo != null) {
            if (titleBar != null) {
                titleBar.setTitleIcon(R.drawable.gp_game_icon_gift);
                titleBar.setTitle(R.string.detail_game_gift);
                // The "more" image is hidden when there is a single gift or no listener. Otherwise
                // the listener is attached at index 0.
                if (giftInfos.size() == 1 ||onClickListener == null) {
                    titleBar.setMoreImgVisibility(View.GONE);
                } else {
                    titleBar.setMoreClickListener(0, onClickListener);
                }
            }

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.module_content);
            if (recyclerView != null) {
                // A new layout manager and adapter are set on each call, replacing any from an
                // earlier bind.
                DetailLinearLayoutManager layoutManager = new DetailLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                GiftAdapter giftAdapter = new GiftAdapter(context, giftInfos, appInfo);
                recyclerView.setAdapter(giftAdapter);
                if (dividerDecoration == null) {
                    dividerDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
                    recyclerView.addItemDecoration(dividerDecoration);
                }
            }
        }
    }
}
