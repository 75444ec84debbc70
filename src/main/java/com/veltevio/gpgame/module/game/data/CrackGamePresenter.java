/*
 * Loads the paged game list for one tab and drives its fragment. refresh and reload fetch page 0
 * and replace the list, while loadMore fetches the next page and appends it. Each callback turns
 * the server page into list items through the inherited builders and updates the fragment's
 * loading, empty, error and no-more states. loadState lets only one request run at a time, and a
 * call made while another is in flight only stops the fragment's pull indicator. setFragment must
 * be called before any load, since every path uses the fragment.
 */
package com.veltevio.gpgame.module.game.data;

import android.content.Context;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.fragment.CrackGameFragment;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class CrackGamePresenter extends GameListPresenter {

    private Context context;
    private CrackGameFragment fragment;

    /**
     * totalPages comes from the latest response. currentPage counts the pages loaded, so it is
     * also the index of the next page to request.
     */
    private int totalPages;
    private int currentPage;

    /**
     * Set to a non-idle value when a request starts and back to STATE_IDLE in every success and
     * error callback. The refresh, reload and load-more values are only assigned and are compared
     * only against STATE_IDLE, so any non-idle value blocks new requests.
     */
    private int loadState = 0;
    private final static int STATE_IDLE = 0;
    private final static int STATE_REFRESH = 1;
    private final static int STATE_RELOAD = 2;
    private final static int STATE_LOAD_MORE = 3;

    private ResponseCallback firstPageListener = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            fragment.showContent();
            fragment.stopPullLoad();
            GameProto.GameListPage rsp = (GameProto.GameListPage) protoResult.data;
            // buildAllItems resets the position offset, so positions restart at zero for a fresh
            // first page.
            totalPages = rsp.getTotalPage();
            ArrayList<Object> content = buildAllItems(rsp, null);
            fragment.setData(content);
            loadState = STATE_IDLE;
            currentPage = 1;
            boolean isEmpty = isEmptyResult(rsp);
            // Example: totalPages 1 gives currentPage 1 >= 1, so the footer shows no more data
            // right away.
            if (currentPage >= totalPages) {
                fragment.showNoMoreData();
            } else {
                fragment.stopPullLoad();
            }
            if (isEmpty) {
                fragment.showNoMoreData();
                fragment.showEmpty();
            }
        }

        @Override
        public void onError(ProtoResult protoResult) {
            // Error code 1008 gets the fragment's no-network view, and any other code gets the
            // generic error view.
            if (protoResult.getErrorCode() == 1008) {
                fragment.showNoNet();
                loadState = STATE_IDLE;
            } else {
                fragment.showError();
                loadState = STATE_IDLE;
            }
        }
    };

    private ResponseCallback refreshListener = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            fragment.stopPullRefresh();
            fragment.stopPullLoad();
            GameProto.GameListPage rsp = (GameProto.GameListPage) protoResult.data;
            totalPages = rsp.getTotalPage();
            ArrayList<Object> content = buildAllItems(rsp, null);
            fragment.setData(content);
            loadState = STATE_IDLE;
            currentPage = 1;
            boolean isEmpty = isEmptyResult(rsp);
            if (currentPage >= totalPages) {
                fragment.showNoMoreData();
            } else {
                fragment.stopPullLoad();
            }
            if (isEmpty) {
                fragment.showNoMoreData();
                fragment.showEmpty();
            }
        }

        // Unlike the first-page load, a failed refresh keeps the current list and only shows a
        // toast.
        @Override
        public void onError(ProtoResult protoResult) {
            if (protoResult.getErrorCode() == 1008) {
                fragment.stopPullRefresh();
                fragment.showToast(context.getResources().getString(R.string.gp_game_no_net));
                loadState = STATE_IDLE;
            } else {
                fragment.stopPullRefresh();
                fragment.showToast(context.getResources().getString(R.string.gp_game_no_net));
                loadState = STATE_IDLE;
            }
        }
    };

    private ResponseCallback loadMoreListener = new ResponseCallback() {
        @Override
        public void onSuccess(ProtoResult protoResult) {
            fragment.stopPullLoadMore();
            GameProto.GameListPage rsp = (GameProto.GameListPage) protoResult.data;
            totalPages = rsp.getTotalPage();
            // buildModuleItems adds no top banner and continues positions from the offset left by
            // earlier pages.
            List<Object> moduleList = buildModuleItems(rsp, null);
            fragment.appendData((ArrayList<Object>) moduleList);
            loadState = STATE_IDLE;
            // Example: after the first page currentPage is 1. This request fetched index 1 and
            // moves it to 2, and with totalPages 3 more can still load.
            currentPage++;
            if (currentPage < totalPages && !isEmptyResult(rsp)) {
                fragment.stopPullLoad();
            } else {
                fragment.showNoMoreData();
            }
        }

        @Override
        public void onError(ProtoResult protoResult) {
            fragment.showLoadMoreFailed();
            loadState = STATE_IDLE;
        }
    };

    public CrackGamePresenter(Context context) {
        this.context = context;
        // Tab index handed to every built item. The same value 2 is sent as the first request
        // argument.
        moduleIndex = 2;
    }

    public CrackGamePresenter setFragment(CrackGameFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public void refresh() {
        if (loadState == STATE_IDLE) {
            loadState = STATE_REFRESH;
            // Index 0 is also what the request below asks for, and first-page success sets
            // currentPage to 1.
            currentPage = 0;
            fragment.showLoading();
            GameRequest.sendGameMarket(2, 0, firstPageListener);
        }
    }

    public void loadMore() {
        if (loadState != STATE_IDLE) {
            fragment.stopPullLoadMore();
            return;
        }
        loadState = STATE_LOAD_MORE;
        GameRequest.sendGameMarket(2, currentPage, loadMoreListener);
    }

    public void reload() {
        if (loadState != STATE_IDLE) {
            fragment.stopPullRefresh();
            return;
        }
        loadState = STATE_RELOAD;
        GameRequest.sendGameMarket(2, 0, refreshListener);
    }

    //是否没有模块数据
    private boolean isEmptyResult(GameProto.GameListPage rsp) {
        // A page counts as empty only when it has neither banners nor modules. Modules that
        // buildModuleItems later skips still make the page non-empty.
        if (rsp.getBannerCount() <= 0 && rsp.getModuleCount() <= 0) {
            return true;
        }
        return false;
    }
}
