/*
 * SDK pay arguments plus price, channel type, order id and extra data; doPay dispatches on
 * channelType.
 */
package com.veltevio.gpgame.module.pay.pay;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;

public class ChannelPayArgs extends GPSDKPayArgs {

	public float price = 0f;
	public int channelType;

	public String orderId = "";
	public String extraData = "";

	public ChannelPayArgs(GPSDKPayArgs args) {
		super(args);
	}
}
