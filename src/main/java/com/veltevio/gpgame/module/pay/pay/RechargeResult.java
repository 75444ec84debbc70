/*
 * Outcome of one recharge step. Phase 10000 is success, 30000 and 80000 are order failures, 40000
 * is payment failure, and 70000 is also used; error codes, messages and backend channel data come
 * with it.
 */
package com.veltevio.gpgame.module.pay.pay;

import com.veltevio.gpgame.model.PayProto;

public class RechargeResult {

	public int phase = 10000;
	public int phaseErrCode;
	public String ext;
	public String rechargeNum;
	public String payMessage;
	public float rechargeAmount;
	public PayProto.PayChannelInfo channelInfo;
	public String signData;
	public String iPayNowSign;
	public String pribeTraTokenId;
	public int phaseRetries;
	public String extraInfo;
	public String notifyUrl;

	@Override
	public String toString() {
		return "mPhase=" + phase + "\n" + "mPhaseErrCode=" + phaseErrCode + "\n" + "mExt=" + ext;
	}
}
