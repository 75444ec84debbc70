package com.veltevio.gpgame.games;

import com.veltevio.gpgame.GPGameApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application for the GAMES tests. The tests share one class loader, and the app's timers
 * (NetTimeUtils ticks every second) keep reaching EventBus.getDefault(), so the default EventBus of
 * the test before is dropped right before the app installs its own again.
 */
public class GamesTestApplication extends GPGameApplication {
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
