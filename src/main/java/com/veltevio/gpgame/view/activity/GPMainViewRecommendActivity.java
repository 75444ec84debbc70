package com.veltevio.gpgame.view.activity;

/**
 * Written for its callers (the tree has no recommend screen and nothing starts one): only the two
 * static hooks the game tab and BaseActivity call. With no recommend screen there is nothing for
 * them to act on.
 */
public class GPMainViewRecommendActivity {

    /** Called when the game tab retries its request. */
    public static void doNothing() {
    }

    /** Called from BaseActivity.onResume of every screen but the splash and the guide. */
    public static void onAnyActivityResume() {
    }
}
