// Stand-in for the pay plugin's pay screen (not in the tree; a pay SDK): no payment is made. Every
// step ends the screen with result 4128 and respCode "-1" (payment failed); the plugin's handler
// classes in the tree (PayHandler, CancelListener, AlipayTask) call these members.
package com.pribetra.plugin.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class PayActivity extends Activity {
    WebView webView;
    boolean openedPayApp;
    boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishWithMessage("not paid");
    }

    String formatLog(String message) {
        return "PayActivity: " + message;
    }

    void log(String message, int level) {
        Log.println(level >= 3 ? Log.ERROR : Log.INFO, "PayActivity", message);
    }

    void checkPayToken() {
        finishWithMessage("not paid");
    }

    void submitPay() {
        finishWithMessage("not paid");
    }

    void closeDialog() {
    }

    void openPayApp(String url) {
        finishWithMessage("not paid");
    }

    void finishWithMessage(String message) {
        finishWithResult("-1", message);
    }

    void finishWithResult(String respCode, String message) {
        setResult(4128, new Intent().putExtra("respCode", respCode == null ? "-1" : respCode)
                .putExtra("respMessage", message));
        finish();
    }
}
