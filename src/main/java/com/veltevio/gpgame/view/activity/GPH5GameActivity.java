package com.veltevio.gpgame.view.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * An H5 game: the web page of SimpleWebViewActivity, in the orientation the game asks for
 * (INTENT_KEY_H5_GAME_ORIENTATION true = vertical) and without the title bar when it asks for
 * full screen.
 */
public class GPH5GameActivity extends SimpleWebViewActivity {

    @Override
    protected void initContent() {
        boolean fullScreen = getIntent().getBooleanExtra("INTENT_KEY_H5_GAME_IS_FULL_SCREEN", false);
        boolean vertical = getIntent().getBooleanExtra("INTENT_KEY_H5_GAME_ORIENTATION", true);
        setRequestedOrientation(vertical ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.initContent();
        if (fullScreen && titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }
}
