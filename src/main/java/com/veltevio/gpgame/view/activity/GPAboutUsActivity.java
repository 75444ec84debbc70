/*
 * About screen that shows the app version and a back-enabled title bar. One onClick handles three
 * tappable rows by switching on the view id. Two rows open a simple web view with a title string
 * and a fixed address, and the third opens the user agreement.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.StringUtils;

public class GPAboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself, set in onCreate. It is the context for the version-name lookup
     * and the web view launches.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_about_us_activity);
        context = this;
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_about_us_root_view));
        initViews();
    }

    private void initViews() {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        // Only the title bar is null-checked. The row views and the version view below are used
        // without a check.
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_about_us);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            titleBar.hideUnderLine();
        }
        findViewById(R.id.gp_game_about_us_weibo_rl).setOnClickListener(this);
        findViewById(R.id.gp_game_about_us_web_rl).setOnClickListener(this);
        findViewById(R.id.protocol_text).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.gp_game_about_us_version);
        // The version name from AppContext is inserted into the resource format string through
        // StringUtils.format.
        version.setText(StringUtils.format(getString(R.string.gp_game_about_us_version), AppContext.getVersionName(context)));
    }

    @Override
    public void onClick(View view) {
        // Returns early on a null view. An id matching none of the three rows falls to default and
        // does nothing.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.gp_game_about_us_web_rl:
                ViewJumpManager.openSimpleWebView(context, getString(R.string.gp_game_about_us_web), "http://m.gamesite.example/");
                break;
            case R.id.gp_game_about_us_weibo_rl:
                ViewJumpManager.openSimpleWebView(context, getString(R.string.gp_game_about_us_weibo), "http://weibo.com/exampleofficial");
                break;
            case R.id.protocol_text:
                ViewJumpManager.openUserAgreement(this);
                break;
            default:
                break;
        }
    }
}
