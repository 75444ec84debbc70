// Stand-in for the Egret runtime launcher's game screen (not served; no game runtime is rebuilt):
// tells the player the native game runtime is not available and closes.
package org.egret.egretruntimelauncher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class GamePlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Game runtime not available", Toast.LENGTH_SHORT).show();
        finish();
    }
}
