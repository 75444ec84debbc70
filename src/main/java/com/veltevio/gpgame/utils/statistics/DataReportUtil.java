/*
 * Records statistics events by logging them on the caller's thread and queueing a task on a shared
 * pool of three threads. Each task stores the event through ReportUploader and forwards it to
 * ReportAnalytics. Plain events carry only an id, and key-value events carry a string map;
 * reportKeyValues turns a flat argument list into such a map first. upload starts sending stored
 * records directly, outside the pool, and toDbType is a standalone lookup table.
 */
package com.veltevio.gpgame.utils.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

public class DataReportUtil {
    /**
     * Created on the first report and kept afterwards; with three threads, events may be saved in
     * a different order than they were reported.
     */
    private static ExecutorService executor = null;

    private static void ensureExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    // 用户发送数据
    public static void upload() {
        ReportUploader.uploadData(AppContext.getContext());
    }

    // 简单的统计事件
    // eventId： 业务定义的id
    public static void reportEvent(final int eventId) {
        Logger.log("DataReportUtil", "DataReport:" + eventId);
        ensureExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ReportUploader.saveEvent(eventId);
                ReportAnalytics.onEvent(AppContext.getContext(), eventId + "");
            }
        });
    }

    // 键值类型的统计事件
    // eventId： 业务定义的id
    // map: 键值对 key, value 都仅支持string类型
    public static void reportExEvent(final int eventId, final Map<String, String> map) {
        Logger.log("DataReportUtil", "DataReport: Ex:" + eventId);
        for (Map.Entry<String, String> e : map.entrySet()) {
            final String key = e.getKey();
            final String v = e.getValue();
            Logger.log("DataReportUtil", "DataReport: ExKey:" + key + ", " + v);
        }

        ensureExecutor();
        // The task keeps the caller's map itself, so later changes to that map can appear in what
        // is saved.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ReportUploader.saveExEvent(eventId, map);
                ReportAnalytics.onEventWithMap(AppContext.getContext(), eventId + "", map);
            }
        });
    }

    // 键值类型的统计事件, 便捷方式
    // eventId： 业务定义的id
    // keyValues: 键值对 key,value,key,value 成对传入， key 和 value 可传入非string类型，底层会自动转换为string
    //            若传入的key为null，此键值对自动忽略
    public static void reportKeyValues(final int eventId, final Object... keyValues) {
        final int len = keyValues.length;

        // An empty or odd-length list reports nothing; e.g. ("a", 1, null, 2) gives {a="1"}
        // because the pair with a null key is skipped.
        if (len > 0 && len % 2 == 0) {
            final int count = len / 2;
            final HashMap<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < count; i++) {
                final Object k = keyValues[i * 2];
                final Object v = keyValues[i * 2 + 1];
                if (k == null) continue;

                // A null value becomes an empty string, and a repeated key keeps its last value
                // because put overwrites.
                if (v == null) {
                    map.put(k.toString(), "");
                } else {
                    map.put(k.toString(), v.toString());
                }
            }

            reportExEvent(eventId, map);
        }
    }

    // 将模式id转换为对应的类型值, 未知的模式返回0
    public static int toDbType(int modeId) {
        // Ids 3 to 7 and any other unlisted id fall through to 0; e.g. mode 9 gives 13.
        switch (modeId) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 8:
                return 7;
            case 9:
                return 13;
        }

        return 0;
    }
}
