/*
 * View contract for showing a list of group tab entries, with refreshing, load-more and error
 * states.
 */
package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.BbsProto;

import java.util.List;

public interface GroupItemListView extends BaseView {
    void showItems(List<BbsProto.GroupTabInfo> tagItemList);

    void showRefreshing();

    void hideRefreshing();

    void showOperationError();

    void showLoadError();

    void stopLoadMore();
}
