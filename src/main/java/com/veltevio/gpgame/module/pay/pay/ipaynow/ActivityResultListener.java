/*
 * Callback that receives an activity's request code, result code and returned Intent.
 */
package com.veltevio.gpgame.module.pay.pay.ipaynow;

import android.content.Intent;

public interface ActivityResultListener {
    public void onActivityResult(int req, int res, Intent data);
}
