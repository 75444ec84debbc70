/*
 * Builder-style holder of the host's app id, key, product id and test-URL flag; each setter
 * returns this so calls chain, and initSdk copies the fields into AppCredentials.
 */
package com.veltevio.gpgame.module.pay.api;

/** The host app's credentials for the pay SDK. */
public class GPSDKInitArgs {
    public String mAppId = "";
    public String mAppKey = "";
    public boolean mIsUrlTest;
    public int mProductId;

    public GPSDKInitArgs setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public GPSDKInitArgs setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public GPSDKInitArgs setIsUrlTest(boolean isUrlTest) {
        mIsUrlTest = isUrlTest;
        return this;
    }

    public GPSDKInitArgs setProductId(int productId) {
        mProductId = productId;
        return this;
    }
}
