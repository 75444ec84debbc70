package com.veltevio.gpgame.module.my.games;

import java.util.List;

/**
 * 我的游戏数据变更观察者.
 */
public interface MyGamesObserver {

    /**
     * 所有的游戏数据发生变化.
     */
    void onAllGamesLoaded(List<MyGameInfo> mAllMyGamesList);

    /**
     * 置顶列表编辑提交后，游戏列表发生变化.
     */
    void onEditListChanged(List<MyGameInfo> mAllMyGamesList);

    /**
     * 编辑列表中置顶游戏数据为空.
     */
    void onTopGamesEmpty();

    /**
     * 编辑列表中置顶游戏数据发生变化.
     */
    void onTopGamesChanged();

    /**
     * 游戏数据不可用.
     */
    void onGamesUnavailable();

}
