/*
 * Turns a game market page into the flat list of row objects the game list shows. buildAllItems
 * starts a fresh list with an optional top banner row and then the module rows, and
 * buildModuleItems handles one page's modules and can also be called alone for later pages. Each
 * kept module adds a header item and, for list-style modules, its entry items, all tagged with the
 * shared moduleIndex and a module position. positionOffset is the state shared between calls:
 * buildAllItems resets it and buildModuleItems advances it by the page's module count. So
 * buildAllItems must run for the first page before buildModuleItems runs for the pages that
 * follow.
 */
package com.veltevio.gpgame.module.game.data;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.util.GameItemBuilder;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderEntryBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameActivityBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameSmallBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListPresenter {
    /**
     * Set by subclasses to tag every built item with the tab it belongs to.
     */
    protected int moduleIndex;
    /**
     * Running count of modules seen, so positions on later pages continue after earlier ones.
     */
    protected int positionOffset;

    protected ArrayList<Object> buildAllItems(GameProto.GameListPage page, GameProto.RecommendPage rec) {
        // Resetting here makes the first page's module positions start at zero, and a later
        // buildModuleItems call then continues from this page's module count.
        positionOffset = 0;
        ArrayList<Object> result = new ArrayList<Object>();
        // All top banners go into one carousel row placed ahead of every module row. With no
        // banners the list starts directly with the modules.
        if (page.getBannerCount() >= 1) {
            ArrayList<GameProto.BannerInfo> bannerInfos = new ArrayList<GameProto.BannerInfo>(page.getBannerList());
            TopBannerHolder.TopBannerData data = new TopBannerHolder.TopBannerData().setItems(bannerInfos).setPage(moduleIndex);
            result.add(data);
        }

        List<Object> moduleList = buildModuleItems(page, rec);
        result.addAll(moduleList);
        return result;
    }

    /**
     * A null page gives an empty list and leaves positionOffset unchanged. Modules with missing or
     * too few entries are skipped but still counted in positionOffset.
     */
    protected ArrayList<Object> buildModuleItems(GameProto.GameListPage page, GameProto.RecommendPage rec) {
        ArrayList<Object> result = new ArrayList<Object>();
        int currentPositionOffset = 0;

        if (page != null) {
            // The position for each module is positionOffset + i, where i counts every module on
            // the page, kept or not. Example: a first page of 4 modules uses positions 0 to 3, and
            // on the next page the module at index 1 gets position 5.
            for (int i = 0; i < page.getModuleList().size(); ++i) {
                GameProto.GameDetailGroupData group = page.getModuleList().get(i);
                switch (group.getType()) {
                    // Open-server and open-test tables are built the same way and differ only in
                    // the boolean passed to the builders.
                    case XXGameMarketModuleDataType_List_OpenServer:
                        //开服表
                        if (group.getGroup() != null && group.getGroup().getGamesCount() > 0) {
                            currentPositionOffset++;
                            // The module header row comes first, followed by one row per game from
                            // buildGameDetailItems.
                            Object gameListItem = GameItemBuilder.buildGameDetailItem(group, positionOffset + i, moduleIndex, false);
                            result.add(gameListItem);
                            List<?> gameList = GameItemBuilder.buildGameDetailItems(group, positionOffset + i, moduleIndex, false);
                            result.addAll(gameList);
                        }
                        break;
                    case XXGameMarketModuleDataType_List_OpenTest:
                        //开测表
                        if (group.getGroup() != null && group.getGroup().getGamesCount() > 0) {
                            currentPositionOffset++;
                            Object gameListItem = GameItemBuilder.buildGameDetailItem(group, positionOffset + i, moduleIndex, true);
                            result.add(gameListItem);
                            List<?> gameList = GameItemBuilder.buildGameDetailItems(group, positionOffset + i, moduleIndex, true);
                            result.addAll(gameList);
                        }
                        break;
                    case XXGameMarketModuleDataType_Banner:
                        //横幅
                        if (group.getBanner() != null && !StringUtils.isEmpty(group.getBanner().getImageUrl())) {
                            currentPositionOffset++;
                            HolderGameSmallBanner.BannerItem data = new HolderGameSmallBanner.BannerItem().setBannerData(group.getBanner())
                                    .setSubject(false).setPos(positionOffset + i).setPage(moduleIndex);
                            result.add(data);
                        }
                        break;
                    case XXGameMarketModuleDataType_Banner_Subject_Title:
                        //带标题的专题横幅
                        if (group.getBanner() != null && group.getBanner().getSubjectInfo() != null
                                && !StringUtils.isEmpty(group.getBanner().getImageUrl())) {
                            currentPositionOffset++;
                            HolderGameSmallBanner.BannerItem data = new HolderGameSmallBanner.BannerItem()
                                    .setBannerData(group.getBanner()).setSubject(true)
                                    .setPos(positionOffset + i).setPage(moduleIndex);
                            result.add(data);
                        }
                        break;
                    case XXGameMarketModuleDataType_List:
                        //列表
                        if (group.getGameList() != null && group.getGameList().getNewsCount() > 0) {
                            currentPositionOffset++;
                            Object gameListItem = GameItemBuilder.buildNewsItem(group.getGameList(), positionOffset + i, moduleIndex);
                            result.add(gameListItem);
                            List<?> newsList = GameItemBuilder.buildNewsItems(group.getGameList(), positionOffset + i, moduleIndex);
                            result.addAll(newsList);
                        }
                        break;
                    case XXGameMarketModuleDataType_MutipleBanner:
                        //三图轮播
                        if (group.getMultipleBanner() != null && group.getMultipleBanner().getEntryCount() >= 3) {
                            currentPositionOffset++;
                            result.add(GameItemBuilder.buildThreeBannerItem(group.getMultipleBanner()));
                        }
                        break;
                    case XXGameMarketModuleDataType_GameEvaluation:
                        //游戏评测
                        if (group.getEvaluation() != null && group.getEvaluation().getGamesCount() > 0) {
                            currentPositionOffset++;
                            // The evaluation and icon-list builders take the tab index before the
                            // position, the reverse of the order the other builders use.
                            Object gameListItem = GameItemBuilder.buildSubjectItem(group.getEvaluation(), moduleIndex, positionOffset + i);
                            result.add(gameListItem);
                            List<?> gameList = GameItemBuilder.buildSubjectItems(group.getEvaluation(), moduleIndex, positionOffset + i);
                            result.addAll(gameList);
                        }
                        break;
                    case XXGameMarketModuleDataType_List_Icon:
                        //图标列表
                        if (group.getIconGameList() != null && group.getIconGameList().getGamesCount() >= 6) {
                            currentPositionOffset++;
                            result.add(GameItemBuilder.buildRankItem(group.getIconGameList(), moduleIndex, positionOffset + i));
                            result.addAll(GameItemBuilder.buildThreeCellItems(group.getIconGameList(), moduleIndex, positionOffset + i));
                        }
                        break;
                    case XXGameMarketModuleDataType_QuickEntryIcons:
                        //入口图标组
                        if (group.getQuickEntry() != null && group.getQuickEntry().getIconCount() >= 3) {
                            currentPositionOffset++;
                            // Caps the row at five icons. With 7 icons amount is 5 and subList(0,
                            // 5) is taken, while 4 icons are all kept. Fewer than 3 icons never
                            // reach this line.
                            int amount = group.getQuickEntry().getIconCount() >= 5 ? 5 : group.getQuickEntry().getIconCount(); //最多取5个
                            // Copies the sublist into its own ArrayList, so the row holds no view
                            // into the page's icon list.
                            ArrayList icons = new ArrayList<>(group.getQuickEntry().getIconList().subList(0, amount));
                            HolderEntryBanner.EntryBannerData data = new HolderEntryBanner.EntryBannerData().setItems(icons).setPage(moduleIndex);
                            result.add(data);
                        }
                        break;
                    case XXGameMarketModuleDataType_Word:
                        //活动短句的轮播
                        if (group.getWord() != null && !StringUtils.isEmpty(group.getWord().getContent())) {
                            currentPositionOffset++;
                            HolderGameActivityBanner.BannerData data = new HolderGameActivityBanner.BannerData().setItem(group.getWord()).setFromWhere(moduleIndex);
                            result.add(data);
                        }
                        break;
                    // Unknown module types add no row, yet their index i still shifts the
                    // positions of the later modules on the page.
                    default:
                        break;
                }
            }
        }
        // Added after the loop so every module on this page used the same base offset. Skipped
        // modules count too, matching the positions used above.
        positionOffset += page != null ? page.getModuleList().size() : 0;
        return result;
    }
}
