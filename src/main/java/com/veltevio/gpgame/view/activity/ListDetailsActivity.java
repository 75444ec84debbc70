package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;

/**
 * A subject page that loads its own list: the subject is the module SubjectDetailsBaseActivity
 * reads from the intent, a refresh loads the first page and a pull-up the page after the last tail
 * index. loadType is handed to the base's curState, which tells its callback which page came back.
 */
public abstract class ListDetailsActivity extends SubjectDetailsBaseActivity {

    protected int subjectId;
    protected String subjectTitle;
    protected int pageId;
    protected int nextOffset;
    protected int loadType;

    {
        // The base's page callback never ends the pull refresh, which would also keep load-more
        // from starting; every reply ends it here first.
        final RequestCallback pageCallback = requestCallback;
        requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                pullView.finishRefresh();
                pageCallback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                pullView.finishRefresh();
                pageCallback.onError(result);
            }
        };
    }

    protected abstract void initAdapter();

    protected abstract boolean loadFirstPage();

    protected abstract boolean loadNextPage();

    private void readSubject() {
        subjectId = moduleId;
        subjectTitle = moduleName;
        pageId = fromWhere;
    }

    @Override
    protected void setupAdapter() {
        readSubject();
        initAdapter();
    }

    /** Called by the pull view, also once while the page is being built. */
    @Override
    public void onRefresh(GPPullView pullView) {
        readSubject();
        boolean sent = loadFirstPage();
        curState = loadType;
        if (!sent) {
            this.pullView.finishRefresh();
        }
        if (!sent && stateLayout != null) {
            stateLayout.showNoNet();
        }
    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        super.onLoadMore(pullView);
        nextOffset = tailIndex;
        boolean sent = loadNextPage();
        curState = loadType;
        if (!sent) {
            this.pullView.showLoadMoreFailed();
        }
    }

    @Override
    protected boolean hasLocalData() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }
}
