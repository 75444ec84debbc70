/*
 * Shows one gift's details from a serialized GiftInfo in the intent, optionally with the game's
 * serialized GameInfo. onCreate closes the screen when the gift cannot be parsed; then findViews
 * and bindGiftDetail fill the title bar, texts, gift button and download bar. When the game data
 * is missing and the gift type is not 1, the game detail is fetched by game id and package name.
 * The download area appears only after a successful response binds it.
 */
package com.veltevio.gpgame.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.detail.request.DetailLoader;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.view.adapter.GiftCodeViewHolder;
import com.veltevio.gpgame.view.gift.GPGiftCodeTextView;
import com.veltevio.gpgame.view.gift.GPGiftRemainTextView;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.ToastUtils;

/**
 * 礼包详情页面
 */
public class GiftDetailActivity extends BaseActivity
{

    private GPGiftCodeTextView codeText;
    private GPGiftRemainTextView remainText;
    private GPImageView iconImage;
    private TextView titleText;
    private TextView howToUseText;
    private TextView contentText;
    private TextView useTimeLimitText;
    private TextView getTimeLimitText;
    private GPGameTitleBar titleBar;
    private GPGameGiftButton giftButton;
    private DownloadProgressBar downloadProgress;
    private GiftProtos.GiftInfo giftDetail;
    /**
     * Stays null when the extra is absent or fails to parse; bindGiftDetail then fetches it over
     * the network unless the gift type is 1.
     */
    private GameProto.GameInfo softData = null;
    private View downloadContainer;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_gift_detail);
        try
        {
            // A parse failure or a null result closes the screen before any view is bound.
            giftDetail = GiftProtos.GiftInfo.parseFrom(getIntent().getByteArrayExtra("GIFT_DETAIL_DATA"));
            if (giftDetail == null)
            {
                finish();
                return;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            finish();
            return;
        }
        // Game data is optional, so a parse error here only leaves softData null.
        byte[] softBytes = getIntent().getByteArrayExtra("SOFT_DATA_V2");
        if (softBytes != null)
        {
            try
            {
                softData = GameProto.GameInfo.parseFrom(softBytes);
            } catch (Exception e)
            {
                e.printStackTrace();
                softData = null;
            }
        }
        // Views must be looked up before bindGiftDetail uses them.
        findViews();
        bindGiftDetail();
    }

    private void bindGiftDetail()
    {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar.setTitle(R.string.gp_game_gift_detail);

        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
            }
        });
        titleBar.setRightImage(R.drawable.gp_game_icon_goto_my_gift, new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                ViewJumpManager.openMyGift(GiftDetailActivity.this);
            }
        });
        // The my-gift shortcut is shown unless the intent passes false for SHOW_MY_GIFT.
        boolean showMyGift = getIntent().getBooleanExtra("SHOW_MY_GIFT", true);
        if (!showMyGift)
        {

            titleBar.hideRightImage();
        }
        // Every field below is read from the gift that GiftInfoManager returns, not from the
        // intent's copy.
        giftDetail = GiftInfoManager.getInstance().getLatestGift(giftDetail);
        titleText.setText(giftDetail.getTitle());

        if (giftDetail.getGame() != null)
        {
            iconImage.loadImage(giftDetail.getGame().getIconUrl(), ImageOptions.getIconOptions());
        }
        // With game data, the gift button is also bound to the download and its install click only
        // shows a toast; without it, the button shows the gift alone.
        if (softData != null)
        {
            giftButton.bindWithDownload(giftDetail, softData, null);
            giftButton.setClickInstallListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    ToastUtils.show("正在下载");
                }
            });
        } else
        {
            giftButton.setGiftInfo(giftDetail);
        }
        remainText.setGiftInfo(giftDetail);
        codeText.setGiftInfo(giftDetail);
        howToUseText.setText(giftDetail.getHowToUse());
        contentText.setText(giftDetail.getContent());

        // Both the claim period and the use period are formatted from their start and end times.
        getTimeLimitText.setText(GiftCodeViewHolder.formatDateRange(this, giftDetail.getGetStartTime(), giftDetail.getGetEndTime()));
        useTimeLimitText.setText(GiftCodeViewHolder.formatDateRange(this, giftDetail.getUseStartTime(), giftDetail.getUseEndTime()));
        // Gift type 1 hides the download bar entirely.
        if (giftDetail != null && giftDetail.getGiftType() == 1)
        {
            downloadProgress.setVisibility(View.GONE);
        } else
        {
            downloadProgress.setVisibility(View.VISIBLE);
            // Game data supplied in the intent is bound at once, with jump-to-detail turned off.
            if (softData != null)
            {
                downloadProgress.bindGameItem(softData);
                downloadProgress.setIsDumpToDetail(false);
            } else
            {
                // The container stays hidden until the detail request returns, and the bar is set
                // to jump to the detail page. A failed request, or a response that throws while
                // binding, leaves the container hidden.
                downloadContainer.setVisibility(View.GONE);
                downloadProgress.setIsDumpToDetail(true);
                String packageName = giftDetail.getPackageName();
                DetailLoader.loadGameDetail(giftDetail.getGameId(), packageName, new NetCallback()
                {
                    @Override public void onSuccess(NetResponse resp)
                    {
                        try
                        {
                            GameProto.GameDetailResponse detailResp = (GameProto.GameDetailResponse) resp.body;
                            softData = detailResp.getAppInfo();
                            downloadProgress.bindGameItem(softData);
                            downloadContainer.setVisibility(View.VISIBLE);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            downloadContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override public void onFail(NetResponse resp)
                    {
                    }
                });
            }
        }
    }

    private void findViews()
    {
        titleBar = findView(R.id.action_bar);
        iconImage = findView(R.id.iv_gift_icon);
        titleText = findView(R.id.tv_gift_title);
        codeText = findView(R.id.tv_gift_code);
        remainText = findView(R.id.tv_gift_remain);
        howToUseText = findView(R.id.tv_gift_how_to_use_value);
        contentText = findView(R.id.tv_gift_content_value);
        getTimeLimitText = findView(R.id.tv_gift_get_time_limit_value);
        useTimeLimitText = findView(R.id.tv_gift_use_time_limit_value);

        giftButton = findView(R.id.gift_btn);
        downloadProgress = findView(R.id.download_btn);
        downloadContainer = findView(R.id.fl_download_btn);
    }
}
