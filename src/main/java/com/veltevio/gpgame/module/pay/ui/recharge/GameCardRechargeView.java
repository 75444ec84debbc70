/*
 * Builds a portrait screen for paying with a game card and turns a valid submission into a
 * recharge request. The constructor turns PayCenter's allowed channel codes into card-type labels
 * and then builds the view tree, whose fields (the grid and the three inputs) are later read by
 * onButtonClicked. The user picks a card type, types the card number, password and amount (a
 * watcher trims the amount as it is typed), then taps the submit button. Submission checks each
 * field in order, fills a GPSDKPayArgs, registers it with PayCenter, hands the card details to the
 * base view and starts the recharge. Back refreshes the ViewManager's top view and reports result
 * 1 for the current channel.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.widget.AmountPickerView;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.xxlib.utils.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GameCardRechargeView extends RechargeBaseView {
	/**
	 * Tag for the log call written when the amount cannot be parsed on submit.
	 */
	private final static String TAG = "GPRechargeGBGameCardActivity";
	private AmountPickerView cardTypeGrid;
	/**
	 * Display labels, one per allowed channel code, in PayCenter's order; the grid shows them by
	 * index and submit maps the selected label back to a code with cardTypeToCode.
	 */
	private ArrayList<String> cardTypes = new ArrayList<String>();
	private EditText cardNumberInput;
	private EditText passwordInput;
	private EditText amountInput;

	/**
	 * cardTypes must be filled before setupContent runs, because the grid is built from that list
	 * during layout.
	 */
	public GameCardRechargeView(Activity activity, int payType) {
		super(activity, payType);
		for (String name : PayCenter.getInstance().getAllowedChannelNames()) {
			cardTypes.add(PayStringUtil.codeToCardType(name));
		}
		setupContent(activity);
	}

	/**
	 * displayLength is the shorter screen side (720 on a 720x1280 screen), which is the width once
	 * the activity is locked to portrait on the next step; every full-width element is sized from
	 * it.
	 */
	public void setupContent(Context context) {
		displayLength = screenWidth > screenHeight ? screenHeight : screenWidth;
		contentView = buildMainLayout(context);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Stacks the sections vertically in this order: title bar, the "choose card type" label, the
	 * card-type grid, card-number row, password row, amount row, submit button and tips text. It
	 * also assigns cardTypeGrid and the input fields that onButtonClicked reads.
	 */
	private View buildMainLayout(Context context) {
		LinearLayout.LayoutParams paramFillParent = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LinearLayout linearLayout = new LinearLayout(context);
		{
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(paramFillParent);
			linearLayout.setBackgroundColor(PayColors.CONTENT_BACKGROUND);
		}
		View titleView = buildTitleBar(context);
		linearLayout.addView(titleView);

		// 请选择卡种
		{
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (dpScale * 15), (int) (dpScale * 15), 0, 0);
			textView.setText("请选择卡种");
			textView.setTextSize(TextSizeUtil.textSize(30));
			textView.setTextColor(PayColors.TEXT_PRIMARY);
			textView.setLayoutParams(params);
			linearLayout.addView(textView);
		}

		// 卡种选择表格
		{
			cardTypeGrid = new AmountPickerView(context, cardTypes, (int) (dpScale * 1), false);
			cardTypeGrid.columnCount = 4;
			cardTypeGrid.itemSpacing = (int) (dpScale * 10);
			cardTypeGrid.itemHeight = (int) (dpScale * 60);
			// Full width minus the 15-unit margin on each side. With displayLength 720 and
			// dpScale 1, that gives 690.
			cardTypeGrid.maxWidth = displayLength - (int) (dpScale * 30);
			// Runs after columnCount, itemSpacing, itemHeight and maxWidth are assigned.
			cardTypeGrid.layoutItems();
			cardTypeGrid.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Left and top margins of 15 and 10 units line the grid up with the input rows below;
			// the bottom margin is zero.
			params.setMargins((int) (dpScale * 15), (int) (dpScale * 10), 0, (int) (0.0 * dpScale));
			cardTypeGrid.setLayoutParams(params);
			linearLayout.addView(cardTypeGrid);
		}

		// 卡号
		{
			LinearLayout layout = new LinearLayout(context);
			// Each input row is a 55-unit-high horizontal strip: label, a 1x30 divider, then the
			// EditText.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (55 * dpScale));
			params.setMargins((int) (dpScale * 15), (int) (dpScale * 10), (int) (dpScale * 15), 0);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins((int) (dpScale * 15), 0, (int) (dpScale * 15), 0);
			textView.setLayoutParams(params2);
			textView.setText("卡号");
			textView.setTextSize(TextSizeUtil.textSize(30));
			textView.setTextColor(PayColors.TEXT_PRIMARY);

			ImageView cutLineView = new ImageView(context);
			LinearLayout.LayoutParams cutLineParam = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
			cutLineView.setLayoutParams(cutLineParam);
			cutLineView.setBackgroundColor(PayColors.DIVIDER);

			cardNumberInput = new EditText(context);
			// Width 0 with weight 1 makes the EditText take whatever width is left after the label
			// and divider.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					0,
					LayoutParams.MATCH_PARENT);
			params3.weight = 1;
			params3.setMargins((int) (dpScale * 15), 0, 0, 0);
			cardNumberInput.setLayoutParams(params3);
			cardNumberInput.setTextSize(TextSizeUtil.textSize(30));
			cardNumberInput.setHint("请输入卡号");
			cardNumberInput.setTextColor(PayColors.TEXT_PRIMARY);
			// Fully transparent background so the row's nine-patch shows through behind the text.
			cardNumberInput.setBackgroundColor(0x00FFFFFF);
			cardNumberInput.setGravity(Gravity.CENTER_VERTICAL);
			cardNumberInput.setSingleLine();
			cardNumberInput.setPadding(0, 0, 0, 0);

			layout.addView(textView);
			layout.addView(cutLineView);
			layout.addView(cardNumberInput, params3);
			linearLayout.addView(layout);
		}

		// 密码
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (55 * dpScale));
			params.setMargins((int) (dpScale * 15), (int) (dpScale * 10), (int) (dpScale * 15), 0);
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(params);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params2.setMargins((int) (dpScale * 15), 0, (int) (dpScale * 15), 0);
			textView.setLayoutParams(params2);
			textView.setText("密码");
			textView.setTextSize(TextSizeUtil.textSize(30));
			textView.setTextColor(PayColors.TEXT_PRIMARY);

			// Same layout as the card-number field; no input type is set here, so the typed text
			// is not masked.
			passwordInput = new EditText(context);
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					0,
					LayoutParams.MATCH_PARENT);
			params3.weight = 1;
			params3.setMargins((int) (dpScale * 15), 0, 0, 0);
			passwordInput.setLayoutParams(params3);
			passwordInput.setTextSize(TextSizeUtil.textSize(30));
			passwordInput.setHint("请输入密码");
			passwordInput.setTextColor(PayColors.TEXT_PRIMARY);
			passwordInput.setBackgroundColor(0x00FFFFFF);
			passwordInput.setGravity(Gravity.CENTER_VERTICAL);
			passwordInput.setSingleLine();
			passwordInput.setPadding(0, 0, 0, 0);

			ImageView cutLineView = new ImageView(context);
			LinearLayout.LayoutParams cutLineParam = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
			cutLineView.setLayoutParams(cutLineParam);
			cutLineView.setBackgroundColor(PayColors.DIVIDER);

			layout.addView(textView);
			layout.addView(cutLineView);
			layout.addView(passwordInput, params3);
			linearLayout.addView(layout);
		}

		View amountView = buildAmountRow(context);
		linearLayout.addView(amountView);

		// 立即充值
		{
			// Width is displayLength minus 30 units with a 15-unit left margin, matching the
			// grid's maxWidth so the button spans the same width; at displayLength 720 and dpScale
			// 1 that is 690 wide.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (displayLength - 30 * dpScale), (int) (50 * dpScale));
			params.setMargins((int) (15 * dpScale), (int) (20 * dpScale), 0, 0);

			Button nextButton = new Button(context);
			nextButton.setText("立即充值");
			nextButton.setTextColor(PayColors.CONTENT_BACKGROUND);
			nextButton.setTextSize(TextSizeUtil.textSizeForScreen(context, 36F));
			nextButton.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_btn.9.png", context));
			nextButton.setOnTouchListener(new PressStateListener(context, nextButton, "bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
			nextButton.setOnClickListener(buttonClickListener);
			// Tag 2 matches the submit case in onButtonClicked; the back control uses tag 1.
			nextButton.setTag(2);
			nextButton.setLayoutParams(params);

			linearLayout.addView(nextButton);
		}

		// 温馨提示
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins((int) (15 * dpScale), (int) (20 * dpScale), (int) (15 * dpScale), 0);

			TextView textView = new TextView(context);
			textView.setLayoutParams(params);
			textView.setTextSize(TextSizeUtil.textSize(24));
			textView.setTextColor(PayColors.TEXT_SECONDARY);
			textView.setLineSpacing(5, 1.2F);

			String notes = "温馨提示：" + "\n1.如遇系统繁忙，您的充值可能会出现几分钟的延迟，请耐心等待！";

			SpannableString spanStr = new SpannableString(notes);
			// The first span covers only the five-character "温馨提示：" heading and gives it the
			// highlight colour; the second covers the rest of the string in the secondary colour.
			spanStr.setSpan(new ForegroundColorSpan(PayColors.TEXT_HIGHLIGHT), 0, "温馨提示：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new ForegroundColorSpan(PayColors.TEXT_SECONDARY), "温馨提示：".length(), spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spanStr);
			linearLayout.addView(textView);
		}

		return linearLayout;
	}

	/**
	 * Builds the amount row in the same label, divider, EditText pattern as the other rows. It
	 * also attaches the watcher that limits what the amount field can hold.
	 */
	private View buildAmountRow(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (55 * dpScale));
		params.setMargins((int) (dpScale * 15), (int) (dpScale * 10), (int) (dpScale * 15), 0);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.setMargins((int) (dpScale * 15), 0, (int) (dpScale * 15), 0);
		textView.setLayoutParams(params3);
		textView.setText("金额");
		textView.setTextSize(TextSizeUtil.textSize(30));
		textView.setTextColor(PayColors.TEXT_PRIMARY);

		ImageView cutLineView = new ImageView(context);
		LinearLayout.LayoutParams cutLineParam = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
		cutLineView.setLayoutParams(cutLineParam);
		cutLineView.setBackgroundColor(PayColors.DIVIDER);

		amountInput = new EditText(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				0,
				LayoutParams.MATCH_PARENT);
		params2.weight = 1;
		params2.setMargins((int) (dpScale * 15), 0, 0, 0);
		amountInput.setLayoutParams(params2);
		amountInput.setTextSize(TextSizeUtil.textSize(30));
		amountInput.setTextColor(PayColors.AMOUNT_TEXT);
		amountInput.setBackgroundColor(0x00FFFFFF);
		amountInput.setGravity(Gravity.CENTER_VERTICAL);
		amountInput.setSingleLine();
		amountInput.setHint("请输入充值卡面额");
		// The key listener accepts only digits and the decimal point.
		amountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		amountInput.setPadding(0, 0, 0, 0);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		linearLayout.addView(textView);
		linearLayout.addView(cutLineView);
		linearLayout.addView(amountInput, params2);

		amountInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cursor positions are read before any edit so the loop can delete backwards from
				// the cursor.
				int start = amountInput.getSelectionStart();
				int end = amountInput.getSelectionEnd();
				// The watcher detaches itself while it deletes, because each s.delete would
				// otherwise re-enter afterTextChanged; it is re-added afterwards.
				amountInput.removeTextChangedListener(this);
				// Removes one character before the cursor per pass until the text is valid. For
				// example, "12.345" with the cursor at 6 fails (three decimals), so index 5 is
				// deleted, leaving "12.34", which passes.
				while (!isValidAmount(s.toString())) {
					s.delete(start - 1, end);
					start -= 1;
					end -= 1;
					amountInput.setSelection(start);
				}
				amountInput.addTextChangedListener(this);
			}

			// 最多7个字符，小数点后最多两位
			private boolean isValidAmount(String amount) {
				if (amount.length() > 7) {
					return false;
				} else if (amount.contains(".")) {
					return amount.length() - amount.indexOf(".") - 1 <= 2;
				} else {
					return true;
				}
			}
		});
		return linearLayout;
	}

	/**
	 * A 55-unit bar with a 48x48 back control on the left and the title centred in the bar.
	 */
	private View buildTitleBar(Context context) {
		final RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (55 * dpScale)));
		relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		relativeLayout.setBackgroundColor(PayColors.TITLE_BAR_BACKGROUND);

		// 返回箭头按钮
		{
			LinearLayout lLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (48 * dpScale), (int) (48 * dpScale));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			lLayout.setLayoutParams(params);
			// The container and the icon both carry tag 1 and the shared click listener, so a tap
			// on either one triggers back. Each also has a touch listener that swaps the icon
			// between its normal and pressed images.
			lLayout.setTag(1);
			lLayout.setOnClickListener(buttonClickListener);
			lLayout.setGravity(Gravity.CENTER);

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) (12 * dpScale), (int) (20 * dpScale)));
			imageView.setBackgroundDrawable(DrawableLoader.loadImage("icon_back.png", context));
			imageView.setOnClickListener(buttonClickListener);

			lLayout.setOnTouchListener(new PressStateListener(context, imageView, "icon_back.png", "icon_back_press.png"));
			imageView.setTag(1);
			imageView.setOnTouchListener(new PressStateListener(context, imageView, "icon_back.png", "icon_back_press.png"));
			lLayout.addView(imageView);
			relativeLayout.addView(lLayout, params);
		}
		// 标题
		{
			TextView textView = new TextView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			textView.setLayoutParams(params);
			textView.setText("游戏卡");
			textView.setTextSize(TextSizeUtil.textSize(34));
			textView.setTextColor(PayColors.CONTENT_BACKGROUND);
			relativeLayout.addView(textView, params);
		}
		return relativeLayout;

	}

	@Override
	protected void onButtonClicked(int mark) {
		switch (mark) {
		case 1:
			onBackPressed();
			// Back is reported to the pay flow as result 1 for the current channel.
			reportPayResult(1, PayConstants.channelName);
			break;
		case 2:
			// An index at or beyond the list size counts as no card type chosen; with an empty
			// list, every index triggers this toast. Checks then stop at the first missing field.
			if (cardTypeGrid.selectedIndex >= cardTypes.size()) {
				ToastUtil.showToast(activity, "请选择卡种");
			} else if (cardNumberInput.getText().toString().trim().equals("")) {
				ToastUtil.showToast(activity, "请输入卡号");
			} else if (passwordInput.getText().toString().trim().equals("")) {
				ToastUtil.showToast(activity, "请输入密码");
			}
			// 检查金额是否合法
			else {
				String amountStr = amountInput
						.getText().toString();
				if (PayStringUtil.isBlank(amountStr)) {
					ToastUtil.showToast(activity, "请输入充值金额");
					break;
				}
				float amount = 0F;
				// The amount is rounded half-up to two decimals before the range check. For
				// example, "0.004" becomes 0.00 and is rejected, while "0.005" becomes 0.01 and
				// passes.
				try {
					amount = new BigDecimal(amountStr)
							.setScale(2, BigDecimal.ROUND_HALF_UP)
							.floatValue();
				} catch (Exception e) {
					// If parsing fails (for example, the text is just "."), amount stays 0 and the
					// "must be greater than 0.00" toast below is shown.
					Logger.log(TAG, e.toString());
				}
				if (amountStr.length() == 0) {
					ToastUtil.showToast(activity, "请输入充值金额");
				} else if (amount <= 0F) {
					ToastUtil.showToast(activity, "充值金额应大于0.00元");
				} else if (amount > 50000F) {
					ToastUtil.showToast(activity, "请输入0.01-50000.00以内的金额");
				} else {
					String cardNumber = cardNumberInput.getText().toString().trim();
					String pwd = passwordInput.getText().toString().trim();
					// The selected label is converted back to the channel code the recharge
					// expects.
					String cardType = PayStringUtil.cardTypeToCode(cardTypes.get(cardTypeGrid.selectedIndex));

					GPSDKPayArgs payInfoBean = new GPSDKPayArgs();
					// 初始化Activity信息
					payInfoBean.mCurrentActivity = activity;
					// 该字段标识商品数量
					payInfoBean.mItemCount = 1;
					// 该字段为游戏的产品ID
					payInfoBean.mItemId = "" + System.currentTimeMillis();
					// 该字段标识商品名字
					payInfoBean.mItemName = "果币";
					// 该字段表示原商品价格
					payInfoBean.mItemOrigPrice = 0f;
					// 商品价格，填写单位为“元”，保留两位小数
					payInfoBean.mItemPrice = amount;
					// 该字段为支付描述
					payInfoBean.mPaymentDes = "充值果币";
					// 该字段为游戏保留字段
					payInfoBean.mReserved = "reserved string-" + System.currentTimeMillis();
					payInfoBean.mSerialNumber = "0";
					// Registered with no observer.
					PayCenter.getInstance().setPayArgsAndObserver(payInfoBean, null);

					// startRecharge runs last, after PayCenter holds the pay args and the base
					// view holds the card number, password and card-type code.
					super.setCardInfo(cardNumber, pwd, cardType);
					super.startRecharge(true);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back only refreshes the ViewManager's top view; the reporting of the back action happens
		// in onButtonClicked.
		ViewManager.getInstance(activity).refreshTopView();
	}
}
