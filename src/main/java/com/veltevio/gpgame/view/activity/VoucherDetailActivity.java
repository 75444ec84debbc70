/*
 * Shows one voucher or card that arrives as a serialized protobuf extra, then fetches its
 * consumption records. onCreate decodes the voucher, setupWindow applies the default window
 * styling, and showVoucher fills in the title, amounts, description and cardType colours before it
 * calls loadConsumeRecords. While the request runs, the nested adapter shows a single loading row.
 * On success the records are reversed into consumeRecords, which the adapter reads directly so it
 * can show only the first record while collapsed. The consume-info row opens CardRecordsActivity
 * with the balance and voucher id, unless the fetch found zero or one records and disabled or hid
 * it.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.UrlConfig;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.pricing.PriceFormatter;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.net.RequestSender;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.VoucherListProto;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.VoucherDescView;
import com.veltevio.gpgame.view.widget.progressbar.ProgressBarCircularIndeterminate;
import com.xxlib.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detail screen for a single voucher; it finishes itself in showVoucher unless valid voucher bytes
 * arrive under kVoucherIntentKey.
 */
public class VoucherDetailActivity extends BaseActivity {

	/**
	 * Decoded in onCreate; it stays null when the extra is missing or cannot be parsed.
	 */
	private VoucherListProto.Voucher voucher = null;

	/**
	 * Holds the last successful fetch in reverse reply order; the adapter reads this list directly
	 * for its collapsed row, so showVoucher creates it before attaching the adapter.
	 */
	private ArrayList<VoucherListProto.ConsumeRecord> consumeRecords;
	private CardConsumeAdapter consumeAdapter;
	private boolean recordsLoaded = false;
	/**
	 * Gates the no-network toast, both in the failure callback and when the request could not be
	 * sent.
	 */
	private boolean canShowNetError = true;
	private boolean recordsExpanded = false;

	@Bind(R.id.gp_game_rl_root)
	View mRootView;

	@Bind(R.id.action_bar)
	GPGameTitleBar mTitleBar;

	@Bind(R.id.iv_voucher_icon)
	GPImageView mVoucherIcon;
	@Bind(R.id.tv_voucher_money)
	TextView mTvVoucherMoney;

	@Bind(R.id.layout_card_info)
	View mLayoutCardInfo;

	@Bind(R.id.gp_game_voucher_detail_desc)
	VoucherDescView mVoucherDescView;

	@Bind(R.id.tv_card_balance)
	TextView mTvCardBalance;
	@Bind(R.id.ll_show_consume_info)
	LinearLayout mLlShowConsumeInfo;
	@Bind(R.id.tv_show_consume_info)
	TextView mTvShowConsumeInfo;
	@Bind(R.id.iv_show_consume_info)
	ImageView mIvShowConsumeInfo;

	@Bind(R.id.lv_card_consume_info)
	RecyclerView mLvCardConsumeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_game_activity_voucher_detail);
		ButterKnife.bind(this);
		try {
			Intent intent = getIntent();
			if (intent != null) {
				// A missing extra also leaves voucher null.
				byte[] buff = intent.getByteArrayExtra("kVoucherIntentKey");
				if (buff != null) {
					this.voucher = VoucherListProto.Voucher.parseFrom(buff);
					if (null == voucher) {
						finish();
						return;
					}
				}
			}
		} catch (InvalidProtocolBufferException e1) {
			// A malformed buffer is only logged here; voucher stays null and showVoucher then
			// closes the activity.
			e1.printStackTrace();
		}

		// setupWindow sets the default status bar colour first, and showVoucher then
		// replaces it according to cardType.
		setupWindow();
		setupClickListeners();
		showVoucher();
	}

	private void showVoucher() {
		if (this.voucher == null) {
			finish();
			return;
		}
		final int voucherType = this.voucher.getVoucherType();
		mTitleBar.setTitle(voucher.getName());
		consumeRecords = new ArrayList<>();
		mVoucherIcon.setImage(voucher.getIconUrl(), ImageOptions.getDefault());

		// Headline amount is the amount alone for voucherType 2 and extra plus amount otherwise;
		// with amount 50 and extraAmount 20 it shows 50 for type 2 and 70 for any other type.
		mTvVoucherMoney.setText(String.format("%s", PriceFormatter
				.formatTrimmed((voucherType == 2) ? voucher.getAmount() : voucher.getExtraAmount() + voucher.getAmount())));

		// Balance uses the opposite split: type 2 subtracts extraAmount (50 - 20 = 30) and other
		// types show the amount unchanged (50).
		mTvCardBalance.setText(StringUtil.format(getResources().getString(R.string.gp_game_my_vouchers_record_guobi_remain),
				PriceFormatter.formatTrimmed(
						(voucherType == 2) ? voucher.getAmount() - voucher.getExtraAmount()
								: voucher.getAmount())));

		mVoucherDescView.bindVoucher(voucher);

		// Only cardType 1 shows the card info block; types other than 0 and 1 keep the visibility
		// the layout was inflated with.
		if (voucher.getCardType() == 0) {
			mLayoutCardInfo.setVisibility(View.GONE);
		} else if (voucher.getCardType() == 1) {
			mLayoutCardInfo.setVisibility(View.VISIBLE);
		}

		// consumeRecords must already exist here, because getItemCount reads it.
		consumeAdapter = new CardConsumeAdapter();
		mLvCardConsumeInfo.setAdapter(consumeAdapter);
		mLvCardConsumeInfo.setLayoutManager(new LinearLayoutManager(this));

		// Types 0 and 1 each give the status bar, root and title bar their own colour and hide the
		// title underline; any other type keeps the default status bar colour, makes the root
		// white and leaves the title bar unchanged.
		int cardType = voucher.getCardType();

		//设置背景色
		if (cardType == 0) {
			setStatusBarColorRes(R.color.gp_game_voucher_bg);
			if (mRootView != null) {
				mRootView.setBackgroundColor(getResources().getColor(R.color.gp_game_voucher_bg));
			}
			if (mTitleBar != null) {
				mTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.gp_game_voucher_bg));
				mTitleBar.hideUnderLine();
			}
		} else if (cardType == 1) {
			setStatusBarColorRes(R.color.gp_game_guobi_card_bg);
			if (mRootView != null) {
				mRootView.setBackgroundColor(getResources().getColor(R.color.gp_game_guobi_card_bg));
			}
			if (mTitleBar != null) {
				mTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.gp_game_guobi_card_bg));
				mTitleBar.hideUnderLine();
			}
		} else {
			setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
			if (mRootView != null) {
				mRootView.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
		}
		// Runs only after the adapter is attached, since loading uses the adapter's loading row.
		loadConsumeRecords();
	}

	private void setupClickListeners() {
		mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTitleBar.setRightImage(R.drawable.gp_game_icon_faq, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewJumpManager.openSimpleWebView(VoucherDetailActivity.this,
						getString(R.string.gp_game_my_vouchers_faq_title), UrlConfig.VOUCHER_FAQ_URL);
			}
		});

		mLlShowConsumeInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same balance formula as showVoucher, so the records screen receives the
				// figure shown here.
				float amount = voucher.getVoucherType() == 2 ? voucher.getAmount() - voucher.getExtraAmount() : voucher
						.getAmount();
				int id = voucher.getId();
				Intent intent = new Intent(VoucherDetailActivity.this, CardRecordsActivity.class);
				intent.putExtra("INTENT_KEY_CARD_RECORD_BALANCE", amount);
				intent.putExtra("INTENT_KEY_CARD_RECORD_VOUCHER_ID", id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Binds the views again after padding the root for the status bar, and starts the expand arrow
	 * rotated -90 degrees.
	 */
	private void setupWindow() {
		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
		ButterKnife.bind(this);
		mIvShowConsumeInfo.setRotation(-90);
	}

	/**
	 * Has three states: a single loading row, only the first record while collapsed, or every
	 * entry of visibleRecords while expanded; loading takes precedence over both.
	 */
	class CardConsumeAdapter extends RecyclerView.Adapter<CardConsumeAdapter.MyVoucherConsumptionRecordViewHolder> {
		/**
		 * setRecords fills this list even while the adapter is collapsed, and bindRecord uses its
		 * size to decide whether to show the divider.
		 */
		private ArrayList<VoucherListProto.ConsumeRecord> visibleRecords = new ArrayList<>();
		private boolean expanded = false;
		private boolean loading = false;

		class MyVoucherConsumptionRecordViewHolder extends RecyclerView.ViewHolder {

			@Bind(R.id.tv_consume_time)
			TextView mTvConsumeTime;
			@Bind(R.id.tv_consume_channel)
			TextView mTvConsumeChannel;
			@Bind(R.id.tv_consume_amount)
			TextView mTvConsumeAmount;
			@Bind(R.id.progress_bar)
			ProgressBarCircularIndeterminate mProgressBarCircularIndeterminate;
			@Bind(R.id.divider)
			View mDivider;


			public MyVoucherConsumptionRecordViewHolder(View v) {
				super(v);
				ButterKnife.bind(this, v);
			}

			/**
			 * Undoes every visibility change made by showLoadingState, because a recycled holder
			 * may have shown the spinner.
			 */
			public void bindRecord(VoucherListProto.ConsumeRecord record) {
				mTvConsumeTime.setVisibility(View.VISIBLE);
				mTvConsumeChannel.setVisibility(View.VISIBLE);
				mTvConsumeAmount.setVisibility(View.VISIBLE);
				mProgressBarCircularIndeterminate.setVisibility(View.GONE);

				mTvConsumeChannel.setText(record.getChannel());
				mTvConsumeAmount.setText(StringUtil.format(getResources().getString(
						R.string.gp_game_my_vouchers_record_cost,
						PriceFormatter.formatTrimmed(record.getCost())), new Object[0]));
				// Record time is in seconds; multiplying by 1000 gives the milliseconds DateFormat
				// expects, so 86400 becomes 86400000.
				mTvConsumeTime.setText(DateFormat.format("yyyy-MM-dd", record.getTime() * 1000L).toString());
				// With zero or one visible record there is nothing to separate, so the divider is
				// hidden but keeps its space.
				if (visibleRecords.size() <= 1) {
					mDivider.setVisibility(View.INVISIBLE);
				} else {
					mDivider.setVisibility(View.VISIBLE);
				}
			}

			public void showLoadingState() {
				mTvConsumeTime.setVisibility(View.INVISIBLE);
				mTvConsumeChannel.setVisibility(View.INVISIBLE);
				mTvConsumeAmount.setVisibility(View.INVISIBLE);
				mProgressBarCircularIndeterminate.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Collapsing empties visibleRecords, so it takes another setRecords call to refill it
		 * before expanding again.
		 */
		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
			if (!this.expanded) {
				clearRecords();
			}
		}

		/**
		 * Setting the flag makes getItemCount return 1, which matches the single insertion
		 * reported here.
		 */
		public void showLoading() {
			loading = true;
			notifyItemInserted(0);
		}

		/**
		 * Once the flag drops, the count falls back to the collapsed or expanded count, so that
		 * count must be zero here for the single removal to stay consistent.
		 */
		public void hideLoading() {
			loading = false;
			notifyItemRemoved(0);
		}

		public boolean isLoading() {
			return loading;
		}

		@Override
		public int getItemCount() {
			// Not loading and collapsed with 5 fetched records gives 1, expanded with 5 in
			// visibleRecords gives 5, and nothing fetched yet gives 0.
			return loading ? 1 : (expanded ? visibleRecords.size() : (consumeRecords.size() > 0 ? 1 : 0));
		}

		@Override
		public int getItemViewType(int position) {
			// onCreateViewHolder ignores the type and inflates the same layout for both.
			return loading ? 0 : 1;
		}

		@Override
		public void onBindViewHolder(MyVoucherConsumptionRecordViewHolder vh, int position) {
			if (loading) {
				vh.showLoadingState();
			} else {
				if (!expanded) {
					// Whatever the position, the collapsed row always shows the first entry of the
					// shared consumeRecords.
					vh.bindRecord(consumeRecords.get(0));
				} else {
					vh.bindRecord(visibleRecords.get(position));
				}
			}
		}

		@Override
		public MyVoucherConsumptionRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyVoucherConsumptionRecordViewHolder(LayoutInflater.from(VoucherDetailActivity.this).inflate(
					R.layout.gp_game_item_voucher_detail_card_consume, parent, false));
		}

		/**
		 * Clears first, then reports as inserted as many rows as getItemCount now gives: 1 while
		 * collapsed with records, or the full size while expanded.
		 */
		public void setRecords(List<VoucherListProto.ConsumeRecord> list) {
			clearRecords();
			visibleRecords.addAll(list);
			notifyItemRangeInserted(0, getItemCount());
		}

		public void clearRecords() {
			int size = visibleRecords.size();
			visibleRecords.clear();
			notifyItemRangeRemoved(0, size);
		}
	}

	private void loadConsumeRecords() {
		// The loading flag also guards against a second request while one is in flight.
		if (!this.consumeAdapter.isLoading()) {
			consumeAdapter.showLoading();
			// A false return means no callback will arrive, so the loading row is removed here
			// just as on failure.
			if (!RequestSender.requestCardRecords(voucher.getId(), new NetCallback() {
				@Override
				public void onSuccess(NetResponse res) {
					// A reply without data is handled as a failure.
					if (res == null || res.data == null) {
						onFailure(res);
						return;
					}
					// Hiding the loading row before consumeRecords is filled keeps the count at 0
					// right after the removal; setRecords then announces the new rows.
					consumeAdapter.hideLoading();
					VoucherListProto.ConsumeRecordList records = ((VoucherListProto.ConsumeRecordReply) res.data).getConsumeRecordList();
					consumeRecords.clear();
					consumeRecords.addAll(records.getRecordsList());
					// Reversed from the reply order, so the collapsed row shows the reply's last
					// record.
					Collections.reverse(consumeRecords);
					// With no records the toggle row shows the no-data text with no arrow and
					// stops opening the records screen; with exactly one record the whole row is
					// hidden, because the collapsed list already shows that record.
					if (consumeRecords.size() == 0) {
						mTvShowConsumeInfo.setText(R.string.gp_game_my_bill_consume_no_data);
						mIvShowConsumeInfo.setVisibility(View.GONE);
						mLlShowConsumeInfo.setOnClickListener(null);
					} else if (consumeRecords.size() == 1) {
						mLlShowConsumeInfo.setVisibility(View.GONE);
						mLlShowConsumeInfo.setOnClickListener(null);
					}
					if (recordsExpanded) {
						consumeAdapter.setExpanded(true);
						mIvShowConsumeInfo.setImageResource(R.drawable.icon_voucher_detail_card_info_up);
						mTvShowConsumeInfo.setText("点击收起消费记录");
					}
					consumeAdapter.setRecords(consumeRecords);
					recordsLoaded = true;
				}

				@Override
				public void onFailure(NetResponse res) {
					consumeAdapter.hideLoading();
					if (res != null) {
						// Code 1001 logs the user out and shows the login-expired dialog instead
						// of the toast; a null response only removes the loading row.
						if (res.code == 1001) {
							UserInfoManager.logout();
							CommonDialogs.showLoginExpiredDialog(VoucherDetailActivity.this, null,
									3);
						} else {
							if (canShowNetError) {
								showToastRes(R.string.gp_game_no_net);
							} else {
								canShowNetError = false;
							}
						}
					}
				}
			})) {
				consumeAdapter.hideLoading();
				if (canShowNetError) {
					showToastRes(R.string.gp_game_no_net);
				} else {
					canShowNetError = false;
				}
			}
		}
	}
}
