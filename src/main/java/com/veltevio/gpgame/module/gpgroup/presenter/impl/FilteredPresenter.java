package com.veltevio.gpgame.module.gpgroup.presenter.impl;

import rx.Observable;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepository;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepositoryImpl;

public class FilteredPresenter extends BasePresenter {

    private GroupRepository repository;
    private boolean follow;
    /**
     * Stored by reference, not copied; it is null until setGroupIds and is passed on as is.
     */
    private int[] groupIds;

    public FilteredPresenter() {
        repository = new GroupRepositoryImpl();
    }

    /**
     * Reads follow and groupIds when subscribe runs, so set them first; later changes only affect the
     * next subscribe.
     */
    @Override
    protected Observable createObservable() {
        return repository.setFollowGroups(follow, groupIds);
    }

    public FilteredPresenter setFollow(boolean follow) {
        this.follow = follow;
        return this;
    }

    public FilteredPresenter setGroupIds(int[] groupIds) {
        this.groupIds = groupIds;
        return this;
    }

    public boolean isFollow() {
        return follow;
    }
}
