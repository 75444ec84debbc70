/*
 * Singleton that holds and drives one payment session. The caller stores the SDK arguments and
 * observer, and updateOrders evaluates the orders and picks one. requestOrder then asks the
 * backend for an order, createPayChannelWithResult builds channel arguments, and doPay runs the
 * channel; both turn codes into a RechargeResult phase. startPayLoop polls the backend on a worker
 * thread and posts a single result to the main thread, after which the singleton is reset. The
 * backend channel mask decides which channels getSupportedChannelsExcept offers.
 */
package com.veltevio.gpgame.module.pay.pay;

import android.app.Activity;
import android.os.Handler;

import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.model.PayProto.ItemMessage;
import com.veltevio.gpgame.model.PayProto.PayResponse;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKPayObsv;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.alipay.AlipayChannel;
import com.veltevio.gpgame.module.pay.pay.ecopay.PayecoPayArgs;
import com.veltevio.gpgame.module.pay.pay.pribetra.PribeTraArgs;
import com.veltevio.gpgame.module.pay.pay.ipaynow.WechatPayArgs;
import com.veltevio.gpgame.module.pay.pay.lianlian.LianLianChannel;
import com.veltevio.gpgame.module.pay.pay.mo9pay.Mo9PayArgs;
import com.veltevio.gpgame.module.pay.pay.qrcode.YeepayPayArgs;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付功能请求调用类
 *
 */
public class PayCenter {
	/**
	 * 调试用的tag
	 */
	protected String TAG = "GPPayCenter";

	private GPSDKPayArgs payArgs;

	private IGPSDKPayObsv observer;

	/**
	 * Cleared by reset, so the next getInstance builds a new instance with default field values.
	 */
	private static PayCenter instance = null;

	private int channel;

	/**
	 * Already rounded by setDiscount when stored.
	 */
	private float discount;

	/**
	 * Raw amount; getAmount returns it passed through MoneyFormat.roundToCents.
	 */
	float amount = 0;

	/**
	 * List last passed to updateOrders, held by reference and edited in place by removeOrder.
	 */
	private ArrayList<ItemMessage> orders;

	/**
	 * Each bit enables one channel in getSupportedChannelsExcept.
	 */
	private int channelMask;

	// 存储充值包
	private ItemMessage selectedOrder;

	/**
	 * Both lists are stored by reference, so later changes made by the caller show through.
	 */
	private List<String> allowedChannelNames;
	private List<String> disabledChannelNames;

	/**
	 * True when any order in the last updateOrders run has state 0.
	 */
	public boolean hasPendingOrder = false;

	public static PayCenter getInstance() {
		// Locking on the class means only one instance is created even when several threads call
		// this first at the same time.
		synchronized (PayCenter.class) {
			if (instance == null) {
				instance = new PayCenter();
			}
			return instance;
		}
	}

	/**
	 * Clears the activity and report references held by the args, then the singleton reference.
	 * The other fields stay on this object, but the next getInstance starts fresh. payArgs must be
	 * set.
	 */
	public void reset() {
		payArgs.mGPDataReport = null;
		payArgs.mCurrentActivity = null;
		payArgs = null;

		observer = null;

		instance = null;
	}

	private PayCenter() {
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	public GPSDKPayArgs getPayArgs() {
		return payArgs;
	}

	public IGPSDKPayObsv getObserver() {
		return observer;
	}

	public void setObserver(IGPSDKPayObsv observer) {
		this.observer = observer;
	}

	/**
	 * Must run before getTotalPrice, removeOrder or reset, because they read payArgs.
	 */
	public void setPayArgsAndObserver(final GPSDKPayArgs payArgs, final IGPSDKPayObsv observer) {
		this.observer = observer;
		this.payArgs = payArgs;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return MoneyFormat.roundToCents(this.amount);
	}

	public float getTotalPrice() {
		GPSDKPayArgs args = getPayArgs();
		// For example, 3 items at 2.5 give 7.5; with no args the total is 0.
		float amount = args == null ? 0 : args.mItemCount * args.mItemPrice;
		return MoneyFormat.roundToCents(amount);
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = MoneyFormat.roundToCents(discount);
	}

	public void setChannelMask(int mask) {
		this.channelMask = mask;
	}

	public int getChannelMask() {
		return channelMask;
	}

	/**
	 * 设置渠道的名字
	 */
	public void setAllowedChannelNames(List<String> channelNames) {
		allowedChannelNames = channelNames;
	}

	public List<String> getAllowedChannelNames() {
		return allowedChannelNames;
	}

	public void setDisabledChannelNames(List<String> names) {
		disabledChannelNames = names;
	}

	public List<String> getDisabledChannelNames() {
		return disabledChannelNames;
	}

	/**
	 * 向后台请求订单号
	 */
	public RechargeResult requestOrder(final ChannelPayArgs args, boolean useVoucher, ItemMessage order) {
		Logger.log(TAG, "请求订单号");
		PayCenterRequest payCenterRequest = new PayCenterRequest();
		RequestResult requestResult = payCenterRequest.submitOrder(args, useVoucher, order);
		RechargeResult rechargeResult = new RechargeResult();
		// The phase is 30000 when the request itself fails, copying errCode and extra. It is 80000
		// when the backend refuses the order, copying its code and message. It is 10000 on
		// success, copying the order number, notify URL and channel-specific sign data.
		if (requestResult.errCode != 0) {
			Logger.log(TAG, "errCode " + requestResult.errCode + " ext " + requestResult.extra);
			rechargeResult.phase = 30000; // 订单请求失败
			rechargeResult.phaseErrCode = requestResult.errCode;
			rechargeResult.ext = requestResult.extra;
		} else {
			PayProto.RechargeResponse rechargeRes = (PayProto.RechargeResponse) requestResult.data;

			// 订单号生成失败
			if (rechargeRes.getErrCode() != 0) {
				rechargeResult.phase = 80000;
				rechargeResult.phaseErrCode = rechargeRes.getErrCode();
				rechargeResult.payMessage = rechargeRes.getPayMessage();
			} else {
				rechargeRes = (PayProto.RechargeResponse) requestResult.data;
				Logger.log(TAG, "rechargeRes.getNotifyUrl()" + rechargeRes.getNotifyUrl());
				Logger.log(TAG, "rechargeRes.getRechargeNum() " + rechargeRes.getRechargeNum());
				rechargeResult.notifyUrl = rechargeRes.getNotifyUrl();
				rechargeResult.rechargeNum = rechargeRes.getRechargeNum();
				rechargeResult.channelInfo = rechargeRes.getChannelInfo();
				rechargeResult.signData = rechargeRes.getSignData();
				rechargeResult.iPayNowSign = rechargeRes.getIPayNowSign();
				rechargeResult.pribeTraTokenId = rechargeRes.getPribeTraTokenId();
				rechargeResult.extraInfo = rechargeRes.getExtraInfo();

				// A retry count of zero or less from the backend falls back to 3.
				if (rechargeRes.getPhaseRetries() > 0) {
					rechargeResult.phaseRetries = rechargeRes.getPhaseRetries();
				} else {
					rechargeResult.phaseRetries = 3; // 默认重试3次
				}
				rechargeResult.phase = 10000;
			}
		}
		return rechargeResult;
	}

	public RechargeResult requestOrderSimple(ChannelPayArgs args, ItemMessage order) {
		return requestOrder(args, false, order);
	}

	public RechargeResult doPay(ChannelPayArgs args) {
		RechargeResult res = new RechargeResult();
		// The factory picks the channel class from channelType; the channel's code, message,
		// detail and amount are copied before the code is mapped.
		ChargeResult payRes = PayChannelFactory.createChannel(args.channelType).pay(args);
		res.phaseErrCode = payRes.code;
		res.ext = payRes.message;
		res.payMessage = payRes.detail;
		res.rechargeAmount = payRes.amount;
		Logger.log(TAG, "充到的金额： " + payRes.amount);
		// 9000 maps to success (10000) and 8000 to 70000. Every other code, including the listed
		// ones, maps to failure (40000).
		switch (payRes.code) {
			case 6001:
			case 6002:
			case 4000:
			case 1001:
			case 1002:
			case 1003:
				res.phase = 40000; //支付失败;
				break;
			case 9000:
				res.phase = 10000; //充值成功
				break;
			case 8000:
				res.phase = 70000;
				break;
			default:
				res.phase = 40000;
				break;
		}

		return res;
	}

	/**
	 * 轮询订单支付结果
	 */
	public void startPayLoop(final int channel, final GPSDKPayArgs args, final IGPSDKPayObsv observer) {
		// Store payments skip polling and only clear the observer, so this method reports no
		// result for them.
		if (args.getIsGuopanGameStorePay()) {
			setObserver(null);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int times[];
					// Channels 1 and 3 poll six times over 36 seconds in total. Other channels
					// poll 14 times: 60 seconds of 10-second waits, then 240 seconds of 30-second
					// waits, 300 seconds in all.
					if (channel == 1 || channel == 3) {
						times = new int[]{3, 3, 3, 9, 9, 9};
					} else {
						times = new int[]{10, 10, 10, 10, 10, 10, 30, 30, 30, 30, 30, 30, 30, 30};
					}

					// One result object serves every poll; only its error code is set before it is
					// reported.
					final GPSDKPayResult res = new GPSDKPayResult();
					for (int i = 0; i < times.length; i++) {
						try {
							// An interrupt is only logged, and the poll then goes ahead at once
							// instead of ending the loop.
							Thread.sleep(times[i] * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Logger.log(TAG, "serial number is " + args.mSerialNumber);
						RequestResult requestResult = queryPayStatus(args);
						// A failed request ends polling with code 5.
						if (requestResult.errCode != 0) {
							ToastUtil.handleSessionExpired(args.mCurrentActivity, requestResult);
							Logger.log(TAG, "buy loop request fail");
							res.mErrCode = 5;
							notifyResult(observer, res);
							return;
						}
						PayResponse response = (PayResponse) requestResult.data;

						// Codes 0, 2, 3, 1999, 1 and 5 end polling with result codes 7, 2, 3, 5, 1
						// and 5. Code 4, and any code not listed, keeps polling.
						if (response.getResultCode() == 0) {
							Logger.log(TAG, "buy loop doPay succ");
							res.mErrCode = 7;
							notifyResult(observer, res);
							return;
						} else if (response.getResultCode() == 2) {
							Logger.log(TAG, "buy loop doPay not enough");
							res.mErrCode = 2;
							notifyResult(observer, res);
							return;
						} else if (response.getResultCode() == 3) {
							Logger.log(TAG, "buy loop doPay had paid");
							res.mErrCode = 3;
							notifyResult(observer, res);
							return;
						} else if (response.getResultCode() == 1999) {
							Logger.log(TAG, "buy loop doPay unknow error");
							res.mErrCode = 5;
							notifyResult(observer, res);
							return;
						} else if (response.getResultCode() == 1) {
							Logger.log(TAG, "buy loop doPay user forbidden");
							res.mErrCode = 1;
							notifyResult(observer, res);
							return;
						} else if (response.getResultCode() == 4) {
							Logger.log(TAG, "buy loop doPay recharging, keep loop");
						} else if (response.getResultCode() == 5) {
							Logger.log(TAG, "buy loop doPay recharging, voucher disable");
							res.mErrCode = 5;
							notifyResult(observer, res);
							return;
						}
					}
					// Reached only when no poll ended the loop; reports 8.
					Logger.log(TAG, "buy loop times enough, break");
					res.mErrCode = 8;
					notifyResult(observer, res);
				}
			}).start();
		}
	}

	public RequestResult queryPayStatus(GPSDKPayArgs args) {
		PayCenterRequest payCenterRequest = new PayCenterRequest();
		// Takes the selected order from the current singleton, so updateOrders or setSelectedOrder
		// must have run first.
		return payCenterRequest.payByVoucher(args, PayCenter.getInstance().getSelectedOrder());
	}

	private void notifyResult(final IGPSDKPayObsv observer, final GPSDKPayResult res) {
		// With no observer nothing is posted and the singleton is not reset.
		if (observer != null) {
			// Posting to the main looper runs the callback on the UI thread, although startPayLoop
			// calls this from its worker thread.
			Handler handler = new Handler(AppContext.getContext().getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					observer.onPayFinish(res);
					PayCenter.this.setObserver(null);
					// The reset comes after the callback, so onPayFinish can still read the
					// session state.
					PayCenter.getInstance().reset();
				}
			});
		}
	}

	/**
	 * 整型渠道号转枚举值渠道号
	 */
	public static PayProto.PayChannel toPayChannel(int ch) {
		// Any number not listed, 0 included, maps to XXPAYChannel_None.
		PayProto.PayChannel realChannel = PayProto.PayChannel.XXPAYChannel_None;

		switch (ch) {
			case 1: {
				realChannel = PayProto.PayChannel.XXPAYChannel_AliPay;
				break;
			}
			case 4: {
				realChannel = PayProto.PayChannel.XXPAYChannel_MobileChongZhiKaPay;
				break;
			}
			case 3: {
				realChannel = PayProto.PayChannel.XXPAYChannel_YinHangkaPay;
				break;
			}
			case 2: {
				realChannel = PayProto.PayChannel.XXPAYChannel_GameChongZhiKaPay;
				break;
			}
			case 5: {
				realChannel = PayProto.PayChannel.XXPAYChannel_LianLianPay;
				break;
			}
			case 6: {
				realChannel = PayProto.PayChannel.XXPAYChannel_PayEco;
				break;
			}
			case 7: {
				realChannel = PayProto.PayChannel.XXPAYChannel_PayPlam;
				break;
			}
			case 8: {
				realChannel = PayProto.PayChannel.XXPAYChannel_MoPay;
				break;
			}
			case 9: {
				realChannel = PayProto.PayChannel.XXPAYChannel_IPayNow;
				break;
			}
			case 10: {
				realChannel = PayProto.PayChannel.XXPAYChannel_PribeTra;
				break;
			}
			case 11: {
				realChannel = PayProto.PayChannel.XXPAYChannel_QrCodePay;
				break;
			}

		}
		return realChannel;
	}

	/**
	 * 获取支持的渠道列表
	 */
	public List<Integer> getSupportedChannels() {
		// -1 equals no channel bit, so nothing is excluded.
		return getSupportedChannelsExcept(-1);
	}

	/**
	 * 获取支持的渠道列表（按后台渠道掩码，排除指定渠道）
	 */
	public List<Integer> getSupportedChannelsExcept(int channelValue) {
		List<Integer> channels = new ArrayList<Integer>();
		// Each enabled bit adds its own bit value (1, 2, 4 up to 2048), not the 1 to 11 codes used
		// by toPayChannel. The order is fixed as written here, not numeric. For example, mask
		// 0x203 excluding 2 gives [1, 512].
		if ((channelMask & 0x1) != 0 && 1 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_AliPay_VALUE");
			channels.add(1);
		}
		if ((channelMask & 0x200) != 0 && 512 != channelValue) {
			Logger.log(TAG, "后台支持：" + "现在支付(微信支付)");
			channels.add(512);
		}
		if ((channelMask & 0x400) != 0 && 1024 != channelValue) {
			Logger.log(TAG, "后台支持：" + "汇付宝支付(微信支付)");
			channels.add(1024);
		}
		if ((channelMask & 0x2) != 0 && 2 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_YinHangkaPay_VALUE");
			channels.add(2);
		}
		if ((channelMask & 0x10) != 0 && 16 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_LianLianPay_VALUE");
			channels.add(16);
		}
		if ((channelMask & 0x20) != 0 && 32 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_PayEco_VALUE");
			channels.add(32);
		}
		if ((channelMask & 0x40) != 0 && 64 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_PayPlam_VALUE");
			channels.add(64);
		}
		if ((channelMask & 0x100) != 0 && 256 != channelValue) {
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_MoPay_VALUE");
			channels.add(256);
		}
		if ((channelMask & 0x8) != 0 && 8 != channelValue){
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_GameChongZhiKaPay_VALUE");
			channels.add(8);
		}
		if ((channelMask & 0x4) != 0 && 4 != channelValue){
			Logger.log(TAG, "后台支持：" + "XXPAYChannel_MobileChongZhiKaPay_VALUE");
			channels.add(4);
		}
		if ((channelMask & 0x800) != 0 && 2048 != channelValue){
			Logger.log(TAG, "后台支持：" + "扫码支付->XXPAYChannel_QrCodePay_VALUE");
			channels.add(2048);
		}

		return channels;
	}

	/**
	 * 根据渠道类型创建支付渠道参数
	 */
	public ChannelPayArgs createPayChannel(int channelType, final GPSDKPayArgs args) {
		// Passes no RechargeResult and no activity, so channels that take backend data get null.
		return createPayChannelWithResult(channelType, args, null, null);
	}

	/**
	 * 根据渠道类型创建支付渠道参数
	 */
	public ChannelPayArgs createPayChannelWithResult(int channelType, final GPSDKPayArgs args, RechargeResult result,Activity payActivity) {
		ChannelPayArgs channel = null;

		// Type 7 and any type not listed return null, so callers must check the result.
		switch (channelType) {
			case 5: {//连连支付
				Logger.log(TAG, "用户选择： PAY_CHANNEL_LIAN_LIAN_PAY");
				channel = new LianLianChannel(args);
				break;
			}
			case 6: {//亿联支付
				Logger.log(TAG, "用户选择： PAY_CHANNEL_ECO_PAY");
				channel = new PayecoPayArgs(args, result == null ? null : result.channelInfo);
				break;
			}
			case 7: {//PP支付
				Logger.log(TAG, "用户选择： PAY_CHANNEL_PP_PAY");
				break;
			}
			case 8: {
				Logger.log(TAG, "用户选择： PAY_CHANNEL_MO9_PAY");
				channel = new Mo9PayArgs(args, result == null ? null : result.signData);
				break;
			}
			// Types 1 and 3 share AlipayChannel, which also receives the type.
			case 1:
			case 3: {
				Logger.log(TAG, "用户选择： PAY_CHANNEL_ALIPAY");
				channel = new AlipayChannel(args,channelType);
				break;
			}
			case 9: {

				channel = new WechatPayArgs(args, result == null ? null : result.iPayNowSign,payActivity);
				break;
			}
			case 10: {
				channel = new PribeTraArgs(args, result == null ? null : result.pribeTraTokenId);
				break;
			}
			case 11: {
				boolean isGuapan = args.getIsGuopanGameStorePay();
				// Reads args here, so args must not be null for type 11. Without a result, retries
				// default to 3. The last argument is 2 for store payments and 0 otherwise.
				channel = new YeepayPayArgs(args, result == null ? null : result.extraInfo, result == null ? 3 : result.phaseRetries, isGuapan==true?2:0);
				break;
			}
		}
		return channel;
	}

	public void updateOrders(ArrayList<ItemMessage> vouchers, ChannelPayArgs payArgs) {
		hasPendingOrder = false;
		// Rewrites the list in place. An order in state 0 or 1 becomes 1 when its amount exceeds
		// price times count, and 0 otherwise; other states are kept. For example, with price 6 and
		// count 2, amount 15 gives 1 and amount 12 gives 0.
		for (int i = 0; i < vouchers.size(); i++) {
			ItemMessage voucher = vouchers.get(i);
			Logger.log(TAG, "state:" + voucher.getState() + ", price:" + payArgs.mItemPrice + ", count:" + payArgs.mItemCount);
			if (voucher.getState() == 0 || voucher.getState() == 1) {
				if (voucher.getAmount() > payArgs.mItemPrice * payArgs.mItemCount) {
					// Protobuf messages are immutable, so a changed copy is built and stored back
					// at the same index.
					voucher = voucher.toBuilder().setState(1).build();
				} else {
					voucher = voucher.toBuilder().setState(0).build();
				}
			}
			vouchers.set(i, voucher);
		}

		for (int i = 0; i < vouchers.size(); i++) {
			ItemMessage voucher = vouchers.get(i);
			Logger.log(TAG, "state:" + voucher.getState() + ", price:" + payArgs.mItemPrice + ", count:" + payArgs.mItemCount);
		}

		// Only the first order is considered: it is selected when its state is 0. Otherwise
		// nothing is selected, even if a later order has state 0.
		if (vouchers.size() > 0 && vouchers.get(0).getState() == 0) {
			setSelectedOrder(vouchers.get(0));
		} else {
			setSelectedOrder(null);
		}

		for (ItemMessage msg : vouchers) {
			if (msg.getState() == 0) {
				hasPendingOrder = true;
				break;
			}
		}

		// Keeps the caller's list itself, not a copy.
		this.orders = vouchers;
	}

	public void removeOrder(ItemMessage order) {
		// Removes only the first order with a matching id; orders must already have been set by
		// updateOrders.
		for (int i = 0; i < orders.size(); i++) {
			if (orders.get(i).getId() == order.getId()) {
				orders.remove(i);
				break;
			}
		}

		hasPendingOrder = false;
		// Recomputes states, the selection and the pending flag against a ChannelPayArgs built
		// from the current payArgs.
		updateOrders(orders, new ChannelPayArgs(PayCenter.getInstance().getPayArgs()));
	}

	public void setSelectedOrder(ItemMessage selectedOrder) {
		this.selectedOrder = selectedOrder;
	}

	public ItemMessage getSelectedOrder() {
		return selectedOrder;
	}

	public ArrayList<ItemMessage> getOrders() {
		return orders;
	}
}
