/*
 * Presenter whose createObservable returns the repository's group-info stream; each instance
 * builds its own GroupRepositoryImpl in the constructor, and subscribing goes through
 * BasePresenter.
 */
package com.veltevio.gpgame.module.gpgroup.presenter.impl;

import rx.Observable;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepository;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepositoryImpl;

public class GroupPresenter extends BasePresenter {

    private GroupRepository repository;

    public GroupPresenter() {
        repository = new GroupRepositoryImpl();
    }

    @Override
    protected Observable createObservable() {
        return repository.getGroupInfo();
    }
}
