/*
 * Loads the group tab list through one GroupPresenter. A single state guards refresh and load-more
 * so that only one request runs at a time. ListCallback reads that state to choose which indicator
 * to stop and which error to show, then sets it back to idle. setView must be called before either
 * load.
 */
package com.veltevio.gpgame.module.gpgroup.presenter2;

import rx.Subscriber;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.exception.GroupOperationException;
import com.veltevio.gpgame.module.gpgroup.presenter.impl.GroupPresenter;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupItemListView;
import com.veltevio.gpgame.model.BbsProto;

public class GroupListPresenter {
  private GroupItemListView view;
  private GroupPresenter model;
  // 0 = idle, 1 = refresh, 2 = load more
  private int state = 0;

  public GroupListPresenter() {
    model = new GroupPresenter();
  }

  public void refresh() {
    if (state == 0) {
      state = 1;
      view.showRefreshing();
      model.subscribe(new ListCallback());
    }
  }

  public void loadMore() {
    if (state == 0) {
      state = 2;
      model.subscribe(new ListCallback());
    }
  }

  public GroupListPresenter setView(GroupItemListView view) {
    this.view = view;
    return this;
  }

  private class ListCallback extends Subscriber<BbsProto.BbsInfo> {

    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable throwable) {
      // This runs in both modes, even for a load-more that never showed the refresh indicator.
      view.hideRefreshing();
      if (state == 1) {
        if (throwable instanceof GroupOperationException) {
          view.showOperationError();
        } else {
          view.showLoadError();
        }
        if (throwable != null) throwable.printStackTrace();
      } else if (state == 2) {
        view.showToast(R.string.gp_game_no_net);
        view.stopLoadMore();
        if (throwable != null) throwable.printStackTrace();
      }
      state = 0;
    }

    @Override
    public void onNext(BbsProto.BbsInfo topicList) {
      view.hideRefreshing();
      if (state == 2) {
        view.stopLoadMore();
      }
      // Both modes hand the tab list to showItems in the same way.
      view.showItems(topicList.getTabList());
      state = 0;
    }
  }
}
