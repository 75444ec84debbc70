/*
 * Refreshes the shared NetworkReachabilityManager on every network broadcast it receives and logs
 * the resulting network type name.
 */
package com.veltevio.gpgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.engine.account.NetworkReachabilityManager;
import com.xxlib.utils.log.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // updateState runs before the name is read, so the log shows the new state.
        NetworkReachabilityManager.getInstance(context).updateState(context);
        Logger.d("NetworkChangeReceiver", "network state==>" + NetworkReachabilityManager.getInstance(context).getNetworkTypeName());
    }
}
