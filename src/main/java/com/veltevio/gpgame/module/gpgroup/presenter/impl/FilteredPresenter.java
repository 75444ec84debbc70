package com.veltevio.gpgame.module.gpgroup.presenter.impl;

import rx.Observable;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepository;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepositoryImpl;

public class FilteredPresenter extends BasePresenter {

    private GroupRepository repository;
    private boolean flag;
    /**
     * Stored by reference, not copied; it is null until setTypes and is passed on as is.
     */
    private int[] types;

    public FilteredPresenter() {
        repository = new GroupRepositoryImpl();
    }

    /**
     * Reads flag and types when subscribe runs, so set them first; later changes only affect the
     * next subscribe.
     */
    @Override
    protected Observable createObservable() {
        return repository.setFollowGroups(flag, types);
    }

    public FilteredPresenter setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public FilteredPresenter setTypes(int[] types) {
        this.types = types;
        return this;
    }

    public boolean getFlag() {
        return flag;
    }
}
