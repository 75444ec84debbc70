/*
 * Hosts three tabs through BaseTabActivity: withdraw config, withdraw orders and exchange record,
 * in that order. BaseTabActivity calls the creation and setup hooks here. Tab-data setup triggers
 * a HoneyManager refresh, and an entry source is read from the intent before the first tab is
 * chosen. Each page switch rewires the title bar's right side: the third tab gets a FAQ icon, and
 * the others get an introduction text link. A report event is sent for each page.
 * showWithdrawGuide shows a one-time overlay on that link, and a back press dismisses any showing
 * guide before leaving the screen.
 */
package com.veltevio.gpgame.module.my.honey.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.guide.GuideClickListener;
import com.veltevio.gpgame.module.guide.GuideTargetListener;
import com.veltevio.gpgame.module.guide.GuideView;
import com.veltevio.gpgame.module.my.honey.view.fragment.HoneyExchangeRecordFragment;
import com.veltevio.gpgame.module.my.honey.view.fragment.WithdrawHoneyConfigFragment;
import com.veltevio.gpgame.module.my.honey.view.fragment.WithdrawHoneyOrderFragment;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseTabActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class MyHoneyActivity extends BaseTabActivity {
    /**
     * 提现配置界面
     */
    private WithdrawHoneyConfigFragment withdrawConfigFragment;

    /**
     * Taken from the intent, defaulting to 24 when the extra is missing. It is sent only with the
     * third tab's event.
     */
    private int fromWhere;

    private GuideView guideView;

    @Override
    protected void initTabData() {
        super.initTabData();

        HoneyManager.getInstance().refresh();
    }

    @Override
    protected void selectInitialTab() {
        // Read before super.selectInitialTab, so it is already set if selecting the first tab
        // triggers onPageSelected.
        fromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE", 24);

        super.selectInitialTab();
    }

    @Override
    public void setupTitleBar(GPGameTitleBar titleBar) {
        titleBar.setTitle(R.string.gp_game_my_honey);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Fragment[] createFragments() {
        // Kept in a field so onBackPressed can ask it to close its guide. Array order sets the tab
        // positions 0, 1 and 2, and must match createTabNames.
        withdrawConfigFragment = new WithdrawHoneyConfigFragment();
        return new Fragment[]{
                withdrawConfigFragment,
                new WithdrawHoneyOrderFragment(),
                new HoneyExchangeRecordFragment()
        };
    }

    @Override
    public String[] createTabNames() {
        return new String[]{
                getString(R.string.gp_game_my_honey_tab_withdraw_honey_config),
                getString(R.string.gp_game_my_honey_tab_withdraw_honey_order),
                getString(R.string.gp_game_my_honey_tab_honey_exchange_record)
        };
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // Position 2 is the exchange record tab. The right text is hidden and replaced by an icon
        // that opens the FAQ page. Its event with fromWhere is reported every time this tab is
        // selected.
        if (position == 2) {
            mTitleBar.hideRightText();
            mTitleBar.setRightImage(R.drawable.gp_game_icon_faq, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openSimpleWebView(MyHoneyActivity.this, getString(R.string.gp_game_honey_faq_title),
                            "http://www.gamehub.example/h5/shop/huamiRule.html");
                    DataReportUtil.reportEvent(6212);
                }
            });

            Map<String, String> kv = new HashMap<String, String>();
            kv.put("fromWhere", String.valueOf(fromWhere));
            DataReportUtil.reportExEvent(5216, kv);
        } else {
            // Positions 0 and 1 swap the icon back for the introduction link. Position 0 reports
            // 6200 and position 1 reports 6211.
            mTitleBar.hideRightImage();
            mTitleBar.setRightTextAction(R.string.gp_game_my_honey_withdraw_introduction, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openSimpleWebView(MyHoneyActivity.this, getString(R.string.gp_game_my_honey_withdraw_introduction),
                            "http://www.gamehub.example/h5/shop/huamiIntro.html");
                    DataReportUtil.reportEvent(6201);
                }
            });
            if (position == 0) {
                DataReportUtil.reportEvent(6200);
            } else {
                DataReportUtil.reportEvent(6211);
            }
        }
    }

    public void showWithdrawGuide() {
        // The guide targets the title bar's right text, so it only makes sense while a tab other
        // than 2 is showing. The preference is set right after showing, so later calls do nothing.
        if (!PrefsUtils.getBoolean("KEY_GUIDE_WITHDRAW_INTRODUCTION", false)) {
            guideView = new GuideView.GuideViewBuilder(this).setTarget(mTitleBar.getRightText()).
                    setOverlay(true).
                    setLayoutResId(R.layout.gp_game_guide_view_withdraw_introduction).
                    setClickListener(new GuideClickListener() {
                        @Override
                        public void onClick(GuideView dialog) {
                            // Both a click on the overlay and a click on the target close the
                            // guide.
                            dialog.dismiss();
                        }
                    }).
                    setPassThrough(true).
                    setTargetListener(new GuideTargetListener() {
                        @Override
                        public void onTargetClick(GuideView dialog, View showView) {
                            dialog.dismiss();
                        }
                    }).
                    build();
            guideView.show();

            PrefsUtils.putBoolean("KEY_GUIDE_WITHDRAW_INTRODUCTION", true);
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one layer. The config fragment's guide goes first, and
        // only on tab 0. Next is the activity's own guide, and only then does the screen leave.
        if (mViewPager.getCurrentItem() == 0 && withdrawConfigFragment != null && withdrawConfigFragment.dismissGuideIfShowing()) {
            return;
        }

        if (guideView != null && guideView.isShowing()) {
            guideView.dismiss();
            return;
        }

        super.onBackPressed();
    }
}
