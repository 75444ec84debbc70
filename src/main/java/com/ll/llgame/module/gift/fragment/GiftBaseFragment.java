/*
 * Base for pages that show a GiftAdapter in one vertical RecyclerView. The lifecycle sets things
 * up in order: onCreateView inflates the binding, onViewCreated builds the list and adapter, and
 * onPageInit registers for events and attaches the adapter. onPageInit therefore must follow
 * onViewCreated. Subclasses supply a page tag for the b_2 helper and finish their setup in
 * onListReady. State changes and refresh both act on the shared adapter through K0.
 */
package com.ll.llgame.module.gift.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.llgame.databinding.FragmentCommonListBinding;
import com.ll.llgame.module.common.view.fragment.BasePageFragment;
import com.ll.llgame.module.gift.adapter.GiftAdapter;

import core.app.main.common.event.EventBus;
import core.app.main.common.event.EventSubscriber;
import core.app.main.module.gift.contract.StateListener;
import core.util.ui.DisplayUtils;

import f.d.a.a.a.g.b_2;

import kotlin.jvm.internal.Intrinsics;

public abstract class GiftBaseFragment extends BasePageFragment implements StateListener, EventSubscriber {

    /**
     * Set in onCreateView. Every other method that reads it throws
     * UninitializedPropertyAccessException if it runs earlier.
     */
    public FragmentCommonListBinding binding;

    /**
     * Created in initList and read by the accessors, onStateChanged, refresh and onPageInit.
     * Reading it before initList throws UninitializedPropertyAccessException.
     */
    public GiftAdapter adapter;

    /**
     * Adds vertical spacing between rows. The first row gets 5dp above and every other row 10dp,
     * and the last row also gets 15dp below. A list of three rows gets tops of 5, 10 and 10 and a
     * bottom of 15 on row 2. A single row gets both 5dp on top and 15dp below.
     */
    public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(rect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
            if (childLayoutPosition == 0) {
                rect.top = DisplayUtils.dp2px(GiftBaseFragment.this.getContext(), 5.0f);
            } else {
                rect.top = DisplayUtils.dp2px(GiftBaseFragment.this.getContext(), 10.0f);
            }
            // The list must already have an adapter, or checkNotNull throws. onPageInit attaches
            // one.
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Intrinsics.checkNotNull(adapter);
            Intrinsics.checkNotNullExpressionValue(adapter, "parent.adapter!!");
            if (childLayoutPosition == adapter.getItemCount() - 1) {
                rect.bottom = DisplayUtils.dp2px(GiftBaseFragment.this.getContext(), 15.0f);
            }
        }
    }

    public final GiftAdapter getGiftAdapter() {
        GiftAdapter giftAdapter = this.adapter;
        if (giftAdapter != null) {
            return giftAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Returns the size of the adapter's data list, 0 when it is empty. It throws if initList has
     * not run yet.
     */
    public int getDataCount() {
        GiftAdapter giftAdapter = this.adapter;
        if (giftAdapter != null) {
            return giftAdapter.getData().size();
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Called at the end of initList, after the adapter and its helper are in place but before
     * onPageInit attaches the adapter to the view.
     */
    public abstract void onListReady();

    public abstract String getPageTag();

    /**
     * The layout manager and decoration go on the view first. A new adapter then receives a b_2
     * helper configured with the context and this page's tag, and only after that is onListReady
     * called. Each call replaces any earlier adapter in the field and adds one more decoration to
     * the list.
     */
    public final void initList() {
        FragmentCommonListBinding fragmentCommonListBinding = this.binding;
        if (fragmentCommonListBinding != null) {
            RecyclerView recyclerView = fragmentCommonListBinding.fragmentCommonList;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.fragmentCommonList");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            FragmentCommonListBinding fragmentCommonListBinding2 = this.binding;
            if (fragmentCommonListBinding2 != null) {
                fragmentCommonListBinding2.fragmentCommonList.addItemDecoration(new ItemSpacingDecoration());
                this.adapter = new GiftAdapter();
                // The helper is set up through l with the context and x with the page tag, then
                // handed to the adapter through J0.
                b_2 stateHelper = new b_2();
                stateHelper.l(getContext());
                stateHelper.x(getPageTag());
                GiftAdapter giftAdapter = this.adapter;
                if (giftAdapter != null) {
                    giftAdapter.J0(stateHelper);
                    onListReady();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onStateChanged(int state) {
        // Only states 1 and 2 act, and only when Y() on the adapter returns non-null; in that case
        // K0 is called. All other states are ignored.
        if (state == 2 || state == 1) {
            GiftAdapter giftAdapter = this.adapter;
            if (giftAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            } else if (giftAdapter.Y() != null) {
                GiftAdapter giftAdapter2 = this.adapter;
                if (giftAdapter2 != null) {
                    giftAdapter2.K0();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
        }
    }

    /**
     * Calls K0 directly, without the state and Y() checks that onStateChanged applies.
     */
    public void refresh() {
        GiftAdapter giftAdapter = this.adapter;
        if (giftAdapter != null) {
            giftAdapter.K0();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root to the container itself.
        FragmentCommonListBinding inflated = FragmentCommonListBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "FragmentCommonListBindin…flater, container, false)");
        this.binding = inflated;
        if (inflated != null) {
            return inflated.getRoot();
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onPageInit.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Runs after super.onViewCreated and before onPageInit, which attaches the adapter created
        // here.
        initList();
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registers for events before the adapter is attached. onDestroy removes the registration.
        EventBus.getInstance().register(this);
        FragmentCommonListBinding fragmentCommonListBinding = this.binding;
        if (fragmentCommonListBinding != null) {
            RecyclerView recyclerView = fragmentCommonListBinding.fragmentCommonList;
            Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.fragmentCommonList");
            GiftAdapter giftAdapter = this.adapter;
            if (giftAdapter != null) {
                recyclerView.setAdapter(giftAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
