/*
 * Shares one writable SQLite database among callers by counting opens: the first openDatabase gets
 * it from the helper and the matching last closeDatabase closes it. initialize must run before
 * getInstance, which otherwise throws IllegalStateException. A later initialize call keeps the
 * first helper.
 */
package com.veltevio.gpgame.engine.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

	private static DatabaseManager instance;

	private static SQLiteOpenHelper helper;

	private SQLiteDatabase database;

	private AtomicInteger refCount = new AtomicInteger();

	public static synchronized void initialize(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
			DatabaseManager.helper = helper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}

		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (refCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}

		return database;
	}

	public synchronized void closeDatabase() {
		// Each openDatabase needs one matching closeDatabase, because the close happens only when
		// the count drops back to zero.
		if (refCount.decrementAndGet() == 0) {
			database.close();
		}
	}
}
