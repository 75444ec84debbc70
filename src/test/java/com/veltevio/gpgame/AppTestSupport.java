package com.veltevio.gpgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.stub.server.StubServer;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in server, waiting for the app's network replies, finding views. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the stand-in server (once per sandbox) and points the app's host setting at it. */
    public static void startServer() throws Exception {
        StubServer.start();
        StubServer.pointAppHere();
        // frames come as the clock moves: the home screen's search bar asks for a layout in every
        // layout pass, which an idle() with frames on demand would follow for ever
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper (the app's callbacks come there from its worker threads) until done() or the timeout. */
    public static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The first visible TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
