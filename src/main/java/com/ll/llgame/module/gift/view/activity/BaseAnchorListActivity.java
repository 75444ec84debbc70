/*
 * Base activity for a list with an anchor indicator: scrollToAnchor moves the list to a position,
 * and the indicator follows the first visible item as the list scrolls. onCreate inflates the
 * binding and reads the game id and soft data from the intent. It then lets the subclass build its
 * views before setupList wires up the presenter, adapter, data callback, layout manager and scroll
 * listener. Data requests go to the presenter with the soft data id when soft data is present,
 * otherwise with the game id. scrollToAnchor and ListScrollListener share pendingScroll,
 * pendingPosition and syncIndicator to finish scrolls whose target starts below the screen and to
 * hold the indicator still during those scrolls.
 */
package com.ll.llgame.module.gift.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ll.llgame.databinding.CommonAnchorListViewBinding;
import com.ll.llgame.view.activity.BaseActivity;
import com.ll.llgame.view.widget.AnchorIndicator;

import core.app.main.module.gift.contract.AnchorListView;
import core.app.main.module.gift.contract.AnchorPresenter;
import core.data.model.SoftData;
import core.data.model.view.IndicatorHost;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class BaseAnchorListActivity extends BaseActivity implements AnchorListView {
    /**
     * Set in onCreate before parseIntent and initContent, so every later step can read it. Reading
     * it earlier throws.
     */
    public CommonAnchorListViewBinding binding;

    /**
     * Created by the subclass at the start of setupList. The data callback reads it through
     * accessPresenter.
     */
    public AnchorPresenter presenter;

    /**
     * Created by the subclass in setupList before any list wiring. getListAdapter throws until
     * then.
     */
    public BaseQuickAdapter<?, ?> adapter;

    /**
     * Set in setupList. scrollToAnchor and the scroll listener both query it for visible
     * positions.
     */
    public LinearLayoutManager layoutManager;

    // set when the target position lay below the visible range; the scroll is repeated on the next scroll callback
    public boolean pendingScroll;

    /**
     * Target position to retry while pendingScroll is true. It is only read while that flag is
     * set.
     */
    public int pendingPosition;

    // the indicator follows the list except while an anchor scroll runs, until the list is idle again
    public boolean syncIndicator = true;

    /**
     * Read from the intent, and stays 0 when the extra is absent. It is only used for loading when
     * softData is null.
     */
    public long gameId;

    /**
     * Parsed from the intent bytes. It stays null when the extra is missing or parsing throws, and
     * loading then falls back to gameId.
     */
    public SoftData softData;

    /**
     * Runs on every scroll of the list. It finishes pending anchor scrolls and keeps the indicator
     * in step with the list.
     */
    public final class ListScrollListener extends RecyclerView.OnScrollListener {
        ListScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is the idle scroll state. The indicator resumes following the list only once a
            // scroll, of any origin, has stopped.
            if (newState == 0) {
                BaseAnchorListActivity.this.syncIndicator = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            // The flag is cleared before scrollToAnchor runs, and that call sets it again if the
            // target is still below the visible range. Each onScrolled call therefore retries
            // until the target is on screen.
            if (BaseAnchorListActivity.accessPendingScroll(BaseAnchorListActivity.this)) {
                BaseAnchorListActivity.this.pendingScroll = false;
                BaseAnchorListActivity baseAnchorListActivity = BaseAnchorListActivity.this;
                baseAnchorListActivity.scrollToAnchor(BaseAnchorListActivity.accessPendingPosition(baseAnchorListActivity));
            }
            // While syncIndicator is false, the indicator keeps the anchor chosen for
            // scrollToAnchor instead of selecting each row passed on the way.
            if (BaseAnchorListActivity.accessSyncIndicator(BaseAnchorListActivity.this)) {
                int firstVisibleItemPosition = BaseAnchorListActivity.accessLayoutManager(BaseAnchorListActivity.this).findFirstVisibleItemPosition();
                BaseAnchorListActivity.this.updateIndicator(firstVisibleItemPosition);
            }
        }
    }

    /**
     * Static accessors through which the inner listener and the data callback reach the activity's
     * fields. The presenter and layout manager forms throw UninitializedPropertyAccessException if
     * setupList has not run.
     */
    public static final AnchorPresenter accessPresenter(BaseAnchorListActivity baseAnchorListActivity) {
        AnchorPresenter anchorPresenter = baseAnchorListActivity.presenter;
        if (anchorPresenter != null) {
            return anchorPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public static final LinearLayoutManager accessLayoutManager(BaseAnchorListActivity baseAnchorListActivity) {
        LinearLayoutManager linearLayoutManager = baseAnchorListActivity.layoutManager;
        if (linearLayoutManager != null) {
            return linearLayoutManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        throw null;
    }

    public static final boolean accessPendingScroll(BaseAnchorListActivity baseAnchorListActivity) {
        return baseAnchorListActivity.pendingScroll;
    }

    public static final boolean accessSyncIndicator(BaseAnchorListActivity baseAnchorListActivity) {
        return baseAnchorListActivity.syncIndicator;
    }

    public static final int accessPendingPosition(BaseAnchorListActivity baseAnchorListActivity) {
        return baseAnchorListActivity.pendingPosition;
    }

    public static final void accessSetPendingScroll(BaseAnchorListActivity baseAnchorListActivity, boolean pendingScroll) {
        baseAnchorListActivity.pendingScroll = pendingScroll;
    }

    public static final void accessSetSyncIndicator(BaseAnchorListActivity baseAnchorListActivity, boolean syncIndicator) {
        baseAnchorListActivity.syncIndicator = syncIndicator;
    }

    /**
     * Called once in setupList, right after createPresenter.
     */
    public abstract BaseQuickAdapter<?, ?> createAdapter();

    public final BaseQuickAdapter<?, ?> getListAdapter() {
        BaseQuickAdapter<?, ?> listAdapter = this.adapter;
        if (listAdapter != null) {
            return listAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public final CommonAnchorListViewBinding getBinding() {
        CommonAnchorListViewBinding commonAnchorListViewBinding = this.binding;
        if (commonAnchorListViewBinding != null) {
            return commonAnchorListViewBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public abstract AnchorPresenter createPresenter();

    public abstract String getPageTag();

    public final long getGameId() {
        return this.gameId;
    }

    public final SoftData getSoftData() {
        return this.softData;
    }

    public abstract void onListReady();

    /**
     * Overrides must call super, because this method creates the presenter, adapter and layout
     * manager that the other methods depend on.
     */
    @CallSuper
    public void setupList() {
        this.presenter = createPresenter();
        this.adapter = createAdapter();
        BaseQuickAdapter<?, ?> listAdapter = this.adapter;
        if (listAdapter != null) {
            // Load-more is turned off here, and again once the helper is configured.
            listAdapter.setEnableLoadMore(false);
            BaseQuickAdapter<?, ?> listAdapter2 = this.adapter;
            if (listAdapter2 != null) {
                // A helper of type a is bound to the root layout and the list through C. It gets
                // the page tag through x and a LoadStateListener through z, and is then handed to
                // the adapter through J0.
                f.d.a.a.a.g.a headerFooterHelper = new f.d.a.a.a.g.a();
                CommonAnchorListViewBinding commonAnchorListViewBinding = this.binding;
                if (commonAnchorListViewBinding != null) {
                    LinearLayout root = commonAnchorListViewBinding.getRoot();
                    CommonAnchorListViewBinding commonAnchorListViewBinding2 = this.binding;
                    if (commonAnchorListViewBinding2 != null) {
                        headerFooterHelper.C(root, commonAnchorListViewBinding2.recycleList);
                        headerFooterHelper.x(getPageTag());
                        listAdapter2.setEnableLoadMore(false);
                        headerFooterHelper.z(new LoadStateListener(listAdapter2, this));
                        Unit unit = Unit.INSTANCE;
                        listAdapter2.J0(headerFooterHelper);
                        // The callback passed to H0 forwards each offset, limit and completion
                        // callback to the presenter. Soft data takes precedence over the game id.
                        // With game id 7 in the intent and soft data whose id is 9, requests use
                        // 9. With no soft data they use 7, or 0 if no game id extra was sent.
                        listAdapter2.H0(new f.d.a.a.a.b_2() {
                            @Override
                            public final void a(int offset, int limit, f.d.a.a.a.a callback) {
                                long targetGameId;
                                SoftData data = BaseAnchorListActivity.this.getSoftData();
                                if (data != null) {
                                    long id = data.getId();
                                    AnchorPresenter anchorPresenter = BaseAnchorListActivity.accessPresenter(BaseAnchorListActivity.this);
                                    Intrinsics.checkNotNullExpressionValue(callback, "onLoadDataCompleteCallback");
                                    anchorPresenter.loadData(id, offset, limit, callback);
                                    return;
                                }
                                AnchorPresenter anchorPresenter2 = BaseAnchorListActivity.accessPresenter(BaseAnchorListActivity.this);
                                targetGameId = BaseAnchorListActivity.this.getGameId();
                                Intrinsics.checkNotNullExpressionValue(callback, "onLoadDataCompleteCallback");
                                anchorPresenter2.loadData(targetGameId, offset, limit, callback);
                            }
                        });
                        // Kept in a field as well as on the view, because scrollToAnchor and the
                        // scroll listener read visible positions from it.
                        this.layoutManager = new LinearLayoutManager(this, 1, false);
                        CommonAnchorListViewBinding commonAnchorListViewBinding3 = this.binding;
                        if (commonAnchorListViewBinding3 != null) {
                            RecyclerView recyclerView = commonAnchorListViewBinding3.recycleList;
                            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recycleList");
                            LinearLayoutManager linearLayoutManager = this.layoutManager;
                            if (linearLayoutManager != null) {
                                recyclerView.setLayoutManager(linearLayoutManager);
                                CommonAnchorListViewBinding commonAnchorListViewBinding4 = this.binding;
                                if (commonAnchorListViewBinding4 != null) {
                                    RecyclerView recyclerView2 = commonAnchorListViewBinding4.recycleList;
                                    Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.recycleList");
                                    recyclerView2.setAdapter(getListAdapter());
                                    CommonAnchorListViewBinding commonAnchorListViewBinding5 = this.binding;
                                    if (commonAnchorListViewBinding5 != null) {
                                        // The scroll listener is added after the layout manager it
                                        // reads. onListReady then runs with the list fully wired.
                                        commonAnchorListViewBinding5.recycleList.addOnScrollListener(new ListScrollListener());
                                        onListReady();
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public abstract void initViews();

    /**
     * initViews runs before setupList, so the subclass's views exist when the list is wired.
     */
    public final void initContent() {
        initViews();
        setupList();
    }

    /**
     * Each extra is read only when present, so a missing extra leaves the default of 0 or null.
     * Any exception, such as the soft-data bytes failing to parse, is printed and swallowed. A
     * gameId read before the failure keeps its value.
     */
    public final void parseIntent() {
        try {
            if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_OF_GAME_ID")) {
                this.gameId = getIntent().getLongExtra("INTENT_KEY_OF_GAME_ID", 0);
            }
            if (getIntent() != null && getIntent().hasExtra("INTENT_KEY_OF_SOFT_DATA_GIFT")) {
                this.softData = SoftData.parseFrom(getIntent().getByteArrayExtra("INTENT_KEY_OF_SOFT_DATA_GIFT"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses among three cases using the first fully visible and last visible positions. Say the
     * first fully visible is 3 and the last visible is 8. Target 1 is above, so
     * smoothScrollToPosition brings it into view. Target 5 is on screen, so the list scrolls by
     * its view's top offset to put it at the top. Target 12 is below, so smoothScrollToPosition
     * starts and pendingPosition records 12 for the listener to retry.
     */
    @Override
    public void scrollToAnchor(int position) {
        // Turned off first so the scroll about to start does not move the indicator. The listener
        // turns it back on at idle.
        this.syncIndicator = false;
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            throw null;
        }
        int findFirstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        LinearLayoutManager linearLayoutManager2 = this.layoutManager;
        if (linearLayoutManager2 != null) {
            int findLastVisibleItemPosition = linearLayoutManager2.findLastVisibleItemPosition();
            if (position < findFirstCompletelyVisibleItemPosition) {
                CommonAnchorListViewBinding commonAnchorListViewBinding = this.binding;
                if (commonAnchorListViewBinding != null) {
                    commonAnchorListViewBinding.recycleList.smoothScrollToPosition(position);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else if (position <= findLastVisibleItemPosition) {
                LinearLayoutManager linearLayoutManager3 = this.layoutManager;
                if (linearLayoutManager3 != null) {
                    View findViewByPosition = linearLayoutManager3.findViewByPosition(position);
                    // The target lies within the visible range, so its view is expected to be laid
                    // out. If findViewByPosition still returns null, checkNotNull throws
                    // NullPointerException.
                    Intrinsics.checkNotNull(findViewByPosition);
                    Intrinsics.checkNotNullExpressionValue(findViewByPosition, "layoutManager.findViewByPosition(position)!!");
                    int top = findViewByPosition.getTop();
                    CommonAnchorListViewBinding commonAnchorListViewBinding2 = this.binding;
                    if (commonAnchorListViewBinding2 != null) {
                        commonAnchorListViewBinding2.recycleList.smoothScrollBy(0, top);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
                    throw null;
                }
            } else {
                CommonAnchorListViewBinding commonAnchorListViewBinding3 = this.binding;
                if (commonAnchorListViewBinding3 != null) {
                    commonAnchorListViewBinding3.recycleList.smoothScrollToPosition(position);
                    // Recorded after the scroll starts, so the next onScrolled repeats
                    // scrollToAnchor with this target.
                    this.pendingPosition = position;
                    this.pendingScroll = true;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
            throw null;
        }
    }

    /**
     * Selects the indicator entry for a list position. The listener passes the first visible item
     * position, which is RecyclerView.NO_POSITION (-1) when nothing is laid out.
     */
    public void updateIndicator(int position) {
        CommonAnchorListViewBinding commonAnchorListViewBinding = this.binding;
        if (commonAnchorListViewBinding != null) {
            commonAnchorListViewBinding.anchorIndicator.select(position);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * The binding is set and the content view applied before parseIntent and initContent, because
     * setupList reads the binding's root and list.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonAnchorListViewBinding inflate = CommonAnchorListViewBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "CommonAnchorListViewBind…g.inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            parseIntent();
            initContent();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void setIndicatorData(List<AnchorIndicator.Item> list) {
        // A null list throws here, before the indicator widget is touched.
        Intrinsics.checkNotNullParameter(list, "list");
        CommonAnchorListViewBinding commonAnchorListViewBinding = this.binding;
        if (commonAnchorListViewBinding != null) {
            commonAnchorListViewBinding.anchorIndicator.setIndicatorData(list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * The activity itself serves as the indicator host.
     */
    @Override
    public IndicatorHost getHost() {
        return this;
    }
}
