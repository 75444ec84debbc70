package com.veltevio.gpgame.view.widget;

import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * ListBaseInter of a GPGameListView, in the older names: createViewHolder, and requestData with a
 * NetCallback. The list always hands over a NetCallback.
 */
public interface GPListBaseInter extends ListBaseInter {

    BaseItemHolder createViewHolder();

    boolean requestData(int startPos, NetCallback callback);

    @Override
    default BaseItemHolder createItemHolder() {
        return createViewHolder();
    }

    @Override
    default boolean requestData(int startPos, RequestCallback callback) {
        return requestData(startPos, (NetCallback) callback);
    }
}
