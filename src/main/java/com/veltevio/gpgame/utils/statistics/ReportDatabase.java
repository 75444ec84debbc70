/*
 * Keeps report messages as rows of the DataReport table through the DatabaseHelper from
 * getInstance; each row holds a time in seconds, a type number and protobuf bytes. queryAll reads
 * every row and decodes the bytes by type, 1 as an event message and 2 as a key-value event
 * message. queryRange filters that full list in memory, while deleteRange removes a range with one
 * SQL delete. Both range methods treat the start as inclusive and the end as exclusive.
 */
package com.veltevio.gpgame.utils.statistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.engine.db.DatabaseHelper;
import com.veltevio.gpgame.model.ReportMessages;

import java.util.ArrayList;
import java.util.List;

public class ReportDatabase {
    DatabaseHelper database;

    public ReportDatabase(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * Only this method is synchronized, so saves from several report threads insert one at a time;
     * when the database is not open the row is dropped.
     */
    synchronized public void insert(int dataTime, int types, byte[] bytes) {
        SQLiteDatabase db = database.getWritableDatabase();

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("dataTime", dataTime);
            values.put("types", types);
            values.put("message", bytes);

            db.insert("DataReport", null, values);
        }
    }

    public List<ReportRecord> queryAll() {
        // Stays null when the database is not open, so callers then get null rather than an empty
        // list.
        List<ReportRecord> records = null;
        SQLiteDatabase db = database.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.query("DataReport", null, null, null, null, null, null);
            records = new ArrayList<ReportRecord>();

            while (cursor.moveToNext()) {
                ReportRecord record = new ReportRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex("id")));
                record.setDataTime(cursor.getInt(cursor.getColumnIndex("datatime")));
                int types = cursor.getInt(cursor.getColumnIndex("types"));
                record.setTypes(types);

                byte[] msg = cursor.getBlob(cursor.getColumnIndex("message"));
                // A row with an empty blob, an unknown type or bytes that fail to parse is still
                // added, with both message fields left null.
                if (msg.length != 0) {
                    if (types == 1) {
                        try {
                            record.setMessage(ReportMessages.EventMessage.parseFrom(msg));
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    } else if (types == 2) {
                        try {
                            record.setMessageEx(ReportMessages.ExEventMessage.parseFrom(msg));
                        } catch (InvalidProtocolBufferException e) {
                            e.printStackTrace();
                        }
                    }
                }

                records.add(record);
            }
            cursor.close();
        }

        return records;
    }

    // cond: startTime <= x < endTime
    public boolean deleteRange(int startTime, int endTime) {
        SQLiteDatabase db = database.getReadableDatabase();
        if (db.isOpen()) {

            try {
                db.delete("DataReport", "datatime >= ? and datatime < ? ",
                        new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True only says the database was open; an exception from the delete is printed and
            // the method still returns true.
            return true;
        } else {
            return false;
        }
    }

    // cond: startTime <= x < endTime
    public List<ReportRecord> queryRange(int startTime, int endTime) {
        // Reads and decodes every row before filtering; e.g. start 100 and end 200 keeps rows at
        // 100 and 199 but not the row at 200.
        List<ReportRecord> records = queryAll();
        List<ReportRecord> fits = new ArrayList<ReportRecord>();
        for (ReportRecord r : records) {
            int time = r.getDataTime();
            if (startTime <= time && endTime > time) {
                fits.add(r);
            }
        }

        return fits;
    }
}
