// Stand-in for the pay plugin's entry point (not in the tree; a pay SDK): no payment is made. It
// answers the calling activity at once, through its onActivityResult (result 4128), with
// respCode "-1" (payment failed).
package com.pribetra.plugin.b;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class a_2 {
    public static void a(final Activity activity, String payString) {
        final Intent data = new Intent().putExtra("respCode", "-1").putExtra("respMessage", "not paid");
        activity.runOnUiThread(() -> {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, 0, 4128, data);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
