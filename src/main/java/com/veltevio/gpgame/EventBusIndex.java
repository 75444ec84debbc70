/*
 * Supplies EventBus with a prebuilt table of subscriber classes and their handler methods, so
 * registering one of these classes does not require scanning it for annotated methods. The static
 * initializer runs once, when the class loads, and feeds every entry through register into one
 * shared map. EventBus later asks getSubscriberInfo for a class and receives that class's entry.
 * Each entry names its handlers by string, together with the single event parameter type, the
 * thread mode and, for some, priority and stickiness.
 */
package com.veltevio.gpgame;

import com.veltevio.gpgame.config.Empty;
import com.veltevio.gpgame.config.TaskEvents.TaskListAllDoneEvent;
import com.veltevio.gpgame.config.TaskEvents.RequestResultEvent;
import com.veltevio.gpgame.config.TaskEvents.HoneyTaskEvent;
import com.veltevio.gpgame.engine.account.DownloadRecommendManager.RecommendResult;
import com.veltevio.gpgame.engine.model.DownloadRecord;
import com.veltevio.gpgame.engine.honey.HoneyInfo;
import com.veltevio.gpgame.model.TextHolder;
import com.veltevio.gpgame.model.TypedItem;
import com.veltevio.gpgame.model.ValueHolder;
import com.veltevio.gpgame.model.ViewItem;
import com.veltevio.gpgame.model.UpdateResult;
import com.veltevio.gpgame.module.game.view.widget.MainTopViewV2;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.presenter2.GroupDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.presenter2.PostDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupListActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupUserVideoAndHotPostActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.MyGroupListActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostDetailActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostPublishActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.TrashPostActivity;
import com.veltevio.gpgame.module.gpgroup.view.fragment.GroupVideoFragment;
import com.veltevio.gpgame.module.gpgroup.view.fragment.VideoCommentaryFragment;
import com.veltevio.gpgame.module.market.item.OrderEvent;
import com.veltevio.gpgame.module.market.item.ProductWrapper;
import com.veltevio.gpgame.module.market.view.activity.GoodsDetailActivity;
import com.veltevio.gpgame.module.market.view.activity.HoneyExchangeRecordsActivity;
import com.veltevio.gpgame.module.market.view.activity.HoneyMarketActivity;
import com.veltevio.gpgame.module.market.view.activity.ModuleVoucherListActivity;
import com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderActivity;
import com.veltevio.gpgame.module.market.view.activity.MyVoucherOrderDetailActivity;
import com.veltevio.gpgame.module.market.view.activity.VIPMarketActivity;
import com.veltevio.gpgame.module.market.view.activity.VoucherMarketActivity;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderHoneyTaskBanner;
import com.veltevio.gpgame.module.market.view.adapter.holder.HolderPlayActivity;
import com.veltevio.gpgame.module.market.view.fragment.HoneyMarketMoreFragment;
import com.veltevio.gpgame.module.market.view.fragment.MainWelfareFragment;
import com.veltevio.gpgame.module.market.view.fragment.MyOrderFragment;
import com.veltevio.gpgame.module.market.view.widget.GoodsBuyBtn;
import com.veltevio.gpgame.module.market.view.widget.WelfareVoucherItem;
import com.veltevio.gpgame.module.my.honey.data.HoneyPlaceholder;
import com.veltevio.gpgame.module.my.honey.view.fragment.HoneyExchangeRecordFragment;
import com.veltevio.gpgame.module.my.honey.view.fragment.WithdrawHoneyOrderFragment;
import com.veltevio.gpgame.module.my.message.view.MailFragment;
import com.veltevio.gpgame.module.my.message.view.ReplyFragment;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.view.activity.GPTaskBaseTaskListActivity;
import com.veltevio.gpgame.module.task.view.widget.GPTaskButton;
import com.veltevio.gpgame.module.task.view.widget.GPTaskClaimHoneyCountHolder;
import com.veltevio.gpgame.module.task.view.widget.GPTaskGameTrialListItemHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskHomeListItemHolder;
import com.veltevio.gpgame.module.task.view.widget.TaskHoneyBtnHolder;
import com.veltevio.gpgame.module.task.view.widget.NormalTaskListItemHolder;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPMyActivity;
import com.veltevio.gpgame.view.activity.MyDraftActivity;
import com.veltevio.gpgame.view.activity.MyFavouriteActivity;
import com.veltevio.gpgame.view.activity.MyHomeActivity;
import com.veltevio.gpgame.view.activity.MyPostActivity;
import com.veltevio.gpgame.view.activity.MyVoucherActivity;
import com.veltevio.gpgame.view.activity.SignUpWebViewActivity;
import com.veltevio.gpgame.view.activity.TaHomeActivity;
import com.veltevio.gpgame.view.activity.TaVideoActivity;
import com.veltevio.gpgame.view.fragment.DownloadManagerFragment;
import com.veltevio.gpgame.view.fragment.GroupSearchResultFragment;
import com.veltevio.gpgame.view.fragment.PostSearchResultFragment;
import com.veltevio.gpgame.view.fragment.TaEventPostFragment;
import com.veltevio.gpgame.view.fragment.UserSearchResultFragment;
import com.veltevio.gpgame.view.fragment.VoucherResultFragment;
import com.veltevio.gpgame.view.module.PicChooseEvent;
import com.veltevio.gpgame.view.module.search.GPSearchTopView;
import com.veltevio.gpgame.view.widget.bbsfollow.FollowButton;
import com.veltevio.gpgame.view.widget.inputview.AddPictureView;
import com.veltevio.gpgame.view.widget.videoplayer.GPVideoView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

// Maps each subscriber class to its subscriber methods
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class object. It is filled only in the static block below and
     * read afterward, so lookups see the complete table once class loading has finished.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A HashMap keeps no order, so the sequence of register calls below affects neither lookup
        // nor the order in which handlers run; that order comes from priority and runtime
        // registration.
        SUBSCRIBER_INDEX = new HashMap();
        // Each SubscriberMethodInfo names a method that the listed class must declare with exactly
        // one parameter of the given type. EventBus looks the method up by that name and type when
        // the class registers, so renaming or retyping a handler without editing its string here
        // makes registration fail with an exception.
        register(new SimpleSubscriberInfo(FollowButton.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onFollowStateChangedEvent", ViewItem.class, ThreadMode.MAIN)}));
        // TextHolder is taken by onAddSearchHistoryEvent here and in UserSearchResultFragment, so
        // one search-history post reaches both fragments when both are registered.
        register(new SimpleSubscriberInfo(PostSearchResultFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onAddSearchHistoryEvent", TextHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        // Dispatch goes by event type, not by method name. onGroupInfoChange here and onPostEvent,
        // onGroupJoinOrExit and onMessageGroupEvent elsewhere all take ActionResult, so every
        // ActionResult post reaches each of these handlers whose object is registered.
        register(new SimpleSubscriberInfo(VideoCommentaryFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        // NetTimeUtils instances are the event here. Each post of one reaches onTimeTick in this
        // class and in MyVoucherOrderDetailActivity, WelfareVoucherItem, MyVoucherOrderActivity
        // and GoodsBuyBtn.
        register(new SimpleSubscriberInfo(HolderPlayActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTimeTick", NetTimeUtils.class, ThreadMode.MAIN)}));
        // ThreadMode.MAIN calls the handler at once when the post happens on the main thread and
        // otherwise queues it to the main thread. Handlers may therefore touch views, and a slow
        // handler delays the UI.
        register(new SimpleSubscriberInfo(ModuleVoucherListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        // An entry only describes the class; an instance receives events only between its own
        // register and unregister calls on the bus.
        register(new SimpleSubscriberInfo(MyPostActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        // ProductWrapper posts go to onMallPayEvent in many market, voucher and order screens;
        // only the instances registered when the post is made receive it.
        register(new SimpleSubscriberInfo(HoneyMarketActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        // onHoneyTaskEvent on HoneyTaskEvent appears in many classes. One HoneyTaskEvent post reaches every
        // registered one of them, each on the main thread.
        register(new SimpleSubscriberInfo(NormalTaskListItemHolder.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN)}));
        // Every entry uses the default priority 0, so for one event type handlers run in the order
        // their objects registered at runtime.
        register(new SimpleSubscriberInfo(MyVoucherOrderDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTimeTick", NetTimeUtils.class, ThreadMode.MAIN)}));
        // Because an entry exists for this class, EventBus takes its handlers only from here. An
        // @Subscribe method added to the class is never called until it is listed in this entry
        // too.
        register(new SimpleSubscriberInfo(TaskListManager.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN)}));
        // This class has two methods, and each fires only for its own event type, HoneyTaskEvent or
        // RequestResultEvent. One post never triggers both.
        register(new SimpleSubscriberInfo(TaskHoneyBtnHolder.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRequestResultEvent", RequestResultEvent.class, ThreadMode.MAIN)}));
        // onMyPersonDataEvent with UpdateResult is also listed for GPMyActivity, so one
        // UpdateResult post reaches both activities when both are registered.
        register(new SimpleSubscriberInfo(MyHomeActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMyPersonDataEvent", UpdateResult.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GroupDetailPresenter.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GroupSearchResultFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupJoinOrExit", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MyOrderFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN), new SubscriberMethodInfo("onOrderMessageEventReceived", OrderEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MyFavouriteActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(TaHomeActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(WelfareVoucherItem.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTimeTick", NetTimeUtils.class, ThreadMode.MAIN)}));
        // The trailing 0 and true mean default priority and sticky delivery. When the activity
        // registers, it is handed at once the last ActionResult sent with postSticky, if the bus
        // still holds one, in addition to later ordinary posts.
        register(new SimpleSubscriberInfo(PostDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMessageGroupEvent", ActionResult.class, ThreadMode.MAIN, 0, true)}));
        register(new SimpleSubscriberInfo(GPTaskGameTrialListItemHolder.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GroupListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupJoinOrExit", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GoodsDetailActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GPTaskClaimHoneyCountHolder.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN)}));
        // Sticky too, so a RecommendResult sent with postSticky before this fragment exists still
        // reaches it as soon as the fragment registers.
        register(new SimpleSubscriberInfo(DownloadManagerFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onDownloadRecomandInfo", RecommendResult.class, ThreadMode.MAIN, 0, true)}));
        register(new SimpleSubscriberInfo(MyVoucherActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(AddPictureView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN)}));
        // HoneyPlaceholder goes to refreshList here and in WithdrawHoneyOrderFragment, so one post
        // reaches both.
        register(new SimpleSubscriberInfo(HoneyExchangeRecordFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("refreshList", HoneyPlaceholder.class, ThreadMode.MAIN)}));
        // The event class comes from the exomedia library and is written fully qualified. The
        // handler is sticky on the main thread, so the view gets the last stored sticky progress
        // event right when it registers.
        register(new SimpleSubscriberInfo(GPVideoView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onExoPlayerProgressEvent", com.devbrackets.android.exomedia.event.EMMediaProgressEvent.class, ThreadMode.MAIN, 0, true)}));
        register(new SimpleSubscriberInfo(TaEventPostFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GroupUserVideoAndHotPostActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(WithdrawHoneyOrderFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("refreshList", HoneyPlaceholder.class, ThreadMode.MAIN)}));
        // TypedItem has only this one subscriber in the table.
        register(new SimpleSubscriberInfo(MailFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMailHasReadEvent", TypedItem.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(VoucherResultFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(UserSearchResultFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onAddSearchHistoryEvent", TextHolder.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MainWelfareFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        // The second handler uses the two-argument SubscriberMethodInfo, which leaves the thread
        // mode at POSTING. onEvent therefore runs on whichever thread posts the DownloadRecord,
        // possibly a background one, unlike the sticky main-thread handler before it.
        register(new SimpleSubscriberInfo(MainTopViewV2.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMyEarnMoneyRedDotChange", Empty.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo("onEvent", DownloadRecord.class)}));
        // onHoneyTaskEvent and onEventHoneyTask look alike but take HoneyTaskEvent and HoneyInfo.
        // A string that no longer matches a declared method breaks registration of the whole
        // activity, not just that handler.
        register(new SimpleSubscriberInfo(GPMyActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMyPersonDataEvent", UpdateResult.class, ThreadMode.MAIN), new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventHoneyTask", HoneyInfo.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(TrashPostActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(SignUpWebViewActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(HoneyExchangeRecordsActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(VoucherMarketActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GPTaskButton.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MyDraftActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        // HoneyInfo reaches onEventHoneyTask here and in GPMyActivity alike.
        register(new SimpleSubscriberInfo(HolderHoneyTaskBanner.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventHoneyTask", HoneyInfo.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GroupVideoFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GPTaskBaseTaskListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRequestResultEvent", RequestResultEvent.class, ThreadMode.MAIN)}));
        // onLoginKeyExpired receives every OrderEvent, the same posts MyOrderFragment gets through
        // onOrderMessageEventReceived; the method name does not filter which OrderEvent arrives.
        register(new SimpleSubscriberInfo(MyVoucherOrderActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTimeTick", NetTimeUtils.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLoginKeyExpired", OrderEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MyGroupListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupJoinOrExit", ActionResult.class, ThreadMode.MAIN)}));
        // No thread mode is given, so POSTING applies and onEventMainThread runs on the posting
        // thread; with an index, the method name does not choose the thread.
        register(new SimpleSubscriberInfo(GPSearchTopView.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", ValueHolder.class)}));
        register(new SimpleSubscriberInfo(HoneyMarketMoreFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        // The parameter is fully qualified because this ViewItem is a different class from the
        // imported one that FollowButton takes. The class written here must match the handler's
        // real parameter type, or registration fails.
        register(new SimpleSubscriberInfo(GPMainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onSkinInitEvent", com.veltevio.gpgame.engine.account.ViewItem.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(ReplyFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onGroupInfoChange", ActionResult.class, ThreadMode.MAIN)}));
        // PicChooseEvent also goes to AddPictureView and PostPublishActivity, so each of the three
        // that is registered at the time receives the same post.
        register(new SimpleSubscriberInfo(PostDetailPresenter.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(VIPMarketActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(GoodsBuyBtn.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onMallPayEvent", ProductWrapper.class, ThreadMode.MAIN), new SubscriberMethodInfo("onTimeTick", NetTimeUtils.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PostPublishActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPicChooseEvent", PicChooseEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(TaVideoActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPostEvent", ActionResult.class, ThreadMode.MAIN)}));
        // onTaskListAllDoneEvent takes TaskListAllDoneEvent, so any TaskListAllDoneEvent post reaches it, whoever sent it.
        register(new SimpleSubscriberInfo(TaskHomeListItemHolder.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onHoneyTaskEvent", HoneyTaskEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onTaskListAllDoneEvent", TaskListAllDoneEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * Keys on getSubscriberClass. A second register for the same class would replace the earlier
     * entry, since HashMap.put keeps only the last value per key.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // EventBus calls this for the class being registered and then for each superclass in turn,
        // stopping at platform classes. A hit supplies that level's handlers, while null makes
        // EventBus find that level's handlers by reflection instead.
        SubscriberInfo superclassInfo = SUBSCRIBER_INDEX.get(subscriberClass);
        if (superclassInfo != null) {
            return superclassInfo;
        }
        // Null for any class not registered above, including subclasses of listed classes, because
        // the lookup uses the exact Class key and does not walk the hierarchy itself.
        return null;
    }
}
