/*
 * Shows market rows in a RecyclerView from one mixed list of Objects. getItemViewType turns each
 * entry's class, or an Integer marker, into a view-type number; onCreateViewHolder builds the
 * holder for that number; onBindViewHolder casts the same entry by holder class and passes it to
 * the holder. Callers change the list through setItems, appendItems, insertItems, replaceRange,
 * removeItemsById and updateItemsById, and each of these sends the matching change notification.
 * Three holders are kept in fields once they are created, so setItems and setLoading can reach
 * them outside binding.
 */
package com.veltevio.gpgame.module.market.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderEntryBanner;
import com.veltevio.gpgame.module.game.view.adapter.holder.PlaceholderHolder;
import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;
import com.veltevio.gpgame.module.market.item.FeatureItem;
import com.veltevio.gpgame.module.market.item.GiftItem;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.item.GoodsListItem;
import com.veltevio.gpgame.module.market.item.HeaderItem;
import com.veltevio.gpgame.module.market.item.SectionHeader;
import com.veltevio.gpgame.module.market.item.RowItem;
import com.veltevio.gpgame.module.market.item.BannerItem;
import com.veltevio.gpgame.module.market.item.SingleGoodsItem;
import com.veltevio.gpgame.module.market.item.ProductItem;
import com.veltevio.gpgame.module.market.item.Spacer;
import com.veltevio.gpgame.module.market.item.GroupItem;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderBanner;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGameThreeCell;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGift;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGoodsCommonVertical;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderGoodsThreeCell;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyIconEntry;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyTaskBanner;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyUserInfo;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderPlayActivity;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderTitle;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderTodayBanner;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderTopBanner;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderVoucherDetailVertical;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderVoucherLogin;
import com.veltevio.gpgame.module.market.view.adapter.holder.VoucherGameViewHolder;
import com.veltevio.gpgame.module.market.view.adapter.holder.WelfareListViewHolder;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;

/**
 * 商城模块列表的适配器
 *
 */
public class BaseMarketModuleAdapter extends RecyclerView.Adapter {
    /**
     * Used for every inflation and for the placeholder layout.
     */
    protected Context context;

    /**
     * Row list indexed by adapter position. It can hold item objects, holder data objects or
     * Integer markers. Caller lists are copied in with addAll, not kept, and rows are changed in
     * place during removal and rebalancing.
     */
    protected ArrayList<Object> items = new ArrayList<>();

    /**
     * These three fields are set only when onCreateViewHolder builds types 16, 17 or 18. Each
     * keeps the last holder of its kind that was created and stays null until then.
     */
    private TopBannerHolder gameBannerHolder;
    private WelfareListViewHolder welfareBannerHolder;
    private HolderHoneyTaskBanner taskBanner;

    public BaseMarketModuleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The numbers here must match what getItemViewType returns. Any other number, such as 1999,
     * gets an empty LinearLayout placeholder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case 0:
                holder = new HolderTitle(inflater.inflate(R.layout.gp_game_module_title, parent, false));
                break;
            case 1:
                holder = new HolderTopBanner(inflater.inflate(R.layout.gp_game_fragment_main_module_banner, parent, false));
                break;
            case 3:
                holder = new HolderTodayBanner(inflater.inflate(R.layout.gp_game_market_holder_today_banner, parent, false));
                break;
            case 4:
                holder = new HolderPlayActivity(inflater.inflate(R.layout.gp_game_module_main_activity_list_item, parent, false));
                break;
            case 5:
                holder = new HolderGift(inflater.inflate(R.layout.gp_game_item_gift_remains, parent, false));
                break;
            case 6:
                holder = new HolderGoodsThreeCell(inflater.inflate(R.layout.gp_game_market_holder_goods_three_cell, parent, false));
                break;
            case 7:
                holder = new HolderGoodsCommonVertical(inflater.inflate(R.layout.gp_game_market_holder_goods_common_vertical, parent, false));
                break;
            case 8:
                holder = new HolderVoucherDetailVertical(inflater.inflate(R.layout.gp_game_market_holder_voucher_detail_vertical, parent, false));
                break;
            case 9:
                holder = new VoucherGameViewHolder(inflater.inflate(R.layout.gp_game_market_holder_voucher_game_v2, parent, false));
                break;
            case 10:
                holder = new HolderBanner(inflater.inflate(R.layout.gp_game_fragment_main_module_banner, parent, false));
                break;
            case 11:
                holder = new HolderGameThreeCell(inflater.inflate(R.layout.gp_game_market_holder_game_three_cell, parent, false));
                break;
            case 12:
                holder = new HolderVoucherLogin(inflater.inflate(R.layout.gp_game_market_holder_top_navigation_bar, parent, false));
                break;
            case 13:
                holder = new HolderHoneyUserInfo(inflater.inflate(R.layout.gp_game_market_holder_top_navigation_bar, parent, false));
                break;
            case 14:
                holder = new HolderHoneyIconEntry(inflater.inflate(R.layout.gp_game_market_holder_honey_icon_entry, parent, false));
                break;
            case 15:
                holder = new HolderEntryBanner(inflater.inflate(HolderEntryBanner.layoutRes, parent, false));
                break;
            case 16:
                // The chained assignment keeps this holder so setLoading can reach it after
                // binding.
                holder = gameBannerHolder = new TopBannerHolder(inflater.inflate(TopBannerHolder.layoutId, parent, false));
                break;
            case 17:
                if (Build.VERSION.SDK_INT > 16) {
                    // Both branches build the same holder class from different layouts and store
                    // it in welfareBannerHolder.
                    holder = welfareBannerHolder = new WelfareListViewHolder(inflater.inflate(R.layout.gp_game_holder_welfare_top_banner_pager, parent, false));//4.2及以上用ViewPager
                } else {
                    holder = welfareBannerHolder = new WelfareListViewHolder(inflater.inflate(R.layout.gp_game_holder_welfare_top_banner_gallery, parent, false));//4.1及以下用Gallery
                }
                break;
            case 18:
                // Kept so setItems can unregister it before the list is replaced.
                holder = taskBanner = new HolderHoneyTaskBanner(inflater.inflate(R.layout.gp_game_holder_honey_task_banner, parent, false));
                break;
            default:
                holder = new PlaceholderHolder(new LinearLayout(context));
                break;

        }
        return holder;
    }

    /**
     * Picks the branch by holder class and casts items.get(pos) to the type that getItemViewType
     * paired with that holder. If the list changed between typing and binding, the cast throws
     * ClassCastException. HolderVoucherLogin, HolderHoneyTaskBanner and the placeholder get no
     * data, and HolderHoneyUserInfo refreshes without reading the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        Logger.log("BaseMarketModuleAdapter", holder.getClass().getSimpleName());
        if (holder instanceof HolderTitle) {
            ((HolderTitle) holder).bindData((SectionHeader) items.get(pos));
        } else if (holder instanceof HolderTodayBanner) {
            ((HolderTodayBanner) holder).bindData((RowItem) items.get(pos));
        } else if (holder instanceof HolderPlayActivity) {
            ((HolderPlayActivity) holder).bindData((HeaderItem) items.get(pos));
        } else if (holder instanceof HolderGift) {
            ((HolderGift) holder).bindData((GiftItem) items.get(pos));
        } else if (holder instanceof HolderTopBanner) {
            ((HolderTopBanner) holder).bindData((BannerItem) items.get(pos));
        } else if (holder instanceof HolderGoodsThreeCell) {
            ((HolderGoodsThreeCell) holder).bindData((GoodsListItem) items.get(pos));
        } else if (holder instanceof HolderGoodsCommonVertical) {
            ((HolderGoodsCommonVertical) holder).bindData((GoodsItem) items.get(pos));
        } else if (holder instanceof HolderVoucherDetailVertical) {
            ((HolderVoucherDetailVertical) holder).bindData((FeatureItem) items.get(pos));
        } else if (holder instanceof VoucherGameViewHolder) {
            ((VoucherGameViewHolder) holder).bindData((SingleGoodsItem) items.get(pos));
        } else if (holder instanceof HolderBanner) {
            ((HolderBanner) holder).bindData((ProductItem) items.get(pos));
        } else if (holder instanceof HolderGameThreeCell) {
            ((HolderGameThreeCell) holder).bindData((GroupItem) items.get(pos));
        } else if (holder instanceof HolderVoucherLogin) {
        } else if (holder instanceof HolderHoneyUserInfo) {
            ((HolderHoneyUserInfo) holder).refresh();
        } else if (holder instanceof HolderEntryBanner) {
            ((HolderEntryBanner) holder).bindData((HolderEntryBanner.EntryBannerData) items.get(pos));
        } else if (holder instanceof TopBannerHolder) {
            ((TopBannerHolder) holder).bindData((TopBannerHolder.TopBannerData) items.get(pos));
        } else if (holder instanceof WelfareListViewHolder) {
            ((WelfareListViewHolder) holder).setData((WelfareListViewHolder.WelfareListData) items.get(pos));
        } else if (holder instanceof HolderHoneyTaskBanner) {
        }
    }

    /**
     * Example: the Integer marker 3 gives 13, which onCreateViewHolder turns into
     * HolderHoneyUserInfo. The Integer 7, or an object of an unlisted class, gives 1999 and so
     * becomes a placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof SectionHeader) {
            return 0;
        } else if (object instanceof RowItem) {
            return 3;
        } else if (object instanceof HeaderItem) {
            return 4;
        } else if (object instanceof GiftItem) {
            return 5;
        } else if (object instanceof BannerItem) {
            return 1;
        } else if (object instanceof GoodsListItem) {
            return 6;
        } else if (object instanceof GoodsItem) {
            return 7;
        } else if (object instanceof FeatureItem) {
            return 8;
        } else if (object instanceof SingleGoodsItem) {
            return 9;
        } else if (object instanceof ProductItem) {
            return 10;
        } else if (object instanceof GroupItem) {
            return 11;
        } else if (object instanceof Integer) {
            switch ((Integer) object) {
                case 2:
                    return 12;
                case 3:
                    return 13;
                case 4:
                    return 14;
                default:
                    return 1999;
            }
        } else if (object instanceof HolderEntryBanner.EntryBannerData) {
            return 15;
        } else if (object instanceof TopBannerHolder.TopBannerData) {
            return 16;
        } else if (object instanceof WelfareListViewHolder.WelfareListData) {
            return 17;
        } else if (object instanceof Spacer) {
            return 18;
        }

        // Fallback for a class not handled above; it routes to the default placeholder in
        // onCreateViewHolder.
        return 1999;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setItems(ArrayList<Object> newItems) {
        // Unregisters the task banner before its row is dropped with the old list.
        if (taskBanner != null) {
            taskBanner.unregister();
        }
        items.clear();
        items.addAll(newItems);
        // A full redraw, since any row may have changed.
        notifyDataSetChanged();
    }

    /**
     * The inserted range starts at the old size. Example: 5 rows plus 3 new ones notify the insert
     * of range (5, 3).
     */
    public void appendItems(ArrayList<Object> newItems) {
        int countBefore = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(countBefore, newItems.size());
    }

    /**
     * Removes every row that shows the goods with this id: single, feature, three-cell and
     * single-voucher rows. A row that was the only content under its section header takes the
     * header with it. During the scan, rebalanceGoodsRows only sets or mutates rows in place, so the
     * scan's indices stay valid.
     */
    public void removeItemsById(GameProtos.GoodsInfo removedGoods) {
        // The scan only queues rows. Removal happens afterwards, so the loop's indices are not
        // shifted while it runs.
        ArrayList<Integer> itemPosList = new ArrayList<>();
        ArrayList<Object> removedItemList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof GoodsItem) {
                GoodsItem item = (GoodsItem) obj;
                // Matching is by goods id alone; the rest of the goods data is ignored.
                if (removedGoods.getGoodsId() == item.getGoods().getGoodsId()) {

                    itemPosList.add(i);
                    removedItemList.add(items.get(i));

                    // When this row sits right under a SectionHeader and the next row is not the
                    // same class, the header at i - 1 is queued with it.
                    if (isLastInSection(obj, i)) {
                        itemPosList.add(i - 1);
                        removedItemList.add(items.get(i - 1));
                    }
                }
            } else if (obj instanceof FeatureItem) {
                FeatureItem item = (FeatureItem) obj;
                if (removedGoods.getGoodsId() == item.getGoods().getGoodsId()) {
                    itemPosList.add(i);
                    removedItemList.add(items.get(i));
                    if (isLastInSection(obj, i)) {
                        itemPosList.add(i - 1);
                        removedItemList.add(items.get(i - 1));
                    }
                }
            } else if (obj instanceof GoodsListItem) {
                GoodsListItem item = (GoodsListItem) obj;
                // If the goods appears twice in one row, the last match wins.
                int index = -1;// 商品在三图中的位置
                for (int j = 0; j < item.getGoodsList().size(); j++) {
                    if (item.getGoodsList().get(j).getGoodsId() == removedGoods.getGoodsId()) {
                        index = j;
                    }
                }

                if (index >= 0) {
                    rebalanceGoodsRows(index, i, itemPosList, removedItemList, item);
                }
            } else if (obj instanceof SingleGoodsItem) {
                SingleGoodsItem item = (SingleGoodsItem) obj;
                // Needs at least one goods entry in the card, and only the first entry is
                // compared.
                if (item.getGoods().getGoodsCount() > 0 && removedGoods.getGoodsId() == item.getGoods().getGoods(0).getGoodsId()) {//说明是单代金券的产品
                    itemPosList.add(i);
                    removedItemList.add(items.get(i));
                    if (isLastInSection(obj, i)) {
                        itemPosList.add(i - 1);
                        removedItemList.add(items.get(i - 1));
                    }
                }
            }
        }
        // Removal pass. For each queued object, any row whose toString text equals that object's
        // toString is removed and announced. Matching is by text, not by reference.
        for (int i = 0; i < removedItemList.size(); i++) {
            // A snapshot, so the inner loop walks a fixed list while items shrinks.
            ArrayList<Object> clonedItems = new ArrayList<>(items);
            for (int j = 0; j < clonedItems.size(); j++) {
                int removedIndex = -1;
                if (clonedItems.get(j).toString().equals(removedItemList.get(i).toString())) {
                    removedIndex = j;

                }
                if (removedIndex >= 0) {
                    items.remove(removedIndex);
                    notifyItemRemoved(removedIndex);
                }
            }
        }
    }

    /**
     * Removes the goods at index from the three-cell row at i and keeps neighbouring three-cell
     * rows packed. Example: row i [a,b,c] with b removed and row i+1 [d,e] pool to [a,c,d,e],
     * giving row i [a,c,d] and row i+1 [e]. If row i+1 were [d], the pool [a,c,d] would all go
     * into row i, and row i+1 would be queued for removal.
     */
    private void rebalanceGoodsRows(int index, int i, ArrayList<Integer> itemPosList, ArrayList<Object> removedItemList, GoodsListItem item) {
        ArrayList<GameProtos.GoodsInfo> goodsList;
        // The bound check keeps items.get(i + 1) from running past the end of the list.
        if (i + 1 < items.size() && items.get(i + 1) instanceof GoodsListItem) {//判断是否下一个还是三图
            item.getGoodsList().remove(index);
            goodsList = new ArrayList<>(item.getGoodsList());
            goodsList.addAll(((GoodsListItem) items.get(i + 1)).getGoodsList());//拼在一起
            if (goodsList.size() > 3) {
                // Copies of the subList are stored so each row does not hold a view into the
                // shared pool.
                items.set(i, item.setGoodsList(new ArrayList<>(goodsList.subList(0, 3))));
                items.set(i + 1, ((GoodsListItem) items.get(i + 1)).setGoodsList(new ArrayList<>(goodsList.subList(3, goodsList.size()))));
                notifyItemChanged(i);
                notifyItemChanged(i + 1);
            } else {//如果不够三个
                items.set(i, item.setGoodsList(new ArrayList<>(goodsList.subList(0, goodsList.size()))));
                notifyItemChanged(i);
                itemPosList.add(i + 1);
                removedItemList.add(items.get(i + 1));
            }
        } else {//下一个不是三图
            // With no three-cell row below, a row that would become empty is queued for removal
            // instead of being emptied in place.
            if (items.get(i - 1) instanceof GoodsListItem) {//是否上一个还是三图
                if (item.getGoodsList().size() == 1) {//只剩这一个
                    itemPosList.add(i);
                    removedItemList.add(items.get(i));
                } else {
                    item.getGoodsList().remove(index);
                    notifyItemChanged(i);
                }
            } else {
                if (item.getGoodsList().size() == 1) {//只剩这一个
                    itemPosList.add(i);
                    // The row above is not a three-cell row, so it is queued along with this one,
                    // whatever its class.
                    itemPosList.add(i - 1);
                    removedItemList.add(items.get(i));
                    removedItemList.add(items.get(i - 1));
                } else {
                    item.getGoodsList().remove(index);
                    notifyItemChanged(i);
                }
            }
        }
    }

    // 前一项是标题且后一项不是同类时，该项是本段唯一的内容
    private boolean isLastInSection(Object obj, int i) {
        // Class names are compared exactly, so subclasses do not count as a match. Example:
        // [header, goods, header] at i = 1 gives true, and [header, goods, goods] gives false. The
        // method reads i - 1, so i must be at least 1.
        boolean afterHeader = items.get(i - 1).getClass().getName().equals(SectionHeader.class.getName());
        return (!(i + 1 < items.size())
                || !items.get(i + 1).getClass().getName().equals(obj.getClass().getName()))
                && afterHeader;

    }

    /**
     * Replaces the matching goods in place in each kind of row, then redraws those rows. Rows that
     * are not goods rows are skipped.
     */
    public void updateItemsById(GameProtos.GoodsInfo updatedItem) {
        ArrayList<Integer> updatedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof GoodsItem) {
                GoodsItem item = (GoodsItem) obj;
                if (updatedItem.getGoodsId() == item.getGoods().getGoodsId()) {
                    item.setGoods(updatedItem);
                    updatedItems.add(i);
                }
            } else if (obj instanceof FeatureItem) {
                FeatureItem item = (FeatureItem) obj;
                if (updatedItem.getGoodsId() == item.getGoods().getGoodsId()) {
                    item.setGoods(updatedItem);
                    updatedItems.add(i);
                }
            } else if (obj instanceof GoodsListItem) {
                GoodsListItem item = (GoodsListItem) obj;
                int index = -1;// 商品在三图中的位置
                for (int j = 0; j < item.getGoodsList().size(); j++) {
                    if (item.getGoodsList().get(j).getGoodsId() == updatedItem.getGoodsId()) {
                        index = j;
                    }
                }

                if (index >= 0) {
                    ((GoodsListItem) obj).getGoodsList().set(index, updatedItem);
                    updatedItems.add(i);
                }
            } else if (obj instanceof SingleGoodsItem) {
                SingleGoodsItem item = (SingleGoodsItem) obj;

                if (item.getGoods().getGoodsCount() > 0 && updatedItem.getGoodsId() == item.getGoods().getGoods(0).getGoodsId()) {//说明是单代金券的产品
                    // Protobuf messages cannot be changed, so the card is rebuilt from a builder
                    // with element 0 replaced.
                    item.setGoods(GameProto.CardInfo.newBuilder(item.getGoods()).setGoods(0, updatedItem).build());
                    updatedItems.add(i);
                }

            }
        }
        // Notifications are sent only after the scan, in ascending position order.
        for (int i = 0; i < updatedItems.size(); i++) {
            notifyItemChanged(updatedItems.get(i));
        }
    }


    /**
     * Removing at the same index each time works because later rows shift down. Example: start = 2
     * and count = 3 remove the original rows 2, 3 and 4. A null real makes this a pure removal,
     * since insertItems returns early.
     */
    public void replaceRange(ArrayList<Object> real, int start, int count) {
        for (int i = 0; i < count; i++) {
            items.remove(start);
        }
        // With count 0 nothing was removed, so no empty range is announced.
        if (count != 0)
            notifyItemRangeRemoved(start, count);
        insertItems(start, real);
    }

    /**
     * The parameter hides the field, hence this.items. A null list is ignored, and an empty list
     * is added but sends no notification.
     */
    public void insertItems(int position, ArrayList<Object> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(position, items);
        if (!items.isEmpty()) {
            notifyItemRangeInserted(position, items.size());
        }
    }

    /**
     * Only one holder gets the flag. The welfare banner takes precedence whenever both have been
     * created.
     */
    public void setLoading(boolean loading) {
        if (welfareBannerHolder != null) {
            welfareBannerHolder.setShowing(loading);
        } else if (gameBannerHolder != null) {
            gameBannerHolder.setPlaying(loading);
        }
    }

}
