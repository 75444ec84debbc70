/*
 * Open helper for the post database; onUpgrade is overridden with an empty switch, so a version
 * change runs no upgrade statements.
 */
package com.veltevio.gpgame.engine.post.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veltevio.gpgame.dao.DaoMaster;

public class PostDbHelper extends DaoMaster.OpenHelper {

    public PostDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
        }
    }
}
