/*
 * Shows the records for one voucher passed in the launching intent, building a
 * VoucherRecordDataSource from it and rendering its items with VoucherAdapter in a single vertical
 * list.
 */
package com.ll.llgame.module.voucher.view.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ll.llgame.module.voucher.view.adapter.VoucherAdapter;
import com.ll.llgame.view.activity.BaseSingleRecyclerViewActivity;
import com.ll.llgame.view.widget.recycler.CommonRecyclerViewDecoration;

import core.app.base.module.voucher.model.VoucherRecordDataSource;
import core.app.base.module.voucher.data.model.entity.VoucherData;
import core.app.base.view.widget.recycler.RecyclerViewSetting;

public class VoucherRecordActivity extends BaseSingleRecyclerViewActivity {
    public VoucherData voucherData;

    @Override
    public void initData() {
        super.initData();
        // The key must match the sender's key exactly as spelled, or the extra is not found and
        // voucherData stays null.
        voucherData = (VoucherData) getIntent().getParcelableExtra("INTNEN_KEY_VOUCHER_DATA");
    }

    @Override
    public RecyclerViewSetting createRecyclerViewSetting() {
        // voucherData must be set by initData before this runs, since the data source is built
        // from it.
        RecyclerViewSetting.Builder builder = new RecyclerViewSetting.Builder(this, new VoucherRecordDataSource(this, voucherData), VoucherAdapter.class);
        builder.setLayoutManager(new LinearLayoutManager(VoucherRecordActivity.this));
        builder.addItemDecoration(new CommonRecyclerViewDecoration(VoucherRecordActivity.this));
        builder.setBackgroundColor("#F4F4F4");
        // With both pull-to-refresh and load-more off, the list offers no user-triggered reload or
        // paging.
        builder.setPullRefreshEnabled(false);
        builder.setLoadMoreEnabled(false);
        return builder.build();
    }

    @Override
    public String getTitleText() {
        return "果币卡消费记录";
    }
}
