// Stand-in for the Payeco pay plugin screen (not served; a pay SDK): no payment is made. It answers
// at once with the broadcast named in the "Broadcast" extra, carrying "upPay.Rsp" with respCode
// W101 (cancelled), and closes.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PayecoPluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("Broadcast");
        if (action != null) {
            JSONObject rsp = new JSONObject();
            try {
                rsp.put("respCode", "W101").put("respDesc", "cancelled");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendBroadcast(new Intent(action).addCategory(Intent.CATEGORY_DEFAULT)
                    .setPackage(getPackageName()).putExtra("upPay.Rsp", rsp.toString()));
        }
        finish();
    }
}
