/*
 * Passed to a helper's z in setupList. When a() receives state 3 or 4, it calls K0 on the
 * activity's list adapter, and it ignores every other state.
 */
package com.ll.llgame.module.gift.view.activity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import f.d.a.a.a.g.b_2;

public final class LoadStateListener implements b_2.e_2 {
    public final BaseAnchorListActivity activity;

    public LoadStateListener(BaseQuickAdapter<?, ?> adapter, BaseAnchorListActivity baseAnchorListActivity) {
        this.activity = baseAnchorListActivity;
    }

    @Override
    public final void a(int state) {
        if (state == 4 || state == 3) {
            this.activity.getListAdapter().K0();
        }
    }
}
