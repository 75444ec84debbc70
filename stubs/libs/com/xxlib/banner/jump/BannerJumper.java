// Stand-in for the maker's xxlib BannerJumper: hands a banner jump to the app as a broadcast
// (ACTION_JUMP with the product id, banner id and type) inside the app's own package.
package com.xxlib.banner.jump;

import android.content.Context;
import android.content.Intent;

import com.xxlib.utils.AppContext;

public class BannerJumper {
    public static final String ACTION_JUMP = "com.xxlib.banner.jump.ACTION_JUMP";

    public void jump(BannerJumpParams params, Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        Intent intent = new Intent(ACTION_JUMP).setPackage(ctx.getPackageName())
                .putExtra("productId", params.productId)
                .putExtra("bannerId", params.bannerId)
                .putExtra("type", params.type);
        ctx.sendBroadcast(intent);
    }
}
