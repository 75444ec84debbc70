/*
 * Static factories that turn game protobuf groups into the item objects the list adapter renders.
 * A module usually becomes a SectionHeader plus a list of row items capped at a fixed count. The
 * header's click listener opens the related screen and reports a numbered event with mPos and page
 * values. Callers pass the module position and page so that rows and reports can tell where an
 * item sits.
 */
package com.veltevio.gpgame.module.game.util;

import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameDetail;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameNews;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameThreeBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameThreeCell;
import com.veltevio.gpgame.module.market.item.SectionHeader;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.xxlib.utils.AppContext;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏模块数据构造类
 */
public class GameItemBuilder {

    // --------------------------------游戏详情模块的详情数据---------------------------------
    public static SectionHeader buildGameDetailItem(final GameProto.GameDetailGroupData data, final int position, final int page, final boolean isMain) {
        // The header is always visible. A click opens the server list with 0 for the open-server
        // data type and 1 for anything else, then reports event 2236 from the main page or 2228
        // elsewhere.
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewJumpManager.openTestServer(GPMainActivity.instance, (data.getType() == GameProto.ModuleDataType.XXGameMarketModuleDataType_List_OpenServer) ? 0 : 1);
                        HashMap<String, String> values = new HashMap<>();
                        values.put("mPos", position + "");
                        values.put("page", page + "");
                        if (isMain) {
                            DataReportUtil.reportExEvent(2236, values);
                        } else {
                            DataReportUtil.reportExEvent(2228, values);
                        }
                    }
                })
                .setTitle(data.getGroup().getTitle())
                .setVisible(true);
    }

    /**
     * Returns at most five rows, because the loop stops after index 4; a group of eight games
     * yields games 0 to 4. Rows are ranked and tagged 1001 from the main page or 1002 otherwise.
     */
    public static ArrayList<HolderGameDetail.DetailData> buildGameDetailItems(GameProto.GameDetailGroupData data, int pos, int page, boolean isMain) {
        ArrayList<HolderGameDetail.DetailData> items = new ArrayList<HolderGameDetail.DetailData>();
        for (int i = 0; i < data.getGroup().getGamesCount(); ++i) {
            items.add(new HolderGameDetail.DetailData()
                    .setItem(data.getGroup().getGames(i))
                    .setRanked(true)
                    .setInnerPos(i)
                    .setPosition(pos)
                    .setPage(page)
                    .setFromWhere(isMain ? 1001 : 1002));
            if (i == 4) {
                break;
            }
        }
        return items;
    }




    // --------------------------------推荐模块的详情数据---------------------------------
    public static ArrayList<HolderGameDetail.DetailData> buildRecommendItems(GameProto.RecommendPage data) {
        // Every game in the batch becomes an unranked row, with no position, page or inner index
        // set.
        ArrayList<HolderGameDetail.DetailData> items = new ArrayList<HolderGameDetail.DetailData>();
        for (int i = 0; i < data.getGamesList().size(); ++i) {
            items.add(new HolderGameDetail.DetailData()
                    .setItem(data.getGames(i))
                    .setRanked(false));
        }
        return items;
    }




    // --------------------------------专题数据---------------------------------
    public static SectionHeader buildSubjectItem(final GameProto.GameGroupData data, final int position, final int page) {
        // The header is visible, and its click does anything, only when the group has more games
        // in total than it carries, for example 12 total with 5 carried. The click opens the full
        // module list with 1 and reports event 2222.
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getTotalCount() > data.getGamesCount()) {
                            ViewJumpManager.openModuleGameList(data.getModuleId(), data.getTitle(), 1, page);
                            HashMap<String, String> values = new HashMap<String, String>();
                            values.put("mPos", position + "");
                            values.put("page", page + "");
                            DataReportUtil.reportExEvent(2222, values);
                        }
                    }
                })
                .setTitle(data.getTitle())
                .setVisible(data.getTotalCount() > data.getGamesCount());
    }

    /**
     * Same five-row cap as buildGameDetailItems; rows are unranked and tagged as launched from
     * home.
     */
    public static ArrayList<HolderGameDetail.DetailData> buildSubjectItems(GameProto.GameGroupData data, int position, int page) {
        ArrayList<HolderGameDetail.DetailData> items = new ArrayList<HolderGameDetail.DetailData>();
        for (int i = 0; i < data.getGamesCount(); ++i) {
            items.add(new HolderGameDetail.DetailData()
                    .setItem(data.getGames(i))
                    .setRanked(false)
                    .setInnerPos(i)
                    .setPosition(position)
                    .setPage(page)
                    .setFromWhere(GameItemHolder.LaunchParams.FROM_WHERE_HOME));
            if (i == 4)
                break;
        }
        return items;
    }




    // --------------------------------游戏排行数据---------------------------------
    public static SectionHeader buildRankItem(final GameProto.GameGroupData data, final int page, final int position) {
        // Takes page before position, the reverse of buildSubjectItem. Visibility and the click
        // follow the same more-games rule; the list opens with 0 and the report uses event 2206.
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getTotalCount() > data.getGamesCount()) {
                            ViewJumpManager.openModuleGameList(data.getModuleId(), data.getTitle(), 0, page);
                            HashMap<String, String> values = new HashMap<String, String>();
                            values.put("mPos", position + "");
                            values.put("page", page + "");
                            DataReportUtil.reportExEvent(2206, values);
                        }
                    }
                })
                .setTitle(data.getTitle())
                .setVisible(data.getTotalCount() > data.getGamesCount());
    }

    /**
     * Builds two rows of three, from games 0-2 and games 3-5, each copied out of its subList view.
     * A group with fewer than six games makes subList throw IndexOutOfBoundsException. setOffset
     * gives each row its index, 0 or 1.
     */
    public static ArrayList<HolderGameThreeCell.CellGroupItem> buildThreeCellItems(final GameProto.GameGroupData data, int page, int pos) {
        ArrayList<HolderGameThreeCell.CellGroupItem> items = new ArrayList<HolderGameThreeCell.CellGroupItem>();

        // 第一行数据项
        items.add(new HolderGameThreeCell.CellGroupItem()
                .setItems(new ArrayList<GameProto.GameInfo>(data.getGamesList().subList(0, 3)))
                .setPos(pos).setPage(page).setOffset(0));

        // 第二行数据项
        items.add(new HolderGameThreeCell.CellGroupItem()
                .setItems(new ArrayList<GameProto.GameInfo>(data.getGamesList().subList(3, 6)))
                .setPos(pos).setPage(page).setOffset(1));
        return items;
    }




    // --------------------------------三图数据---------------------------------
    public static HolderGameThreeBanner.BannerGroupItem buildThreeBannerItem(GameProto.BannerList data) {
        // Wraps the whole banner list in one item, with no header and no position.
        return new HolderGameThreeBanner.BannerGroupItem()
                .setBanner(data);
    }




    // --------------------------------游戏资讯数据---------------------------------
    public static SectionHeader buildNewsItem(final GameProto.NewsGroupData newsGroup, final int page, final int position) {
        // Always visible. A click opens the group's more link in a web view titled with the
        // news-center string and reports event 2215.
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewJumpManager.openSimpleWebView(GPMainActivity.instance,
                                AppContext.getContext().getString(R.string.gp_game_main_web_view_title_news_center),
                                newsGroup.getMoreUrl());

                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("mPos", position + "");
                        values.put("page", page + "");
                        DataReportUtil.reportExEvent(2215, values);
                    }
                })
                .setTitle(newsGroup.getTitle())
                .setVisible(true);
    }

    /**
     * Returns at most three news rows, because the loop stops after index 2.
     */
    public static ArrayList<HolderGameNews.NewsData> buildNewsItems(GameProto.NewsGroupData newsGroup, int page, int pos) {
        ArrayList<HolderGameNews.NewsData> items = new ArrayList<HolderGameNews.NewsData>();
        for (int i = 0; i < newsGroup.getNewsCount(); ++i) {
            items.add(new HolderGameNews.NewsData()
                    .setItem(newsGroup.getNews(i))
                    .setInnerPos(i)
                    .setPos(pos)
                    .setPage(page));
            if (i == 2) {
                break;
            }
        }
        return items;
    }
}
