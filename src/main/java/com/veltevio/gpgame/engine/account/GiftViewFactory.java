/*
 * Holds the data for three sections of a gift page (top games, hot gifts and recommended gifts)
 * and builds a view module for each. Each setter replaces a section with at most 7 games or 6
 * gifts taken from the front of the given list. The create methods hand the factory's own list to
 * the module, together with a "more" click handler that starts the matching list activity. Setters
 * are meant to run before the create methods so the modules receive current data.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.MoreGiftListActivity;
import com.veltevio.gpgame.view.activity.MoreHotGamesWithGiftActivity;
import com.veltevio.gpgame.view.module.gift.GiftListModule;
import com.veltevio.gpgame.view.module.gift.SixHouseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包页面View 工厂
 */
public class GiftViewFactory {
    private static GiftViewFactory instance = null;
    /**
     * The lists are created once and afterwards only cleared and refilled, so a list handed to a
     * module stays the same object across later setter calls.
     */
    private List<GameInfo> topGames;
    private List<GiftInfo> hotGifts;
    private List<GiftInfo> recommendGifts;

    private GiftViewFactory() {
        topGames = new ArrayList<>();
        hotGifts = new ArrayList<>();
        recommendGifts = new ArrayList<>();
    }

    public synchronized static GiftViewFactory getInstance() {
        if (instance == null) {
            instance = new GiftViewFactory();
        }
        return instance;
    }

    /**
     * Clears first, so an empty input leaves the section empty; the input must not be null. Given
     * 10 games, only the first 7 are kept.
     */
    public void setTopGames(List<GameInfo> newTopGames) {
        topGames.clear();
        for (int i = 0; i < newTopGames.size() && i < 7; ++i) { // load 7
            topGames.add(newTopGames.get(i));
        }
    }

    /**
     * Takes the game of each of the first 7 records, in order; later records are ignored.
     */
    public void setTopGamesFromRecords(List<GiftRecord> records) {
        topGames.clear();

        for (int i = 0; i < records.size() && i < 7; ++i) { // load 7
            GiftRecord record = records.get(i);
            GameInfo game = record.getGame();
            topGames.add(game);
        }
    }

    /**
     * Capped at 6. Given 3 gifts, all 3 are kept; given 9, only the first 6 are kept.
     */
    public void setHotGifts(List<GiftInfo> newGifts) {
        hotGifts.clear();
        for (int i = 0; i < newGifts.size() && i < 6; ++i) { // load 6
            hotGifts.add(newGifts.get(i));
        }
    }

    /**
     * Same rule as setHotGifts: the list is cleared, then at most the first 6 gifts are copied.
     */
    public void setRecommendGifts(List<GiftInfo> newGifts) {
        recommendGifts.clear();
        for (int i = 0; i < newGifts.size() && i < 6; ++i) { // load 6
            recommendGifts.add(newGifts.get(i));
        }
    }

    /**
     * The "more" button starts the hot games activity with request code 1. The hot and recommended
     * gift buttons use 2 and 3, so each button has its own code.
     */
    public SixHouseModule createTopGamesView(final Activity activity) {

        return new SixHouseModule(activity, topGames, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // "查看更多"
                Intent intent = new Intent(activity, MoreHotGamesWithGiftActivity.class);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    public GiftListModule createHotGiftsView(final Activity activity) {
        return new GiftListModule(activity, hotGifts, GiftListModule.Style.HOT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // "查看更多"
                        // 统计点击查看更多热门礼包
                        DataReportUtil.reportEvent(0x00000CE8);

                        Intent intent = new Intent(activity,
                                MoreGiftListActivity.class);
                        // The list type is passed as an enum ordinal, so reordering GiftListType
                        // changes what this extra means.
                        intent.putExtra("MORE_GIFT_LIST_TYPE",
                                MoreGiftListActivity.GiftListType.Hot.ordinal());
                        activity.startActivityForResult(intent, 2);
                    }
                });
    }

    /**
     * Differs from the hot variant only in style, report event, list type extra and request code.
     */
    public GiftListModule createRecommendGiftsView(final Activity activity) {
        return new GiftListModule(activity, recommendGifts, GiftListModule.Style.RECOMMEND,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // "查看更多"
                        // 统计点击查看更多推荐礼包
                        DataReportUtil.reportEvent(0x00000CE9);

                        Intent intent = new Intent(activity,
                                MoreGiftListActivity.class);
                        intent.putExtra("MORE_GIFT_LIST_TYPE",
                                MoreGiftListActivity.GiftListType.Recommend.ordinal());

                        activity.startActivityForResult(intent, 3);
                    }
                });
    }
}
