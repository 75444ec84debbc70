/*
 * Inflates the detail page header into this layout, keeps references to its title bar, info block,
 * cover, size, description and download bar, and fills them from a DetailInfo and an optional
 * GameTask in bindData. The views are looked up once in the constructor, so bindData can run
 * afterwards, and a later bind writes only fields whose new values are non-empty, leaving earlier
 * content in place otherwise. The info block is hidden when there is no top info or when the
 * task's package equals this app's own package.
 */
package com.veltevio.gpgame.view.module.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.data.GameTask;
import com.veltevio.gpgame.model.DetailInfo;
import com.veltevio.gpgame.view.adapter.FromWhere;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.StatusBarUtils;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.SizeUtils;

/**
 * 详情页的头部View
 */
public class DetailTopView extends LinearLayout {

    /**
     * Kept for inflation, string resources, the app's package name and the status bar height used
     * in bindData.
     */
    private Context context;

    private GPGameTitleBar titleBar;
    private RelativeLayout infoContainer;
    private GPImageView coverImage;
    private TextView sizeText;
    private TextView descText;
    private DownloadProgressBar downloadBar;

    public DetailTopView(Context context) {
        this(context, null);
    }

    public DetailTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaching to this puts the layout's views inside this LinearLayout, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_detail_page_topview, this);

        // Any lookup yields null if the layout lacks that id; bindData checks most of these fields
        // for null before use.
        titleBar = (GPGameTitleBar) findViewById(R.id.titlebar_detail);
        infoContainer = (RelativeLayout) findViewById(R.id.rl_detail_top_info);
        coverImage = (GPImageView) findViewById(R.id.iv_detail_top_game);
        sizeText = (TextView) findViewById(R.id.tv_detail_top_size);
        descText = (TextView) findViewById(R.id.tv_detail_top_desc);
        downloadBar = (DownloadProgressBar) findViewById(R.id.dpb_detail_top_download);
    }

    /**
     * 绑定页面的数据
     * @param detail 详情的元数据
     * @param gameTask 相应的游戏下载任务
     * @param clickListener 抛出给外面的按钮点击事件
     */
    public void bindData(DetailInfo detail, GameTask gameTask, View.OnClickListener clickListener, boolean isIILMEIAndTranslucentStatus) {
        // A null detail leaves the header exactly as it was, including content from an earlier
        // bind.
        if (detail == null) {
            return;
        }
        if (isIILMEIAndTranslucentStatus) {
            // With a translucent status bar the content would draw under it, so the placeholder
            // view is padded down by the status bar height.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            View statusView = findViewById(R.id.view_detail_page_top_status);
            statusView.setPadding(0, statusBarHeight, 0, 0);
        }

        if (titleBar != null) {
            if (!TextUtils.isEmpty(detail.getTitle())) {
                titleBar.setTitle(detail.getTitle());
            }
            // Back arrow and search action share one listener, so the caller must tell the clicks
            // apart itself.
            titleBar.setLeftImage(R.drawable.arrow_back_icon_normal, clickListener);
            // The search action appears only when the detail carries a search action.
            if (!TextUtils.isEmpty(detail.getSearchAction())) {
                titleBar.setRightTextAction(R.string.navtab_search, clickListener);
            }
        }

        // 没有顶部信息，或者游戏就是本应用时，隐藏顶部信息
        if ((infoContainer != null && TextUtils.isEmpty(detail.getTopInfo())) ||
                (gameTask != null && context.getPackageName().equals(gameTask.getSoftInfo().getPackageInfo().getPackageName()))) {
            // Only the container is hidden here; cover, size, description and download bar keep
            // whatever an earlier bind set.
            infoContainer.setVisibility(GONE);
        } else {
            if (infoContainer != null) {
                infoContainer.setVisibility(VISIBLE);
            }
            if ((coverImage != null && !TextUtils.isEmpty(detail.getImageUrl()))) {
                coverImage.setImage(detail.getImageUrl());
            }
            // A size of zero or below leaves the old text; otherwise the formatted size is
            // followed by the prefix string resource.
            if (sizeText != null && detail.getSize() > 0) {
                String sizeStr = SizeUtils.formatSize(detail.getSize()) +
                        context.getString(R.string.form_about_size_prefix);
                sizeText.setText(sizeStr);
            }
            if (descText != null && !TextUtils.isEmpty(detail.getDescription())) {
                descText.setText(detail.getDescription());
            }
            if (downloadBar != null && gameTask != null) {
                // The bar is bound only when a task exists, and each bind gives it a new FromWhere
                // of type 2001.
                downloadBar.bindTask(gameTask);
                FromWhere fromWhere = new FromWhere();
                fromWhere.type = 2001;
                downloadBar.setFromWhere(fromWhere);
            }
        }
    }
}
