package com.veltevio.gpgame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.veltevio.gpgame.entity.PostDraft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO of table POST_DRAFT (the greenDAO generator's form, written by hand).
 */
public class PostDraftDao extends AbstractDao<PostDraft, Long> {

    public static final String TABLENAME = "POST_DRAFT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uin = new Property(1, long.class, "uin", false, "UIN");
        public final static Property TopicId = new Property(2, long.class, "topicId", false, "TOPIC_ID");
        public final static Property SaveTime = new Property(3, Date.class, "saveTime", false, "SAVE_TIME");
        public final static Property Data = new Property(4, byte[].class, "data", false, "DATA");
    }

    public PostDraftDao(DaoConfig config) {
        super(config);
    }

    public PostDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POST_DRAFT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UIN\" INTEGER NOT NULL ," +
                "\"TOPIC_ID\" INTEGER NOT NULL ," +
                "\"SAVE_TIME\" INTEGER," +
                "\"DATA\" BLOB);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_DRAFT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostDraft entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUin());
        stmt.bindLong(3, entity.getTopicId());
        Date saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(4, saveTime.getTime());
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostDraft entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUin());
        stmt.bindLong(3, entity.getTopicId());
        Date saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(4, saveTime.getTime());
        }
        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PostDraft readEntity(Cursor cursor, int offset) {
        return new PostDraft(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)),
                cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, PostDraft entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUin(cursor.getLong(offset + 1));
        entity.setTopicId(cursor.getLong(offset + 2));
        entity.setSaveTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PostDraft entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostDraft entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PostDraft entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
