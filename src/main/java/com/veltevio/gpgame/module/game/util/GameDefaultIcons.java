/*
 * Supplies placeholder art for the game module. A banner that points to a known page type gets a
 * fixed drawable, and anything else gets one of six default icons picked at random. Both random
 * pickers fill their lists lazily and share lastIconIndex, so a pick never repeats the index that
 * either of them returned just before.
 */
package com.veltevio.gpgame.module.game.util;

import android.graphics.drawable.Drawable;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.xxlib.utils.AppContext;

import java.util.ArrayList;
import java.util.Random;

/**
 * 游戏默认的图标设置,用于隔离和管理
 */
public class GameDefaultIcons {

    /**
     * Index of the last random pick from either list.
     */
    private static int lastIconIndex = 0;
    private static ArrayList<Drawable> bannerIcons;
    private static ArrayList<Integer> iconIds;
    private static final Random sRandom = new Random();

    /**
     * Page types 3, 4, 5, 6, 9, 10 and 13 each have their own drawable. Other types, and banners
     * that are not pages, fall through to a random icon.
     */
    public static Drawable getBannerDrawable(GameProto.BannerInfo info) {
        if (info.getType() == GameProto.BannerDataType.XXGameMarketBannerDataType_Page) {
            switch (info.getPage().getPageType()) {
                case 3:  return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_honery_task_banner);
                case 4:  return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_voucher_mall_banner);
                case 5:  return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_honey_mall_banner);
                case 6:  return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_rank_banner);
                case 9:  return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_subject_banner);
                case 10: return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_crack_game_banner);
                case 13: return AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_icon_default_group_banner);
            }
        }
        return getRandomIcon();
    }

    /** 获取一个随机默认图标 */
    public static Drawable getRandomIcon() {
        ensureIcons();

        // Uses one shared generator, so calls in the same millisecond still draw independent
        // indexes.
        int index = sRandom.nextInt(bannerIcons.size());
        // On a repeat the next index is taken, wrapping at the end. With six icons, drawing 5
        // right after 5 gives 0.
        if (index == lastIconIndex) {
            index++;
            if (index >= bannerIcons.size()) {
                index = 0;
            }
        }

        lastIconIndex = index;
        return bannerIcons.get(lastIconIndex);
    }

    /**
     * Picks the same way as getRandomIcon and shares its lastIconIndex, but returns a resource id
     * instead of a drawable.
     */
    public static int getRandomIconId() {
        ensureIconIds();

        int index = sRandom.nextInt(iconIds.size());
        if (index == lastIconIndex) {
            index++;
            if (index >= iconIds.size()) {
                index = 0;
            }
        }

        lastIconIndex = index;
        return iconIds.get(lastIconIndex);
    }

    private static void ensureIcons() {
        if (bannerIcons == null) {
            bannerIcons = new ArrayList<>();
        }
        // A list shorter than six is cleared and refilled, so it always ends up holding the six
        // drawables in order.
        if (bannerIcons.size() < 6) {
            bannerIcons.clear();
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_1));
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_2));
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_3));
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_4));
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_5));
            bannerIcons.add(AppContext.getContext().getResources().getDrawable(R.drawable.gp_game_default_icon_6));
        }
    }

    private static void ensureIconIds() {
        if (iconIds == null) {
            iconIds = new ArrayList<>();
        }
        // Same refill rule as ensureIcons, using resource ids instead of loaded drawables.
        if (iconIds.size() < 6) {
            iconIds.clear();
            iconIds.add(R.drawable.gp_game_default_icon_1);
            iconIds.add(R.drawable.gp_game_default_icon_2);
            iconIds.add(R.drawable.gp_game_default_icon_3);
            iconIds.add(R.drawable.gp_game_default_icon_4);
            iconIds.add(R.drawable.gp_game_default_icon_5);
            iconIds.add(R.drawable.gp_game_default_icon_6);
        }
    }
}
