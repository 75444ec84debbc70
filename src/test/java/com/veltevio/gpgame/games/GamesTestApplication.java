package com.veltevio.gpgame.games;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.GPGameApplication;

/**
 * The app's Application for the GAMES tests. The tests share one class loader, and the app's timers
 * (NetTimeUtils ticks every second) keep reaching EventBus.getDefault(), so the default EventBus of
 * the test before is dropped right before the app installs its own again.
 */
public class GamesTestApplication extends GPGameApplication {
    @Override
    public void onCreate() {
        AppTestSupport.withFreshEventBus(super::onCreate);
    }
}
