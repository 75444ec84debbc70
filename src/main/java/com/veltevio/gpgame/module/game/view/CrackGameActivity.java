/*
 * Shows a screen with a title bar above a single CrackGameFragment. onCreate inflates the layout,
 * binds the title bar and wires its back and search buttons. It then adds the fragment and asks it
 * to load data. Page statistics restart on each resume.
 */
package com.veltevio.gpgame.module.game.view;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.fragment.CrackGameFragment;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

/**
 * 破解游戏
 */
public class CrackGameActivity extends BaseActivity {

    @Bind(R.id.gp_game_activity_crack_game_title_bar)
    GPGameTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_crack_game);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Binding must follow setContentView because the title bar view exists only once the
        // layout is inflated; applyStatusBarPadding and all title bar calls below read mTitleBar.
        ButterKnife.bind(this);

        applyStatusBarPadding(mTitleBar);

        CrackGameFragment fragment = new CrackGameFragment();
        mTitleBar.setTitle(getResources().getString(R.string.main_title_crack_game));
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.hideRightText();
        mTitleBar.hideRightImage();
        mTitleBar.setRightImage(R.drawable.gp_game_white_search_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search keyword is the name held by the PackageStateManager cache at click
                // time, not at creation time.
                ViewJumpManager.openSearchByKeyword(CrackGameActivity.this, PackageStateManager.getInstance().getCache().getCurrentName());
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.gp_game_activity_crack_game_fragment, fragment).commit();
        // commit only schedules the transaction, so loadData is called before the fragment is
        // necessarily attached.
        fragment.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // reset comes before startPage so each resume starts this page from cleared statistics.
        PageStatistics.getInstance().reset();
        PageStatistics.getInstance().startPage("破解游戏");
    }
}
