/*
 * A CategoryActivity whose only change is returning category type 3.
 */
package com.veltevio.gpgame.view.activity;

public class CategoryOnlineGameActivity extends CategoryActivity {
    @Override
    int getCategoryType() {
        return 3;
    }
}
