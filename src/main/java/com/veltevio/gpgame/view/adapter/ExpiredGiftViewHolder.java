/*
 * Binds one expired-gift row in a list and lets the user delete that gift on the server. bindData
 * takes a GiftRecord and a divider flag and shows GiftInfoManager's latest copy of the record's
 * first gift. It keeps the gift id on the delete button's tag and the gift on the row's tag.
 * Tapping the row opens the gift detail. Tapping the button shows progress on the owning activity
 * and sends the delete request; on success it broadcasts the deleted id locally, and each way the
 * request ends hides the progress again.
 */
package com.veltevio.gpgame.view.adapter;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.GiftInfoManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.proto.GameProto.GiftRecord;
import com.veltevio.gpgame.request.ReportRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ToastUtils;

public class ExpiredGiftViewHolder extends BaseItemHolder {

    /**
     * Taken from the item view; used for strings, toasts and the local broadcast manager.
     */
    Context context;
    /**
     * Owning screen, needed for the progress overlay and for the login-expired dialog.
     */
    BaseActivity activity;

    View divider;
    GPImageView icon;
    TextView title;
    TextView date;
    TextView button;

    public ExpiredGiftViewHolder(View itemView, RecyclerView recyclerView, BaseActivity activity) {
        super(itemView, recyclerView);

        this.activity = activity;
        context = itemView.getContext();
        divider = findView(R.id.divider_1);
        icon = (GPImageView) findView(R.id.iv_gift_icon);
        title = (TextView) findView(R.id.tv_gift_title);
        date = (TextView) findView(R.id.tv_gift_date_value);
        button = (TextView) findView(R.id.gift_btn);
    }

    @Override
    public void bindData(Object... data) {
        // data[0] must be a GiftRecord holding at least one gift, and data[1] a Boolean. Only the
        // first gift is shown.
        GiftProtos.GiftInfo oldGift = ((GiftRecord) data[0]).getGift(0);
        boolean showDivider = (boolean) data[1];

        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        // The row shows whatever GiftInfoManager returns for the record's gift, not the copy
        // stored in the record.
        GiftProtos.GiftInfo gift = GiftInfoManager.getInstance().getLatestGift(oldGift);
        icon.loadImage(gift.getIcon(), GameDefaultIcons.getRandomIcon());
        title.setText(gift.getTitle());
        // Uses GiftCodeViewHolder's formatter, so both gift rows print dates in the same
        // yyyy-MM-dd form.
        date.setText(GiftCodeViewHolder.formatDateRange(context, gift.getStartTime(), gift.getEndTime()));
        // The id rides on the tag because one listener serves every bind of this holder and reads
        // the current id from the clicked view.
        button.setTag(gift.getId());
        button.setOnClickListener(deleteClickListener);

        // The gift is read back from the tag at click time, so a recycled row opens the gift it
        // shows now.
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
     * Created once per holder; a null tag means nothing was bound, and the click then does
     * nothing.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Integer giftId = (Integer) view.getTag();
            if (giftId != null) {
                DataReportUtil.reportEvent(4008);
                activity.showProgress(true, context.getString(R.string.gp_game_delete_outofdate_gift), null);
                // A false return is handled after the call by hiding the progress and showing the
                // no-network toast.
                boolean isSucc = ReportRequest.deleteExpiredGifts(context, false, giftId,
                        new RequestCallback() {
                            @Override
                            public void onSuccess(ProtoResult resultMsg) {
                                activity.hideLoading();
                                ToastUtils.show(context.getString(R.string.gp_game_succ_to_delete_outofdate_gift));
                                // Receivers must match this action string and the kDeleteGiftId
                                // extra key exactly.
                                Intent intent = new Intent("kDeleteGiftBroadcast");
                                intent.putExtra("kDeleteGiftId", giftId.intValue());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }

                            @Override
                            public void onError(ProtoResult errMsg) {
                                activity.hideLoading();
                                // 1001: session is no longer logged in
                                if (errMsg.errorCode == 1001) {
                                    UserInfoManager.logout();
                                    CommonDialogs.showLoginExpiredDialog(activity, activity, 5);
                                } else {
                                    ToastUtils.show(context.getString(R.string.gp_game_no_net));
                                }
                            }
                        }
                );

                if (!isSucc){
                    activity.hideLoading();
                    ToastUtils.show(context.getString(R.string.gp_game_no_net));
                }
            }
        }
    };
}
