/*
 * Keeps the installed-games list and its pinned-to-top subset for the process, rebuilding both
 * from the package cache and persisting pinned package names in preferences. A state change from
 * PackageStateManager reaches onStateChanged, which, only after setNeedRefresh(true), builds
 * allGames from cached game entries, moves the saved pinned games to the front in saved order and
 * pushes the result to observers. Editing works on editTopGames, a working copy of topGames:
 * addToTop and removeFromTop change it and log touched rows in editPositions, then
 * commitEditTopList makes it the new topGames and saves it, while applyEditPositions reverts the
 * flags and the copy. Saved names whose game is not installed wait in pendingTopPkgs with their
 * old index until applyPendingTopPkgs puts them back.
 */
package com.veltevio.gpgame.module.my.games;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.SoftwareProto;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.VersionUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.preference.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的游戏管理类,主要用于管理我的游戏数据.
 */
public class MyGamesManager implements PackageStateManager.StateListener {

    // 日志标识
    private static final String TAG = "MyGamesManager";

    // 单例
    private static MyGamesManager instance;

    // 是否是编辑状态.
    private boolean editMode = false;

    // 我的游戏，置顶列表.
    private CopyOnWriteArrayList<MyGameInfo> topGames;

    // 我的游戏，编辑置顶列表.
    private CopyOnWriteArrayList<MyGameInfo> editTopGames;

    // 我的游戏，全部列表.
    private CopyOnWriteArrayList<MyGameInfo> allGames;

    // 置顶信息，仅用来记录置顶游戏包名.
    private ArrayList<String> topPkgList;

    // 编辑列表中，置顶和取消置顶，对应点击游戏列表条目的位置.
    private ArrayList<Integer> editPositions;

    // 游戏观察者列表
    private ArrayList<MyGamesObserver> observers;

    // 待替换条目
    private ConcurrentHashMap<String, Integer> pendingTopPkgs;

    // 使能刷新数据标志
    private boolean needRefresh = false;

    /**
     * Created on first call; the constructor registers this instance with PackageStateManager and
     * loads the saved pinned names.
     */
    public static MyGamesManager getInstance() {
        if (instance == null) {
            instance = new MyGamesManager();
        }
        return instance;
    }


    /**
     * 设置允许刷新标志
     *
     * @param enabled true:刷新数据 false:不刷新数据
     */
    public void setNeedRefresh(boolean enabled) {
        // onStateChanged ignores updates while this is false and sets it back to false after one
        // rebuild, so each refresh needs a fresh call here.
        this.needRefresh = enabled;
    }

    /**
     * 设置编辑状态.
     *
     * @param editMode
     */
    public void setEditMode(boolean editMode) {
        // Only stored here; applyPendingTopPkgs sets it to false when it finishes.
        this.editMode = editMode;
    }

    /**
     * 获取是否是编辑状态.
     *
     * @return 是编辑状态
     */
    public boolean isEditMode() {
        return this.editMode;
    }


    /**
     * 应用待替换条目
     */
    public void applyPendingTopPkgs() {
        // Puts saved pinned names that were missing at the last rebuild back into topPkgList at
        // their old positions, then leaves edit mode.
        if (pendingTopPkgs != null && pendingTopPkgs.size() > 0) {
            ArrayList<String> pendingNames = new ArrayList<String>(pendingTopPkgs.keySet());
            // Inserts go in ascending index order so each earlier insert shifts the list before a
            // later index is used: with topPkgList [a, c] and pending {b:1, d:3}, b goes in at 1
            // giving [a, b, c], then d at 3 giving [a, b, c, d]; inserting d first would use an
            // index past the end.
            Collections.sort(pendingNames, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return pendingTopPkgs.get(lhs).compareTo(pendingTopPkgs.get(rhs));
                }
            });
            for (String pkgName : pendingNames) {
                int index = pendingTopPkgs.get(pkgName);
                topPkgList.add(index, pkgName);
                Logger.log(TAG, "replacePkgName=" + pkgName);
                // Each placed name leaves the map, so it is empty afterwards.
                pendingTopPkgs.remove(pkgName);
            }
        }
        // Runs even when nothing was pending.
        setEditMode(false);
    }


    /**
     * 添加待替换置顶条目
     *
     * @param pos 被更新的条目位置
     * @param pkg 被更新的条目包名
     */
    public void putPendingTopPkg(int pos, String pkg) {
        // A null name is dropped; the map is made on first use, and a repeated name keeps only its
        // latest position.
        if (pkg != null) {
            if (pendingTopPkgs == null) {
                pendingTopPkgs = new ConcurrentHashMap<String, Integer>();
            }
            pendingTopPkgs.put(pkg, pos);
        }
    }

    /**
     * Returns the live list, not a copy; the rows are the same objects whose flags the edit
     * methods change.
     */
    public List<MyGameInfo> getAllGames() {
        return allGames;
    }

    public List<MyGameInfo> getTopGames() {
        return topGames;
    }

    /**
     * Row indexes into allGames touched since the last commit or cancel; null before the first
     * edit.
     */
    public ArrayList<Integer> getEditPositions() {
        return editPositions;
    }

    /**
     * 置顶.
     *
     * @param gameInfo 游戏信息
     */
    public void addToTop(MyGameInfo gameInfo) {
        // Null input and a game whose package name is already in editTopGames are ignored, so
        // pinning the same row twice adds it once.
        if (gameInfo != null) {
            for (int i = 0; i < editTopGames.size(); i++) {
                if (editTopGames.get(i).getPackageName().equals(gameInfo.getPackageName())) {
                    return;
                }
            }
        } else {
            return;
        }

        // 标记此条目为选中置顶
        gameInfo.setSelected(true);
        // Index 0 keeps the newest pick first, which is the order commitEditTopList stores.
        editTopGames.add(0, gameInfo);

        // 同步编辑条目信息
        if (editTopGames.size() > 0) {
            // Every successful add sends onTopGamesChanged to each observer.
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onTopGamesChanged();
            }
        }
        // Only reached after a real change; the early returns above skip recording.
        recordEditPosition(gameInfo);
    }

    /**
     * 取消置顶.
     *
     * @param gameInfo 游戏信息
     */
    public void removeFromTop(MyGameInfo gameInfo) {
        // The selection flag is cleared before the lookup, so it drops even for a game not in
        // editTopGames.
        if (gameInfo != null) {
            gameInfo.setSelected(false);
        } else {
            return;
        }

        // 此条目已取消置顶
        for (MyGameInfo mGame : editTopGames) {
            // The for-each walks a snapshot of the CopyOnWriteArrayList, so removing inside it is
            // allowed and every entry with that package name goes.
            if (mGame.getPackageName().equals(gameInfo.getPackageName())) {
                editTopGames.remove(mGame);
            }
        }

        // 同步编辑按钮状态.
        if (editTopGames.size() <= 0) {
            // Only a removal that leaves the working copy empty fires onTopGamesEmpty; others fire
            // nothing.
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onTopGamesEmpty();
            }
        }
        // If the row was pinned earlier in this session, recording it again drops its index
        // through the toggle in recordEditPosition.
        recordEditPosition(gameInfo);
    }

    /**
     * 编辑列表置顶数据发生变化.
     */
    public void notifyTopListChanged() {
        // With no committed pinned games, the working copy is emptied too before observers are
        // told.
        if (topGames == null || topGames.size() <= 0) {
            editTopGames.clear();
        }

        // 同步编辑按钮状态.
        if (editTopGames != null && editTopGames.size() > 0) {
            // Each observer gets exactly one of onTopGamesChanged or onTopGamesEmpty, chosen by
            // whether the working copy has entries.
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onTopGamesChanged();
            }
        } else {
            for (int i = 0; i < observers.size(); i++) {
                observers.get(i).onTopGamesEmpty();
            }
        }

        // 清空编辑位置列表.
        if (editPositions != null) {
            // Forgets touched rows, so a later applyEditPositions reverts nothing.
            editPositions.clear();
        }
    }

    /**
     * 提交置顶列表编辑信息，刷新置顶游戏列表.
     */
    public void commitEditTopList() {
        // Touched rows are cleared first: after a commit the flags set below are the new baseline
        // and allGames is reordered, so old indexes would point at other rows.
        if (editPositions != null) {
            editPositions.clear();
        }

        // 刷新整个列表信息.
        if (editTopGames != null && editTopGames.size() > 0) {
            // 最新置顶的在最上面
            topGames.clear();
            // Reached only with a non-empty working copy; an empty one leaves topGames, storage
            // and allGames unchanged. topGames takes the working copy's order, newest pick first.
            topGames.addAll(editTopGames);

            // Takes every pinned game out of allGames and clears both flags on each other game;
            // pinned games cleared here get flagged again below. E.g. allGames [A, B, C] with
            // edits [C, A]: topGames becomes [C, A], allGames shrinks to [B] with B's flags false,
            // and the prepend gives [C, A, B].
            for (int i = 0; i < topGames.size(); i++) {
                MyGameInfo mGameInfo = topGames.get(i);
                for (MyGameInfo myGame : allGames) {
                    if (mGameInfo.getPackageName().equals(myGame.getPackageName())) {
                        allGames.remove(myGame);
                    } else {
                        myGame.setAlreadyTop(false);
                        myGame.setSelected(false);
                    }
                }
            }

            // 保存置顶信息
            saveTopGames(topGames);

            // 重新读取置顶包名列表
            String pkgStr = PreferenceUtils.getString("KEY_ALREADY_TO_TOP_GAME_LIST");
            // Reads back what saveTopGames just wrote, so topPkgList matches the committed order;
            // names put back by applyPendingTopPkgs are replaced by this new list.
            topPkgList = parseTopPkgList(pkgStr);
            for (MyGameInfo myGameInfo : topGames) {
                myGameInfo.setAlreadyTop(true);
                myGameInfo.setSelected(true);
            }
            // Pinned games return to the head, the same pinned-then-rest layout onStateChanged
            // builds.
            allGames.addAll(0, topGames);

            // 刷新数据
            for (int i = 0; i < observers.size(); i++) {
                // Observers get onEditListChanged, not onAllGamesLoaded, with the live list.
                observers.get(i).onEditListChanged(allGames);
            }
        }
    }

    /**
     * 记录编辑过的位置.本地私有方法，无需校验位置合法性.
     *
     * @param gameInfo 游戏信息
     */
    private void recordEditPosition(MyGameInfo gameInfo) {
        // Toggles the game's row index in editPositions: a first touch adds it and a second
        // removes it, so only rows whose selection differs from the committed state remain.
        // Pinning then unpinning row 3 goes [3] then [].
        if (gameInfo != null) {
            if (editPositions == null) {
                editPositions = new ArrayList<Integer>();
            }
            // indexOf uses equals, which MyGameInfo does not override, so this finds the exact
            // object held in allGames.
            int insertPos = allGames.indexOf(gameInfo);
            if (editPositions.size() == 0) {
                editPositions.add(insertPos);
            } else {
                if (editPositions.contains(insertPos)) {
                    // Integer.valueOf makes this remove the value, not the element at that index.
                    editPositions.remove(Integer.valueOf(insertPos));
                } else {
                    editPositions.add(insertPos);
                }
            }
        }
    }

    /**
     * 撤销编辑过位置的选中状态
     */
    public void applyEditPositions() {
        // Cancel path: each logged row has its selection flipped back, undoing one pin or unpin
        // per row since recordEditPosition keeps an index at most once.
        if (editPositions != null && editPositions.size() > 0) {
            for (int pos : editPositions) {
                MyGameInfo myGameInfo = allGames.get(pos);
                myGameInfo.setSelected(!myGameInfo.isSelected());
            }
            // Indexes are cleared, then the working copy is reset from topGames, discarding
            // uncommitted picks.
            editPositions.clear();

            // 恢复编辑置顶列表
            editTopGames.clear();
            editTopGames.addAll(topGames);
        }
    }

    /**
     * 保存置顶游戏列表数据.
     *
     * @param topGameList 置顶列表
     */
    private void saveTopGames(List<MyGameInfo> topGameList) {
        // Writes package names joined by '|' under KEY_ALREADY_TO_TOP_GAME_LIST, e.g. [a.b, c.d]
        // becomes a.b|c.d; a null list writes nothing.
        if (topGameList != null) {
            if (topGameList.size() <= 0) {
                Logger.log(TAG, "write sp is null");
                // An empty list stores null rather than an empty string.
                PreferenceUtils.putString("KEY_ALREADY_TO_TOP_GAME_LIST", null);
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < topGameList.size(); i++) {
                    MyGameInfo myGameInfo = topGameList.get(i);
                    // The last name gets no trailing separator, so splitting yields no empty
                    // entry.
                    if (i == topGameList.size() - 1) {
                        builder.append(myGameInfo.getPackageName());
                    } else {
                        builder.append(myGameInfo.getPackageName()).append("|");
                    }
                }
                Logger.log(TAG, "sp top game=" + builder.toString());
                PreferenceUtils.putString("KEY_ALREADY_TO_TOP_GAME_LIST", builder.toString());
            }
        }
    }

    /**
     * 判断置顶列表是否已满.
     *
     * @return true : 不可以继续添加。false: 可以继续添加.
     */
    public boolean isTopListFull() {
        if (editTopGames != null) {
            Logger.log(TAG, "isEditTopListFull--mEditTopGameInfoList.size=" + editTopGames.size());
        }
        // The limit of 4 counts the working copy, not the committed list, so picks made in the
        // current edit count toward it.
        if (editTopGames != null && editTopGames.size() >= 4) {
            return true;
        }
        return false;
    }

    /**
     * 我的游戏数据构造函数.
     */
    private MyGamesManager() {
        // 注册事件监听
        PackageStateManager.getInstance().addListener(this);
        // The lists start empty and are filled by the first onStateChanged that runs with
        // needRefresh set.
        observers = new ArrayList<MyGamesObserver>();
        allGames = new CopyOnWriteArrayList<MyGameInfo>();
        topGames = new CopyOnWriteArrayList<MyGameInfo>();
        editTopGames = new CopyOnWriteArrayList<MyGameInfo>();

        // 读取保存的置顶游戏包名列表.
        String pkgStr = PreferenceUtils.getString("KEY_ALREADY_TO_TOP_GAME_LIST");
        Logger.log(TAG, "pkgStrs=" + pkgStr);
        // topPkgList is null when nothing is saved, otherwise the saved order.
        topPkgList = parseTopPkgList(pkgStr);
    }

    /**
     * 添加游戏事件观察者.
     *
     * @param observer
     */
    public void addObserver(MyGamesObserver observer) {
        // A null list is recreated here; the same observer can be added twice and would then
        // receive each event twice.
        if (observers == null) {
            observers = new ArrayList<MyGamesObserver>();
        }
        observers.add(observer);
    }

    /**
     * 添加游戏事件观察者，并提供当前最新数据.此接口为UI提供同步刷新支持.
     *
     * @param observer
     */
    public void addObserverAndSync(MyGamesObserver observer, boolean sync) {
        addObserver(observer);
        if (sync) {
            // With sync, the new observer at once gets the current allGames when the cache reports
            // isDirty, or onGamesUnavailable otherwise.
            if (PackageStateManager.getInstance().getCache().isDirty()) {
                observer.onAllGamesLoaded(allGames);
            } else {
                observer.onGamesUnavailable();
            }
        }
    }

    /**
     * 移除游戏事件观察者.
     *
     * @param observer
     */
    public void removeObserver(MyGamesObserver observer) {
        // Null or unregistered observers are ignored; remove drops the first occurrence only.
        if (observer != null && observers != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * 解析置顶包名列表字符串.
     *
     * @param pkgStr 包列表字符串
     * @return 返回List列表
     */
    private ArrayList<String> parseTopPkgList(String pkgStr) {
        ArrayList<String> pkgList = null;
        // Null or empty input gives null, not an empty list, so callers must check for null.
        if (!TextUtils.isEmpty(pkgStr)) {
            pkgList = new ArrayList<String>();
            // split takes a regex, so the bar is escaped; a.b|c.d gives [a.b, c.d].
            String[] split = pkgStr.split("\\|");
            for (String str : split) {
                Logger.log(TAG, "split = " + str);
                pkgList.add(str);
            }
        }
        return pkgList;
    }

    /**
     * 通知所有观察者数据不可用
     */
    public void notifyObserversUnavailable() {
        if (observers != null && observers.size() > 0) {
            for (MyGamesObserver observer : observers) {
                observer.onGamesUnavailable();
            }
        }
    }

    // //////////////////
    // 以下接口为实现PackageStateManager.StateListener的接口事件.
    // /////////////////

    @Override
    public void onStateChanged(PackageStateData packageData) {
        // 聚合数据有更新且允许更新数据
        if (packageData != null && needRefresh) {
            //刷新我的游戏数据
            if (allGames == null) {
                // The rebuild runs only with a non-null update and needRefresh set; allGames is
                // emptied in place, so holders of the list reference see it refill.
                allGames = new CopyOnWriteArrayList<MyGameInfo>();
            }
            allGames.clear();

            // 从安装列表的子项信息中提取游戏和修改版游戏
            ArrayList<GameProto.GameInfo> secondaryItems = PackageStateManager.getInstance().getCache().getSecondaryItems();
            // Only cached secondary items are read; null entries and entries without soft data are
            // skipped.
            for (int i = 0; i < secondaryItems.size(); i++) {
                GameProto.GameInfo gameData = secondaryItems.get(i);

                if (gameData == null || gameData.getSoftData() == null) {
                    continue;
                }

                if (gameData.getSoftData().getAppInfo() != null && gameData.getSoftData().getSoftwareType() != null) {
                    Logger.log(TAG, "pkg=" + gameData.getSoftData().getAppInfo().getPackageName()
                            + " type=" + gameData.getSoftData().getSoftwareType());
                }

                // Kept only for SWT_Game or SWT_ModifiedGame; other software types never enter
                // allGames.
                if (gameData.getSoftData().getSoftwareType() == SoftwareProto.SoftwareType.SWT_Game
                        || gameData.getSoftData().getSoftwareType() == SoftwareProto.SoftwareType.SWT_ModifiedGame) {
                    MyGameInfo game = new MyGameInfo();
                    game.setGameData(gameData);
                    game.setIconUrl(gameData.getSoftData().getIcon().getUrl());
                    game.setName(gameData.getSoftData().getAppInfo().getAppName());
                    game.setPackageName(gameData.getSoftData().getAppInfo().getPackageName());
                    if (gameData.getSoftData().getAppInfo().getApkFile().getFileSize() <= 0L) {
                        game.setSize(null);
                    } else {
                        game.setSize(FormatUtils.formatFileSizeDefault(gameData.getSoftData().getAppInfo().getApkFile().getFileSize()));
                    }
                    // gift is true for any gift count above zero.
                    game.setGift(gameData.getGiftCount() > 0);
                    PackageInfo packageInfo = PackageInstallReceiver.getPackageInfo(AppContext.getContext(), gameData.getSoftData().getAppInfo().getPackageName());
                    // Versions are filled only when getPackageInfo finds the package installed.
                    // latestVersion is set only if a primary cache item exists and the installed
                    // version compares lower than the cached one, e.g. installed 1.2 against
                    // cached 1.3.
                    if (packageInfo != null) {
                        game.setInstalledVersion(packageInfo.versionName);
                        if (PackageStateManager.getInstance().getCache().findPrimaryItem(gameData.getSoftData().getAppInfo().getPackageName()) != null
                                && VersionUtils.compareVersions(packageInfo.versionName, gameData.getSoftData().getAppInfo().getVersionName()) < 0) {
                            game.setLatestVersion(gameData.getSoftData().getAppInfo().getVersionName());
                        }
                    }
                    allGames.add(game);
                }
            }

            Logger.log(TAG, "mMyAllGamesList " + allGames.size());
            //判断置顶列表是否需要刷新.
            if (topPkgList != null && topPkgList.size() > 0) {
                // 获取已经安装且需要置顶的游戏列表.
                ArrayList<String> validTopList = new ArrayList<String>();
                // topGames is rebuilt in saved order; each saved name moves its matching game out
                // of allGames and flags it pinned and selected. The for-each reads a snapshot, so
                // removing the match inside it is allowed.
                topGames.clear();
                for (String topGamePkg : topPkgList) {
                    boolean match = false;
                    Logger.log(TAG, "--------topGamePkg--------=" + topGamePkg);
                    for (MyGameInfo mGame : allGames) {
                        if (topGamePkg.equals(mGame.getPackageName())) {
                            allGames.remove(mGame);
                            mGame.setAlreadyTop(true);
                            mGame.setSelected(true);
                            match = true;
                            topGames.add(mGame);
                            validTopList.add(mGame.getPackageName());
                        }
                    }
                    // A saved name with no installed game is parked with its index in the saved
                    // list, e.g. b at 1 for saved a|b|c.
                    if (!match) {
                        Logger.log(TAG, "addReplacePkgName=" + topGamePkg);
                        int pkgIndex = topPkgList.indexOf(topGamePkg);
                        putPendingTopPkg(pkgIndex, topGamePkg);
                    }
                }
                // The saved list shrinks to the names that matched and storage is rewritten from
                // topGames, so a|b|c with b missing is stored as a|c.
                topPkgList.clear();
                topPkgList.addAll(validTopList);
                saveTopGames(topGames);

                // 同步编辑置顶列表数据.
                editTopGames.clear();
                // The working copy restarts from the committed pinned games, discarding unsaved
                // edits.
                editTopGames.addAll(topGames);
            }

            // 与置顶列表同步数据
            if (topGames != null && topGames.size() > 0) {
                // Pinned games go back at the head: allGames becomes pinned games in saved order
                // followed by the rest in cache order.
                allGames.addAll(0, topGames);
            }

            // Further state changes are ignored until setNeedRefresh(true) is called again.
            this.needRefresh = false;

            // 通知所有的观察者更新数据
            Logger.log(TAG, "mObserverList " + observers.size());
            // Each observer gets onAllGamesLoaded with the live list.
            for (MyGamesObserver observer : observers) {
                observer.onAllGamesLoaded(allGames);
            }
        }
    }
}
