/*
 * Saves statistics events to ReportDatabase as protobuf rows and later uploads them in one batched
 * request. saveEvent and saveExEvent stamp each event with the current second and insert it as
 * type 1 or type 2. uploadData proceeds only when more than three minutes separate now from the
 * last successful upload time kept in shared preferences, and it sends the newest 100 stored
 * records. On a reply of "1" it stores the new upload time and deletes the uploaded time range.
 * The static isUpdating flag blocks a second upload while one request is in flight.
 */
package com.veltevio.gpgame.utils.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.ReportMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReportUploader extends BaseRequest {
    /**
     * Reassigned with a new instance on every save, load and delete call rather than created once.
     */
    public static ReportDatabase reportDatabase;
    private static SharedPreferences sharedPreferences;
    /**
     * Start second of the current upload attempt; the success callback later stores it and uses it
     * as the end of the delete range, and the isUpdating early return keeps it from being
     * overwritten meanwhile.
     */
    private static int uploadTime;
    private static int lastTime;
    private static Context context;
    /**
     * Set true just before a request is built; it is set back to false by either callback, by a
     * false return from the send, or by a caught exception.
     */
    public static boolean isUpdating = false;

    /**
     * Times are whole seconds since the epoch, stored as int. A null or empty value stores an
     * event with no value.
     */
    public static void saveEvent(int eventId, String value) {

        // Any exception, from building the message or from the insert, is printed and the event is
        // lost without telling the caller.
        try {

            reportDatabase = new ReportDatabase(AppContext.getContext());
            int time = (int) (System.currentTimeMillis() / 1000);
            byte[] eventMsg;
            if (value == null || value.equals("")) {
                eventMsg = ReportMessages.EventMessage.newBuilder()
                        .setTime(time)
                        .setType(eventId)
                        .build().toByteArray();
            } else {
                eventMsg = ReportMessages.EventMessage.newBuilder()
                        .setTime(time)
                        .setType(eventId)
                        .addValues(value)
                        .build().toByteArray();
            }

            // 类型1: 普通事件
            reportDatabase.insert(time, 1, eventMsg);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveExEvent(int eventId, Map<String, String> map) {
        try {
            reportDatabase = new ReportDatabase(AppContext.getContext());
            final int time = (int) (System.currentTimeMillis() / 1000);

            // 添加内容
            ReportMessages.ExEventMessage.Builder eventMsgExBuilder = ReportMessages.ExEventMessage
                    .newBuilder()
                    .setTime(time)
                    .setType(eventId);

            final Set<String> keys = map.keySet();
            // An empty map still stores a type 2 event holding the time and id but no entries;
            // null values are stored as empty strings.
            if (keys.size() > 0) {
                for (String k : keys) {
                    String v = map.get(k);
                    if (v == null) v = "";

                    eventMsgExBuilder.addEntries(ReportMessages.KeyValue.newBuilder().setKey(k).setValue(v).build());
                }
            }

            byte[] eventMsgEx = eventMsgExBuilder.build().toByteArray();
            // 类型2: 键值事件
            reportDatabase.insert(time, 2, eventMsgEx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveEvent(int eventId) {
        saveEvent(eventId, null);
    }

    /**
     * Called by uploadData with start 0 and the current second, which selects every row timed
     * before now.
     */
    public static List<ReportRecord> loadRecords(Context context, int startTime, int endTime) {
        reportDatabase = new ReportDatabase(context);
        return reportDatabase.queryRange(startTime, endTime);
    }

    public static void deleteRecords(Context context, int startTime, int endTime) {
        reportDatabase = new ReportDatabase(context);
        // A bound of 0 or below deletes nothing, so a range starting at 0 is never removed here.
        if (endTime > 0 && startTime > 0) {
            reportDatabase.deleteRange(startTime, endTime);
        }
    }

    public static void uploadData(final Context context) {
        Logger.log("DataReportUtil", "uploadData ");
        Logger.log("DataReportUtil", "isOpen true");
        Logger.log("DataReportUtil", "isUpdating " + isUpdating);

        if (isUpdating) {
            return;
        }

        try {
            if (sharedPreferences == null) {
                sharedPreferences = context.getSharedPreferences("updatetime", context.MODE_PRIVATE);
            }
            uploadTime = (int) (System.currentTimeMillis() / 1000);
            lastTime = sharedPreferences.getInt("dataReport", 0);
            ReportUploader.context = context;
            Logger.log("DataReportUtil", "duration: " + (uploadTime - lastTime));
            // On first use the stored time is 0, so the check passes; Math.abs also lets an upload
            // through when the stored time is more than three minutes ahead of the clock.
            if (Math.abs(uploadTime - lastTime) > 3 * 60) {
                // 把需要传输的数据读取进来
                List<ReportRecord> reportRecords = loadRecords(context, 0, uploadTime);

                // Read before the batch is trimmed, so it comes from the full queried list rather
                // than from the kept 100.
                int oldestTime = reportRecords.size() > 0 ? reportRecords.get(0).getDataTime() : 0;

                // 只取最新100条
                if (reportRecords.size() > 100) {
                    // Keeps the last 100 in query order; e.g. 250 records keeps indices 150 to
                    // 249.
                    reportRecords = reportRecords.subList(reportRecords.size() - 100, reportRecords.size());
                }

                // 开始传耗时操作 上传的code
                if (reportRecords.size() > 0) {
                    isUpdating = true;
                    // Deletion later starts at the oldest pending record's time, so records
                    // trimmed from the batch are deleted too.
                    final int minTime = oldestTime;
                    ReportMessages.UploadRequest.Builder uploadRequestBuilder =
                            ReportMessages.UploadRequest.newBuilder()
                                    .setHeader(DeviceInfo.buildClientHeader())
                                    .setCommand(BaseRequest.buildLookupKey("REQUEST_DATA_REPORT"));

                    if (uploadRequestBuilder != null) {
                        for (ReportRecord r : reportRecords) {
                            int type = r.getTypes();
                            if (type == 1) {
                                ReportMessages.EventMessage m = r.getMessage();
                                if (m != null) {
                                    uploadRequestBuilder.addEvents(m);
                                    String value = "";
                                    // Only the first value is logged, and an event saved without a
                                    // value logs an empty string.
                                    if (m.getValuesList() != null && m.getValuesList().size() > 0) {
                                        value = m.getValues(0);
                                    }
                                    Logger.log("DataReportUtil", "event key " + m.getKey() + ", " + value);
                                }
                            } else if (type == 2) {
                                ReportMessages.ExEventMessage exEventMessage = r.getMessageEx();
                                uploadRequestBuilder.addExEvents(exEventMessage);
                                Logger.log("DataReportUtil", "event key Ex " + exEventMessage.getKey());
                            }
                        }

                        ReportMessages.UploadRequest uploadRequest = uploadRequestBuilder.build();

                        // A false return from sendAsyncRaw clears isUpdating at once instead of
                        // waiting for a callback.
                        if (!ProtoRequest.getInstance().sendAsyncRaw(ServerUrls.dataReportUrl, uploadRequest.toByteArray(), new RequestCallback() {
                            @Override
                            public void onSuccess(ProtoResult protoResult) {
                                isUpdating = false;
                                Logger.log("DataReportUtil", "response data " + protoResult.data);

                                byte[] bytes = (byte[]) protoResult.data;
                                // A reply with null data clears the flag but neither stores the
                                // time nor deletes anything, so the records stay for a later
                                // attempt.
                                if (protoResult.data != null) {
                                    String reponseStr = new String(bytes);
                                    Logger.log("DataReportUtil", "reponseStr:" + reponseStr);

                                    // Only the exact body "1" counts as accepted; the stored time
                                    // then holds off the next upload for three minutes.
                                    if (reponseStr.equals("1")) {
                                        sharedPreferences.edit().putInt("dataReport", uploadTime).apply();
                                        Logger.log("DataReportUtil", "upload success");
                                        deleteRecords(ReportUploader.context, minTime, uploadTime);
                                    } else {
                                        Logger.log("DataReportUtil", "result no correct upload failed");
                                    }
                                }
                            }

                            @Override
                            public void onError(ProtoResult protoResult) {
                                // Nothing is stored or deleted on error, and the saved time is
                                // unchanged, so the next call can retry at once.
                                isUpdating = false;
                                Logger.log("DataReportUtil", "onFailure upload failed"
                                        + protoResult.errorCode + ", " + protoResult.data);
                            }
                        }, null)) {
                            isUpdating = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            isUpdating = false;
            e.printStackTrace();
        }
    }
}
