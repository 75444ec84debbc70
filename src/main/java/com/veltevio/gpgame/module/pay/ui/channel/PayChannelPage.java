/*
 * Builds a payment-method picker: a centred card with a title bar, a divider and a scrollable
 * two-column grid with one cell per channel type that PayCenter reports. Clicking a cell sends its
 * type to onButtonClicked. That method either starts a payment with a channel code and the stored
 * discount, or opens a card-entry page after checking that PayCenter lists card types. The
 * constructor also registers an amount listener that writes a recalculated discount back into the
 * shared PayCenter singleton. The back button and onBackPressed both return through
 * ViewManager.refreshTopView.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayChannelPage extends ChannelPayView {
   private Drawable background;
   private Activity hostActivity;
   /**
    * Channel type ids in the order PayCenter returned them; buildChannelGrid lays them out left to
    * right, two per row.
    */
   private List<Integer> channelTypes;
   /**
    * Discount rounded to cents, read once in the constructor; every requestPay call in
    * onButtonClicked passes this stored value.
    */
   private float discount;

   public PayChannelPage(Activity activity) {
      super(activity);
      this.hostActivity = activity;
      // Must be assigned before setup runs, because buildChannelGrid reads its size and elements.
      this.channelTypes = PayCenter.getInstance().getSupportedChannels();
      PayCenter payCenter = PayCenter.getInstance();
      this.setListener(new ChannelPayView.AmountListener() {
         @Override
         public void onAmountChanged(float deduction) {
            PayCenter center = PayCenter.getInstance();
            // A missing selected order counts as a coupon of 0. Example: total 30, order amount 5
            // and deduction 10 give remaining 25 and discount 15; a deduction of 40 gives 0.
            float couponValue = center.getSelectedOrder() == null ? 0.0F : center.getSelectedOrder().getAmount();
            float remaining = MoneyFormat.roundPriceValue(center.getTotalPrice() - couponValue);
            // Amount left to pay after coupon and deduction, never below zero.
            center.setDiscount(MoneyFormat.roundPriceValue(remaining >= deduction ? remaining - deduction : 0.0F));
         }
      });
      // Read after the listener is registered but before the view is built.
      this.discount = MoneyFormat.roundToCents(payCenter.getDiscount());
      this.setup(activity);
   }

   @Override
   public void setup(Context context) {
      this.contentView = this.buildContentView(context);
   }

   private View buildContentView(Context context) {
      // Views are created with the host activity, not the context argument, so hostActivity must
      // be set before setup.
      RelativeLayout root = new RelativeLayout(this.hostActivity);
      root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
      root.setBackgroundColor(PayColors.pageBackground);
      root.setPadding((int)(16.0F * this.dpScale), (int)(14.0F * this.dpScale), (int)(16.0F * this.dpScale), (int)(14.0F * this.dpScale));
      LinearLayout card = new LinearLayout(this.hostActivity);
      // The card is dialogWidth wide and wraps its content height, centred inside the full-screen
      // root.
      RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(this.dialogWidth, -2));
      cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      card.setLayoutParams(cardParams);
      card.setPadding(2, 2, 2, 2);
      card.setOrientation(LinearLayout.VERTICAL);
      this.background = DrawableUtils.createRoundDrawable(PayColors.cardBackgroundColor, 8);
      // The card only gets a background if createRoundDrawable returned one.
      if (this.background != null) {
         card.setBackgroundDrawable(this.background);
      }

      root.addView(card);
      card.addView(this.buildTitleBar(context));
      card.addView(this.buildDivider(context));
      ScrollView scrollView = new ScrollView(this.hostActivity);
      scrollView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
      scrollView.setBackgroundColor(PayColors.panelColor);
      card.addView(scrollView);
      LinearLayout panel = new LinearLayout(this.hostActivity);
      android.widget.LinearLayout.LayoutParams panelParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
      panel.setPadding((int)(14.0F * this.dpScale), (int)(14.0F * this.dpScale), (int)(14.0F * this.dpScale), (int)(14.0F * this.dpScale));
      panel.setOrientation(LinearLayout.VERTICAL);
      panel.setBackgroundColor(PayColors.panelColor);
      panel.setLayoutParams(panelParams);
      scrollView.addView(panel);
      // The grid is the only child of the scrolling panel, so long channel lists scroll inside the
      // card.
      panel.addView(this.buildChannelGrid(context));
      return root;
   }

   private View buildTitleBar(Context context) {
      RelativeLayout titleBar = new RelativeLayout(context);
      titleBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int)(40.0F * this.dpScale)));
      ImageView backButton = new ImageView(context);
      RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int)(32.0F * this.dpScale), (int)(32.0F * this.dpScale));
      backParams.addRule(RelativeLayout.CENTER_VERTICAL);
      backButton.setLayoutParams(backParams);
      backButton.setPadding((int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale));
      backButton.setImageDrawable(DrawableLoader.load("icon_back_press.png", context));
      // Tag 1 matches the case in onButtonClicked that returns to the top view, the same action as
      // onBackPressed.
      backButton.setTag(1);
      backButton.setOnClickListener(this.buttonClickListener);
      titleBar.addView(backButton);
      TextView title = new TextView(context);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
      titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      title.setLayoutParams(titleParams);
      title.setText("请选择支付方式");
      title.setTextSize(TextSizeUtil.getTextSize(32));
      title.setTextColor(PayColors.textColor);
      title.setMaxLines(1);
      title.setEllipsize(TextUtils.TruncateAt.END);
      titleBar.addView(title, titleParams);
      return titleBar;
   }

   private View buildDivider(Context context) {
      View divider = new View(context);
      divider.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 2));
      divider.setBackgroundColor(PayColors.dividerColor);
      return divider;
   }

   private View buildChannelGrid(Context context) {
      LinearLayout grid = new LinearLayout(context);
      grid.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
      grid.setOrientation(LinearLayout.VERTICAL);
      ArrayList rows = new ArrayList();
      int count = this.channelTypes.size();
      // Two cells per row, rounded up: 5 channels give ceil(2.5) = 3 rows, and 0 channels give no
      // rows.
      int rowCount = (int)Math.ceil((double)(count / 2.0F));

      for(int row = 0; row < rowCount; ++row) {
         rows.add(this.createRow(context));
      }

      for(int index = 0; index < count; ++index) {
         // Channel at index i goes into row floor(i / 2): with 5 channels, indexes 0 and 1 fill
         // row 0, 2 and 3 fill row 1, and 4 goes into row 2.
         LinearLayout row = (LinearLayout)rows.get((int)Math.floor((double)(index / 2.0F)));
         row.addView(this.createChannelItem(context, this.toButtonId(this.channelTypes.get(index).intValue())));
      }

      // Pad an odd last row with an empty cell.
      int emptyCells = count % 2;

      // Runs only when the count is odd, so a list with no channels never reaches rows.get(-1).
      // With 5 channels one type-16 cell fills the second half of row 2.
      for(int cell = 0; cell < emptyCells; ++cell) {
         LinearLayout lastRow = (LinearLayout)rows.get(rows.size() - 1);
         lastRow.addView(this.createChannelItem(context, 16));
      }

      Iterator iterator = rows.iterator();

      while(iterator.hasNext()) {
         LinearLayout row = (LinearLayout)iterator.next();
         grid.addView(row);
      }

      return grid;
   }

   private LinearLayout createRow(Context context) {
      LinearLayout row = new LinearLayout(context);
      row.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER_VERTICAL);
      return row;
   }

   private View createChannelItem(Context context, int type) {
      LinearLayout item = new LinearLayout(context);
      // Width 0 with weight 1 splits each row evenly between its two cells, so a placeholder keeps
      // a lone last item at half width.
      android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(0, (int)(60.0F * this.dpScale), 1.0F);
      itemParams.setMargins((int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale));
      item.setLayoutParams(itemParams);
      // Type 16 is the placeholder cell; it gets no border, so it shows as empty space.
      if(type != 16) {
         Drawable border = DrawableUtils.createBorderDrawable(PayColors.panelColor, (int)(8.0F * this.dpScale), (int)(1.0F * this.dpScale), PayColors.borderColor);
         item.setBackgroundDrawable(border);
      }

      item.setOrientation(LinearLayout.HORIZONTAL);
      item.setGravity(Gravity.CENTER_VERTICAL);
      item.setPadding((int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale), (int)(8.0F * this.dpScale));
      // The type is stored as the tag and later passed to onButtonClicked as the id. A placeholder
      // also gets the listener, but onButtonClicked has no case for 16, so clicking it does
      // nothing.
      item.setTag(Integer.valueOf(type));
      item.setOnClickListener(this.buttonClickListener);
      ImageView icon = new ImageView(context);
      icon.setLayoutParams(new android.widget.LinearLayout.LayoutParams((int)(42.0F * this.dpScale), (int)(42.0F * this.dpScale)));
      item.addView(icon);
      TextView label = new TextView(context);
      label.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-2, -2));
      label.setTextColor(PayColors.textColor);
      label.setTextSize(TextSizeUtil.getTextSize(24));
      label.setPadding((int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale), (int)(4.0F * this.dpScale));
      item.addView(label);
      // Types without a case, including 16, keep an empty icon and label. Types 18 and 19 look the
      // same, as do 21 through 24; they differ only in the channel code onButtonClicked passes.
      switch(type) {
      case 11:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_alipay.png", context));
         label.setText("支付宝");
         break;
      case 14:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_game_card.png", context));
         label.setText("游戏卡");
         break;
      case 15:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_mobile_card.png", context));
         label.setText("手机充值卡");
         break;
      case 17:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_mo9.png", context));
         label.setText("mo9支付");
         break;
      case 18:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_wechat.png", context));
         label.setText("微信支付");
         break;
      case 19:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_wechat.png", context));
         label.setText("微信支付");
         break;
      case 20:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_qr_code.png", context));
         label.setText("扫码支付");
         break;
      case 21:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
         label.setText("银行卡");
         break;
      case 22:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
         label.setText("银行卡");
         break;
      case 23:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
         label.setText("银行卡");
         break;
      case 24:
         icon.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
         label.setText("银行卡");
      }

      return item;
   }

   @Override
   protected void onButtonClicked(int id) {
      // Maps a clicked tag to an action. Direct channels call requestPay with a channel code, for
      // example 11 to 1 and 24 to 7. Ids with no case are ignored.
      switch(id) {
      case 1:
         ViewManager.getInstance(this.hostActivity).refreshTopView();
         break;
      case 11:
         this.requestPay(1, this.discount);
         break;
      case 14:
         // The game-card page opens only when this list is non-null and non-empty. Otherwise a
         // message dialog appears, and its button just dismisses it.
         List gameCardTypes = PayCenter.getInstance().getAllowedChannelNames();
         if(gameCardTypes != null && !gameCardTypes.isEmpty()) {
            // The channel is set on PayCenter before the card page is created with the same code
            // 2.
            PayCenter.getInstance().setChannel(2);
            CardPayPage cardPayPage = new CardPayPage(this.hostActivity, 2);
            ViewManager.getInstance(this.hostActivity).showView(cardPayPage);
         } else {
            this.showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  PayChannelPage.this.dismissDialog();
               }
            });
         }
         break;
      case 15:
         // Uses getDisabledChannelNames as the gate for the mobile-card page, with the same
         // empty-list dialog as case 14.
         List mobileCardTypes = PayCenter.getInstance().getDisabledChannelNames();
         if(mobileCardTypes != null && !mobileCardTypes.isEmpty()) {
            // Sets channel 4 on PayCenter, then opens CardRechargeView with the same code.
            PayCenter.getInstance().setChannel(4);
            CardRechargeView rechargeView = new CardRechargeView(this.hostActivity, 4);
            ViewManager.getInstance(this.hostActivity).showView(rechargeView);
         } else {
            this.showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  PayChannelPage.this.dismissDialog();
               }
            });
         }
         break;
      case 17:
         this.requestPay(8, this.discount);
         break;
      case 18:
         this.requestPay(9, this.discount);
         break;
      case 19:
         this.requestPay(10, this.discount);
         break;
      case 20:
         this.requestPay(11, this.discount);
         break;
      case 21:
         this.requestPay(3, this.discount);
         break;
      case 22:
         this.requestPay(5, this.discount);
         break;
      case 23:
         this.requestPay(6, this.discount);
         break;
      case 24:
         this.requestPay(7, this.discount);
      }

   }

   /**
    * The system back key does the same as the title-bar back button (tag 1).
    */
   @Override
   public void onBackPressed() {
      ViewManager.getInstance(this.hostActivity).refreshTopView();
   }

   @Override
   public void onDestroy() {
      // Drops the built view tree and card drawable; the page would need setup again before reuse.
      this.contentView = null;
      this.background = null;
   }
}
