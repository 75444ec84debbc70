/*
 * Builds and drives a portrait-only phone recharge-card payment screen. The constructor turns the
 * PayCenter channel list into card-type names, then builds the layout and locks the orientation.
 * The layout stacks these parts in order: a title bar with a back control, a picker of those
 * names, card-number and password rows, a pay button and a coloured notice. Clicks arrive as
 * integer view tags in onButtonClicked. Tag 1 goes back through ViewManager. Tag 2 checks the
 * selection and both fields, then passes the trimmed values and the card code to the superclass
 * and asks it for an order.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.ui.GPMainActivity;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.widget.AmountPickerView;

import java.util.ArrayList;

public class CardRechargeView extends RechargeTask {

	private EditText cardNumberInput;
	private EditText passwordInput;
	/**
	 * Package-private picker whose selectedIndex is read on submit to index back into cardTypes.
	 */
	AmountPickerView cardList;
	/**
	 * Filled once in the constructor before buildLayout runs, so the picker created in
	 * createContentView sees the full list.
	 */
	private ArrayList<String> cardTypes = new ArrayList<String>();

	public CardRechargeView(Activity activity, int payChannel) {
		super(activity, payChannel);
		// The list holds display names in the same order as the picker items. On submit,
		// cardTypeToCode turns the selected name back into a type.
		for (String cardTp : PayCenter.getInstance().getDisabledChannelNames()) {
			cardTypes.add(PayStringUtil.codeToCardType(cardTp));
		}
		buildLayout(activity);
	}

	public void buildLayout(Context context) {
		// Uses the shorter screen side, since the view is forced to portrait. For example,
		// 1080x1920 gives 1080. Picker and button widths are derived from it.
		displayLength = screenWidth > screenHeight ? screenHeight : screenWidth;
		
		// contentView is the field the superclass exposes as this view's root.
		contentView = createContentView(context);
		
		// Locked to portrait while this view is shown. onDestroy restores
		// GPMainActivity.defaultOrientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDestroy() {
		activity.setRequestedOrientation(GPMainActivity.defaultOrientation);
	}
	
	/**
	 * Builds the whole screen as one vertical LinearLayout, top to bottom: the title bar, the
	 * prompt, the card picker, the card-number row, the password row, the pay button and the
	 * notice. It stores the picker and both EditTexts in fields so onButtonClicked can read them
	 * later.
	 */
	public View createContentView(Context context) {

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(linearLayoutParams);
		layout.setBackgroundColor(PayColors.lightColor);

		View titleBar = createTitleBar(context);
		layout.addView(titleBar);

		 //请选择运营商
		TextView tipTv = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams.setMargins((int) (15 * dpScale), (int) (15 * dpScale), 0, 0);
		
		tipTv.setText("请选择运营商");
		tipTv.setTextSize(TextSizeUtil.getTextSize(30));
		tipTv.setTextColor(PayColors.textPrimary);
		tipTv.setLayoutParams(tipParams);
		layout.addView(tipTv);

		// 选择充值卡选择
		cardList = new AmountPickerView(context, cardTypes, 
				(int) dpScale, false);
		// Sizes are set on the picker's fields before layoutItems is called, so the items are laid
		// out with these values.
		cardList.itemSpacing = (int) (10 * dpScale);
		cardList.itemHeight = (int) (60 * dpScale);
		// Subtracts 15dp for each side margin. At dpScale 3 and displayLength 1080, this gives
		// 1080 - 90 = 990 px.
		cardList.maxWidth = displayLength - (int) (30 * dpScale);
		cardList.layoutItems();
		cardList.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams cardListParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom margin multiplies by zero, so it is always 0.
		cardListParam.setMargins((int) (15 * dpScale),(int) (10 * dpScale), 0, (int) (0 * dpScale));
		cardList.setLayoutParams(cardListParam);
		layout.addView(cardList);
		
		LinearLayout cardLayout = new LinearLayout(context);
		// One params object (55dp tall, 15dp side margins) is shared by the card row and the
		// password row, so both rows get the same size.
		LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (55 * dpScale));
		cardLayoutParams.setMargins((int) (15 * dpScale), (int) (10 * dpScale),
				(int) (15 * dpScale), 0);
		cardLayout.setLayoutParams(cardLayoutParams);
		cardLayout.setOrientation(LinearLayout.HORIZONTAL);
		cardLayout.setGravity(Gravity.CENTER_VERTICAL);
		cardLayout.setBackgroundDrawable(DrawableLoader.loadNinePatch(
				"bg_pay_way.9.png", context));

		TextView cardTv = new TextView(context);
		LinearLayout.LayoutParams cardTvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cardTvParams.setMargins((int) (15 * dpScale), 0, (int) (15 * dpScale),
				0);
		cardTv.setLayoutParams(cardTvParams);
		cardTv.setText("卡号");

		cardTv.setTextSize(TextSizeUtil.getTextSize(30));
		cardTv.setTextColor(PayColors.textPrimary);
		ImageView spe1 = new ImageView(context);
		LinearLayout.LayoutParams spe1Params = new LinearLayout.LayoutParams(
				(int) (1 * dpScale), (int) (30 * dpScale));
		spe1.setLayoutParams(spe1Params);
		spe1.setBackgroundColor(PayColors.dividerColor);

		cardNumberInput = new EditText(context);
		LinearLayout.LayoutParams cardNumInputParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT);
		// A zero width with weight 1 makes the input take all row width left after the label and
		// the 1dp divider.
		cardNumInputParams.weight = 1;
		cardNumInputParams.setMargins((int) (15 * dpScale), 0, 0, 0);
		cardNumberInput.setLayoutParams(cardNumInputParams);
		cardNumberInput.setTextSize(TextSizeUtil.getTextSize(30));
		cardNumberInput.setHint("请输入卡号");
		cardNumberInput.setTextColor(PayColors.textPrimary);
		// 0xffffff has a zero alpha byte, so the input is transparent and the row's nine-patch
		// background shows behind it.
		cardNumberInput.setBackgroundColor(0xffffff);
		cardNumberInput.setGravity(Gravity.CENTER_VERTICAL);
		cardNumberInput.setSingleLine();
		cardNumberInput.setPadding(0, 0, 0, 0);

		cardLayout.addView(cardTv);
		cardLayout.addView(spe1);
		// Both EditTexts are added with the same params instance, so any change to
		// cardNumInputParams affects both rows.
		cardLayout.addView(cardNumberInput, cardNumInputParams);

		LinearLayout pswLayout = new LinearLayout(context);
		pswLayout.setLayoutParams(cardLayoutParams);
		pswLayout.setOrientation(LinearLayout.HORIZONTAL);
		pswLayout.setGravity(Gravity.CENTER_VERTICAL);

		pswLayout.setBackgroundDrawable(DrawableLoader.loadNinePatch(
				"bg_pay_way.9.png", context));

		// The password label reuses the card label's params, so the two labels line up with the
		// same 15dp side margins.
		TextView pswTv = new TextView(context);
		pswTv.setLayoutParams(cardTvParams);
		pswTv.setText("密码");

		pswTv.setTextSize(TextSizeUtil.getTextSize(30));
		pswTv.setTextColor(PayColors.textPrimary);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(cardNumInputParams);
		passwordInput.setTextSize(TextSizeUtil.getTextSize(30));
		passwordInput.setHint("请输入密码");
		passwordInput.setTextColor(PayColors.textPrimary);
		passwordInput.setBackgroundColor(0xffffff);
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		passwordInput.setSingleLine();
		passwordInput.setPadding(0, 0, 0, 0);

		ImageView spe2 = new ImageView(context);
		LinearLayout.LayoutParams spe2Params = new LinearLayout.LayoutParams(
				(int) (1 * dpScale), (int) (30 * dpScale));
		spe2.setLayoutParams(spe2Params);
		spe2.setBackgroundColor(PayColors.dividerColor);

		pswLayout.addView(pswTv);
		pswLayout.addView(spe2);
		pswLayout.addView(passwordInput, cardNumInputParams);

		layout.addView(cardLayout);
		layout.addView(pswLayout);

		LinearLayout.LayoutParams button2Params = new LinearLayout.LayoutParams(
				displayLength - (int) (30 * dpScale), (int) (50 * dpScale));
		button2Params.setMargins((int) (15 * dpScale),
				(int) (20 * dpScale), 0, 0);
		Button buyBtn = new Button(context);
		buyBtn.setText("立即支付");
		buyBtn.setTextColor(PayColors.lightColor);
		buyBtn.setTextSize(TextSizeUtil.getScaledTextSize(context, 36));
		buyBtn.setBackgroundDrawable(DrawableLoader.loadNinePatch(
				"bg_pay_btn.9.png", context));
		// The touch listener swaps between the normal and pressed nine-patch images. The click
		// listener handles the actual action.
		buyBtn.setOnTouchListener(new PressStateListener(context, buyBtn,
				"bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
		buyBtn.setOnClickListener(buttonClickListener);
		// Tag 2 selects the submit branch of onButtonClicked.
		buyBtn.setTag(2);
		buyBtn.setLayoutParams(button2Params);
		layout.addView(buyBtn);

		LinearLayout.LayoutParams price3Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		price3Params.setMargins((int) (15 * dpScale), (int) (20 * dpScale),
				(int) (15 * dpScale), 0);
		TextView noticeTv = new TextView(context);
		noticeTv.setLayoutParams(price3Params);
		noticeTv.setTextSize(TextSizeUtil.getTextSize(24));
		noticeTv.setTextColor(PayColors.textSecondary);
		// Three lines split by '\n': a heading, then two numbered notes.
		String prompt = "温馨提示：\n1.完成支付后若有余额将转存为果币\n"
				+"2.如遇系统繁忙，您的充值可能会出现几分钟的延迟，请耐心等待！";
		SpannableString ss = new SpannableString(prompt);
		// The spans colour the heading with the highlight colour and the rest with the secondary
		// colour. "温馨提示：" is 5 chars and "1.完成支付后若有余额将转存为果币" is 17, so the ranges are 0–5, 5–22
		// and 22–end. Together they cover the full text.
		ss.setSpan(new ForegroundColorSpan(PayColors.textHighlight), 0,
				"温馨提示：".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(PayColors.textSecondary), 
				"温馨提示：".length(), "温馨提示：".length()
				+"1.完成支付后若有余额将转存为果币".length(), 
				SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(PayColors.textSecondary),  "温馨提示：".length()
				+"1.完成支付后若有余额将转存为果币".length(), 
				ss.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		noticeTv.setText(ss);
		noticeTv.setLineSpacing(5, 1.2f);
		
		layout.addView(noticeTv);
		return layout;
	}

	/**
	 * Returns a 55dp RelativeLayout with a back control on the left, vertically centred, and the
	 * title centred in the bar.
	 */
	private View createTitleBar(Context context) {

		RelativeLayout.LayoutParams layout1Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (55 * dpScale));
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(layout1Params);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(PayColors.titleBarBackground);

		LinearLayout backBtn = new LinearLayout(context);
		RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(
				(int)(48 * dpScale),  (int)(48 * dpScale)); //48x48
		backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(backBtnParams);
		// The 48dp container and the 12x20dp icon inside it both carry tag 1 and the same click
		// listener. A tap on either one runs the back branch of onButtonClicked.
		backBtn.setTag(1);
		backBtn.setOnClickListener(this.buttonClickListener);
		backBtn.setGravity(Gravity.CENTER);

		ImageView backImg = new ImageView(context);
		// 12 x 20
		RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(
				(int) (12 * dpScale), (int) (20 * dpScale));
		backImg.setLayoutParams(backImgParams);
		backImg.setBackgroundDrawable(DrawableLoader.loadDrawable(
				"icon_back.png", context));
		backImg.setOnClickListener(this.buttonClickListener);
		// Both touch listeners target backImg, so pressing anywhere in the 48dp area swaps the
		// icon to its pressed image.
		backBtn.setOnTouchListener(new PressStateListener(context, backImg,
				"icon_back.png", "icon_back_press.png"));
		backImg.setOnTouchListener(new PressStateListener(context, backImg,
				"icon_back.png", "icon_back_press.png"));
		backImg.setTag(1);

		backBtn.addView(backImg);
		layout.addView(backBtn, backBtnParams);

		TextView layoutTitle = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutTitle.setLayoutParams(titleParams);
		layoutTitle.setText("手机充值卡");
		layoutTitle.setTextSize(TextSizeUtil.getTextSize(34));
		layoutTitle.setTextColor(PayColors.lightColor);
		layout.addView(layoutTitle, titleParams);

		return layout;
	}

	@Override
	protected void onButtonClicked(int tag) {
		switch (tag) {
		case 1:
			ViewManager.getInstance(activity).refreshTopView();
			break;

		case 2:
			// The checks run in this order and stop at the first failure, showing one toast. An
			// index at or past the list size counts as nothing selected. When cardTypes is empty,
			// every submit stops here.
			if (cardList.selectedIndex  >= cardTypes.size()) {
				ToastUtil.showToast(activity, "请选择卡种");
			} else if(cardNumberInput.getText().toString().trim().equals("")) {
				ToastUtil.showToast(activity, "请输入卡号");
			} else if(passwordInput.getText().toString().trim().equals("")) {
				ToastUtil.showToast(activity, "请输入密码");
			} else {
				// The same trimmed strings that passed the checks are sent. The picker index is
				// mapped back to a name and then to a code with cardTypeToCode. setParams runs
				// before requestOrder.
				super.setParams(cardNumberInput.getText().toString().trim(), 
						passwordInput.getText().toString().trim(), 
						PayStringUtil.cardTypeToCode(cardTypes.get(cardList.selectedIndex )));
				super.requestOrder();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ViewManager.getInstance(activity).refreshTopView();
	}

}
