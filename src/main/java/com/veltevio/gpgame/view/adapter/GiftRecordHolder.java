/*
 * Binds a gift record row using the record's first gift, after replacing it with the copy returned
 * by GiftInfoManager.getLatestGift. The row shows that gift's icon, title, valid date range and a
 * gift button. Tapping the row opens the gift detail for the gift kept in the root tag, and
 * tapping the button reports an event for type 2 gifts.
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
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.widget.GPImageView;

public class GiftRecordHolder extends com.veltevio.gpgame.view.widget.BaseItemHolder {

    Context context;
    View divider;
    GPImageView iconView;
    TextView titleView, dateView;
    GPGameGiftButton giftButton;

    public GiftRecordHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);
        context = itemView.getContext();
        divider = findView(R.id.divider_1);
        iconView = (GPImageView) findView(R.id.iv_gift_icon);
        titleView = (TextView) findView(R.id.tv_gift_title);
        dateView = (TextView) findView(R.id.tv_gift_date_value);
        giftButton = (GPGameGiftButton) findView(R.id.gift_btn);
    }

    @Override
    public void bindData(Object... params) {
        // params are the record and a Boolean last-item flag. The record needs at least one gift
        // for getGift(0).
        GiftRecord record = (GiftRecord) params[0];
        boolean isLast = (Boolean) params[1];
        GiftProtos.GiftInfo gift = record.getGift(0);
        // The divider shows only under the last row.
        divider.setVisibility(isLast ? View.VISIBLE : View.GONE);

        // The refreshed gift, not the one in the record, is used for every field below and for the
        // tag.
        gift = GiftInfoManager.getInstance().getLatestGift(gift);
        iconView.loadImage(gift.getIcon(), GameDefaultIcons.getRandomIcon());
        titleView.setText(gift.getTitle());
        dateView.setText(GiftCodeViewHolder.formatDateRange(context, gift.getStartTime(), gift.getEndTime()));
        giftButton.bind(gift, giftClickListener);

        rootView.setTag(gift);
        // A new listener is set on each bind. It reads the gift from the tag and does nothing when
        // the tag is null.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final GiftProtos.GiftInfo res = (GiftProtos.GiftInfo) view.getTag();
                if (res != null) {
                    ViewJumpManager.openGiftDetailHideMyGift(view.getContext(), res);
                }

            }
        });
    }

    GPGameGiftButton.GiftClickListener giftClickListener = new GPGameGiftButton.GiftClickListener() {
        @Override
        public void onGiftClick(GPGameGiftButton button, GiftProtos.GiftInfo gift) {
            // Only type 2 gifts report event 4006.
            if (gift.getType() == 2) {
                DataReportUtil.reportEvent(4006);
            }
        }
    };
}
