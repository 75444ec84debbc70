/*
 * Binds one notification row and handles taps on it. bindData takes a RankedItem and a divider
 * flag. It picks the type tag's text and colour from the item type, hides empty content, and shows
 * the red dot from the item's read flag. A tap reports an event, then opens either a web view or
 * NotificationDetailActivity. For an unread item it also sends a read request, whose success
 * lowers the unread counter and flags the item read. The four tag colours sit in static fields
 * shared by all holders.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.RankedItem;
import com.veltevio.gpgame.proto.ItemModels;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.MiscRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.NotificationDetailActivity;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;
import com.xxlib.utils.widget.RoundView;

/**
 * Notification list row: a coloured type tag, the title, optional content, and a red dot while the
 * item is not read.
 */
public class NotificationViewHolder extends BaseItemHolder {
    private View itemView;
    private View divider;
    private RoundView typeView;
    private ImageView redDot;
    private TextView titleView;
    private TextView contentView;

    /**
     * Shared by every holder; 0 in colorBlue means the four colours have not been loaded yet.
     */
    private static int colorBlue = 0, colorOrange, colorRed, colorGreen;

    public NotificationViewHolder(View itemView, RecyclerView recyclerView) {
        super(itemView, recyclerView);

        // Loaded together on the first construction from that item view's resources, then reused
        // by later holders.
        if (colorBlue == 0) {
            Context context = itemView.getContext();
            colorBlue = context.getResources().getColor(R.color.gp_game_v200_standard_color_blue);
            colorGreen = context.getResources().getColor(R.color.gp_game_v200_standard_color_green);
            colorOrange = context.getResources().getColor(R.color.gp_game_v200_standard_color_orange);
            colorRed = context.getResources().getColor(R.color.gp_game_v200_standard_color_red);
        }

        this.itemView = itemView;
        this.divider = itemView.findViewById(R.id.divider_1);
        this.typeView = (RoundView) itemView.findViewById(R.id.rv_notification_item_type);
        this.redDot = (ImageView) itemView.findViewById(R.id.iv_notification_item_red_dot);
        this.titleView = (TextView) itemView.findViewById(R.id.tv_notification_item_title);
        this.contentView = (TextView) itemView.findViewById(R.id.tv_notification_item_content);
    }

    @Override
    public void bindData(Object... data) {
        final RankedItem rankedItem = (RankedItem) data[0];
        final ItemModels.ItemData itemData = rankedItem.getItem();
        boolean showDivider = (boolean) data[1];

        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        // Reset on every bind, since a recycled holder may have hidden the tag for an unknown
        // type.
        typeView.setVisibility(View.VISIBLE);
        // Type 5 shows the announcement text in red, 4 notification in blue, 2 activity in green,
        // 3 gift in orange. Any other type hides the tag.
        switch (itemData.getType()) {
            case 5:
                typeView.setText(R.string.gp_game_notification_text_announcement);
                typeView.setTextColor(colorRed);
                break;

            case 4:
                typeView.setText(R.string.gp_game_notification_text_notification);
                typeView.setTextColor(colorBlue);
                break;

            case 2:
                typeView.setText(R.string.gp_game_notification_text_activity);
                typeView.setTextColor(colorGreen);
                break;

            case 3:
                typeView.setText(R.string.gp_game_notification_text_gift);
                typeView.setTextColor(colorOrange);
                break;

            default:
                typeView.setVisibility(View.GONE);
                break;
        }
        // The tag's outline takes the text colour just set, so border and text always match.
        typeView.setLineColor(typeView.getCurrentTextColor());

        titleView.setText(itemData.getTitle());
        // Content takes its own line only when present; empty content collapses it so the title
        // stands alone.
        if (StringUtils.isEmpty(itemData.getContent())) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(itemData.getContent());
        }

        // The red dot shows only while the item is unread. A successful read request below sets
        // read.
        if (rankedItem.isRead()) {
            redDot.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(View.VISIBLE);

        }

        // A new listener each bind, capturing this bind's rankedItem and itemData, so a recycled
        // row acts on the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the item's type, keyId and title with the event before any screen opens.
                DataReportUtil.reportKeyValues(4010, "type",
                        itemData.getType(), "keyId", itemData.getKeyId(), "title", itemData.getTitle());

                // Web-type items open their URL with the title as the page title. All others go to
                // the detail screen.
                if (itemData.getControlType() == UserMessages.PushControlType.PUSHCTL_Web) {
                    ViewJumpManager.openSimpleWebView(view.getContext(), itemData.getTitle(), itemData.getUrl());
                } else {
                    Intent intent = new Intent(view.getContext(), NotificationDetailActivity.class);
                    // The push data travels as serialized protobuf bytes under the PUSH_DATA
                    // extra.
                    intent.putExtra("PUSH_DATA", itemData.getPushData().toByteArray());
                    view.getContext().startActivity(intent);
                }

                // Only unread items report a read. On success the unread count drops by one, the
                // item is marked read, and the whole list redraws to hide the dot. On error the item
                // stays unread, so the next click sends the request again.
                if (!rankedItem.isRead()) {
                    MiscRequest.markRead(itemData.getKeyId(), new RequestCallback() {
                        @Override
                        public void onSuccess(ProtoResult resultMsg) {
                            UnreadMessageEngine.getInstance().readOneMessage();
                            rankedItem.setRead(true);
                            // Redraws every row, not just this one; recyclerView comes from
                            // BaseItemHolder.
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onError(ProtoResult errMsg) {
                            Logger.error("NotificationViewHolder", errMsg.toString());
                            // 1001: session is no longer logged in
                            if (errMsg.errorCode == 1001) {
                                UserInfoManager.logout();
                            }
                        }
                    });
                }
            }
        });
    }

}
