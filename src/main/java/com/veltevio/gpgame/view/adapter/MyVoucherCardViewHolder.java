/*
 * Renders one voucher row from a VoucherCardModel, choosing artwork, stamp, date text, amount and
 * a remaining-balance line from the voucher's status and type. Statuses 0, 1 and 4 get the active
 * look; 2 and every other value get the greyed look. The icon loads asynchronously, so its
 * callback checks that the holder is still bound to the same model before drawing. The row's tag
 * holds the inner voucher proto, which the click listener reads to report an event and open the
 * voucher detail page.
 */
package com.veltevio.gpgame.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.VoucherCardModel;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.bitmap.BitmapUtils;

/**
 * 我的-代金券
 */
@SuppressLint("SetTextI18n")
public class MyVoucherCardViewHolder extends BaseItemHolder {

    // 布局
    @Bind(R.id.tv_voucher_only_for)
    TextView mTvVoucherOnlyFor;
    @Bind(R.id.tv_voucher_desc)
    TextView mTvVoucherDesc;
    @Bind(R.id.tv_voucher_money)
    TextView mTvVoucherMoney;
    @Bind(R.id.tv_voucher_time)
    TextView mTvVoucherTime;
    @Bind(R.id.iv_voucher_icon)
    GPImageView mIvVoucherIcon;
    @Bind(R.id.iv_voucher_stamp)
    ImageView mIvVoucherStamp;
    @Bind(R.id.iv_voucher_bg)
    ImageView mIvVoucherBg;
    @Bind(R.id.iv_voucher_type)
    ImageView mVoucherType;
    @Bind(R.id.tv_voucher_remain_money)
    TextView mGBRemainMoneyText;

    @Bind(R.id.iv_voucher_icon_text)
    TextView mIconText;

    // 数据
    private VoucherCardModel voucher;

    /**
     * Checked on each click; when false, taps on the row do nothing.
     */
    private boolean clickEnabled = true;

    Context context;

    public MyVoucherCardViewHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);
        context = this.itemView.getContext();
        ButterKnife.bind(this, this.itemView);
    }

    /**
     * Takes seconds and multiplies by 1000 because DateFormat.format expects milliseconds; the
     * date is rendered in the device's default time zone. For example, 90 becomes 90000 ms, which
     * is still the first day of 1970 in UTC.
     */
    public static String formatDate(long timeStampSeconds) {
        return DateFormat.format("yyyy-MM-dd", timeStampSeconds * 1000).toString();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickEnabled) {
                // The tag is the voucher proto set by bindData, not the model, and it is what
                // openVoucherDetail receives.
                VoucherListProto.Voucher voucher = (VoucherListProto.Voucher) v.getTag();
                DataReportUtil.reportEvent(4040);
                ViewJumpManager.openVoucherDetail(context, voucher);
            }
        }
    };

    @Override
    public void bindData(Object... params) {
        voucher = (VoucherCardModel) params[0];
        final int status = voucher.getVoucher().getStatus();
        // A final copy of the model for the image callback. By the time the callback runs, voucher
        // may hold a later model if the row was rebound; the reference comparison then drops the
        // bitmap, so an old icon cannot land on the new row.
        final VoucherCardModel boundVoucher = voucher;
        itemView.setTag(voucher.getVoucher());
        itemView.setOnClickListener(itemClickListener);

        // Reset first because only some branches show this line; cases 2 and 4 rely on it staying
        // hidden.
        mGBRemainMoneyText.setVisibility(View.GONE);
        // Shows the default drawable until the bitmap arrives, so a recycled row does not show the
        // previous voucher's icon in the meantime.
        mIvVoucherIcon.setImageDrawable(ImageOptions.getDefaultDrawable());
        ImageLoaderProvider.getInstance().loadBitmap(voucher.getVoucher().getIconUrl(), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && boundVoucher == voucher) {
                    if (status == 0
                        || status == 1
                        || status == 4) {
                        mIvVoucherIcon.setImageBitmap(bitmap);
                    } else {
                        // Rounding runs only for inactive statuses. If it throws, the trace is
                        // printed and the icon keeps the default drawable set earlier.
                        try {
                            Bitmap roundedBitmap = BitmapUtils.toRoundedBitmap(bitmap);
                            mIvVoucherIcon.setImageBitmap(roundedBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        mTvVoucherDesc.setText(voucher.getVoucher().getDescription());
        // Status 2 shows only the amount; every other status shows amount plus extra amount, e.g.
        // amount 10 and extra 5 give 15 before formatting.
        mTvVoucherMoney.setText(String.format("%s",
            PriceFormatter.formatTwoDecimals(status == 2 ? voucher.getVoucher()
                .getAmount() : voucher.getVoucher().getExtraAmount() + voucher.getVoucher().getAmount())));

        mIconText.setVisibility(View.GONE);
        mIvVoucherIcon.setVisibility(View.VISIBLE);

        // 显示全部适用游戏列表
        String games = "";
        // Joins suitable game names with the Chinese enumeration comma: games A, B, C give
        // "A、B、C", and no games give an empty string.
        for (int i = 0; i < voucher.getVoucher().getSuitableGameCount(); i++) {
            if (i != 0) {
                games += "、"; // 加中文分隔符
            }
            games += voucher.getVoucher().getSuitableGame(i).getName();
        }
        mTvVoucherOnlyFor.setText(StringUtils.format(context.getResources().getString(R.string.gp_game_my_vouchers_fit_games),
            games.toString()));

        // Type 1 gets the card icon and any other type the ticket icon. Each has an active variant
        // for statuses 0, 1 and 4 and an inactive one otherwise.
        if (voucher.getVoucher().getVoucherType() == 1) {
            if (status == 0
                || status == 1
                || status == 4) {
                mVoucherType.setImageResource(R.drawable.icon_voucher_type_card_yes);
            } else {
                mVoucherType.setImageResource(R.drawable.icon_voucher_type_card_no);
            }

        } else {
            if (status == 0
                || status == 1
                || status == 4) {
                mVoucherType.setImageResource(R.drawable.icon_voucher_type_ticket_yes);
            } else {
                mVoucherType.setImageResource(R.drawable.icon_voucher_type_ticket_no);
            }
        }

        // Switch labels match by value, not by position, so status 4 reaches its own case even
        // though it is written after default. Default therefore covers every status except 0, 1, 2
        // and 4.
        switch (status) {
        case 0:
        case 1:
            // 代金卡(券)
            if (voucher.getVoucher().getVoucherType() == 1) {
                // The balance line needs both the model's hasGuobiRemain flag and a non-zero extra
                // amount. It shows the plain amount, not the sum, formatted to two decimals.
                if (voucher.hasGuobiRemain() && voucher.getVoucher().getExtraAmount() != 0.0F) {
                    mGBRemainMoneyText.setVisibility(View.VISIBLE);
                    mGBRemainMoneyText
                            .setText(StringUtils
                                    .format(
                                            context.getResources().getString(
                                                    R.string.gp_game_my_vouchers_guobi_remain),
                                            PriceFormatter.formatTwoDecimals(voucher.getVoucher()
                                                    .getAmount())));
                } else {
                    mGBRemainMoneyText.setVisibility(View.GONE);
                }

                mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_card2);
            } else
            // 代金券
            if (voucher.getVoucher().getVoucherType() == 0) {
                mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_ticket2);
            }

            mIvVoucherStamp.setVisibility(View.GONE);
            mTvVoucherTime.setText(StringUtils.format(context.getResources().getString(R.string.gp_game_my_vouchers_deadline),
                formatDate(voucher.getVoucher().getEndTime())));
            mTvVoucherOnlyFor.setTextColor(Color.BLACK);
            break;
        case 2: // 已使用
            mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_invalid2);
            mIvVoucherStamp.setVisibility(View.VISIBLE);
            mIvVoucherStamp.setImageResource(R.drawable.icon_my_voucher_used);
            mTvVoucherTime.setText("有效期至" + formatDate(voucher.getVoucher().getEndTime()));
            mTvVoucherOnlyFor.setTextColor(context.getResources().getColor(
                    R.color.gp_game_v200_standard_color_gray3));
            break;
        default: // 已失效
            // Same condition as the active card branch, but it applies to any voucher type, and
            // the amount goes through formatTrimmed instead of formatTwoDecimals.
            if (voucher.hasGuobiRemain() && voucher.getVoucher().getExtraAmount() != 0.0F) {
                mGBRemainMoneyText.setVisibility(View.VISIBLE);
                mGBRemainMoneyText.setText(StringUtils.format(
                        context.getResources().getString(R.string.gp_game_my_vouchers_guobi_remain),
                        PriceFormatter.formatTrimmed(voucher.getVoucher().getAmount())));
            } else {
                mGBRemainMoneyText.setVisibility(View.GONE);
            }

            mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_invalid2);
            mIvVoucherStamp.setVisibility(View.VISIBLE);
            mIvVoucherStamp.setImageResource(R.drawable.icon_my_voucher_out_of_date);
            mTvVoucherTime.setText("有效期至" + formatDate(voucher.getVoucher().getEndTime()));
            mTvVoucherOnlyFor.setTextColor(context.getResources().getColor(
                    R.color.gp_game_v200_standard_color_gray3));
            break;
        case 4: // 未来可用
            // 代金卡(券)
            if (voucher.getVoucher().getVoucherType() == 1) {
                mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_card2);
            } else
            // 代金券
            if (voucher.getVoucher().getVoucherType() == 0) {
                mIvVoucherBg.setImageResource(R.drawable.gp_game_bg_voucher_ticket2);
            }
            mIvVoucherStamp.setVisibility(View.GONE);
            // Not-yet-valid vouchers show their start date instead of the end date that the other
            // cases show.
            mTvVoucherTime.setText(String.format("自%s起生效", formatDate(voucher.getVoucher().getStartTime())));
            mTvVoucherOnlyFor.setTextColor(Color.BLACK);
            break;
        }

    }
}
