/*
 * Binds one gift row that shows a redeem code, and supplies the date-range formatters other gift
 * rows reuse. bindData takes a GiftRecord and a divider flag and shows GiftInfoManager's latest
 * copy of the record's first gift. The code goes on the copy button's tag and the gift on the
 * row's tag. The copy button puts the code on the clipboard with a confirmation message, and
 * tapping the row opens the gift detail.
 */
package com.veltevio.gpgame.view.adapter;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ClipboardUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GiftCodeViewHolder extends BaseItemHolder {

    private Context context;

    private View divider;
    private GPImageView icon;
    private TextView title;
    private TextView date;
    private TextView code;
    private TextView copyButton;


    public GiftCodeViewHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);

        context = itemView.getContext();
        divider = findView(R.id.divider_1);
        icon = (GPImageView) findView(R.id.iv_gift_icon);
        title = (TextView) findView(R.id.tv_gift_title);
        date = (TextView) findView(R.id.tv_gift_date_value);
        code = (TextView) findView(R.id.tv_gift_code_value);
        copyButton = (TextView) findView(R.id.gift_btn);
    }

    @Override
    public void bindData(Object... data) {
        // Same data contract as the expired row: a GiftRecord with at least one gift, then a
        // Boolean divider flag.
        GiftProtos.GiftInfo oldGift = ((GiftRecord) data[0]).getGift(0);
        boolean showDivider = (boolean) data[1];

        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        GiftProtos.GiftInfo gift = GiftInfoManager.getInstance().getLatestGift(oldGift);
        icon.loadImage(gift.getIcon(), GameDefaultIcons.getRandomIcon());
        title.setText(gift.getTitle());
        code.setText(gift.getCode());
        date.setText(formatDateRange(context, gift.getStartTime(), gift.getEndTime()));
        // The click reads the code back from the tag, so a recycled holder copies the code it
        // currently displays.
        copyButton.setTag(gift.getCode());
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String giftCode = (String) view.getTag();
                // A null or empty code copies nothing and shows no message.
                if (giftCode != null && !giftCode.isEmpty()) {
                    ClipboardUtils.copyText(view.getContext(),
                            giftCode,
                            view.getContext().getString(R.string.gp_game_copy_code_to_clipboard));
                }
            }
        });

        rootView.setTag(gift);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftProtos.GiftInfo giftInfo = (GiftProtos.GiftInfo) view.getTag();
                if (giftInfo != null) {
                    ViewJumpManager.openGiftDetailHideMyGift(view.getContext(), giftInfo);
                }
            }
        });
    }

    /**
     * from and to are seconds since the epoch; times 1000 gives the milliseconds Date expects.
     * Dates use the device's default time zone. For example, in UTC from=86400 and to=172800 give
     * "1970-01-02 <gp_game_to> 1970-01-03".
     */
    public static String formatDateRange(Context context, long from, long to) {
        String mid = context.getString(R.string.gp_game_to);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String start = sdf.format(new Date(from*1000));
        String end = sdf.format(new Date(to*1000));
        return start +" "+mid+" "+end;
    }

    /**
     * Same conversion and joining as formatDateRange, but it adds the 24-hour time, for example
     * "1970.01.02 00:00" for 86400 seconds in UTC.
     */
    public static String formatDateTimeRange(Context context, long from, long to) {
        String mid = context.getString(R.string.gp_game_to);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ENGLISH);
        String start = sdf.format(new Date(from*1000));
        String end = sdf.format(new Date(to*1000));
        return start +" "+mid+" "+end;
    }

}
