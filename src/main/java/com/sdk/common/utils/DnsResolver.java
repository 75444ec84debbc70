/*
 * Looks up every address of a host name and returns them as text, either as an array or joined by
 * semicolons into one string.
 */
package com.sdk.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class DnsResolver {
    public static String resolveHostsJoined(String host) {
        return StringUtil.join(resolveHosts(host), ";");
    }

    public static String[] resolveHosts(String host) {
        InetAddress[] addresses;
        String[] result;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An unresolvable host yields an empty array, so the joined form becomes an empty
            // string rather than null.
            return new String[0];
        }
        result = new String[addresses.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = addresses[i].getHostAddress();
        }
        return result;
    }
}
