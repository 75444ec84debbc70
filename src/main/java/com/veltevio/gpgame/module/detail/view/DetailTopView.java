/*
 * Builds the top block of a game detail page from an inflated layout whose child views are cached
 * once. bindData fills the title bar and passes one listener to the back, group and share images.
 * The app-info row, with icon, download count, size and download button, is hidden when the detail
 * has no download URL or the game is this app itself. Otherwise each field is filled only when its
 * value is present.
 */
package com.veltevio.gpgame.module.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.module.detail.model.DetailData;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.view.adapter.GameItemHolder.LaunchParams;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ScreenUtils;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.CountFormatter;

public class DetailTopView extends LinearLayout {

    private Context context;

    private GPGameTitleBar titleBar;
    private RelativeLayout appInfoLayout;
    private GPImageView iconView;
    private TextView downloadCountView;
    private TextView sizeView;
    private DownloadProgressBar downloadButton;

    public DetailTopView(Context context) {
        this(context, null);
    }

    public DetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.gp_game_detail_top_view, this);
        titleBar = (GPGameTitleBar) findViewById(R.id.detail_top_title_bar);
        appInfoLayout = (RelativeLayout) findViewById(R.id.detail_top_app_info_layout);
        iconView = (GPImageView) findViewById(R.id.detail_top_icon);
        downloadCountView = (TextView) findViewById(R.id.detail_top_download_count);
        sizeView = (TextView) findViewById(R.id.detail_top_size);
        downloadButton = (DownloadProgressBar) findViewById(R.id.detail_top_download_btn);
    }

    /**
     * Does nothing when detailInfo is null. Otherwise appInfo must be non-null, because the
     * package check reads it.
     */
    public void bindData(DetailData detailInfo, GameInfo appInfo, OnClickListener listener, boolean applyStatusPadding, LaunchParams downloadFromWhere) {
        if (detailInfo != null) {
            if (applyStatusPadding) {
                //增加 一个状态栏高度
                int statusHeight = ScreenUtils.getStatusBarHeight(context);
                View view = findViewById(R.id.detail_top_view);
                view.setPadding(0, statusHeight, 0, 0);
            }

            if (titleBar != null) {
                // The title is replaced only when it is non-empty. Otherwise the title from the
                // layout stays.
                if (!TextUtils.isEmpty(detailInfo.getTitleText())) {
                    titleBar.setTitle(detailInfo.getTitleText());
                }
                // One listener receives clicks from the back, group and share images.
                titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, listener);
                titleBar.setRightImage(R.drawable.gp_game_detail_top_bar_icon_group, listener);
                titleBar.setRightImageTwo(R.drawable.gp_game_detail_top_bar_icon_share, listener);
            }

            if (appInfoLayout != null && TextUtils.isEmpty(detailInfo.getDownloadUrl())
                    || context.getPackageName().equals(appInfo.getDetail().getPackageInfo().getPackageName())) {
                appInfoLayout.setVisibility(GONE);
            } else {
                if (appInfoLayout != null) {
                    appInfoLayout.setVisibility(VISIBLE);
                }
                if (iconView != null && !TextUtils.isEmpty(detailInfo.getIcon())) {
                    iconView.setImage(detailInfo.getIcon());
                }

                // The count is written only when it is positive. It is formatted by CountFormatter
                // and followed by a suffix string.
                if (downloadCountView != null && detailInfo.getDownloadCount() > 0) {
                    String text = CountFormatter.formatCount(detailInfo.getDownloadCount()) + context.getString(R.string.detail_download_count);
                    downloadCountView.setText(text);
                }

                if (sizeView != null && !TextUtils.isEmpty(detailInfo.getSize())) {
                    sizeView.setText(detailInfo.getSize());
                }

                if (downloadButton != null) {
                    downloadButton.bindGameItem(appInfo);
                    LaunchParams fromWhere = new LaunchParams();
                    // The fixed origin 2001 goes to setFromWhere. The caller's own LaunchParams
                    // goes separately to setFromDetailTag.
                    fromWhere.fromWhere = 2001;
                    downloadButton.setFromWhere(fromWhere);
                    downloadButton.setFromDetailTag(downloadFromWhere);
                }
            }
        }
    }
}
