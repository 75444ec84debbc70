/*
 * A two-tab bill screen built on BaseTabActivity, with the recharge tab first and the consume tab
 * second. The title bar has a back button, and switching pages reports an event for the selected
 * tab.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.fragment.BillConsumeFragment;
import com.veltevio.gpgame.view.fragment.BillRechargeFragment;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class MyBillActivity extends BaseTabActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupTitleBar(GPGameTitleBar titleBar) {
        mTitleBar.showLeftImage();
        mTitleBar.setTitle(getString(R.string.gp_game_my_bill));
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBillActivity.this.finish();
            }
        });
    }

    @Override
    public Fragment[] createFragments() {
        return new Fragment[]{new BillRechargeFragment(), new BillConsumeFragment()};
    }

    @Override
    public String[] createTabNames() {
        return new String[]{getString(R.string.gp_game_my_bill_recharge), getString(R.string.gp_game_my_bill_consume)};
    }

    @Override
    public void onPageSelected(int position) {
        switch (position){
            case 0:
                DataReportUtil.reportEvent(4805);
                break;
            case 1:
                DataReportUtil.reportEvent(4806);
                break;
        }
    }
}
