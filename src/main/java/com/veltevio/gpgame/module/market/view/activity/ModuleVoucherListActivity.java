/*
 * Shows a paged list of voucher goods for one market module, game or cached card set, picked from
 * the intent extras. parseIntent fills the fields that setWidget and VoucherListView read later,
 * so it must run before them. The list gets rows in one of three ways: module data from
 * RankDataRequest, cards from the GuessYouLikeManager cache, or paged mall goods by package and
 * app name. Login-state callbacks and ProductWrapper pay events then update, remove or reload rows
 * in place. Both listeners are registered in onCreate and dropped in onDestroy.
 */
package com.veltevio.gpgame.module.market.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GameProtos;
import com.veltevio.gpgame.model.MarketProto;
import com.veltevio.gpgame.net.RankDataRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.item.FeatureItem;
import com.veltevio.gpgame.module.market.item.GoodsItem;
import com.veltevio.gpgame.module.market.item.ItemLayout;
import com.veltevio.gpgame.module.market.item.MarketItemFactory;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.item.SingleGoodsItem;
import com.veltevio.gpgame.module.market.purchase.GuessYouLikeManager;
import com.veltevio.gpgame.module.market.request.MallCenterRequest;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderFactory;
import com.veltevio.gpgame.module.market.view.widget.MoreMenuPopup;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPGameListView;
import com.veltevio.gpgame.view.widget.GPListBaseInter;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleVoucherListActivity extends BaseActivity implements UserCenterListener
{

    @Bind(R.id.gp_game_market_module_voucher_title_bar) GPGameTitleBar mGPGameTitleBar;
    @Bind(R.id.gp_game_market_module_voucher_list_container) FrameLayout mGpGameMarketModuleVoucherListContainer;

    /**
     * Created in initWidget during onCreate, before either listener is registered, so callbacks
     * see it set.
     */
    private VoucherListView listView;
    private int moduleId = 0;
    private int tabType;
    /**
     * False only when the intent has neither a module id nor a module name. That sends requestData
     * to the cache or mall paths.
     */
    private boolean useModuleMode = true;
    private String moduleName = "";
    private String packageName = "";
    private String appName = "";
    private int fromWhere;
    /**
     * Honey mode hides the search and more buttons and marks built rows as honey goods instead of
     * voucher goods.
     */
    private boolean isHoney;
    /**
     * A value of 1 selects card mode: tab type 14, the tag name as title, the local cache as
     * source when not in module mode, and cache updates on pay events.
     */
    private int dataFlag;
    /**
     * Stays the value passed in only when opened from the VIP market. Otherwise it follows the
     * signed-in user's level, read again on each login-state change.
     */
    private int vipLevel;
    private MoreMenuPopup popupMenu;
    private boolean isFromVipMarket;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setWidget and initWidget, which read moduleName, isHoney and tabType.
        parseIntent();

        setContentView(R.layout.gp_game_market_module_activity_voucher_list);
        // Binds mGPGameTitleBar, which setWidget uses straight after.
        ButterKnife.bind(this);

        initWidget();
        setWidget();

        UserCenterEngine.getInstance().addListener((UserCenterListener) this);
        EventBus.getDefault().register(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        
        if(popupMenu != null)
        {
            // Set again each time the page comes to the front, not only at creation.
            popupMenu.setPageId(3);
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    private void initWidget()
    {
        Logger.debug("ModuleVoucherListActivity", "initWidget:");
        listView = new VoucherListView(this);
        ViewGroup container = (ViewGroup) findViewById(R.id.gp_game_market_module_voucher_list_container);
        // Index 0 puts the list under any other children of the container.
        container.addView(listView, 0);

        popupMenu = new MoreMenuPopup();
    }

    private void setWidget()
    {
        Logger.debug("ModuleVoucherListActivity", "setWidget:");
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(mGPGameTitleBar);
        mGPGameTitleBar.setTitle(moduleName);
        mGPGameTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Closes an open popup before the page finishes.
                if (null != popupMenu)
                {
                    popupMenu.dismissMenu();
                }
                ModuleVoucherListActivity.this.finish();
            }
        });

        mGPGameTitleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                ViewJumpManager.openSearchByType(ModuleVoucherListActivity.this, 6);
            }
        });

        mGPGameTitleBar.setRightImageTwo(R.drawable.gp_game_threeball_vertical_more, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                if (null != popupMenu)
                {
                    // The more button toggles the popup: it opens it when hidden and closes it
                    // when shown.
                    if (!popupMenu.isShowing())
                    {
                        popupMenu.show(ModuleVoucherListActivity.this, mGPGameTitleBar.getRightImgTwo());
                    }
                    else
                    {
                        popupMenu.dismissMenu();
                    }
                }
            }
        });
        if (isHoney)
        {
            mGPGameTitleBar.hideRightImage();
            mGPGameTitleBar.setRightImageTwoVisibility(View.GONE);
        }
    }

    private void parseIntent()
    {
        Intent intent = getIntent();
        moduleName = intent.getStringExtra("INTENT_KEY_MODULE_NAME");
        // A null or empty name becomes "", so the module-mode check below sees one form.
        if (StringUtils.isEmpty(moduleName))
        {
            moduleName = "";
        }
        moduleId = intent.getIntExtra("INTENT_KEY_MODULE_ID", 0);
        tabType = intent.getIntExtra("INTENT_KEY_TAB_TYPE", 0);
        // With no module id and no name, the page falls back to the per-app voucher list. The app
        // name becomes the title and tab type 13 picks the holders.
        if (moduleId == 0 && TextUtils.isEmpty(moduleName))
        {
            useModuleMode = false;
            moduleName = intent.getStringExtra("INTENT_KEY_VOUCHER_APP_NAME");
            tabType = 13;
        }
        packageName = intent.getStringExtra("INTENT_KEY_VOUCHER_PACKAGE_NAME");
        appName = intent.getStringExtra("INTENT_KEY_VOUCHER_APP_NAME");
        fromWhere = intent.getIntExtra("INTENT_KEY_FROM_WHERE", 0);
        isHoney = intent.getBooleanExtra("INTENT_KEY_IS_HONEY", false);
        dataFlag = intent.getIntExtra("INTENT_KEY_VOUCHER_DATA_FLAG", 0);
        // Defaults to the current user's level. Unless the VIP-market flag is set, the level is
        // overwritten below anyway. For example, an extra of 5 with the flag false still ends up
        // as the user's own level.
        vipLevel = intent.getIntExtra("INTENT_KEY_VIP_LEVEL", UserInfoManager.getUserInfo().getVipLevel());
        // Comes after the fallback above, so card mode wins over tab type 13 and the app-name
        // title.
        if (dataFlag == 1)
        {
            tabType = 14;
            moduleName = intent.getStringExtra("INTENT_KEY_TAG_NAME");
        }
        isFromVipMarket = intent.getBooleanExtra("INTENT_KEY_IS_FROM_VIP_MARKET", false);
        if(!isFromVipMarket)
        {
            vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        }
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_MODULE_NAME " + moduleName);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_MODULE_ID " + moduleId);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_TAB_TYPE " + tabType);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_VOUCHER_PACKAGE_NAME " + packageName);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_VOUCHER_APP_NAME " + appName);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_FROM_WHERE " + fromWhere);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_IS_HONEY " + isHoney);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_VOUCHER_DATA_FLAG " + dataFlag);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_VIP_LEVEL " + vipLevel);
        Logger.debug("ModuleVoucherListActivity", "INTENT_KEY_IS_FROM_VIP_MARKET " + isFromVipMarket);
    }

    /**
     * Typically called by UserCenterEngine. Types 1 and 2 reload the whole list. Any other type
     * only redraws the current rows, so price labels pick up the new vipLevel.
     */
    @Override public void onStateChanged(int typeId)
    {
        if(!isFromVipMarket)
        {
            vipLevel = UserInfoManager.getUserInfo().getVipLevel();
        }
        if (typeId == 1 || typeId == 2)
        {
            if (listView != null)
            {
                listView.refreshList();
            }
        }
        else
        {
            // No null check is needed: listView exists before this listener is added in onCreate.
            listView.getListBaseAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread. Ids in the first group update matching rows in place. For
     * 1008, 1024 and 1026 the event's selected flag picks a full reload over an in-place update.
     * Ids 1011, 1015 and 1023 reload, 1012 drops the goods, and 1030 redraws. Any other id only
     * logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false) public void onMallPayEvent(ProductWrapper event)
    {
        if (null == listView)
        {
            return;
        }
        switch (event.getId())
        {
            case 0:
            case 20:
            case 1000:
            case 1010:
            case 1032:
                listView.updateOrderItems(event.getData().getGoods());
                break;
            case 1008:
            case 1024:
            case 1026:
                if (event.isSelected())
                {
                    listView.refreshList();
                }
                else
                {
                    listView.updateOrderItems(event.getData().getGoods());
                }
                break;
            case 1011:
            case 1015:
            case 1023:
                listView.refreshList();
                break;
            case 1012:
                listView.removeOrderItems(event.getData().getGoods());
                break;
            case 1030:
                if(listView != null)
                {
                    listView.getListBaseAdapter().notifyDataSetChanged();
                }
                break;
        }
        Logger.debug("ModuleVoucherListActivity", "onMallPayEvent" + event.getId());
    }

    /**
     * Reads the activity's fields each time a page is requested, so changes to vipLevel made after
     * start-up show in later pages.
     */
    public class VoucherListView extends GPGameListView
    {
        private boolean isRefreshing = false;

        public VoucherListView(Context context)
        {
            super(context);
            setNoDataWording(R.string.gp_game_market_no_data);
        }

        /**
         * Only card mode supplies launch parameters, with from-where 2009. Every other mode
         * returns null.
         */
        @Override public GameItemHolder.LaunchParams getFromTag()
        {
            GameItemHolder.LaunchParams from = null;
            if (dataFlag == 1)
            {
                from = new GameItemHolder.LaunchParams();
                from.setFromWhere(2009);
            }
            return from;
        }

        public void refreshList()
        {
            // Reloading goes only through here, because pull-to-refresh is turned off below.
            refresh(true);
        }

        @Override protected GPListBaseInter getGPListBaseInter()
        {
            return new GPListBaseInter()
            {
                @Override public BaseItemHolder createViewHolder()
                {
                    // The holder type follows tabType, which parseIntent may have forced to 13 or
                    // 14. That has to match the row classes that buildItems makes.
                    return HolderFactory.createHolder(ModuleVoucherListActivity.this, tabType, getRecyclerView());
                }

                @Override public boolean isLoadMoreEnabled()
                {
                    return true;
                }

                @Override public boolean isRefreshEnabled()
                {
                    return false;
                }

                // Returns what the chosen request call returns. Each success handler swaps
                // response.data for built rows before passing it on, so the base list never sees
                // the raw proto.
                @Override public boolean requestData(int offset, final NetCallback callback)
                {
                    if (useModuleMode)
                    {
                        return RankDataRequest.requestModuleData(moduleId, offset, new NetCallback()
                        {
                            @Override public void onSuccess(NetResponse response)
                            {
                                GameProto.ModuleVoucherData voucherData = (GameProto.ModuleVoucherData) response.data;
                                response.data = buildItems(tabType, voucherData);
                                try
                                {
                                    // Keeps the server cursor in pageInfo for the next page
                                    // request.
                                    pageInfo = voucherData.getCursor();
                                }
                                catch (ClassCastException e)
                                {
                                    e.printStackTrace();
                                }
                                callback.onSuccess(response);
                            }

                            @Override public void onFailure(NetResponse response)
                            {
                                callback.onFailure(response);
                            }
                        });
                    }
                    else
                    {
                        // data flag 1: the vouchers come from the local cache
                        if (dataFlag == 1)
                        {
                            // The cache path ignores offset: each call hands back the whole cached
                            // set, wrapped as rows.
                            return GuessYouLikeManager.getInstance().refresh(new GuessYouLikeManager.RefreshListener()
                            {
                                @Override public void onRefreshSuccess(ArrayList<GameProto.CardInfo> localInfo)
                                {
                                    // Each cached card becomes one SingleGoodsItem. The reply is
                                    // built locally with code 1000, as if it came from the
                                    // network.
                                    ArrayList builders = new ArrayList<>();
                                    Logger.info("ModuleVoucherListActivity", "localInfoSize: " + localInfo.size());
                                    for (GameProto.CardInfo item : localInfo)
                                    {
                                        builders.add(new SingleGoodsItem().setGoods(item).setPosition(vipLevel));
                                    }
                                    NetResponse response = new NetResponse();
                                    response.code = 1000;
                                    response.data = builders;
                                    callback.onSuccess(response);
                                }

                                @Override public void onRefreshFailed()
                                {
                                    // No response object exists here, so the callback gets null.
                                    callback.onFailure(null);
                                }
                            }, false);
                        }
                        else
                        {
                            // Asks for 15 goods from offset. The last argument sends the VIP level
                            // only for VIP-market visits and 0 otherwise.
                            return MallCenterRequest.sendPagedRequest(0, 3, packageName, appName, offset, 15, new NetCallback()
                            {
                                @Override public void onSuccess(NetResponse response)
                                {
                                    MarketProto.GoodsListWrapper responseData = (MarketProto.GoodsListWrapper) response.data;
                                    List<GameProtos.GoodsInfo> goodsInfos = responseData.getGoodsListResponse().getGoodsList();
                                    // The current adapter count is passed as the first position
                                    // for the new page. With 15 rows shown, the next page starts
                                    // at 15.
                                    ItemLayout position = new ItemLayout().setVoucherGoods(true).setFirstModulePos(adapter.getItemCount())
                                                                              .setPosition(fromWhere).setTag(moduleName).setPageType(3);
                                    response.data = MarketItemFactory.buildGoodsItems(goodsInfos, vipLevel, position, false, isFromVipMarket);
                                    callback.onSuccess(response);
                                }

                                @Override public void onFailure(NetResponse response)
                                {
                                    callback.onFailure(response);
                                }
                            }, isFromVipMarket ? vipLevel : 0);
                        }
                    }
                }
            };
        }


        /**
         * Scenes 1, 11, 12, 13 and 15 turn goods into GoodsItem rows. Scene 14 turns market
         * items into SingleGoodsItem card rows. Any other scene gives an empty list. Each row's
         * index is the current adapter count plus its offset: with 30 rows shown, the third new
         * row gets 32.
         */
        private ArrayList buildItems(int sceneId, GameProto.ModuleVoucherData responseData)
        {
            ArrayList items = new ArrayList();
            switch (sceneId)
            {
                case 1:
                case 11:
                case 12:
                case 13:
                case 15:
                    for (int i = 0; i < responseData.getGoodsCount(); i++)
                    {
                        GameProtos.GoodsInfo info = responseData.getGoods(i);
                        GoodsItem itemData = new GoodsItem().setGoods(info).setPosition(vipLevel).setSelected(isFromVipMarket);
                        ItemLayout mPosition = new ItemLayout().setModulePos(adapter.getItemCount() + i)
                                .setPosition(fromWhere).setTag(moduleName).setPageType(3);
                        // Each row is flagged as either honey goods or voucher goods, never both.
                        if (isHoney)
                        {
                            mPosition.setHoneyGoods(true);
                        }
                        else
                        {
                            mPosition.setVoucherGoods(true);
                        }
                        items.add(itemData.setLayout(mPosition));
                    }
                    break;
                case 14:
                    for (int i = 0; i < responseData.getMarketItemCount(); i++)
                    {
                        SingleGoodsItem data = new SingleGoodsItem().setGoods(responseData.getMarketItem(i)).setPosition(vipLevel)
                                .setSelected(isFromVipMarket)
                                .setLayout(new ItemLayout().setCardItem(true).setModulePos(adapter.getItemCount() + i)
                                .setPosition(fromWhere).setTag(moduleName).setPageType(3)).setSelected(isFromVipMarket);
                        items.add(data);
                    }
                    break;
            }
            return items;
        }

        /**
         * Rows are matched by goods id across the three row types. A SingleGoodsItem row
         * matches only when it holds at least one goods and the first one has the id. With a data
         * flag of 1 the entry also leaves the local cache first, and matching rows stay in place
         * with their goods cleared, so later events no longer match them.
         */
        public void removeOrderItems(GameProtos.GoodsInfo info)
        {
            if (dataFlag == 1)
            {
                GuessYouLikeManager.getInstance().updateGoods(info, true);
            }
            // Indices are gathered in a first pass, so the list is not changed while it is
            // scanned.
            ArrayList<Integer> position = new ArrayList<>();
            for (int i = 0; i < getListBaseAdapter().getItemCount(); i++)
            {
                Object object = getListBaseAdapter().getItem(i);
                if (object instanceof GoodsItem)
                {
                    if (info.getId() == ((GoodsItem) object).getGoods().getId())
                    {
                        position.add(i);
                    }
                }
                else if (object instanceof FeatureItem)
                {
                    if (info.getId() == ((FeatureItem) object).getGoods().getId())
                    {
                        position.add(i);
                    }
                }
                else if (object instanceof SingleGoodsItem)
                {
                    if (((SingleGoodsItem) object).getGoods().getGoodsCount() > 0 && info.getId() == (((SingleGoodsItem) object).getGoods().getGoods(0).getId()))
                    {
                        position.add(i);
                    }
                }
            }
            // Walks backwards so that removing a later row does not shift the earlier indices
            // still pending. With matches at 2 and 5, row 5 goes first, and 2 still points at the
            // right row.
            for (int i = position.size() - 1; i >= 0; i--)
            {
                if (dataFlag == 1)
                {
                    getListBaseAdapter().notifyItemChanged(position.get(i));
                    // With a data flag of 1, every row is a SingleGoodsItem (from the cache
                    // path or from scene 14), so this cast holds.
                    SingleGoodsItem builder = (SingleGoodsItem) getListBaseAdapter().getItem(position.get(i));
                    builder.setGoods(GameProto.CardInfo.newBuilder(builder.getGoods()).clearGoods().build());
                }
                else
                {
                    getListBaseAdapter().removeItemAt(position.get(i));
                }
            }
        }

        /**
         * Matching uses the same id rules as removeOrderItems. Each matching row is replaced in
         * dataList with the new goods info and the current VIP settings. Change notices go out
         * only after the scan. With a data flag of 1 the local cache is updated first.
         */
        public void updateOrderItems(GameProtos.GoodsInfo info)
        {
            if (dataFlag == 1)
            {
                GuessYouLikeManager.getInstance().updateGoods(info, false);
            }
            ArrayList<Integer> position = new ArrayList<>();
            for (int i = 0; i < getListBaseAdapter().getItemCount(); i++)
            {
                Object object = getListBaseAdapter().getItem(i);
                if (object instanceof GoodsItem)
                {
                    if (info.getId() == ((GoodsItem) object).getGoods().getId())
                    {
                        // The setters change the existing item and return it, so dataList gets the
                        // same object back, now with the new goods and VIP settings.
                        dataList.set(i, ((GoodsItem) object).setGoods(info).setPosition(vipLevel).setSelected(isFromVipMarket));
                        position.add(i);
                    }
                }
                else if (object instanceof FeatureItem)
                {
                    if (info.getId() == ((FeatureItem) object).getGoods().getId())
                    {
                        // Feature rows only take the new goods; their VIP settings are left as
                        // they were.
                        dataList.set(i, ((FeatureItem) object).setGoods(info));
                        position.add(i);
                    }
                }
                else if (object instanceof SingleGoodsItem)
                {
                    if (((SingleGoodsItem) object).getGoods().getGoodsCount() > 0 && info.getId() == (((SingleGoodsItem) object).getGoods().getGoods(0).getId()))
                    {
                        // Only the first goods in the card is replaced; any further goods in the
                        // card stay as they were.
                        SingleGoodsItem ntfBuilder = ((SingleGoodsItem) object).setGoods(GameProto.CardInfo.newBuilder(((SingleGoodsItem) object).getGoods())
                            .setGoods(0, info).build()).setPosition(vipLevel).setSelected(isFromVipMarket);
                        dataList.set(i, ntfBuilder);
                        position.add(i);
                    }
                }
            }
            // Forward order is fine here, because no row is removed.
            for (int i = 0; i < position.size(); i++)
            {
                getListBaseAdapter().notifyItemChanged(position.get(i));
            }
        }
    }

}
