/*
 * Hosts the game: it hands itself to PlatformHandler when created and releases that handler before
 * the activity's own teardown runs.
 */
package com.miretec.TankWar;

import android.app.Activity;
import android.os.Bundle;

import com.miretec.ccgamelibs.PlatformHandler;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformHandler.init(this);
    }

    @Override
    protected void onDestroy() {
        PlatformHandler.destroy();
        super.onDestroy();
    }
}
