/*
 * A CategoryActivity whose only change is returning category type 0.
 */
package com.veltevio.gpgame.view.activity;

public class CategoryHackGameActivity extends CategoryActivity {

    @Override
    int getCategoryType() {
        return 0;
    }
}
