/*
 * A share pop-up that sends a small-account listing into a group chat. The three overrides share
 * subBinding: createContentView inflates the account card and stores its binding there,
 * bindShareData fills that card from an AccountShareParam, and buildGroupMessage turns the same
 * param plus the user's extra text into a group message carrying a custom share-account
 * attachment. bindShareData reads subBinding, so createContentView has to run first.
 */
package com.ll.llgame.module.chat.view.pop_up;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.GPXX.Proto.ChatBase;
import com.veltevio.chat_lib.model.ChatMessageBuilder;
import com.veltevio.chat_lib.model.attachment.CustomShareAccountAttachment;
import com.veltevio.chat_lib.module.main.model.GroupMessageData;
import com.veltevio.gpgame.R;
import com.ll.llgame.databinding.ViewAccountShareCenterBinding;

import lib.game.app.module.chat.model.AccountShareParam;
import lib.game.app.module.chat.model.GroupInfo;
import lib.game.app.module.chat.model.SharePopUpParams;
import lib.game.app.util.PriceUtils;
import lib.utils.common.AppContextHolder;
import lib.utils.common.StringUtils;

public final class AccountShareCenterPopUp extends ShareGroupChatCenterPopUp<AccountShareParam> {

    /**
     * Null until createContentView runs; bindShareData dereferences it.
     */
    public ViewAccountShareCenterBinding subBinding;

    public AccountShareCenterPopUp(@NonNull Context context, @NonNull SharePopUpParams params) {
        super(context, params);
    }

    /**
     * @description: Create the content view of AccountShareCenterPopUp
     * @param context Context of the content view
     * @return View
     */
    @NonNull
    @Override
    public View createContentView(@NonNull Context context) {
        // Inflated with no parent, so whoever receives the returned root decides where it is
        // placed.
        final ViewAccountShareCenterBinding inflatedBinding = ViewAccountShareCenterBinding.inflate(LayoutInflater.from(context), null, false);
        subBinding = inflatedBinding;
        final LinearLayout root = inflatedBinding.getRoot();
        return root;
    }

    @Override
    public GroupMessageData buildGroupMessage(@NonNull GroupInfo groupInfo, @NonNull AccountShareParam shareParam, @NonNull String extMessage) {
        // Copies the share param into the attachment; the extra text ends up both as the
        // attachment message and as the message content.
        CustomShareAccountAttachment attachment = new CustomShareAccountAttachment();
        attachment.setValueExchangeId(shareParam.getExchangeId());
        attachment.setValueIcon(shareParam.getIcon());
        attachment.setValueTitle(shareParam.getTitle());
        // The platform value is fixed to 1 for every account share, whatever the param holds.
        attachment.setValuePlatForm(1);
        attachment.setValueGameName(shareParam.getGameName());
        attachment.setValuePrice(shareParam.getPrice());
        attachment.setValueRecharge(shareParam.getRecharge());
        attachment.setValueMsg(extMessage);

        // The exchange ID is set on the message itself as well as on the attachment, and the
        // message type marks it as an account-exchange share.
        return ChatMessageBuilder.Companion.getInstance()
                .newBuilder()
                .setSessionId(groupInfo.getSessionId())
                .setMessageType(ChatBase.MsgType.MsgType_SmallAccountExchange_Share)
                .setContent(extMessage)
                .setExchangeAccountId(shareParam.getExchangeId()).setCustomAttachment(attachment)
                .build();
    }

    /**
     * @description: bind the share data into the subBinding
     * @param data target data
     */
    @Override
    public void bindShareData(@NonNull AccountShareParam data) {
        subBinding.accountIcon.loadImage(data.getIcon(), R.drawable.default_icon);
        subBinding.shareGroupChatAccountName.setText(data.getTitle());
        String appName = getResources().getString(R.string.goods_app_name, data.getGameName());
        subBinding.shareGroupChatAccountGameName.setText(appName);
        // 显示账号描述信息
        String rechargeStr = PriceUtils.formatPrice(data.getRecharge(), 2);
        String recharge = StringUtils.clean(AppContextHolder.get().getString(R.string.account_share_consume, rechargeStr));
        subBinding.shareAccountResumeDesc.setText(recharge);
        // 显示账号价格
        String price = PriceUtils.formatPrice(data.getPrice(), 2);
        // The price is formatted to 2 decimal places and substituted into the amount string
        // resource.
        String str = StringUtils.format(getContext().getString(R.string.bill_rmb_amount_reduce), price);
        SpannableString s = new SpannableString(str);
        // Sizes are in dip because the second argument is true; the first character gets 10 and
        // the rest 17, e.g. for a 6-character string the spans cover 0–1 and 1–6.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(10, true);
        // Ending the first span at index 1 requires the formatted string to have at least one
        // character.
        s.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(17, true);
        s.setSpan(sizeSpan2, 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subBinding.shareAccountPrice.setText(s);
    }

    public final ViewAccountShareCenterBinding getSubBinding() {
        return this.subBinding;
    }

    public final void setSubBinding(@NonNull ViewAccountShareCenterBinding subBinding) {
        this.subBinding = subBinding;
    }


}
