package com.veltevio.gpgame.module.pay.api;

import java.util.Map;

/** The host app's event reporter, handed to the pay SDK. */
public interface IGPSDKDataReport {
    boolean report(int eventID, Map<String, String> data);
}
