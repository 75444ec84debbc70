package com.veltevio.gpgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.gpgame.engine.manager.NetworkHelper;
import com.xxlib.utils.log.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Refreshes first, so the state logged below reflects this broadcast.
        NetworkHelper.getInstance(context).refresh(context);
        Logger.d("NetworkChangeReceiver", "network state==>" + NetworkHelper.getInstance(context).getNetworkState());
    }
}
