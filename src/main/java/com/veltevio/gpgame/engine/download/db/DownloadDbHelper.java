/*
 * Opens the download SQLite database "DOWNLOAD.db" at schema version 3 through one shared helper,
 * and defines a Task table and a Chunk table. onCreate builds both tables with every current
 * column. onUpgrade adds the columns that older versions lacked, so a fresh install and an
 * upgraded one end up with the same Task columns. Chunk rows point to their task only through a
 * taskId column, with no key or constraint tying them together.
 */
package com.veltevio.gpgame.engine.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xxlib.utils.log.Logger;

/**
 * 对下载文件进行数据库的管理。 该类是单例。
 */
public class DownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Shared helper; after the first call, getInstance ignores its context argument and returns
     * this object.
     */
    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        // Version 3 matches the last step in onUpgrade, so raising it needs a new step there.
        super(context, "DOWNLOAD" + ".db", null, 3);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new DownloadDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS Task (" + "taskId TEXT primary key," + "taskPath TEXT," + "taskUrl TEXT," +
                "taskSize INTEGER," + "priority INTEGER," + "startTime TEXT," + "addTime TEXT," + "fileMD5 TEXT," +
                "isCheckMD5 INTEGER," + "state INTEGER," + "chunkSize INTEGER," + "lastChunkSize INTEGER," +
                "errorType INTEGER," + "taskMaxSpeed INTEGER," + "chunkNumber INTEGER," + "chunkThreadNumber INTEGER," +
                "stopFileMD5 TEXT," + "stopTime TEXT," + "isSingleThread INTEGER," + "finishSize INTEGER" + ")";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS Chunk (" + "taskId TEXT," + "chunkId INTEGER," + "start INTEGER," +
                "end INTEGER," + "chunkState INTEGER," + "finishSize INTEGER," + "chunkSize INTEGER" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log("DownloadOpenHelper", "OldVersion:" + oldVersion + ", " + newVersion);
        // A version 1 database gets stopTime here and then also falls into the version 2 step
        // below, so one upgrade adds all three columns.
        if (oldVersion == 1) {
            Logger.log("DownloadOpenHelper", "下载数据库版本过低,升级数据库,加入stopTime字段");

            if (db == null) {
                return;
            }
            if (!db.isOpen()) {
                return;
            }

            // A failure is printed and swallowed, so the next upgrade step still runs.
            try {
                String sql = "ALTER TABLE Task " + "add stopTime TEXT";
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both columns share one try, so if adding isSingleThread fails, finishSize is not added
        // either.
        if (oldVersion <= 2) {
            Logger.log("DownloadOpenHelper", "下载数据库版本过低, 升级数据库,加入isSingleThread字段 0 为false, 1为true, 加入finishSize字段保存已经完成的大小");
            if (db != null && db.isOpen()) {
                try {
                    String sql = "ALTER TABLE Task " + "add isSingleThread INTEGER";
                    db.execSQL(sql);
                    sql = "ALTER TABLE Task " + "add finishSize INTEGER";
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
