package com.veltevio.gpgame.module.gpgroup.view.contract;

import com.veltevio.gpgame.model.GPGroupProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * A call with an ArrayList picks the ArrayList overload of showPostList, since Java chooses the
 * most specific parameter type. Any other List goes to the List overload.
 */
public interface GroupDetailView extends BaseView {
    void showGroupInfo(GPGroupProtos.GroupInfo groupInfo);

    void showPost(GPGroupProtos.GroupPost post);

    void showPostList(ArrayList<GPGroupProtos.GroupPost> groups);

    void showPostList(List<GPGroupProtos.GroupPost> groups);

    void addPost(GPGroupProtos.GroupPost post);

    void addPostList(ArrayList<GPGroupProtos.GroupPost> groups);

    void setLoadingMore(boolean loadingEnable);

    void updatePost(GPGroupProtos.GroupPost post);

    void showErrorCode(int errorCode);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void onRefreshDone();

    void onLoadMoreDone();

    void showNetError();

    void hideNetError();

    void onRequestEnd();
}
