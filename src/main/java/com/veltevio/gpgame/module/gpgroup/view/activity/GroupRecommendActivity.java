/*
 * Hosts the recommended-group list fragment under a title bar whose back button closes the screen.
 * onCreate looks up the fragment in its container, adds a new one only when none is found, then
 * starts its list load.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.gpgroup.view.fragment.MainGroupRecommendFragment;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class GroupRecommendActivity extends BaseActivity {
	@Bind(R.id.gp_game_activity_group_recommend_title_bar)
	GPGameTitleBar mTitleBar;
	private MainGroupRecommendFragment mRecommendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_game_activity_group_recommend);
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		ButterKnife.bind(this);
		applyStatusBarPadding(mTitleBar);
		mRecommendFragment = (MainGroupRecommendFragment) getSupportFragmentManager()
				.findFragmentById(R.id.gp_game_activity_group_recommend_fragment);
		mTitleBar.setTitle(getResources().getString(R.string.main_title_group));
		mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mTitleBar.hideRightText();
		mTitleBar.hideRightImage();
		// After the activity is recreated, the fragment manager restores the earlier fragment, so
		// adding one only when the lookup returns null avoids stacking a second copy.
		if (mRecommendFragment == null) {
			mRecommendFragment = new MainGroupRecommendFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.gp_game_activity_group_recommend_fragment, mRecommendFragment).commit();
		}
		// Called once, right after the fragment is added or found restored; nothing else in this
		// activity calls it again.
		mRecommendFragment.loadListOnce();
	}
}
