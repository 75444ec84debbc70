/*
 * Opens a web page passed in the intent, with login parameters appended, and shows a game's
 * download bar when game data is attached. initContent replaces the parent's setup and parses the
 * intent first, because bindProgressBar and the URL loading both depend on the fields parseIntent
 * fills.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.net.base.NetConfig;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.UrlUtils;
import com.xxlib.utils.log.Logger;

public class GameAndWebActivity extends SimpleWebViewActivity
{
    private GameProto.GameInfo bannerContent;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initContent()
    {

        setContentView(R.layout.gp_game_game_web);
        context = this;
        parseIntent();
        bindProgressBar();
        initViews();
        // The start URL, which already carries the login parameters, becomes the page that
        // loadCurrentUrl opens.
        loadedUrl = firstUrl;

        setupWebViewClients();
        loadCurrentUrl();

        getWindow().getDecorView().setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.gp_game_v200_standard_color_title_bar_bg));
    }

    /**
     * 绑定安装和下载栏
     */
    protected void bindProgressBar()
    {
        // bannerContent is null when no game data came with the intent or the data could not be
        // parsed, and in that case the bar is hidden.
        if (bannerContent == null)
        {
            findViewById(R.id.simple_game_web_pb).setVisibility(View.GONE);
        } else
        {
            DownloadProgressBar downloadProgressBar = findView(R.id.simple_game_web_pb);
            downloadProgressBar.setVisibility(View.VISIBLE);
            downloadProgressBar.bindGameItem(bannerContent);
        }
    }

    private void parseIntent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            firstUrl = intent.getStringExtra("webview_url");
            Logger.info("GameAndWebActivity", firstUrl);
            if (TextUtils.isEmpty(firstUrl))
            {
                ToastUtils.show(this, "链接为空");
                finish();
            }
            // Adds the user's uin, login key, client id and the value 109 to the URL before any
            // page loads.
            firstUrl = UrlUtils.appendLoginParams(firstUrl, UserInfoManager.getInstance().getUin() + "", UserInfoManager.getInstance().getLoginKey(), NetConfig.clientId, 109);
            title = intent.getStringExtra("webview_title");
            Logger.info("GameAndWebActivity", title);
            try
            {
                // Any parse exception is printed and leaves bannerContent null.
                bannerContent = GameProto.GameInfo.parseFrom(getIntent().getByteArrayExtra("webview_content_key"));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
