/*
 * Supplies greenrobot EventBus with a ready-made table of which methods on each app class receive
 * which event types, so that registering one of these classes does not need a reflective scan of
 * its methods. A static block fills one shared map, keyed by subscriber class, through putIndex.
 * EventBus later calls getSubscriberInfo for a class and gets back that class's row or null. The
 * static block runs once, when the class is first initialized, so every row below exists before
 * any lookup through an instance. Method names are plain strings and must be kept in step with the
 * real subscriber methods by hand.
 */
package app.eventbus;

import app.core.base.module.common.event.AccountCommentSuccessEvent;
import app.core.base.module.common.event.AccountConsumeQAEvent;
import app.core.base.module.common.event.AccountPaymentCheckMethodEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index mapping each subscriber class to its subscriber methods.
 */
public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Shared by every instance and by putIndex, and keyed by the exact Class object of a
     * subscriber. Each class holds one SubscriberInfo, so a second putIndex for the same class
     * replaces the first row instead of merging the two method lists.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first putIndex call below, because putIndex writes into this
        // field. If it were moved after those calls, class initialization would fail with a
        // NullPointerException.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every row has the same shape: the subscriber class, true for the shouldCheckSuperclass
        // flag, and an array of SubscriberMethodInfo holding a method name, the event parameter
        // type and a thread mode. At registration EventBus calls getDeclaredMethod(name,
        // eventType) on this class and throws EventBusException if no such method exists. Renaming
        // onUpdateCheckEvent in only one place therefore breaks registering MineTopBar.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.widget.MineTopBar.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCheckEvent", app.core.base.module.common.event.UpdateCheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnReadMessageEvent", app.core.base.module.common.event.UnReadMessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClickMessageEvent", app.core.base.module.common.event.ClickMessageEvent.class, ThreadMode.MAIN),
        }));

        // LoginResultEvent has six rows in this table: this activity, LoginResultHandler,
        // SetLoginPasswordActivity, AccountLoginActivity, PhoneVerifyCodeLoginActivity and
        // SetUserInfoActivity. One post reaches each registered instance of these classes on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.AccountVerifyCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
        }));

        // This row has the same method name and event type as the row above, but rows are
        // independent. Each class needs its own row even when the handlers look alike.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.account.login.LoginResultHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
        }));

        // SearchKeyOnClickEvent is also listed for SearchMainActivity, so one post reaches both
        // classes when both are registered.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountExchangeSearchMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchKeyOnClickEvent", app.core.base.module.common.event.SearchKeyOnClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshExchangeListEvent", app.core.base.module.common.event.RefreshExchangeListEvent.class, ThreadMode.MAIN),
        }));

        // NetworkChangeEvent is listed for this activity, ConnectionStateManager,
        // NetworkStateObserver and MessageManager. With ThreadMode.MAIN, a post from a background
        // thread is queued to the Android main thread. A post made on the main thread is delivered
        // at once, inside the post call.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.activity.LLMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChangeEvent", app.core.base.module.common.event.NetworkChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpToReservationFragmentEvent", app.core.base.module.common.event.JumpToReservationFragmentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowMainBottomIndicator", app.core.base.module.common.event.ShowMainBottomIndicatorEvent.class, ThreadMode.MAIN),
        }));

        // FavoriteOffEvent is also handled by BaseGameDetailActivity. Each handler is found on its
        // own class because lookup uses getDeclaredMethod, which does not see inherited methods.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountDetailPurchaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteOffEvent", app.core.base.module.common.event.FavoriteOffEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommitCounterOfferEvent", app.core.base.module.common.event.CommitCounterOfferEvent.class, ThreadMode.MAIN),
        }));

        // The key is the runtime class of whatever object is passed to register. A view holder is
        // matched the same way as an activity.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.widget.HolderRecommendGame.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceivePageVideoEvent", app.core.base.module.common.event.ReceivePageVideoEvent.class, ThreadMode.MAIN),
        }));

        // The method name differs from the event name. Lookup uses the string together with the
        // parameter type, so onRefreshExchangeEntranceListEvent must take exactly
        // ExchangeStateChangeEvent. That type has seven rows in this table, under five different
        // method names, so one post of it can reach up to seven registered objects.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.fragment.MainRecycleExchangeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshExchangeEntranceListEvent", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // Keys are Class objects, not simple names. Two classes with the same simple name in
        // different packages would still get separate rows.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.gamedetail.view.holder.GameBoardHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGameBoardInfoReadyEvent", app.core.base.module.common.event.GameBoardInfoReadyEvent.class, ThreadMode.MAIN),
        }));

        // ReservationSuccessEvent also goes to BaseGameDetailActivity. ReservationChangeEvent
        // appears only in this row.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.view.widget.download.DownloadProgressBar.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReservationSuccessEvent", app.core.base.module.common.event.ReservationSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReservationChangeEvent", app.core.base.module.common.event.ReservationChangeEvent.class, ThreadMode.MAIN),
        }));

        // The two trailing arguments are priority 0 and sticky true. On register, EventBus at once
        // hands this method the last DownloadMainActivityEvent sent with postSticky, if one is
        // still held, instead of waiting for the next post. This is the only sticky row in the
        // table.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.main.view.holder.MainDownloadHolder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDownloadMainActivityEvent", app.core.base.module.common.event.DownloadMainActivityEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // FavoriteChangeEvent has five rows: this widget, BaseMyFavoriteFragment, FollowButton,
        // FavoriteBtn and MyFavoriteAccountActivity. All of them use the method name
        // onFavoriteChangeEvent.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.common.view.widget.FavoriteButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteChangeEvent", app.core.base.module.common.event.FavoriteChangeEvent.class, ThreadMode.MAIN),
        }));

        // onFinish is looked up literally, with FinishEvent as its single parameter. No other
        // class here subscribes to FinishEvent.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.GPPhoneBindActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFinish", app.core.base.module.common.event.FinishEvent.class, ThreadMode.MAIN),
        }));

        // This row is identical in form to the other LoginResultEvent rows.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.SetLoginPasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
        }));

        // Two rows share the name onLoginResultEvent but have different event types, so they
        // resolve to two overloads declared in AccountLoginActivity. Each event type is routed to
        // its own overload.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.AccountLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.AccountLoginResultEvent.class, ThreadMode.MAIN),
        }));

        // DeleteSearchHistoryEvent also reaches ExchangeSearchPresenter. FuzzySearchEvent is
        // listed only here.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.search.presenter.SearchPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteSearchHistoryEvent", app.core.base.module.common.event.DeleteSearchHistoryEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFuzzySearchEvent", app.core.base.module.common.event.FuzzySearchEvent.class, ThreadMode.MAIN),
        }));

        // This row lists fourteen methods, and each must be declared in BaseGameDetailActivity
        // itself. A registered subclass is a different key, not found here, so EventBus scans that
        // subclass by reflection and then reaches this row when it walks up to
        // BaseGameDetailActivity. The onShowVoucherDiscountDialogEvent row gives no thread mode,
        // so it defaults to POSTING and runs on whatever thread posts the event.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.game_detail.view.activity.BaseGameDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowNormalOpenServerEvent", app.core.base.module.common.event.ShowNormalOpenServerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowOpenServerRemindMeEvent", app.core.base.module.common.event.ShowOpenServerRemindMeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowSpecialOpenServerEvent", app.core.base.module.common.event.ShowSpecialOpenServerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFavoriteOffEvent", app.core.base.module.common.event.FavoriteOffEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameDetailIntroductionEvent", app.core.base.module.common.event.GameDetailIntroductionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameDetailPriceProtectEvent", app.core.base.module.common.event.GameDetailPriceProtectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameDetailJoinTestFlightEvent", app.core.base.module.common.event.GameDetailJoinTestFlightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameDetailRebateEvent", app.core.base.module.common.event.GameDetailRebateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGameDetailDiscountEvent", app.core.base.module.common.event.GameDetailDiscountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseBottomDialogEvent", app.core.base.module.common.event.CloseBottomDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReservationSuccessEvent", app.core.base.module.common.event.ReservationSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshGameData", app.core.base.module.common.event.RefreshGameDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowVoucherDiscountDialogEvent", app.core.base.module.common.event.ShowVoucherDiscountDialogEvent.class),
            new SubscriberMethodInfo("onShowToufangActivityEvent", app.core.base.module.common.event.ShowToufangActivityEvent.class, ThreadMode.MAIN),
        }));

        // RefreshGameExchangeListEvent is a different type from the RefreshExchangeListEvent taken
        // by the same-named method in AccountExchangeSearchMainActivity. Posting one type does not
        // reach the other handler unless the types are related by inheritance.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.game_detail.view.activity.GameAccountExchangeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshExchangeListEvent", app.core.base.module.common.event.RefreshGameExchangeListEvent.class, ThreadMode.MAIN),
        }));

        // AccountConsumeQAEvent, written by simple name through the import, goes to this activity,
        // AccountDetailBaseActivity and PayAccountActivity. CountDownTimeEvent goes here and to
        // PayAccountActivity.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.OrderFormDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCountDownTimeEvent", app.core.base.module.common.event.CountDownTimeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccountConsumeQAEvent", AccountConsumeQAEvent.class, ThreadMode.MAIN),
        }));

        // SellTheAccountEvent is also handled by AccountSaleListActivity, under the same method
        // name.
        putIndex(new SimpleSubscriberInfo(com.ll.majia.main.MaJiaSaleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSellTheAccountEvent", app.core.base.module.common.event.SellTheAccountEvent.class, ThreadMode.MAIN),
        }));

        // The two rows take two distinct event types, so each event reaches only its own method.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.common.view.widget.LikeButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLikeSuccessEvent", app.core.base.module.common.event.LikeSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMyLikeListReadyEvent", app.core.base.module.common.event.MyLikeListReadyEvent.class, ThreadMode.MAIN),
        }));

        // This class has a single main-thread row for ReceiveVideoPauseEvent.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.widget.HolderImportantGame.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveVideoPauseEvent", app.core.base.module.common.event.ReceiveVideoPauseEvent.class, ThreadMode.MAIN),
        }));

        // The onSaleVerifySuccess name reappears in AccountSaleBaseActivity, also bound to
        // ExchangeStateChangeEvent. Each class still needs its own row.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountDetailBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountConsumeQAEvent", AccountConsumeQAEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSaleVerifySuccess", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // This row is one of the five FavoriteChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.community.view.fragment.like.BaseMyFavoriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteChangeEvent", app.core.base.module.common.event.FavoriteChangeEvent.class, ThreadMode.MAIN),
        }));

        // This row is another FavoriteChangeEvent row, with the same method name as the others.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.favorite.view.FollowButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteChangeEvent", app.core.base.module.common.event.FavoriteChangeEvent.class, ThreadMode.MAIN),
        }));

        // HideRedDotEvent is handled only by this class.
        putIndex(new SimpleSubscriberInfo(app.core.base.widget.reddot.RedDotController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHideRedDotEvent", app.core.base.module.common.event.HideRedDotEvent.class, ThreadMode.MAIN),
        }));

        // This is a separate key from FavoriteButton and FollowButton, so each widget class is
        // looked up on its own.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.favorite.view.FavoriteBtn.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteChangeEvent", app.core.base.module.common.event.FavoriteChangeEvent.class, ThreadMode.MAIN),
        }));

        // AccountRecycleDetailActivity also has onRecycleResultHandle for
        // ExchangeStateChangeEvent. Both classes receive the same post.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountRecycleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecycleResultHandle", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // This presenter shares DeleteSearchHistoryEvent with SearchPresenter.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.exchange.presenter.ExchangeSearchPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDeleteSearchHistoryEvent", app.core.base.module.common.event.DeleteSearchHistoryEvent.class, ThreadMode.MAIN),
        }));

        // RefreshUserDataEvent reaches this presenter and MainMineFragment, both through
        // onRefreshUserData.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.user.presenter.UserInfoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshUserData", app.core.base.module.common.event.RefreshUserDataEvent.class, ThreadMode.MAIN),
        }));

        // This class has a single main-thread row for QQMiniGameStartedEvent.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.qq_mini_game.view.ShortcutLauncherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onQQMiniGameStartedEvent", app.core.base.module.common.event.QQMiniGameStartedEvent.class, ThreadMode.MAIN),
        }));

        // The two rows give two handlers, each for its own event type.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.my_income.view.activity.MyIncomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowIncomeDetailEvent", app.core.base.module.common.event.ShowIncomeDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshMyIncomeEvent", app.core.base.module.common.event.RefreshMyIncomeEvent.class, ThreadMode.MAIN),
        }));

        // This class has five rows. InitBannerRefreshEvent also reaches MainDiscoverFragment,
        // where the handler is named onInitBannerRefreshEvent rather than onInitBannerRefresh.
        // Each string must match the method declared in its own class.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.fragment.MainMineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRechargeSuccess", app.core.base.module.common.event.RechargeSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshUserData", app.core.base.module.common.event.RefreshUserDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowTopBarUserView", app.core.base.module.common.event.ShowTopBarUserViewEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJumpMyPlayingGameTab", app.core.base.module.common.event.JumpMyPlayingGameTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitBannerRefresh", app.core.base.module.common.event.InitBannerRefreshEvent.class, ThreadMode.MAIN),
        }));

        // This is one of the four NetworkChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.connection.manager.ConnectionStateManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChangeEvent", app.core.base.module.common.event.NetworkChangeEvent.class, ThreadMode.MAIN),
        }));

        // This row has the same handler name and event as AccountRecycleActivity.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountRecycleDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRecycleResultHandle", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // This is another LoginResultEvent row.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.PhoneVerifyCodeLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
        }));

        // This is one of the seven ExchangeStateChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountSaleBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSaleVerifySuccess", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // RefreshMineGameEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.fragment.MineGameBaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshMineGame", app.core.base.module.common.event.RefreshMineGameEvent.class, ThreadMode.MAIN),
        }));

        // This row shares InitBannerRefreshEvent with MainMineFragment.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.fragment.MainDiscoverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInitBannerRefreshEvent", app.core.base.module.common.event.InitBannerRefreshEvent.class, ThreadMode.MAIN),
        }));

        // This class has a single main-thread row.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.bill.view.activity.BillActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIncomeOutlayLoadSuccessEvent", app.core.base.module.common.event.IncomeOutlayLoadSuccessEvent.class, ThreadMode.MAIN),
        }));

        // ReplySuccessEvent is handled only by this widget.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.common.view.widget.ReplyButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReplySuccessEvent", app.core.base.module.common.event.ReplySuccessEvent.class, ThreadMode.MAIN),
        }));

        // This activity has four rows, three of them for types it shares with
        // OrderFormDetailActivity or other account screens. AccountPaymentCheckMethodEvent and
        // PayResultEvent appear only here.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.PayAccountActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountPaymentCheckMethodEvent", AccountPaymentCheckMethodEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCountDownTimeEvent", app.core.base.module.common.event.CountDownTimeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccountConsumeQAEvent", AccountConsumeQAEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPayResultHandle", app.core.base.module.common.event.PayResultEvent.class, ThreadMode.MAIN),
        }));

        // This is one of the four NetworkChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(app.core.base.network.NetworkStateObserver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChangeEvent", app.core.base.module.common.event.NetworkChangeEvent.class, ThreadMode.MAIN),
        }));

        // JumpToMainFindGameTabEvent is handled only here.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.main.view.fragment.MainFindGameFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJumpToMainFindGameTab", app.core.base.module.common.event.JumpToMainFindGameTabEvent.class, ThreadMode.MAIN),
        }));

        // FavoriteChangeEvent and ModifyAccountRemarkSuccessEvent go to two separate methods.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.favorite.view.activity.MyFavoriteAccountActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteChangeEvent", app.core.base.module.common.event.FavoriteChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onModifyAccountRemarkSuccessEvent", app.core.base.module.common.event.ModifyAccountRemarkSuccessEvent.class, ThreadMode.MAIN),
        }));

        // This row shares SearchKeyOnClickEvent with AccountExchangeSearchMainActivity.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.search.view.activity.SearchMainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchKeyOnClickEvent", app.core.base.module.common.event.SearchKeyOnClickEvent.class, ThreadMode.MAIN),
        }));

        // This is another LoginResultEvent row.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.account.view.activity.SetUserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginResultEvent", app.core.base.module.common.event.LoginResultEvent.class, ThreadMode.MAIN),
        }));

        // AccountCommentSuccessEvent is referenced through its import and is handled only here.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.fragment.PurchaseRecordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountCommentSuccessEvent", AccountCommentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // ShowEvent is handled only by this class.
        putIndex(new SimpleSubscriberInfo(app.core.base.module.main.view.holder.popup.PopupShowHandler.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowEvent", app.core.base.module.common.event.ShowEvent.class, ThreadMode.MAIN),
        }));

        // MarkAllLikeMsgReadEvent is handled only by this view.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.message.view.widget.MyLikeTipsView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMarkAllLikeMsgReadEvent", app.core.base.module.common.event.MarkAllLikeMsgReadEvent.class, ThreadMode.MAIN),
        }));

        // Handler names need no particular prefix. showLoadingView is matched exactly as written.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.task.view.activity.TryPlayTaskActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showLoadingView", app.core.base.module.common.event.ShowLoadingViewEvent.class, ThreadMode.MAIN),
        }));

        // This class has two rows: one for SellTheAccountEvent, shared with MaJiaSaleFragment, and
        // one for ExchangeStateChangeEvent.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.activity.AccountSaleListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSellTheAccountEvent", app.core.base.module.common.event.SellTheAccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSellSuccessEvent", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

        // This is one of the four NetworkChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.engine.manager.MessageManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetworkChangeEvent", app.core.base.module.common.event.NetworkChangeEvent.class, ThreadMode.MAIN),
        }));

        // This is the last of the seven ExchangeStateChangeEvent rows.
        putIndex(new SimpleSubscriberInfo(com.ll.llgame.module.exchange.view.fragment.SaleRecordFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshFromReSaleAll", app.core.base.module.common.event.ExchangeStateChangeEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys each row by info.getSubscriberClass(). The method is public and static, so other code
     * may add or replace rows after the static block. EventBus caches method lists per class, so a
     * change takes effect only for classes it has not looked up yet.
     */
    public static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces and discards any earlier row for the same class. A null info throws
        // NullPointerException on getSubscriberClass before the map is touched.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class in a subscriber's hierarchy that it has not cached yet,
     * once an instance of this index has been added to its builder.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is exact-class: a subclass or an unlisted class gets null here, even when its
        // parent has a row.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A non-null row supplies the method list that EventBus turns into subscriber methods
        // through getDeclaredMethod.
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus that this index has no row for the class. EventBus then tries
            // any other added indexes and, failing those, finds the class's subscriber methods by
            // reflection.
            return null;
        }
    }
}
