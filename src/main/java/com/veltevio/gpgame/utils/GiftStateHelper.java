/*
 * Maps a gift's status to a state code string. Status 0 gives "2" and status 4 gives "1". Status 2
 * gives "3" when a gift code is present, or "0" when it is empty. Null or any other status gives
 * "-1".
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.proto.GiftProtos;
import android.text.TextUtils;

import com.veltevio.gpgame.proto.GiftProtos.GiftInfo;

public class GiftStateHelper {

    public static String getStateCode(GiftInfo giftInfo) {
        if (giftInfo == null)
            return String.valueOf(-1);
        switch (giftInfo.getStatus())
        {
            case 0: {
                return String.valueOf(2);
            }
            case 2: {
                if (TextUtils.isEmpty(giftInfo.getGiftCode())) {
                    return String.valueOf(0);
                } else {
                    return String.valueOf(3);
                }
            }
            case 4: {
                return String.valueOf(1);
            }
        }
        return String.valueOf(-1);
    }
}
