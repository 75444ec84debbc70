/*
 * Turns market protobuf groups into the list entries of this package and builds section headers
 * whose click listeners open voucher or gift pages and then send a report event. The builders cap
 * how many entries they keep and set divider flags and ItemLayout positions such as page, section
 * and inner index on each entry. The header methods decide visibility by comparing a group's
 * server total with what was loaded and with how many items the section shows. Each call builds
 * new objects and no state is kept between calls.
 */
package com.veltevio.gpgame.module.market.item;

import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.ActivityProtos;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.xxlib.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MarketItemFactory {
    /**
     * Always visible and dense; the listener keeps the given context and, on click, opens the gift
     * center before reporting event 3006.
     */
    public static SectionHeader createWonderfulGiftHeader(final Context context) {
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewJumpManager.openGiftCenter(context);
                        DataReportUtil.reportEvent(3006);
                    }
                })
                .setVisible(true)
                .setTitle(context.getResources().getString(R.string.gp_game_market_title_wonderful_gift))
                .setDense(true);
    }
    /**
     * Same shape as the gift header, but a click opens the action page and reports event 3003.
     */
    public static SectionHeader createGiftWelfareHeader(final Context context) {
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewJumpManager.openActionPage(context);
                        DataReportUtil.reportEvent(3003);
                    }
                })
                .setVisible(true)
                .setTitle(context.getResources().getString(R.string.gp_game_market_title_gift_welfare))
                .setDense(true);
    }
    /**
     * Visible only when showMore is true; a click opens the voucher list tagged with the same
     * string used as the title, then reports event 2901 with rowPos as page.
     */
    public static SectionHeader createGuessLikeHeader(final Context context, boolean showMore, final int rowPos) {
        return new SectionHeader()
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VoucherNavigator.openVoucherListByTag(
                                context,
                                context.getResources().getString(R.string.gp_game_guess_you_like),
                                14,
                                1);
                        DataReportUtil.reportKeyValues(2901, "page", rowPos);
                    }
                })
                .setVisible(showMore)
                .setTitle(context.getResources().getString(R.string.gp_game_guess_you_like))
                .setDense(true);
    }

    /**
     * Keeps at most the first two activities, and each index goes into both position and
     * innerPos.
     */
    public static ArrayList<HeaderItem> buildGoodsCards(List<ActivityProtos.ActivityItem> activities) {
        ArrayList<HeaderItem> cards = new ArrayList<>();
        for (int i = 0; i < activities.size(); i++) {
            HeaderItem items = new HeaderItem()
                    .setProduct(activities.get(i))
                    .setPosition(i)
                    .setLayout(new ItemLayout().setInnerPos(i));
            cards.add(items);

            // The check comes after the add, so the loop stops right after the second card is
            // kept; an empty or one-item list is kept whole.
            if (cards.size() >= 2) {
                break;
            }
        }
        return cards;
    }

    // 换行栏目分两部分,第一部分始终显示
    public static ArrayList<RowItem> buildDoubleRows(GameProto.GameDetailGroupData data) {
        ArrayList<RowItem> rows = new ArrayList<>();

        // Cards 0 and 1 are read without a count check, so the group must hold at least two. With
        // 3 cards only one row is built and card 2 is left out; with 4 or more the second row
        // takes cards 2 and 3 and the rest are dropped.
        ArrayList<GameProto.CardInfo> cards = new ArrayList<>();
        cards.add(data.getCards().getCard(0));
        cards.add(data.getCards().getCard(1));
        rows.add(new RowItem().setFirst(true).setProducts(cards).setLayout(new ItemLayout().setInnerPos(0)));

        if (data.getCards().getCount() >= 4) {
            ArrayList<GameProto.CardInfo> cards2 = new ArrayList<>();
            cards2.add(data.getCards().getCard(2));
            cards2.add(data.getCards().getCard(3));
            rows.add(new RowItem().setFirst(false).setProducts(cards2).setLayout(new ItemLayout().setInnerPos(1)));
        }

        return rows;
    }

    // 礼包组
    // 最多3个
    public static ArrayList<GiftItem> buildGifts(List<GiftProtos.GiftInfo> gifts) {
        ArrayList<GiftItem> items = new ArrayList<>();
        // The divider follows the input's last index, not the kept count: with 5 gifts the third
        // kept item still gets a divider, and with 2 gifts only the first one does.
        for (int i = 0; i < gifts.size(); i++) {
            GiftItem item = new GiftItem()
                    .setGift(gifts.get(i))
                    .setDivider(i != gifts.size() - 1)
                    .setLayout(new ItemLayout().setInnerPos(i));
            items.add(item);
            if (items.size() >= 3) {
                break;
            }
        }
        return items;
    }

    /**
     * Stores the given list itself as products and puts rowIndex in the layout position; the
     * group's position and expanded keep their defaults of 0 and false, and the header carries
     * launch source 2009.
     */
    public static GroupItem buildGroup(ArrayList<GameProto.CardInfo> cardInfos, int rowIndex) {
        GroupItem group = new GroupItem();
        group.setProducts(cardInfos);
        group.setLayout(new ItemLayout().setPosition(rowIndex));
        GameItemHolder.LaunchParams lparam = new GameItemHolder.LaunchParams();
        lparam.setFromWhere(2009);
        group.setHeader(lparam);
        return group;
    }

    /**
     * Page 7 is always eligible; otherwise only the first goods entry decides, being eligible when
     * its sell flag is 1, and an empty group is not eligible.
     */
    public static boolean isEligible(int page, GameProto.GoodsGroup goodsGroup) {
        boolean flag = true;
        if (page == 7) {
            flag = true;
        } else {
            if (goodsGroup.getGoodsCount() > 0) {
                flag = goodsGroup.getGoods(0).getSellFlag() == 1;
            } else {
                flag = false;
            }
        }
        return  flag;
    }

    public static SectionHeader createOrderHeader(final GameProto.CardGroup cardGroup,
                                                   final int section,
                                                   final int page,
                                                   final boolean showMore, final int vipLevel, final boolean hasVip) {
        // More is shown when the server total exceeds what was loaded, or exceeds what the section
        // shows (6 with showMore, else 1). Example: total 5 with 5 loaded is hidden when showMore
        // is true and visible when it is false.
        boolean hasMore = false;
        if ((cardGroup.getHeader().getTotalCount() > cardGroup.getCount()) // 数据没取完
                || (cardGroup.getHeader().getTotalCount() > (showMore ? 6 : 1))) {
            hasMore = true;
        }
        // Dense is the inverse of showMore, and the header's own layout carries section, page and
        // title.
        SectionHeader header =  new SectionHeader()
                .setDense(!showMore)
                .setShowMore(true)
                .setVisible(hasMore)
                .setLayout(new ItemLayout()
                        .setModulePos(section)
                        .setPosition(page)
                        .setTag(cardGroup.getHeader().getTitle()))
                .setTitle(cardGroup.getHeader().getTitle()) // 设置标题
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the application context rather than a passed one, and reports 2258
                        // for the showMore form and 2259 otherwise.
                        VoucherNavigator.openModuleVoucherListWithVip(
                                AppContext.getContext(),
                                cardGroup.getHeader().getId(),
                                cardGroup.getHeader().getTitle(),
                                14,
                                page,
                                vipLevel,
                                hasVip);
                        DataReportUtil.reportKeyValues(showMore ? 2258 : 2259, "title", cardGroup.getHeader().getTitle(),
                                "mPos", section, "page", page);
                    }
                });
        return header;
    }

    public static ArrayList<GroupItem> buildCardRows(final GameProto.CardGroup cardGroup,
                                                     int section,
                                                     int page,
                                                     int rowIndex,
                                                     final boolean showMore) {
        ArrayList<GroupItem> groups = new ArrayList<>();

        ArrayList<GameProto.CardInfo> cardInfos = new ArrayList<>();
        // The first row takes up to three cards; an empty group still yields one row with an empty
        // list.
        for (int j = 0; j < cardGroup.getCount(); j++) {
            cardInfos.add(cardGroup.getCard(j));

            if (cardInfos.size() == 3) { // only 3 in a group
                break;
            }
        }
        groups.add(new GroupItem()
                .setProducts(cardInfos)
                .setPosition(rowIndex)
                .setExpanded(showMore)
                .setLayout(new ItemLayout()
                        .setPosition(page)
                        .setModulePos(section)
                        .setInnerPos(0))
        ); // 第一行

        // A second row is built only when the first is full and more cards remain, and it takes
        // cards 3 to 5 at most. Example: 8 cards give rows of 3 and 3 and drop cards 6 and 7,
        // while 4 cards give rows of 3 and 1.
        if (cardInfos.size() == 3 && cardGroup.getCount() > 3) { // show 2 rows and 3 columns
            int k = 3;
            ArrayList<GameProto.CardInfo> cardInfos2 = new ArrayList<>();
            while (k < cardGroup.getCount()) {
                cardInfos2.add(cardGroup.getCard(k));
                k++;
                if (cardInfos2.size() == 3) {
                    break;
                }
            }
            // Both rows share rowIndex and the expanded flag and differ only in innerPos 0 and 1.
            groups.add(new GroupItem()
                    .setProducts(cardInfos2)
                    .setPosition(rowIndex)
                    .setExpanded(showMore)
                    .setLayout(new ItemLayout()
                            .setPosition(page)
                            .setModulePos(section)
                            .setInnerPos(1))
            ); // 第二行
        }

        return groups;
    }

    public static ArrayList<SingleGoodsItem> buildSingleItems(final GameProto.CardGroup cardGroup,
                                                              int section,
                                                              int page,
                                                              int rowIndex) {
        ArrayList<SingleGoodsItem> items = new ArrayList<>();

        // Only card 0 is used, always with a divider; an empty group returns an empty list.
        if (cardGroup.getCount() > 0) {

            SingleGoodsItem item = new SingleGoodsItem()
                    .setGoods(cardGroup.getCard(0))
                    .setPosition(rowIndex)
                    .setDivider(true)
                    .setLayout(new ItemLayout()
                            .setModulePos(section)
                            .setPosition(page)
                            .setInnerPos(0)
                            .setTag(cardGroup.getHeader().getTitle()));

            items.add(item);
        }

        return items;
    }


    public static ArrayList<GoodsItem> buildGoodsItems(List<GameProtos.GoodsInfo> goodsInfos, int section, ItemLayout layout, boolean showMore, boolean hasMore) {
        ArrayList<GoodsItem> rs = new ArrayList<>();

        int i = 0;
        for (GameProtos.GoodsInfo good : goodsInfos) {
            // Every item takes section as its position and hasMore as its selected flag.
            GoodsItem item = new GoodsItem()
                    .setGoods(good)
                    .setPosition(section)
                    .setSelected(hasMore);
            // Every item except the last gets a divider, and with showMore the fourth also goes
            // without, since the loop stops there. Example: 6 goods with showMore give dividers on
            // items 0 to 2 only; without showMore all 6 are kept and items 0 to 4 get one.
            if (i != goodsInfos.size() - 1 && !(i == 3 && showMore)) {
                item.setDivider(true);
            } else {
                item.setDivider(false);
            }
            // Without a layout each item gets a fresh default one; with a layout, each item gets a
            // copy of it whose innerPos is the index and modulePos is firstModulePos plus the index.
            if (layout != null) {
                // Example: firstModulePos 10 gives modulePos 10, 11, 12 and 13 to the first four
                // items, while the copy keeps the other hints such as tag and page type.
                item.setLayout(layout.copy()
                        .setInnerPos(i)
                        .setModulePos(layout.getFirstModulePos() + i));
            } else {
                item.setLayout(new ItemLayout());
            }
            rs.add(item);

            // The cap of four applies only when showMore is set, and i counts the items already
            // added, so it always equals the current item's index in the input.
            if (rs.size() == 4 && showMore) {
                break;
            }
            ++i;
        }
        return rs;
    }

    public static ArrayList<GoodsItem> buildGoodsRow(final GameProto.GoodsGroup goodsGroup, int rowIndex, int columnIndex, int tabId, boolean hasMore) {
        ArrayList<GoodsItem> items = new ArrayList<>();

        // Unlike buildGoodsItems, this always keeps at most four and always drops the divider on
        // the fourth and the last item; tabId goes into each item's position and hasMore into
        // selected.
        for (int i = 0;i < goodsGroup.getGoodsCount(); i++) {
            GoodsItem item = new GoodsItem()
                    .setGoods(goodsGroup.getGoods(i))
                    .setPosition(tabId)
                    .setSelected(hasMore);
            if (i != goodsGroup.getGoodsCount() - 1 && i != 3) {
                item.setDivider(true);
            } else {
                item.setDivider(false);
            }
            // Here rowIndex goes to modulePos and columnIndex to the layout position, so the
            // layout holds the row's grid coordinates plus the item index.
            item.setLayout(new ItemLayout().setModulePos(rowIndex)
                    .setPosition(columnIndex)
                    .setInnerPos(i));
            items.add(item);
            if (items.size() == 4 ) { // show only first four
                break;
            }
        }
        return items;
    }

    public static SectionHeader createGoodsHeader(final GameProto.GoodsGroup goodsGroup,
                                                  final int section,
                                                  final int page,
                                                  final int vipLevel, final boolean hasVip) {
        // More shows when the total exceeds the loaded count or the four items a row keeps; for
        // example, total 4 with 4 loaded stays hidden and total 5 shows it.
        boolean hasMore = false;
        if ((goodsGroup.getHeader().getTotalCount() > goodsGroup.getGoodsCount()) // 数据没取完
                || (goodsGroup.getHeader().getTotalCount() > 4)) {
            hasMore = true;
        }
        SectionHeader header =  new SectionHeader()
                .setShowMore(true)
                .setVisible(hasMore)
                .setDense(true)
                .setLayout(new ItemLayout()
                        .setModulePos(section)
                        .setPosition(page)
                        .setTag(goodsGroup.getHeader().getTitle()))
                .setTitle(goodsGroup.getHeader().getTitle()) // 设置标题
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Eligibility is worked out at click time from the captured group and
                        // passed to the full list page with the header id, title, page and VIP
                        // data; the report then uses event 2244.
                        boolean flag = isEligible(page, goodsGroup);
                                VoucherNavigator.openModuleVoucherListFull(
                                        AppContext.getContext(),
                                        goodsGroup.getHeader().getId(),
                                        goodsGroup.getHeader().getTitle(),
                                        11,
                                        page,
                                        flag,
                                        vipLevel,
                                        hasVip);

                        DataReportUtil.reportKeyValues(2244, "title", goodsGroup.getHeader().getTitle(),
                                "mPos", section, "page", page);
                    }
                });
        return header;
    }
}
