/*
 * Keeps a view showing the latest state of one gift. bind stores a holder in the view's tag,
 * reuses that holder when the view is bound again, runs the callback at once and registers the
 * holder with GiftInfoManager. When the manager reports a change for the same gift id, the holder
 * keeps the new info and runs the callback again with the same view.
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GiftProtos;
import android.view.View;

import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.xxlib.utils.log.Logger;

public class GiftInfoHolder implements GiftInfoManager.GiftListener {

    private View view;
    private GiftInfo giftInfo;
    private GiftInfoHolder.BindCallback callback;

    private GiftInfoHolder() {
    }

    public static interface BindCallback {
        public void onBind(View view, GiftInfo giftInfo);
    }


    public void refresh(View view, GiftInfo giftInfo, BindCallback callback) {
        this.view = view;
        this.giftInfo = giftInfo;
        this.callback = callback;
        this.callback.onBind(this.view, this.giftInfo);
    }

    public static void bind(View view, GiftInfo giftInfo, BindCallback callback) {
        GiftInfoHolder holder;
        // Reusing the tag's holder means a recycled view keeps one holder, and refresh overwrites
        // its view, gift and callback.
        if (view.getTag() != null && view.getTag() instanceof GiftInfoHolder) {
            holder = (GiftInfoHolder) view.getTag();
        } else {
            holder = new GiftInfoHolder();
            view.setTag(holder);
        }
        holder.refresh(view, giftInfo, callback);
        GiftInfoManager.getInstance().addGiftListener(giftInfo, holder);
    }

    @Override
    public void onGiftChanged(GiftInfo nowInfo, GiftInfo preInfo) {
        Logger.log("GiftInfoChangedHolder", "GiftInfoChangedHolder==>onGiftInfoChanged==>" + view);
        // Only a change whose id matches the gift currently bound causes a rebind. Others are
        // ignored.
        if (nowInfo.getId() == giftInfo.getId()) {
            this.giftInfo = nowInfo;
            callback.onBind(view, this.giftInfo);
        }
    }
}
