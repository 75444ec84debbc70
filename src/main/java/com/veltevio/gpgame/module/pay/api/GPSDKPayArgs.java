package com.veltevio.gpgame.module.pay.api;

import android.app.Activity;

/**
 * What a caller asks the pay SDK to pay for: one item (name, id, unit price, count) under the
 * caller's serial number. The copy constructor is used by the channel args, which carry the same
 * request on to a pay channel.
 */
public class GPSDKPayArgs {

    public Activity mCurrentActivity;
    public String mItemName = "";
    public String mItemId = "";
    public float mItemPrice;
    public float mItemOrigPrice;
    public int mItemCount;
    public String mSerialNumber = "";
    public String mPaymentDes = "";
    public String mReserved = "";
    /** Page the purchase started from, sent with the pay events. */
    public int mFromWhere;
    public IGPSDKDataReport mGPDataReport;
    /** Set by the game store: its orders are paid by channel and never spent from the coin balance. */
    private boolean isGuopanGameStorePay;

    public GPSDKPayArgs() {
    }

    public GPSDKPayArgs(GPSDKPayArgs args) {
        if (args != null) {
            mCurrentActivity = args.mCurrentActivity;
            mItemName = args.mItemName;
            mItemId = args.mItemId;
            mItemPrice = args.mItemPrice;
            mItemOrigPrice = args.mItemOrigPrice;
            mItemCount = args.mItemCount;
            mSerialNumber = args.mSerialNumber;
            mPaymentDes = args.mPaymentDes;
            mReserved = args.mReserved;
            mFromWhere = args.mFromWhere;
            mGPDataReport = args.mGPDataReport;
            isGuopanGameStorePay = args.isGuopanGameStorePay;
        }
    }

    public void setCurrentActivity(Activity activity) { mCurrentActivity = activity; }

    public void setItemName(String itemName) { mItemName = itemName; }

    public void setItemId(String itemId) { mItemId = itemId; }

    public void setItemPrice(float itemPrice) { mItemPrice = itemPrice; }

    public void setItemOrigPrice(float itemOrigPrice) { mItemOrigPrice = itemOrigPrice; }

    public void setItemCount(int itemCount) { mItemCount = itemCount; }

    public void setSerialNumber(String serialNumber) { mSerialNumber = serialNumber; }

    public void setPaymentDes(String paymentDes) { mPaymentDes = paymentDes; }

    public void setReserved(String reserved) { mReserved = reserved; }

    public void setIsGuopanGameStorePay(boolean isStorePay) { isGuopanGameStorePay = isStorePay; }

    public boolean getIsGuopanGameStorePay() { return isGuopanGameStorePay; }
}
