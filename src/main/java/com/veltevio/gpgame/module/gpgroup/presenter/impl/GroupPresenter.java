package com.veltevio.gpgame.module.gpgroup.presenter.impl;

import c.a_2;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepository;
import com.veltevio.gpgame.module.gpgroup.repository.GroupRepositoryImpl;

public class GroupPresenter extends BasePresenter {

    private GroupRepository repository;

    public GroupPresenter() {
        repository = new GroupRepositoryImpl();
    }

    /**
     * Called on every subscribe, so each subscription asks the repository for the group info
     * again.
     */
    @Override
    protected a_2 createObservable() {
        return repository.getGroupInfo();
    }
}
