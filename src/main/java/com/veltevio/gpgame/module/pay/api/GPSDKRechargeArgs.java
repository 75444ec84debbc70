package com.veltevio.gpgame.module.pay.api;

/** A coin recharge request: who hears the result, the host's reporter and the entry position. */
public class GPSDKRechargeArgs {
    private IGPSDKRechargeObsv obsv;
    public IGPSDKDataReport mGPSDKReportImpl;
    public int mFromWhere;

    public GPSDKRechargeArgs setObsv(IGPSDKRechargeObsv obsv) {
        this.obsv = obsv;
        return this;
    }

    public IGPSDKRechargeObsv getObsv() {
        return obsv;
    }
}
