/*
 * Builds and runs a modal payment screen. A dimmed full-screen layer holds a centered dialog with
 * the order amount, account and coin balance, selectable vouchers, the amount still to pay, a
 * recommended pay button and a list of other pay channels. The constructor builds the view tree
 * hidden. loadPayInfo then fetches pay info on a worker thread, stores amount, channels, discount
 * and vouchers in the PayCenter singleton, and hands off to onPayInfoLoaded on the UI thread to
 * fill the channel list and voucher rows. refreshPrices recomputes how the total splits between
 * voucher, coins and the rest, writes the rest back with setDiscount, and picks which pay controls
 * are visible. Headers and the pay button carry integer tags that match the cases in
 * onButtonClicked, while voucher rows use their own listener that changes PayCenter's selected
 * order and calls refreshPrices.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the built views in fields so refreshPrices, onButtonClicked and the voucher handlers can
 * change their text, tags and visibility after setup. Most state beyond the views lives in the
 * PayCenter singleton and is read back on each refresh.
 */
@SuppressLint("HandlerLeak")
public class PayCenterView extends ChannelPayView {
	/**
	 * Outer voucher section. onPayInfoLoaded and dropSelectedVoucher hide it entirely when there
	 * are no vouchers and the coin amount is zero.
	 */
	private LinearLayout voucherLayout;

	/**
	 * Header text of the voucher section. refreshPrices rewrites it with the selected voucher's
	 * amount or a selection prompt, and it shows the first voucher's name when PayCenter has no
	 * pending order.
	 */
	private TextView voucherText;

	/**
	 * Line showing how much of the remaining price coins cover. refreshPrices hides it when that
	 * share is zero or less.
	 */
	private TextView coinPriceText;

	/**
	 * Last pay channel from the init response, -1 until the response arrives. refreshPrices reads
	 * it to choose the recommended button. onPayInfoLoaded filters only a local copy and leaves
	 * this field as received.
	 */
	private int lastPayChannel = -1;

	/**
	 * Holds one row per voucher from PayCenter.getOrders(). It is collapsed at first and toggled
	 * by tag 4, and voucherClickListener searches it by ItemMessage tag to uncheck the previous
	 * choice.
	 */
	private LinearLayout voucherList;

	/**
	 * Icon beside the voucher header, swapped between the show and hide images when tag 4 toggles
	 * voucherList.
	 */
	private ImageView voucherToggle;

	/**
	 * Clickable voucher header with tag 4. It is hidden when there are no vouchers but coins
	 * remain.
	 */
	private LinearLayout voucherHeader;

	/**
	 * Shows the amount left to pay, the same value refreshPrices stores with setDiscount.
	 */
	private TextView remainingPriceText;

	/**
	 * Row naming the recommended channel above the pay button. It is visible only when an amount
	 * remains and lastPayChannel is a supported channel other than 0 or -1.
	 */
	private LinearLayout recommendRow;

	/**
	 * Wraps the method header and the channel list. refreshPrices hides all of it when nothing is
	 * left to pay.
	 */
	private LinearLayout payMethodSection;

	/**
	 * Header text switches between a prompt to choose a method and an "other methods" label,
	 * depending on whether a recommended button is shown.
	 */
	private TextView payMethodLabel;

	/**
	 * Reassigned by each section builder, so only the last drawable stays referenced here;
	 * onDestroy clears it.
	 */
	private Drawable sectionBackground;

	/**
	 * Its tag is set by showRecommendedPay to the onButtonClicked case of the recommended channel;
	 * until then it carries no tag.
	 */
	private Button payButton;

	private ImageView payMethodToggle;

	/**
	 * Holds recommendRow and payButton. It starts GONE and is made visible by showRecommendedPay.
	 */
	private LinearLayout payButtonLayout;

	/**
	 * Collapsible body holding a divider and channelList. It is toggled by tag 3 or set directly
	 * by refreshPrices and showRecommendedPay.
	 */
	private LinearLayout otherPayLayout;

	/**
	 * Receives the single view that buildChannelView returns in onPayInfoLoaded.
	 */
	private LinearLayout channelList;

	/**
	 * Scrolled to its bottom when the channel list is expanded, so newly shown channels come into
	 * view.
	 */
	private ScrollView scrollView;

	private Drawable backgroundDrawable;

	private TextView recommendedMethodText;

	/**
	 * Account name and balance rows. They stay hidden until the order-price row with tag 2 is
	 * clicked.
	 */
	private View accountInfo;

	/**
	 * Set by updateBalance to the coin amount with two decimals.
	 */
	private TextView balanceText;

	private ImageView accountToggle;

	private LinearLayout payMethodHeader;

	/**
	 * The activity field must be set before setup(), because createRow builds several layouts from
	 * the field rather than from the passed context. loadPayInfo then starts the init
	 * request.
	 */
	public PayCenterView(Activity activity) {
		super(activity);
		this.activity = activity;
		setup(activity);
		loadPayInfo();
		// The listener may fire from any thread; updateBalance posts its work to the UI thread.
		setListener(new ChannelPayView.AmountListener() {

			@Override
			public void onAmountChanged(float f) {
				PayCenterView.this.updateBalance(f);
			}
		});
	}

	@Override
	public void setup(Context context) {
		contentView = createRow(context);
		// Hidden until the init request succeeds; loadPayInfo makes it visible.
		contentView.setVisibility(View.INVISIBLE);

	}

	/**
	 * Returns the full-screen mask layout. Inside it, a dialog dialogWidth wide and centered
	 * stacks the title bar, a divider and a scroll view whose content holds five sections in
	 * order: account, vouchers, remaining price, pay button and pay methods.
	 */
	private View createRow(Context context) {

		RelativeLayout layout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(parms);
		layout.setBackgroundColor(PayColors.maskBackground);
		layout.setPadding((int) (16 * dpScale), (int) (16 * dpScale),
				(int) (16 * dpScale), (int) (16 * dpScale));
		LinearLayout dialog_view = new LinearLayout(activity);
		RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(dialogWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		parms2.addRule(RelativeLayout.CENTER_IN_PARENT);
		dialog_view.setLayoutParams(parms2);
		dialog_view.setPadding(2, 2, 2, 2);
		dialog_view.setOrientation(LinearLayout.VERTICAL);
		// The rounded background is applied only when the helper returns a drawable; otherwise the
		// dialog is left without one.
		backgroundDrawable = DrawableUtils.createRoundedDrawable(PayColors.dialogBackground, 8);
		if (backgroundDrawable != null) {
			dialog_view.setBackgroundDrawable(backgroundDrawable);
		}
		layout.addView(dialog_view);

		dialog_view.addView(createTitleBar(context));

		dialog_view.addView(createDivider(context));

		scrollView = new ScrollView(activity);
		ViewGroup.LayoutParams scrollParms = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParms);
		scrollView.setBackgroundColor(PayColors.contentBackground);
		dialog_view.addView(scrollView);

		LinearLayout contentLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.setPadding((int) (8 * dpScale), (int) (8 * dpScale),
				(int) (8 * dpScale), (int) (8 * dpScale));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(PayColors.contentBackground);
		contentLayout.setLayoutParams(layoutParams);
		// A ScrollView takes a single direct child, so every section goes inside contentLayout
		// rather than into the scroll view itself.
		scrollView.addView(contentLayout);

		contentLayout.addView(createAccountSection(context));

		View vouchers = createVoucherSection(context);
		contentLayout.addView(vouchers);

		// For game-store pay the voucher section is still built, only hidden, so its fields exist
		// for refreshPrices and the voucher handlers that write to them.
		if (PayCenter.getInstance().getPayArgs().getIsGuopanGameStorePay()) {
			vouchers.setVisibility(View.GONE);
		}

		contentLayout.addView(createRemainingPriceSection(context));

		contentLayout.addView(createPayButtonSection(context));

		contentLayout.addView(createPayMethodSection(context));
		return layout;
	}

	/**
	 * Builds the voucher section: a header with tag 4 that toggles voucherList, the initially
	 * hidden list, and coinPriceText below it. The texts here are placeholders that refreshPrices
	 * and onPayInfoLoaded overwrite.
	 */
	private View createVoucherSection(Context context) {
		voucherLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int topMargin = (int) (10 * dpScale);
		params.setMargins(0, topMargin, 0, 0);
		voucherLayout.setLayoutParams(params);
		sectionBackground = DrawableUtils.createBorderedDrawable(PayColors.sectionFill,
				8, 1, PayColors.sectionStroke);
		if (sectionBackground != null) {
			voucherLayout.setBackgroundDrawable(sectionBackground);
		}
		voucherLayout.setPadding((int) (8 * dpScale), (int) (8 * dpScale),
				(int) (8 * dpScale), (int) (8 * dpScale));
		voucherLayout.setOrientation(LinearLayout.VERTICAL);
		voucherLayout.setMinimumHeight((int) (44 * dpScale));
		voucherLayout.setGravity(Gravity.CENTER_VERTICAL);

		voucherHeader = new LinearLayout(context);
		voucherHeader.setOrientation(LinearLayout.HORIZONTAL);
		voucherText = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the label take the spare width and push the toggle icon to the right end
		// of the header.
		lp.weight = 1;
		voucherText.setLayoutParams(lp);
		voucherText.setText("代金券：");
		voucherText.setTextColor(PayColors.textPrimary);
		voucherText.setSingleLine();
		voucherText.setEllipsize(TextUtils.TruncateAt.END);
		voucherText.setPadding(0, 0, (int) (12 * dpScale), 0);
		voucherText.setTextSize(TextSizeUtil.getTextSize(28));
		voucherToggle = new ImageView(context);
		voucherToggle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (26 * dpScale), (int) (24 * dpScale)));
		voucherToggle
				.setPadding((int) (8 * dpScale), (int) (0 * dpScale),
						(int) (2 * dpScale), (int) (0 * dpScale));
		voucherToggle.setScaleType(ImageView.ScaleType.FIT_CENTER);

		voucherToggle.setBackgroundColor(Color.TRANSPARENT);
		voucherToggle.setImageDrawable(DrawableLoader.loadDrawable(
				"icon_show_info.png", context));

		voucherHeader.addView(voucherText);
		voucherHeader.addView(voucherToggle);
		// Tag 4 selects the voucher-list toggle in onButtonClicked.
		voucherHeader.setTag(4);
		voucherHeader.setOnClickListener(buttonClickListener);
		voucherLayout.addView(voucherHeader);

		voucherList = new LinearLayout(context);
		LinearLayout.LayoutParams vouchers_list_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vouchers_list_lp.setMargins(0, (int) (4 * dpScale), 0,
				(int) (4 * dpScale));
		voucherList.setLayoutParams(vouchers_list_lp);
		voucherList.setOrientation(LinearLayout.VERTICAL);
		voucherLayout.addView(voucherList);
		voucherList.setVisibility(View.GONE);

		coinPriceText = new TextView(context);
		LinearLayout.LayoutParams coin_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		coinPriceText.setLayoutParams(coin_lp);
		coinPriceText.setText("果币：");
		coinPriceText.setTextColor(PayColors.textPrimary);
		coinPriceText.setTextSize(TextSizeUtil.getTextSize(28));
		voucherLayout.addView(coinPriceText);

		return voucherLayout;
	}

	/**
	 * Builds one voucher row: name and amount on the left, and a 20dp check indicator pinned to
	 * the right. State 0 items are selectable and colored; any other state is grayed out and shows
	 * the cannot-check icon. The row carries the ItemMessage as its tag and its id as the view id,
	 * which voucherClickListener relies on.
	 */
	private View createVoucherItem(PayProto.ItemMessage itemMessage, Context context) {
		RelativeLayout relativeLayout;
		// never true, so an item view is always built
		if (itemMessage.getState() == 0 && itemMessage.getState() == 1) {
			relativeLayout = null;
		} else {
			relativeLayout = new RelativeLayout(context);
			LinearLayout linLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			linLayout.setOrientation(LinearLayout.HORIZONTAL);
			linLayout.setLayoutParams(layoutParams);
			// The 24dp right padding leaves room for the 20dp indicator that sits at the row's
			// right edge.
			linLayout.setPadding(0, (int) (4 * dpScale), (int) (24 * dpScale),
					(int) (4 * dpScale));

			TextView name_text = new TextView(context);
			LinearLayout.LayoutParams text_lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			text_lp.weight = 1;
			name_text.setLayoutParams(text_lp);
			name_text.setSingleLine(true);
			name_text.setText("果币：");
			name_text.setTextColor(PayColors.textPrimary);
			name_text.setEllipsize(TextUtils.TruncateAt.END);

			name_text.setTextSize(TextSizeUtil.getTextSize(28));
			linLayout.addView(name_text, text_lp);

			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams1.gravity = Gravity.LEFT;

			TextView price_text = new TextView(context);
			price_text.setSingleLine(true);
			price_text.setTextSize(TextSizeUtil.getTextSize(28));
			price_text.setTextColor(PayColors.textGray);
			price_text.setPadding((int) (4 * dpScale), 0,
					(int) (3 * dpScale), 0);
			price_text.setLayoutParams(layoutParams1);
			linLayout.addView(price_text, layoutParams1);
			// These RelativeLayout params are the ones used when the indicator is added at the
			// end. The LinearLayout params set on it below are replaced by that addView call.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(int) (20 * dpScale), (int) (20 * dpScale));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			View valid_button = new View(context);

			LinearLayout.LayoutParams valid_lp = new LinearLayout.LayoutParams(
					(int) (20 * dpScale), (int) (20 * dpScale));
			valid_button.setLayoutParams(valid_lp);
			// The "button" tag lets voucherClickListener find this indicator inside a row with
			// findViewWithTag.
			valid_button.setTag("button");
			SpannableString summaryStr, priceStr;
			if (itemMessage.getState() == 0) {

				// Example: amount 5 formats as "- 5.00元". Locale.CHINA fixes the decimal point
				// whatever the device locale.
				String price = "- "
						+ String.format(Locale.CHINA, "%1$.2f元",
								(itemMessage.getAmount()));
				summaryStr = new SpannableString(itemMessage.getName() + "：");
				summaryStr.setSpan(new ForegroundColorSpan(PayColors.textPrimary), 0,
						summaryStr.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				priceStr = new SpannableString(price);
				priceStr.setSpan(new ForegroundColorSpan(PayColors.textHighlight), 0,
						priceStr.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				name_text.setText(summaryStr);

				valid_button
						.setBackgroundDrawable(DrawableLoader.loadDrawable(
								"gp_sdk_voucher_uncheck.png", context));

				// When rows are rebuilt while a voucher is selected, the matching row is shown
				// checked; the match is by id.
				if (PayCenter.getInstance().getSelectedOrder() != null) {
					if (PayCenter.getInstance().getSelectedOrder().getId() == itemMessage
							.getId()) {
						valid_button.setBackgroundDrawable(DrawableLoader
								.loadDrawable("gp_sdk_voucher_checked.png", context));
					}
				}

				price_text.setText(priceStr);
			} else {

				name_text.setTextColor(PayColors.textGray);
				name_text.setText(itemMessage.getName() + "：");

				price_text.setText("- "
						+ String.format(Locale.CHINA, "%1$.2f元",
								(itemMessage.getAmount())));
				valid_button.setBackgroundDrawable(DrawableLoader.loadDrawable(
						"gp_sdk_voucher_cannot_check.png", context));

			}
			// The tag is the ItemMessage itself. voucherClickListener reads its state from it and
			// finds the selected row by this object, while the view id lets a click compare
			// against the selected order's id.
			relativeLayout.setTag(itemMessage);
			relativeLayout.setId(itemMessage.getId());
			relativeLayout.addView(linLayout);
			relativeLayout.addView(valid_button, params);
			relativeLayout.setOnClickListener(voucherClickListener);

		}

		return relativeLayout;
	}

	/**
	 * Builds the row showing the amount left to pay. It reads "￥0.00元" until refreshPrices sets
	 * the real value.
	 */
	private View createRemainingPriceSection(Context context) {
		LinearLayout remaining_price_layout = new LinearLayout(context);
		LinearLayout.LayoutParams remaining_p_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		remaining_p_lp.setMargins(0, (int) (10 * dpScale), 0,
				(int) (12 * dpScale));
		remaining_price_layout.setLayoutParams(remaining_p_lp);
		sectionBackground = DrawableUtils.createBorderedDrawable(PayColors.sectionFill,
				8, 1, PayColors.sectionStroke);
		if (sectionBackground != null) {
			remaining_price_layout.setBackgroundDrawable(sectionBackground);
		}
		remaining_price_layout.setPadding((int) (8 * dpScale),
				(int) (8 * dpScale), (int) (8 * dpScale),
				(int) (8 * dpScale));
		remaining_price_layout.setOrientation(LinearLayout.HORIZONTAL);
		remaining_price_layout.setMinimumHeight((int) (44 * dpScale));
		remaining_price_layout.setGravity(Gravity.CENTER_VERTICAL);
		TextView remaining_text_txt = new TextView(context);
		LinearLayout.LayoutParams remaining_text_txt_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the label push the amount to the right end of the row.
		remaining_text_txt_lp.weight = 1;
		remaining_text_txt.setLayoutParams(remaining_text_txt_lp);
		remaining_text_txt.setText("还需支付：");
		remaining_text_txt.setTextColor(PayColors.textPrimary);
		remaining_text_txt.setTextSize(TextSizeUtil.getTextSize(28));
		remaining_price_layout.addView(remaining_text_txt);
		remainingPriceText = new TextView(context);
		LinearLayout.LayoutParams remaining_price_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		remainingPriceText.setLayoutParams(remaining_price_lp);
		remainingPriceText.setTextColor(PayColors.textHighlight);
		remainingPriceText.setTextSize(TextSizeUtil.getTextSize(34));
		String price = String.format(Locale.CHINA, "￥%1$.2f元", (0f));
		remainingPriceText.setText(price);
		remaining_price_layout.addView(remainingPriceText);
		return remaining_price_layout;
	}

	/**
	 * Handles clicks on voucher rows, and only state 0 items react. With nothing selected, the
	 * clicked voucher becomes selected. Clicking the selected one clears the selection. Clicking
	 * another moves the check mark from the old row to the new one. Each path updates PayCenter's
	 * selected order before refreshPrices recomputes the amounts.
	 */
	private View.OnClickListener voucherClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (((PayProto.ItemMessage) view.getTag()).getState() == 0) {
				if (PayCenter.getInstance().getSelectedOrder() == null) {
					view.findViewWithTag("button").setBackgroundDrawable(
							DrawableLoader.loadDrawable("gp_sdk_voucher_checked.png",
									view.getContext()));
					PayCenter.getInstance().setSelectedOrder(
							(PayProto.ItemMessage) view.getTag());
					refreshPrices();
				} else {
					// Compares the row's view id, set from the item id in createVoucherItem, with
					// the selected order's id.
					if (view.getId() == PayCenter.getInstance()
							.getSelectedOrder().getId()) {
						view.findViewWithTag("button").setBackgroundDrawable(
								DrawableLoader.loadDrawable("gp_sdk_voucher_uncheck.png",
										view.getContext()));
						PayCenter.getInstance().setSelectedOrder(null);
						refreshPrices();
					} else if (((PayProto.ItemMessage) view.getTag()).getState() == 0) {
						view.findViewWithTag("button")
								.setBackgroundDrawable(
										DrawableLoader.loadDrawable(
												"gp_sdk_voucher_checked.png",
												view.getContext()));
						// Finds the previously selected row in voucherList by its ItemMessage tag
						// and resets its indicator. The selected order must have a row in the list
						// here, since findViewWithTag returns null otherwise.
						voucherList
								.findViewWithTag(
										PayCenter.getInstance()
												.getSelectedOrder())
								.findViewWithTag("button")
								.setBackgroundDrawable(
										DrawableLoader.loadDrawable(
												"gp_sdk_voucher_uncheck.png",
												view.getContext()));
						PayCenter.getInstance().setSelectedOrder(
								(PayProto.ItemMessage) view.getTag());
						refreshPrices();
					}

				}

			}

		}
	};

	/**
	 * Host activity. Views are built from it, UI work is posted through it, and it is passed to
	 * the pages this view opens.
	 */
	private Activity activity;

	/**
	 * Title bar with a centered single-line title and a close icon. The icon's tag 1 makes
	 * onButtonClicked report an event and finish with error code 4.
	 */
	private View createTitleBar(Context context) {
		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout
				.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (40 * dpScale)));

		TextView title = new TextView(context);
		RelativeLayout.LayoutParams title_p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		title_p.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(title_p);
		title.setText("果币支付中心");
		title.setTextSize(TextSizeUtil.getTextSize(32));
		title.setTextColor(PayColors.textPrimary);
		title.setMaxLines(1);
		title.setEllipsize(TextUtils.TruncateAt.END);
		titleLayout.addView(title, title_p);
		ImageView closeButton = new ImageView(context);
		RelativeLayout.LayoutParams close_p = new RelativeLayout.LayoutParams(
				(int) (32 * dpScale), (int) (32 * dpScale));
		close_p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close_p.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButton.setLayoutParams(close_p);
		int paddingSize8dp = (int) (8 * dpScale);
		closeButton.setPadding(paddingSize8dp, paddingSize8dp, paddingSize8dp,
				paddingSize8dp);
		closeButton.setImageDrawable(DrawableLoader.loadDrawable("icon_title_close.png",
				context));
		closeButton.setTag(1);
		closeButton.setOnClickListener(buttonClickListener);
		titleLayout.addView(closeButton);
		return titleLayout;
	}

	/**
	 * Account section: the order-price row with tag 2, followed by the account detail, which stays
	 * hidden until that row is clicked.
	 */
	private View createAccountSection(Context context) {
		LinearLayout account_info_layout = new LinearLayout(context);
		account_info_layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		sectionBackground = DrawableUtils.createBorderedDrawable(PayColors.sectionFill,
				8, 1, PayColors.sectionStroke);
		if (sectionBackground != null) {
			account_info_layout.setBackgroundDrawable(sectionBackground);
		}
		account_info_layout.setPadding((int) (8 * dpScale),
				(int) (8 * dpScale), (int) (8 * dpScale),
				(int) (8 * dpScale));
		account_info_layout.setOrientation(LinearLayout.VERTICAL);
		account_info_layout.setMinimumHeight((int) (44 * dpScale));
		account_info_layout.setGravity(Gravity.CENTER_VERTICAL);
		account_info_layout.addView(createOrderPriceRow(context));
		accountInfo = createAccountDetail(context);
		accountInfo.setVisibility(View.GONE);
		account_info_layout.addView(accountInfo);
		return account_info_layout;
	}

	/**
	 * Shows a loading indicator, then queries pay info on a new thread so the request runs off the
	 * UI thread. Failures end the screen through finishWithError. Success stores the response in
	 * PayCenter and calls onPayInfoLoaded.
	 */
	public void loadPayInfo() {

		showLoading("正在加载");

		new Thread(new Runnable() {

			@Override
			public void run() {
				final PayCenterRequest requestEngine = new PayCenterRequest();
				// Built from PayCenter's current pay args. The same object goes to updateOrders
				// along with the response vouchers.
				final ChannelPayArgs channelPayArgs = new ChannelPayArgs(
						PayCenter.getInstance().getPayArgs());

				RequestResult result = requestEngine.queryPayInfo(channelPayArgs);

				// The indicator is dismissed before the result is checked, so the error and
				// success paths both start with it gone.
				dismissLoading();
				if (result.errCode != 0) {

					// The && short-circuits, so extra is parsed only for errCode 201, and it must
					// then hold a decimal integer for Integer.valueOf. Only 201 with 1002 maps to
					// code 9; every other failure is logged and mapped to 100.
					if (result.errCode == 201
							&& Integer.valueOf(result.extra).intValue() == 1002) {
						finishWithError(9);
					} else {
						Logger.log("GPPayCenterActivity", "errcode "
								+ result.errCode + " ext " + result.extra);
						finishWithError(100);
					}
				} else {

					// View changes must happen on the UI thread, so only this visibility change is
					// posted; the rest of the branch keeps running on the worker thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							contentView.setVisibility(View.VISIBLE);
						}
					});

					PayProto.PayInitResponse initRes = (PayProto.PayInitResponse) result.data;
					int channelMask = initRes.getPayChannelControls();
					// A channel mask of 0 counts as failure even though the request succeeded. The
					// screen, already made visible, is then finished with code 100.
					if (channelMask == 0) {
						finishWithError(100);
					} else {
						PayCenter.getInstance().setChannelMask(channelMask);
						PayCenter.getInstance().setAmount(
								initRes.getAmount());
						PayCenter
								.getInstance()
								.setAllowedChannelNames(
										initRes.getAllowedChannelList());
						PayCenter.getInstance().setDisabledChannelNames(initRes.getDisabledChannelList());
						PayCenter.getInstance().setDiscount(
								initRes.getDiscount());

						List<PayProto.ItemMessage> ors = initRes
								.getItemsList();
						// The vouchers are copied into a new ArrayList before PayCenter receives
						// them.
						PayCenter.getInstance().updateOrders(
								new ArrayList<PayProto.ItemMessage>(
										ors), channelPayArgs);

						// Written on the worker thread; onPayInfoLoaded reads it in a runnable
						// posted after this write.
						lastPayChannel = initRes.getLastPayChannel();
						Logger.log("GPPayCenterActivity",
								"mLastPayChannel: " + lastPayChannel);
						Logger.log("GPPayCenterActivity",
								"initRes.getPayChannelControls(): "
										+ initRes.getPayChannelControls());
						// Called only after every PayCenter setter above, because the UI runnable
						// reads amount, channels, discount and orders.
						onPayInfoLoaded();
						reportPayEvent(4714);
					}

				}
			}
		}).start();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Row with tag 2 that toggles the account detail. The price is read once from
	 * PayCenter.getTotalPrice() here, and this runs from the constructor before loadPayInfo starts
	 * its request.
	 */
	private View createOrderPriceRow(Context context) {
		LinearLayout default_account_item = new LinearLayout(activity);
		default_account_item.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		default_account_item.setGravity(Gravity.CENTER_VERTICAL);
		default_account_item.setOrientation(LinearLayout.HORIZONTAL);
		default_account_item.setOnClickListener(buttonClickListener);
		default_account_item.setTag(2);

		TextView default_account_text = new TextView(context);
		default_account_text.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		default_account_text.setText("订单金额: ");
		default_account_text.setTextColor(PayColors.textPrimary);
		default_account_text.setTextSize(TextSizeUtil.getTextSize(28));
		default_account_item.addView(default_account_text);
		TextView default_price_text = new TextView(context);
		// Width 0 with weight 1 lets the price fill the row and keeps the toggle icon at the
		// right.
		LinearLayout.LayoutParams default_price_text_lp = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		default_price_text.setLayoutParams(default_price_text_lp);
		default_price_text.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter
				.getInstance().getTotalPrice()) + "元");
		default_price_text.setTextColor(PayColors.textHighlight);
		default_price_text.setTextSize(TextSizeUtil.getTextSize(28));
		default_account_item.addView(default_price_text);

		accountToggle = new ImageView(context);
		accountToggle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (26 * dpScale), (int) (32 * dpScale)));
		accountToggle
				.setPadding((int) (8 * dpScale), (int) (8 * dpScale),
						(int) (2 * dpScale), (int) (8 * dpScale));
		accountToggle.setScaleType(ImageView.ScaleType.FIT_CENTER);
		accountToggle.setBackgroundColor(Color.TRANSPARENT);
		accountToggle.setImageDrawable(DrawableLoader.loadDrawable(
				"icon_show_info.png", context));
		default_account_item.addView(accountToggle);
		return default_account_item;
	}

	/**
	 * Account detail: the username from UserSession and a coin balance row. balanceText is filled
	 * later by updateBalance.
	 */
	private View createAccountDetail(Context context) {
		LinearLayout account_info = new LinearLayout(activity);
		LinearLayout.LayoutParams account_content_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		account_info.setOrientation(LinearLayout.VERTICAL);
		account_info.setLayoutParams(account_content_lp);
		TextView account = new TextView(context);
		LinearLayout.LayoutParams account_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		account_lp.setMargins(0, (int) (0 * dpScale), 0,
				(int) (2 * dpScale));
		account.setLayoutParams(account_lp);
		account.setText("账号: " + UserSession.getUserInfo().getUsername());
		account.setTextColor(PayColors.textSecondary);
		account.setTextSize(TextSizeUtil.getTextSize(26));
		account_info.addView(account);

		LinearLayout balance_layout = new LinearLayout(context);
		LinearLayout.LayoutParams balance_layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		balance_layoutParams.setMargins(0, (int) (2 * dpScale), 0,
				(int) (2 * dpScale));
		balance_layout.setLayoutParams(balance_layoutParams);

		balance_layout.setOrientation(LinearLayout.HORIZONTAL);

		TextView balance_title_txt = new TextView(context);
		balance_title_txt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		balance_title_txt.setText("余额: ");
		balance_title_txt.setTextColor(PayColors.textSecondary);
		balance_title_txt.setTextSize(TextSizeUtil.getTextSize(26));
		balance_layout.addView(balance_title_txt);

		balanceText = new TextView(context);
		LinearLayout.LayoutParams balance_txt_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		balanceText.setLayoutParams(balance_txt_lp);
		balanceText.setTextColor(PayColors.textHighlight);
		balanceText.setTextSize(TextSizeUtil.getTextSize(26));
		balance_layout.addView(balanceText);

		TextView gb_txt = new TextView(context);
		gb_txt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		gb_txt.setText(" (1果币 = 1元)");
		gb_txt.setTextColor(PayColors.textSecondary);
		gb_txt.setTextSize(TextSizeUtil.getTextSize(26));
		balance_layout.addView(gb_txt);

		// For game-store pay the balance row is never attached, though updateBalance still updates
		// balanceText.
		if (!PayCenter.getInstance().getPayArgs().getIsGuopanGameStorePay()) {
			account_info.addView(balance_layout);
		}

		return account_info;
	}

	/**
	 * Builds the hidden pay button section. showRecommendedPay reveals it, sets the button's tag
	 * and names the channel in recommendRow.
	 */
	private View createPayButtonSection(Context context) {
		payButtonLayout = new LinearLayout(context);
		payButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payButtonLayout.setOrientation(LinearLayout.VERTICAL);

		recommendRow = new LinearLayout(context);
		recommendRow.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		recommendRow.setOrientation(LinearLayout.HORIZONTAL);
		int left = (int) (8 * dpScale);
		int bottom = (int) (8 * dpScale);
		int right = (int) (8 * dpScale);
		recommendRow.setPadding(left, (int) (0 * dpScale), right, bottom);

		TextView recommendedMethodLabel = new TextView(context);
		recommendedMethodLabel.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		recommendedMethodLabel.setText("推荐支付方式: ");
		recommendedMethodLabel.setTextColor(PayColors.textPrimary);
		recommendedMethodLabel.setTextSize(TextSizeUtil.getTextSize(28));
		recommendRow.addView(recommendedMethodLabel);

		recommendedMethodText = new TextView(context);
		LinearLayout.LayoutParams recommended_method__lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		recommendedMethodText.setLayoutParams(recommended_method__lp);
		recommendedMethodText.setText("支付宝");
		recommendedMethodText.setTextColor(PayColors.textAccent);
		recommendedMethodText.setTextSize(TextSizeUtil.getTextSize(28));
		recommendRow.addView(recommendedMethodText);

		payButtonLayout.addView(recommendRow);

		payButton = new Button(context);
		LinearLayout.LayoutParams pay_button_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * dpScale));
		payButton.setLayoutParams(pay_button_lp);
		payButton.setBackgroundDrawable(DrawableLoader.loadNinePatch(
				"bg_pay_btn.9.png", context));

		payButton.setOnTouchListener(new PressStateListener(context,
				payButton, "bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
		payButton.setText("立即支付");
		payButton.setTextColor(PayColors.contentBackground);
		payButton.setTextSize(TextSizeUtil.getTextSize(30));

		// The button shares buttonClickListener with the tagged headers; the tag that
		// showRecommendedPay last set picks the onButtonClicked case.
		payButton.setOnClickListener(buttonClickListener);

		payButtonLayout.addView(payButton);

		payButtonLayout.setVisibility(View.GONE);

		return payButtonLayout;
	}

	/**
	 * Builds the pay method section: a header with tag 3 that collapses or expands otherPayLayout,
	 * then otherPayLayout holding a divider and the horizontal channelList.
	 */
	private View createPayMethodSection(Context context) {
		payMethodSection = new LinearLayout(activity);
		LinearLayout.LayoutParams pay_selection_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		payMethodSection.setOrientation(LinearLayout.VERTICAL);
		payMethodSection.setLayoutParams(pay_selection_lp);

		payMethodHeader = new LinearLayout(context);
		payMethodHeader.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		payMethodHeader.setOrientation(LinearLayout.HORIZONTAL);
		payMethodHeader.setGravity(Gravity.CENTER_VERTICAL);

		payMethodHeader.setPadding((int) (8 * dpScale), (int) (8 * dpScale),
				(int) (8 * dpScale), (int) (8 * dpScale));
		payMethodHeader.setOnClickListener(buttonClickListener);
		payMethodHeader.setTag(3);

		payMethodLabel = new TextView(context);
		LinearLayout.LayoutParams title_pay_lp = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		payMethodLabel.setLayoutParams(title_pay_lp);
		payMethodLabel.setText("请选择支付方式: ");
		payMethodLabel.setTextColor(PayColors.textPrimary);
		payMethodLabel.setTextSize(TextSizeUtil.getTextSize(28));
		payMethodHeader.addView(payMethodLabel);

		payMethodToggle = new ImageView(context);
		payMethodToggle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (32 * dpScale), (int) (32 * dpScale)));
		payMethodToggle
				.setPadding((int) (8 * dpScale), (int) (8 * dpScale),
						(int) (8 * dpScale), (int) (8 * dpScale));
		payMethodToggle.setScaleType(ImageView.ScaleType.FIT_CENTER);
		payMethodToggle.setBackgroundColor(Color.TRANSPARENT);
		// Starts with the hide icon because otherPayLayout starts visible.
		payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
				"icon_hide_info.png", context));
		payMethodHeader.addView(payMethodToggle);

		payMethodSection.addView(payMethodHeader);

		otherPayLayout = new LinearLayout(activity);
		otherPayLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		otherPayLayout.setOrientation(LinearLayout.VERTICAL);
		otherPayLayout.setMinimumHeight((int) (50 * dpScale));

		View divider = new View(context);
		LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2);
		divider_lp.setMargins((int) (8 * dpScale), 0, (int) (8 * dpScale),
				(int) (4 * dpScale));
		divider.setBackgroundColor(PayColors.divider);
		divider.setLayoutParams(divider_lp);
		otherPayLayout.addView(divider);

		channelList = new LinearLayout(activity);
		LinearLayout.LayoutParams channel_container_lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		channel_container_lp.setMargins(0, (int) (8 * dpScale), 0,
				(int) (8 * dpScale));
		channelList.setOrientation(LinearLayout.HORIZONTAL);
		channelList.setLayoutParams(channel_container_lp);
		otherPayLayout.addView(channelList);

		payMethodSection.addView(otherPayLayout);

		return payMethodSection;
	}

	/**
	 * Divider under the title bar. Its height is two raw pixels and is not scaled by dpScale.
	 */
	private View createDivider(Context context) {
		View divideLine = new View(context);
		divideLine.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				2));
		divideLine.setBackgroundColor(PayColors.divider);
		return divideLine;
	}

	/**
	 * The body is empty and does not call super, so a back press has no effect on this view.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Releases the amount listener, contentView and the two drawable fields. The other view fields
	 * keep their references.
	 */
	@Override
	public void onDestroy() {
		setListener(null);
		contentView = null;

		backgroundDrawable = null;

		sectionBackground = null;
	}

	/**
	 * Dispatches by tag. Tag 1 closes the screen. Tags 2 to 4 toggle the account detail, the pay
	 * method list and the voucher list, swapping each icon to match the new visibility. Tags 11 to
	 * 24 start the pay channel that the pay button or a channel view carries.
	 */
	@Override
	protected void onButtonClicked(int id) {
		switch (id) {
		case 1:
			this.reportPayEvent(4716);
			finishWithError(4);
			break;
		case 2:
			if (accountInfo.getVisibility() == View.VISIBLE) {
				accountInfo.setVisibility(View.GONE);
				accountToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_show_info.png", activity));
			} else {
				accountInfo.setVisibility(View.VISIBLE);
				accountToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
			}
			break;
		case 3:
			if (otherPayLayout.getVisibility() == View.VISIBLE) {
				otherPayLayout.setVisibility(View.GONE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_show_info.png", activity));
			} else {
				otherPayLayout.setVisibility(View.VISIBLE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
				// Expanding the list also scrolls to the bottom so the channels just shown come
				// into view.
				scrollToBottom();
			}
			break;
		case 4:
			if (voucherList.getVisibility() == View.VISIBLE) {
				voucherList.setVisibility(View.GONE);

				voucherToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_show_info.png", activity));
			} else {
				voucherList.setVisibility(View.VISIBLE);

				voucherToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
			}
			break;
		// Channel cases report the chosen channel name, then call requestPay with a channel number
		// and PayCenter's current discount, which refreshPrices sets to the amount left to pay.
		case 11:
			reportChannelResult(0, "支付宝");
			requestPay(1, PayCenter.getInstance()
					.getDiscount());
			break;
		// Tag 12 is the coin-pay button. If an amount remains after vouchers and coins, a
		// RechargePanel opens instead; with nothing left, startPurchase(false) runs. Example: a
		// total of 80 covered by 100 coins gives discount 0, so the purchase starts directly.
		case 12:
			float discount = PayCenter.getInstance().getDiscount();

			if (discount > 0) {
				RechargePanel ppv = new RechargePanel(activity);
				ViewManager.getInstance(activity).showView(ppv);
			} else {
				startPurchase(false);
			}

			break;
		// Opens the card page with channel 2 only when the allowed channel list is non-empty.
		// Otherwise a dialog, closed by its own button, says no card types are available.
		case 14:
			reportChannelResult(0, "游戏卡");
			List<String> allowedChannels = PayCenter.getInstance()
					.getAllowedChannelNames();
			if (allowedChannels != null && !allowedChannels.isEmpty()) {
				PayCenter.getInstance().setChannel(2);
				CardPayPage moidPayPage = new CardPayPage(activity, 2);
				ViewManager.getInstance(activity).showView(moidPayPage);
			} else {

				showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismissDialog();
					}
				});
			}
			break;
		// Gated on the disabled channel list from the init response being non-empty. With entries
		// present it sets channel 4 and opens CardRechargeView; otherwise it shows the same dialog
		// as tag 14.
		case 15:
			reportChannelResult(0, "手机充值卡");
			List<String> disabledChannels = PayCenter.getInstance()
					.getDisabledChannelNames();

			if (disabledChannels == null || disabledChannels.isEmpty()) {

				showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismissDialog();
					}
				});
			} else {
				PayCenter.getInstance().setChannel(4);
				CardRechargeView screen = new CardRechargeView(activity, 4);
				ViewManager.getInstance(activity).showView(screen);
			}
			break;
		case 17:
			reportChannelResult(0, "mo9支付");
			requestPay(8, PayCenter
					.getInstance().getDiscount());
			break;
		case 18:
			reportChannelResult(0, "微信支付");
			requestPay(9, PayCenter.getInstance().getDiscount());
			break;
		case 19:
			reportChannelResult(0, "微信支付");
			requestPay(10, PayCenter.getInstance().getDiscount());
			break;
		case 20:
			reportChannelResult(0, "扫码支付");
			requestPay(11, PayCenter.getInstance()
					.getDiscount());
			break;
		case 21:
			reportChannelResult(0, "支付宝银行卡");
			requestPay(3, PayCenter
					.getInstance().getDiscount());
			break;
		case 22:
			reportChannelResult(0, "连连银行卡");
			requestPay(5, PayCenter
					.getInstance().getDiscount());
			break;
		case 23:
			reportChannelResult(0, "易联银行卡");
			requestPay(6, PayCenter
					.getInstance().getDiscount());
			break;
		case 24:
			reportChannelResult(0, "PP银行卡");
			requestPay(7, PayCenter
					.getInstance().getDiscount());
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the scroll through a Handler bound to the calling thread's looper. The scroll
	 * therefore runs after the current click handling returns, so the list just made visible can
	 * be laid out first.
	 */
	private void scrollToBottom() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Formats the coins with two decimals and the coin suffix, then runs refreshPrices. Both run
	 * on the UI thread and are posted when called from another thread.
	 */
	private void updateBalance(final float coins) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				balanceText.setText(MoneyFormat
						.formatPriceTwoDecimals(coins) + "果币");
				PayCenterView.this.refreshPrices();
			}
		});
	}

	/**
	 * Runs on the UI thread. updateBalance then executes immediately rather than being queued,
	 * since runOnUiThread runs inline there.
	 */
	private void onPayInfoLoaded() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PayCenter manager = PayCenter.getInstance();

				// updateBalance runs inline here and calls refreshPrices, which sets PayCenter's
				// discount before the channel checks below read it.
				PayCenterView.this.updateBalance(manager.getAmount());
				List<Integer> supportedChannels = manager
						.getSupportedChannels();
				int currentPaymentChannel = PayCenterView.this.lastPayChannel;
				float totalCredits = manager.getAmount();
				// refreshPrices runs again here and recomputes from the same PayCenter values.
				PayCenterView.this.refreshPrices();
				// Filters a local copy only. An unsupported channel other than 0 becomes -1, and
				// channel 0 becomes -1 when an amount is left to pay. The lastPayChannel field
				// keeps the server value for refreshPrices.
				if (!supportedChannels.contains(currentPaymentChannel)
						&& currentPaymentChannel != 0) {
					currentPaymentChannel = -1;
				}
				if (currentPaymentChannel == 0
						&& PayCenter.getInstance().getDiscount() > 0) {
					currentPaymentChannel = -1;
				}
				boolean notGameStorePay = !manager.getPayArgs()
						.getIsGuopanGameStorePay();
				// The single view from buildChannelView goes into channelList. It receives the
				// filtered channel and whether this is not game-store pay.
				View gcEntry = PayCenterView.this.buildChannelView(
						PayCenterView.this.activity, notGameStorePay,
						currentPaymentChannel);
				PayCenterView.this.channelList.addView(gcEntry);
				for (PayProto.ItemMessage itemMessage : manager.getOrders()) {
					View voucher_view = PayCenterView.this.createVoucherItem(itemMessage,
							PayCenterView.this.activity);
					if (voucher_view != null) {
						PayCenterView.this.voucherList.addView(voucher_view);
					}
				}

				// Example: no vouchers and zero coins hides the whole section; no vouchers with
				// some coins hides only the header; vouchers with zero coins hides only
				// coinPriceText.
				if (manager.getOrders().size() == 0 && totalCredits == 0) {
					PayCenterView.this.voucherLayout.setVisibility(View.GONE);
				} else if (manager.getOrders().size() == 0) {
					PayCenterView.this.voucherHeader.setVisibility(View.GONE);
				} else if (totalCredits == 0) {
					PayCenterView.this.coinPriceText.setVisibility(View.GONE);
				}

				// Without a pending order, the header shows the first voucher's name in the
				// secondary color in place of the initial label.
				if (!manager.hasPendingOrder) {
					if (manager.getOrders().size() > 0) {
						PayCenterView.this.voucherText
								.setText(manager.getOrders().get(0).getName());
						PayCenterView.this.voucherText
								.setTextColor(PayColors.textSecondary);
					}
				}

			}
		});
	}

	/**
	 * Recomputes how the total price splits between voucher, coins and the rest, and stores the
	 * rest with setDiscount. It then updates coinPriceText, voucherText and remainingPriceText and
	 * decides which pay controls are visible. It touches views, so it must run on the UI thread.
	 */
	private void refreshPrices() {

		PayCenter center = PayCenter.getInstance();

		float coinsAmount = center.getAmount();

		// gbc is the selected voucher's amount, or 0 when nothing is selected.
		final float gbc = (center.getSelectedOrder() == null ? 0
				: center.getSelectedOrder().getAmount());

		// price left after the voucher; coins cover as much of it as they can
		float remaining = MoneyFormat.roundPriceValue(center.getTotalPrice() - gbc);
		float discount = 0;
		// Worked example: total 100, voucher 20 and coins 50 give remaining 80, discount 30 and a
		// coin share of 50. With 100 coins instead, remaining 80 is below the coins, so discount
		// stays 0 and the coin share is 80.
		if (remaining >= coinsAmount) {
			discount = remaining - coinsAmount;
		}

		discount = MoneyFormat.roundPriceValue(discount);

		// For game-store pay, the full total is the amount to pay, ignoring vouchers and coins.
		if (center.getPayArgs().getIsGuopanGameStorePay()) {
			discount = MoneyFormat.roundPriceValue(center.getTotalPrice());
		}

		center.setDiscount(discount);

		// The coin share is the smaller of remaining and the coin amount.
		float gbPrice = remaining >= coinsAmount ? coinsAmount : remaining;
		gbPrice = MoneyFormat.roundPriceValue(gbPrice);

		List<Integer> supportedChannels = PayCenter.getInstance()
				.getSupportedChannels();

		String pricePrefix = "- ";
		String priceSuffix = "元";
		String gbPriceStr = String.format(Locale.CHINA, "%1$.2f" + priceSuffix,
				gbPrice);

		// The label keeps the primary color, and the amount after it gets the highlight color.
		SpannableString priceStr = new SpannableString("果币：" + pricePrefix
				+ gbPriceStr);
		priceStr.setSpan(new ForegroundColorSpan(PayColors.textPrimary), 0,
				"果币：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		priceStr.setSpan(new ForegroundColorSpan(PayColors.textHighlight),
				"果币：".length(), priceStr.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		coinPriceText.setText(priceStr);
		Logger.log("GPPayCenterActivity", "gb price：" + gbPrice);
		// Because dropSelectedVoucher calls this after making its own visibility choices, the
		// visibility set here is the one that remains there.
		if (gbPrice <= 0) {
			Logger.log("GPPayCenterActivity", "gbPrice == 0");
			coinPriceText.setVisibility(View.GONE);
		} else {
			Logger.log("GPPayCenterActivity", "gbPrice ！= 0");
			coinPriceText.setVisibility(View.VISIBLE);
		}

		// A selected voucher is shown as its negative amount. With none selected, the prompt
		// appears only when PayCenter has a pending order; otherwise voucherText is left
		// unchanged.
		if (center.getSelectedOrder() != null) {
			String gbcPriceStr = String.format(Locale.CHINA, "%1$.2f" + priceSuffix,
					center.getSelectedOrder().getAmount());
			SpannableString gbc_title = new SpannableString("代金券：" + pricePrefix
					+ gbcPriceStr);
			gbc_title.setSpan(new ForegroundColorSpan(PayColors.textPrimary), 0,
					"代金券：".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			gbc_title.setSpan(new ForegroundColorSpan(PayColors.textHighlight),
					"代金券：".length(), gbc_title.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			voucherText.setText(gbc_title);
		} else {
			if (center.hasPendingOrder) {
				SpannableString gbc_title = new SpannableString("代金券：请选择代金券");
				gbc_title.setSpan(new ForegroundColorSpan(PayColors.textPrimary), 0,
						"代金券：".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				gbc_title.setSpan(new ForegroundColorSpan(PayColors.textSecondary),
						"代金券：".length(), gbc_title.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				voucherText.setText(gbc_title);
			}
		}

		String remaining_price_str = String.format(Locale.CHINA, "￥%1$.2f元",
				discount);
		remainingPriceText.setText(remaining_price_str);

		// Nothing left to pay. showRecommendedChannel(0) gives the pay button tag 12 and shows its
		// layout, then the recommendation row and the whole method section are hidden. Only the
		// pay button remains, and in onButtonClicked it leads to startPurchase(false).
		if (discount == 0) {
			showRecommendedChannel(0);
			recommendRow.setVisibility(View.GONE);
			payMethodSection.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			payMethodLabel.setText("请选择支付方式: ");

		} else {
			// showRecommendedChannel first sets the recommended tag and label and collapses the list;
			// the branches below then override visibility.
			showRecommendedChannel(lastPayChannel);
			payMethodLabel.setText("其他支付方式: ");
			// These branches use the lastPayChannel field. An unsupported channel, 0 or -1 opens
			// the full channel list with no pay button. Any other supported channel shows the
			// recommended button and collapses the list under the "other methods" header.
			if (!supportedChannels.contains(lastPayChannel)) {
				payButton.setVisibility(View.GONE);
				recommendRow.setVisibility(View.GONE);
				payMethodSection.setVisibility(View.VISIBLE);
				otherPayLayout.setVisibility(View.VISIBLE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
				payMethodLabel.setText("请选择支付方式: ");

			} else if (lastPayChannel == 0) {

				recommendRow.setVisibility(View.GONE);
				payButton.setVisibility(View.GONE);
				payMethodSection.setVisibility(View.VISIBLE);
				otherPayLayout.setVisibility(View.VISIBLE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
				payMethodLabel.setText("请选择支付方式: ");

			} else if (lastPayChannel == -1) {
				payButton.setVisibility(View.GONE);
				recommendRow.setVisibility(View.GONE);
				payMethodSection.setVisibility(View.VISIBLE);
				otherPayLayout.setVisibility(View.VISIBLE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_hide_info.png", activity));
				payMethodLabel.setText("请选择支付方式: ");

			} else if (lastPayChannel != 0) {
				payButton.setVisibility(View.VISIBLE);
				recommendRow.setVisibility(View.VISIBLE);
				payMethodSection.setVisibility(View.VISIBLE);
				otherPayLayout.setVisibility(View.GONE);
				payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
						"icon_show_info.png", activity));
				payMethodLabel.setText("其他支付方式: ");

			}

		}
	}

	/**
	 * Maps a pay channel value to a pay button tag and the name shown in recommendRow, by way of
	 * showRecommendedPay. -1 only resets the header text; values without a case, such as 3 or 128,
	 * leave everything as it was.
	 */
	private void showRecommendedChannel(int lastChannel) {

		switch (lastChannel) {
		case -1:
			payMethodLabel.setText("请选择支付方式: ");
			break;
		case 0:
			showRecommendedPay(12, "果币支付");
			break;
		case 1:
			showRecommendedPay(11, "支付宝");
			break;
		case 2:
			showRecommendedPay(21, "银行卡");
			break;
		case 4:
			showRecommendedPay(15, "手机充值卡");
			break;
		case 8:
			showRecommendedPay(14, "游戏卡");
			break;
		case 16:
			showRecommendedPay(22, "银行卡");
			break;
		case 32:
			showRecommendedPay(23, "银行卡");
			break;
		case 64:
			showRecommendedPay(24, "银行卡");
			break;
		case 256:
			showRecommendedPay(17, "mo9支付");
			break;
		case 512:
			showRecommendedPay(18, "微信支付");
			break;
		case 1024:
			showRecommendedPay(19, "微信支付");
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the selected voucher from PayCenter, clears the selection and rebuilds every row in
	 * voucherList from the remaining orders. It then reapplies the section visibility rules and
	 * refreshPrices. It changes views, so it must run on the UI thread.
	 */
	public void dropSelectedVoucher() {
		PayCenter center = PayCenter.getInstance();
		center.removeOrder(center.getSelectedOrder());
		center.setSelectedOrder(null);
		float coinsAmount = center.getAmount();
		voucherList.removeAllViews();
		for (PayProto.ItemMessage itemMessage : center.getOrders()) {
			View voucher_view = createVoucherItem(itemMessage, activity);
			if (voucher_view != null) {
				voucherList.addView(voucher_view);
			}
		}

		if (center.getOrders().size() == 0 && coinsAmount == 0) {
			voucherLayout.setVisibility(View.GONE);
		} else if (center.getOrders().size() == 0) {
			voucherHeader.setVisibility(View.GONE);
			// Unlike onPayInfoLoaded, this branch also hides the list itself, which may have been
			// expanded.
			voucherList.setVisibility(View.GONE);
		} else if (coinsAmount == 0) {
			coinPriceText.setVisibility(View.GONE);
		}

		if (!center.hasPendingOrder) {
			if (center.getOrders().size() > 0) {
				voucherText.setText(center.getOrders().get(0).getName());
				voucherText.setTextColor(PayColors.textSecondary);
			}
		}
		// Runs last so the prices and the coin line reflect the shortened voucher list and the
		// cleared selection.
		refreshPrices();
	}

	/**
	 * Shows the pay button section, collapses the other channels and swaps in the show icon; the
	 * button's tag decides which onButtonClicked case a click runs. Example: lastPayChannel 1 maps
	 * to tag 11, which calls requestPay with channel number 1.
	 */
	private void showRecommendedPay(int button_tag, String button_title) {
		payMethodLabel.setText("其他支付方式: ");
		payButtonLayout.setVisibility(View.VISIBLE);
		otherPayLayout.setVisibility(View.GONE);
		payMethodToggle.setImageDrawable(DrawableLoader.loadDrawable(
				"icon_show_info.png", activity));
		payButton.setTag(button_tag);
		recommendedMethodText.setText(button_title);
	}
}
