/*
 * One channel's payment outcome, which doPay maps to a recharge phase.
 */
package com.veltevio.gpgame.module.pay.pay;

/**
 * 充值结果类
 */
public class ChargeResult {

	public int code;

	public String message;

	public String detail;

	public float amount = 0;
}
