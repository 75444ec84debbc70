/*
 * Keeps a server-based clock. syncNetTime fetches the server time on a background thread, stores
 * its offset from SystemClock.elapsedRealtime, and starts a once-per-second ticker. Each tick
 * recomputes netTimeMillis and posts a NetTimeUtils instance on the default EventBus when anything
 * subscribes to that type. getNetTime returns that value, or the device clock plus a sync attempt
 * while no server time is held. The syncing flag, set under the class lock, lets only one fetch
 * run at a time.
 */
package com.veltevio.gpgame.utils;

import android.os.SystemClock;

import com.veltevio.gpgame.config.ServerUrls;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetTimeUtils {

    private static volatile long netTimeMillis = 0L;
    private static volatile long timeOffset = 0L;
    private static volatile boolean syncing = false;

    private static TimerTask ticker = new TimerTask() {
        @Override
        public void run() {
            // Basing the clock on elapsedRealtime keeps it independent of changes to the device
            // wall clock. The value read can be up to about one tick old.
            netTimeMillis = timeOffset + SystemClock.elapsedRealtime();
            if (EventBus.getDefault().hasSubscriberForEvent(NetTimeUtils.class)) {
                EventBus.getDefault().post(new NetTimeUtils());
            }
        }
    };

    public static void syncNetTime() {

        synchronized (NetTimeUtils.class) {
            // While a sync is in flight, further calls return at once. The worker thread clears
            // the flag when it finishes, whether it succeeded or failed.
            if (syncing) {
                return;
            }

            syncing = true;
        }

        new Thread() {

            @Override
            public void run() {
                super.run();

                HttpURLConnection httpconn = null;
                try {
                    URL url = new URL(ServerUrls.getHost() + "/time.php");
                    httpconn = (HttpURLConnection) url.openConnection();
                    httpconn.setRequestMethod("POST");
                    httpconn.setUseCaches(false);
                    httpconn.setDoOutput(true);
                    httpconn.setDoInput(true);
                    httpconn.setConnectTimeout(30000);
                    httpconn.setReadTimeout(30000);
                    // Any response other than 200 leaves the stored time and offset as they were.
                    int responseCode = httpconn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        //读取服务器返回的数据
                        InputStream is = httpconn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        BufferedOutputStream bos = new BufferedOutputStream(baos);
                        byte[] buf = new byte[1024];
                        int len = -1;
                        while ((len = bis.read(buf)) != -1) {
                            bos.write(buf, 0, len);
                        }
                        bos.flush();
                        bos.close();
                        bis.close();
                        is.close();
                        baos.flush();
                        byte[] cbuf = baos.toByteArray();
                        baos.close();
                        httpconn.disconnect();
                        // The body is read as whole seconds, so "12345" becomes 12345000 ms. A
                        // body that is not a number throws and leaves netTimeMillis unchanged.
                        netTimeMillis = Long.parseLong(new String(cbuf).trim()) * 1000L;
                        Logger.log("NetTimeUtils", "getTimeSuc:" +netTimeMillis);
                        if (netTimeMillis != 0L) {

                            // For example, server time 12345000 ms at elapsedRealtime 5000 gives
                            // an offset of 12340000, so a tick at elapsedRealtime 6000 yields
                            // 12346000.
                            timeOffset = netTimeMillis - SystemClock.elapsedRealtime();

                            // Each successful sync schedules the ticker on a new single-thread
                            // executor, starting immediately and repeating every second.
                            ScheduledExecutorService mScheduledExecutorService = Executors.newScheduledThreadPool(1);

                            mScheduledExecutorService.scheduleAtFixedRate(ticker, 0, 1000, TimeUnit.MILLISECONDS);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpconn != null) {
                        httpconn.disconnect();
                    }
                }
                syncing = false;
            }

        }.start();
    }

    public static long getNetTime() {

        // Zero means no server time is held yet, including when the server answered 0, so the
        // device time is returned meanwhile.
        if (netTimeMillis == 0L) {
            syncNetTime();
            return System.currentTimeMillis();
        }

        return netTimeMillis;
    }
}
