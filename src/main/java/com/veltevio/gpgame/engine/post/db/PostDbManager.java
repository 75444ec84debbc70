/*
 * Holds the one DaoSession for the post database "gpgame_post_db". init opens the database
 * writable and must run before getDao returns non-null; each later init call replaces the session.
 */
package com.veltevio.gpgame.engine.post.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltevio.gpgame.dao.DaoMaster;
import com.veltevio.gpgame.dao.DaoSession;

/**
 * 帖子数据库的管理类，用于获得数据库操作对象
 */
public class PostDbManager {

    private static DaoSession database;

    public static void init(Context context) {
        PostDbHelper helper = new PostDbHelper(context, "gpgame_post_db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        database = new DaoMaster(db).newSession();
    }

    public static DaoSession getDao() {
        return database;
    }
}
