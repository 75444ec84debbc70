package com.veltevio.gpgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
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

    /**
     * Runs an Application's onCreate as a new process meets it: without the default EventBus the last test's
     * Application installed in this class loader. That test's timers and late replies (NetTimeUtils ticks every
     * second) keep asking for the bus; the lock EventBus.getDefault() takes to make one keeps them from making it
     * between the drop here and the app's own install (which else throws "Default instance already exists").
     */
    public static void withFreshEventBus(Runnable onCreate) {
        synchronized (EventBus.class) {
            try {
                java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            onCreate.run();
        }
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

    /**
     * Runs the main looper until the app's own work has ended (its refresh, request and timer threads run
     * none of its code, nothing is due on the main looper; twice in a row), so a test does not fire the next
     * event into work still running. False on timeout (the install check after an installer start polls 5 minutes).
     */
    public static boolean waitForAppWork(int seconds) throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + seconds * 1000L; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                busy |= thread.getKey() != Thread.currentThread() && (thread.getKey().getClass().getName().startsWith("com.veltevio.gpgame.")
                        || java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith("com.veltevio.gpgame.")
                        && !frame.getClassName().startsWith("com.veltevio.gpgame.stub.")));
            }
            quiet = !busy && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        return quiet >= 2;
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
