/*
 * Shows the details of one voucher. The constructors inflate a fixed layout into this view and
 * look up its children once. bindVoucher then fills them from a VoucherListProto.Voucher: the name
 * (or hides the name row), a download button for one suitable game, the face value with a currency
 * symbol, the suitable-game tags, the valid date range and the description. Most children are
 * null-checked, so a layout that lacks one of them skips that part.
 */
package com.veltevio.gpgame.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.module.market.view.widget.GoodsDescSuitableGameLayout;
import com.veltevio.gpgame.module.market.view.widget.GoodsDetailDownloadBtn;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

import java.util.Iterator;

public class VoucherDescView extends LinearLayout {

    private TextView nameText;
    private LinearLayout nameLayout;
    private TextView valueText;
    private GoodsDescSuitableGameLayout platformLayout;
    private TextView dateText;
    private TextView introText;
    private GoodsDetailDownloadBtn downloadButton;

    private Context context;

    public VoucherDescView(Context context) {
        this(context, null, 0);
    }
    public VoucherDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoucherDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        bindViews();
    }

    private void bindViews(){
        // Attaching to this makes the inflated children direct content of this LinearLayout, so
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.gp_game_my_voucher_detail_view, this);
        nameText = (TextView)findViewById(R.id.gp_game_my_voucher_detail_desc_name);
        nameLayout = (LinearLayout)findViewById(R.id.gp_game_my_voucher_detail_desc_name_layout);
        valueText = (TextView) findViewById(R.id.gp_game_my_voucher_detail_desc_value);
        platformLayout = (GoodsDescSuitableGameLayout) findViewById(R.id.gp_game_my_voucher_detail_desc_platform_layout);
        dateText = (TextView) findViewById(R.id.gp_game_my_voucher_detail_desc_date);
        introText = (TextView) findViewById(R.id.gp_game_my_voucher_detail_desc_introduce);
        downloadButton = (GoodsDetailDownloadBtn) findViewById(R.id.gp_game_my_voucher_detail_download_btn);
    }

    public void bindVoucher(VoucherListProto.Voucher voucher){
        // A null voucher leaves every child as it was.
        if (voucher != null){
            if (TextUtils.isEmpty(voucher.getName())){
                if (nameLayout != null){
                    nameLayout.setVisibility(GONE);
                }
            }else {
                if (nameText != null){
                    nameText.setText(voucher.getName());
                }
            }

            // only a single item whose type is not 101 gets the download button
            VoucherListProto.VoucherItem itemWithGameId = null ;
            VoucherListProto.VoucherItem itemWithGameIdBackup = null;
            Iterator<VoucherListProto.VoucherItem> iterator = voucher.getSuitableGameList().iterator();
            // itemWithGameId is set only when the iterator runs out, by copying the backup; a
            // second non-101 item breaks out early and leaves it null. For example, platforms
            // [101, 7] pick the 7 item, [7, 8] pick none, and an empty list picks none.
            while (true) {
                if (!iterator.hasNext()) {
                    itemWithGameId = itemWithGameIdBackup;
                    break;
                }
                VoucherListProto.VoucherItem item = iterator.next();
                if (item.getPlatform() != 101 ){
                    if (itemWithGameIdBackup != null) {
                        break;
                    }
                    itemWithGameIdBackup = item;
                }
            }
            // The chosen item must also have a non-empty package name, which loadDetail takes
            // together with the item's source tag.
            if (itemWithGameId != null && !StringUtils.isEmpty(itemWithGameId.getPackageName())){
                if (downloadButton != null){
                    downloadButton.setFromWhere(5);
                    downloadButton.loadDetail(itemWithGameId.getPackageName(), itemWithGameId.getSourceTag());
                }
            }
            if (valueText != null) {
                int value = 0;
                // Type 2 shows only the amount; every other type adds the extra amount. For
                // example, amount 100 with extra 20 shows 120, or 100 for type 2.
                if (voucher.getVoucherType() == 2) {
                    value = voucher.getAmount();
                } else {
                    value = voucher.getExtraAmount() + voucher.getAmount();
                }
                // The string resource supplies the currency symbol placed in front of the
                // formatted value.
                String valueStr = StringUtils.format("%s%s", context.getString(R.string.gp_game_goods_detail_rmb_symbol), PriceFormatter.formatTrimmed(value));
                valueText.setText(valueStr);
            }
            // Tags are set only when the voucher lists at least one suitable game, and they are
            // joined with the given separator.
            if (voucher.getSuitableGameCount() > 0) {
                platformLayout.setTags(voucher.getSuitableGameList(), true, "、");
            }
            if (dateText != null) {
                // The format resource takes two arguments, the formatted start time and the
                // formatted end time, in that order.
                String use_date = StringUtils.format(context.getString(R.string.gp_game_goods_use_date), TimeUtils.formatDate(voucher.getStartTime()), TimeUtils.formatDate(voucher.getEndTime()));
                dateText.setText(use_date);
            }
            if (introText != null) {
                introText.setText(voucher.getDescription());

            }

        }
    }

}
