/*
 * Tracks whether the device has no network, mobile data or another connected network, and
 * broadcasts that type locally each time it is re-read. updateState stores the result of
 * getNetworkType and sends it as an int extra through LocalBroadcastManager; the constructor calls
 * it, so creating the single instance also sends the first broadcast.
 */
package com.veltevio.gpgame.engine.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

/**
 * This notifier publish network reachability state when need
 *
 */
public class NetworkReachabilityManager
{
    /**
     * Receivers read the extra under kReachabilityKey as an int equal to one of the TYPE_
     * constants.
     */
    public static final String kReachabilityChangedBroadcast = "kReachabilityChangedBroadcast";
    public static final String kReachabilityKey = "kReachabilityKey";

    /**
     * Values start at 1, so 0 matches none of them and getNetworkTypeName would report unknown for
     * it.
     */
    public static final int TYPE_NONE = 1;
    public final static int TYPE_WIFI = 2;
    public final static int TYPE_MOBILE = 3;

    private int networkType;

    private static NetworkReachabilityManager instance = null;

    /**
     * The first caller's context builds the instance; later calls ignore their argument.
     */
    public static NetworkReachabilityManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new NetworkReachabilityManager(context);
        }

        return instance;
    }
    
    private NetworkReachabilityManager(Context context)
    {
        updateState(context);
    }

    public String getNetworkTypeName()
    {
        String name = "unknown";

        switch (networkType)
        {
            case TYPE_NONE:
                name = "none";
                break;

            case TYPE_WIFI:
                name = "wifi";
                break;

            case TYPE_MOBILE:
                name = "mobile";
                break;
        }

        return name;
    }

    public boolean isWifi()
    {
        return (networkType == TYPE_WIFI);
    }

    public boolean isMobile()
    {
        return (networkType == TYPE_MOBILE);
    }

    /**
     * Broadcasts on every call, even when the type has not changed.
     */
    public void updateState(Context context)
    {
        networkType = getNetworkType(context);

        Intent intent = new Intent(kReachabilityChangedBroadcast);
        intent.putExtra(kReachabilityKey, networkType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static int getNetworkType(Context context)
    {
        int status;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null)
        {
            status = TYPE_NONE;
        }
        else if (ni.isAvailable() && ni.isConnected())
        {
            // Type 0 is ConnectivityManager.TYPE_MOBILE; every other connected type is reported as
            // TYPE_WIFI.
            if (ni.getType() == 0)
            {
                status = TYPE_MOBILE;
            }
            else
            {
                status = TYPE_WIFI;
            }
        }
        else
        {
            // A network that exists but is unavailable or not connected counts as none.
            status = TYPE_NONE;
        }

        return status;
    }
}
