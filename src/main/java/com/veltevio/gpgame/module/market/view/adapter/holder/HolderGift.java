/*
 * Shows one gift pack in the market list with an icon, a title, a validity range, a
 * remaining-count progress bar and a claim button, and opens the gift's detail when the row is
 * tapped. bindData keeps the gift from the list item but draws everything from the latest copy
 * returned by GiftInfoManager. The row tap opens and reports the stored list version. The button
 * callback reports the dto the button hands it.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.item.GiftItem;
import com.veltevio.gpgame.utils.GiftStateHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.gift.GPGiftPercentTextView;
import com.veltevio.gpgame.view.gift.GPGiftRemainProgressBar;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.SuperscriptView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class HolderGift extends RecyclerView.ViewHolder {
    private GiftItem gift;
    /**
     * This is the gift as delivered in the list item; the row tap opens this copy, not the
     * refreshed one used for drawing.
     */
    private GiftProtos.GiftInfo giftInfo;
    private Context context;

    @Bind(R.id.gift_img) GPImageView mGiftIcon;   //游戏图标
    @Bind(R.id.gift_name) TextView mGiftName;   //礼包标题
    @Bind(R.id.gift_time) TextView mGiftTime;   //礼包有效期
    @Bind(R.id.progressbar) GPGiftRemainProgressBar mGiftProgress;  //显示 剩余礼包源的 进度条
    @Bind(R.id.rest_gift_number) GPGiftPercentTextView mGiftRestCount;   //礼包剩余 百分比 显示框
    @Bind(R.id.btn_gift) GPGameGiftButton mGiftButton; //礼包的 领取状态
    @Bind(R.id.gp_game_gift_item_divider)
    View mDivider; //分割线  此处不显示
    @Bind(R.id.gp_game_gift_superview)
    SuperscriptView mSuperscriptView;

    public HolderGift(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public void bindData(GiftItem gift) {
        this.gift = gift;
        this.giftInfo = gift.getGift();
        // This local shadows the field, so every view below is drawn from the refreshed copy while
        // the field keeps the list's version.
        GiftProtos.GiftInfo giftInfo = GiftInfoManager.getInstance().getLatestGift(this.giftInfo);
        if (giftInfo.getGame() != null) {
            mGiftIcon.setImage(giftInfo.getGame().getIconUrl(), ImageOptions.getDefault());
        }
        mGiftName.setText(giftInfo.getName());

        String start = TimeUtils.formatTime(giftInfo.getStartTime(), TimeUtils.DEFAULT_FORMAT);
        String end = TimeUtils.formatTime(giftInfo.getEndTime(), TimeUtils.DEFAULT_FORMAT);
        // The text is the validity label followed by start, " 至 " and end, with both times
        // formatted using TimeUtils.DEFAULT_FORMAT.
        mGiftTime.setText(StringUtils.format("%s", context.getResources().getString(R.string.gp_game_gift_validate) + start + " 至 " + end));

        mGiftProgress.setGiftInfo(giftInfo);
        mGiftRestCount.setGiftInfo(giftInfo);
        // Both views are forced GONE on each bind, so a reused holder never shows them.
        mSuperscriptView.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);

        mGiftButton.setGiftInfo(giftInfo);
        mGiftButton.bind(giftInfo, new GPGameGiftButton.GiftClickListener(){

            @Override
            public void onGiftClick(GPGameGiftButton giftButton, GiftProtos.GiftInfo dto) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("giftName", dto.getName());
                // getAdapterPosition is read at click time, so it gives the row's current place,
                // or RecyclerView.NO_POSITION (-1) if the row is no longer bound.
                maps.put("pos", getAdapterPosition() + "");
                maps.put("opType", GiftStateHelper.getStateCode(dto));
                DataReportUtil.reportExEvent(3008, maps);
            }
        });
    }

    @OnClick(R.id.gp_game_gift_item_container)
    public void onClickGift() {
        // Taps are ignored while no gift info is stored, for example before the first bind.
        if (giftInfo != null) {
            ViewJumpManager.openGiftDetail(context, giftInfo);
            // This report uses the list gift's name and the layout's inner position, not the
            // adapter position used by the button report.
            DataReportUtil.reportKeyValues(3005, "name", gift.getGift().getName(), "pos", gift.getLayout().getInnerPos());
        }
    }
}
