/*
 * Reads and writes download tasks and their chunks in two SQLite tables, Task and Chunk, matched
 * on taskId (plus chunkId for chunks). Each query and write borrows the shared database through
 * DatabaseManager.openDatabase and hands it back with closeDatabase, so DatabaseManager.initialize
 * must have run first. saveTask and saveChunk act as upserts: they look the row up with queryTask
 * or queryChunk, then either update it or insert a new one. Times are stored as text and parsed
 * back to long when read, and booleans are stored as 1 or 0.
 */
package com.veltevio.gpgame.engine.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltevio.gpgame.engine.model.ChunkInfo;
import com.veltevio.gpgame.engine.model.TaskInfo;

import java.util.ArrayList;

/**
 * SQLite数据库操作类
 * 
 */
public class DownloadDao {

	/**
	 * The context is not kept; every method gets its database from DatabaseManager instead.
	 */
	public DownloadDao(Context context) {
	}

	/**
	 * 保存下载任务信息
	 * 
	 * @return
	 */
	public boolean saveTask(TaskInfo b) {
		boolean isSuccess = true;
		// queryTask opens and releases the database on its own before this method opens it again.
		// An existing row sends the whole bean through updateTask instead of an insert.
		TaskInfo tempBean = queryTask(b.getTaskId());
		if (tempBean != null) {
			isSuccess = updateTask(b);
		} else {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// If the shared database is not open, no insert is attempted and false is returned.
			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("taskId", b.getTaskId());
				values.put("taskPath", b.getTaskPath());
				values.put("taskUrl", b.getTaskUrl());
				values.put("taskSize", b.getTaskSize());
				values.put("priority", b.getPriority());
				// Times are written as decimal strings, for example 1500 becomes "1500". The query
				// methods turn them back into long values with Long.valueOf.
				values.put("startTime", b.getStartTime() + "");
				values.put("stopTime", b.getStopTime() + "");
				values.put("addTime", b.getAddTime() + "");
				values.put("fileMD5", b.getFileMD5());
				// Booleans become 1 or 0, and the query methods treat only 1 as true.
				values.put("isCheckMD5", b.isCheckMD5() ? 1 : 0);
				values.put("state", b.getState());
				values.put("chunkSize", b.getChunkSize());
				values.put("lastChunkSize", b.getLastChunkSize());
				values.put("errorType", b.getErrorType());
				values.put("chunkNumber", b.getChunkNumber());
				values.put("chunkThreadNumber", b.getChunkThreadNumber());
				values.put("taskMaxSpeed", b.getTaskMaxSpeed());
				values.put("stopFileMD5", b.getStopFileMD5());
				values.put("isSingleThread", b.isSingleThread() ? 1 : 0);
				values.put("finishSize", b.getFinishSize());

				// SQLiteDatabase.insert returns the new row ID, or -1 on error, so the check below
				// counts any result of 0 or less as failure.
				long result = db.insert("Task", null, values);
				// The database is released as soon as the insert returns, before the result is
				// inspected.
				DatabaseManager.getInstance().closeDatabase();
				isSuccess = !(result <= 0);
			} else {
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * 更新任务信息，返回true则说明更新成功
	 * 
	 * @param b
	 * @return boolean
	 */
	public boolean updateTask(TaskInfo b) {
		boolean isSuccess = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			String taskId = b.getTaskId();
			ContentValues values = new ContentValues();
			// The key column is written too, with the same value it is matched on, so the row
			// keeps its taskId.
			values.put("taskId", b.getTaskId());
			values.put("taskPath", b.getTaskPath());
			values.put("taskUrl", b.getTaskUrl());
			values.put("taskSize", b.getTaskSize());
			values.put("priority", b.getPriority());
			values.put("startTime", b.getStartTime() + "");
			values.put("stopTime", b.getStopTime() + "");
			values.put("addTime", b.getAddTime() + "");
			values.put("fileMD5", b.getFileMD5());
			values.put("isCheckMD5", b.isCheckMD5() ? 1 : 0);
			values.put("state", b.getState());
			values.put("chunkSize", b.getChunkSize());
			values.put("lastChunkSize", b.getLastChunkSize());
			values.put("errorType", b.getErrorType());
			values.put("chunkNumber", b.getChunkNumber());
			values.put("chunkThreadNumber", b.getChunkThreadNumber());
			values.put("taskMaxSpeed", b.getTaskMaxSpeed());
			values.put("stopFileMD5", b.getStopFileMD5());
			values.put("isSingleThread", b.isSingleThread() ? 1 : 0);
			values.put("finishSize", b.getFinishSize());

			// update returns the number of rows changed. A result of 0 means no row had this
			// taskId, and that is reported as false.
			int result = db.update("Task", values, "taskId=?",
					new String[] { taskId });
			DatabaseManager.getInstance().closeDatabase();
			isSuccess = !(result <= 0);
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 根据taskId查询该任务的信息
	 * 
	 * @param taskId
	 * @return taskBean
	 */
	public TaskInfo queryTask(String taskId) {
		TaskInfo bean = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Only the first matching row is read. taskId is copied from the argument rather than from
		// the column.
		Cursor cursor = db.rawQuery("SELECT * FROM Task WHERE taskId=?", new String[] { taskId });
		if (cursor != null && cursor.moveToFirst()) {
			bean = new TaskInfo();
			bean.setTaskId(taskId);
			bean.setTaskPath(cursor.getString(cursor.getColumnIndex("taskPath")));
			bean.setTaskUrl(cursor.getString(cursor.getColumnIndex("taskUrl")));
			bean.setTaskSize(cursor.getLong(cursor.getColumnIndex("taskSize")));
			bean.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
			// startTime and addTime are parsed without a guard, so a null or non-numeric stored
			// value makes Long.valueOf throw to the caller. stopTime alone is wrapped, and it
			// stays at 0 if its parse fails.
			bean.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("startTime")))
					.longValue());
			try {
				bean.setStopTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("stopTime")))
						.longValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
			bean.setAddTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("addTime")))
					.longValue());

			bean.setFileMD5(cursor.getString(cursor.getColumnIndex("fileMD5")));
			bean.setCheckMD5(cursor.getInt(cursor.getColumnIndex("isCheckMD5")) == 1);
			bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
			bean.setChunkSize(cursor.getLong(cursor.getColumnIndex("chunkSize")));
			bean.setLastChunkSize(cursor.getLong(cursor.getColumnIndex("lastChunkSize")));
			bean.setErrorType(cursor.getInt(cursor.getColumnIndex("errorType")));
			bean.setChunkThreadNumber(cursor.getInt(cursor.getColumnIndex("chunkThreadNumber")));
			bean.setChunkNumber(cursor.getInt(cursor.getColumnIndex("chunkNumber")));
			bean.setTaskMaxSpeed(cursor.getInt(cursor.getColumnIndex("taskMaxSpeed")));
			bean.setStopFileMD5(cursor.getString(cursor.getColumnIndex("stopFileMD5")));
			bean.setSingleThread(cursor.getInt(cursor.getColumnIndex("isSingleThread")) == 1);
			bean.setFinishSize(cursor.getLong(cursor.getColumnIndex("finishSize")));

		}

		// The cursor is closed before the database is released, and the result is null when no row
		// matched.
		if (cursor != null) {
			cursor.close();
		}

		DatabaseManager.getInstance().closeDatabase();

		return bean;
	}

	/**
	 * 数据库中查询所有任务
	 * 
	 * @return task
	 */
	public ArrayList<TaskInfo> queryAllTasks() {
		// The list stays empty when the database is not open or the table has no rows.
		ArrayList<TaskInfo> tasks = new ArrayList<TaskInfo>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			TaskInfo bean = null;
			Cursor cursor = db.rawQuery("SELECT * FROM Task", null);
			// A fresh cursor sits before the first row, so moveToNext visits every row starting
			// with the first.
			while (cursor != null && cursor.moveToNext()) {
				bean = new TaskInfo();
				// Unlike queryTask, taskId here comes from the column, because no id is given.
				bean.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
				bean.setTaskPath(cursor.getString(cursor.getColumnIndex("taskPath")));
				bean.setTaskUrl(cursor.getString(cursor.getColumnIndex("taskUrl")));
				bean.setTaskSize(cursor.getLong(cursor.getColumnIndex("taskSize")));
				bean.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
				bean.setStartTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("startTime")))
						.longValue());
				try {
					bean.setStopTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("stopTime")))
							.longValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				bean.setAddTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("addTime")))
						.longValue());

				bean.setFileMD5(cursor.getString(cursor.getColumnIndex("fileMD5")));
				bean.setCheckMD5(cursor.getInt(cursor.getColumnIndex("isCheckMD5")) == 1);
				bean.setState(cursor.getInt(cursor.getColumnIndex("state")));
				bean.setChunkSize(cursor.getLong(cursor.getColumnIndex("chunkSize")));
				bean.setLastChunkSize(cursor.getLong(cursor.getColumnIndex("lastChunkSize")));
				bean.setErrorType(cursor.getInt(cursor.getColumnIndex("errorType")));
				bean.setChunkThreadNumber(cursor.getInt(cursor.getColumnIndex("chunkThreadNumber")));
				bean.setChunkNumber(cursor.getInt(cursor.getColumnIndex("chunkNumber")));
				bean.setTaskMaxSpeed(cursor.getInt(cursor.getColumnIndex("taskMaxSpeed")));
				bean.setStopFileMD5(cursor.getString(cursor.getColumnIndex("stopFileMD5")));
				bean.setSingleThread(cursor.getInt(cursor.getColumnIndex("isSingleThread")) == 1);
				bean.setFinishSize(cursor.getLong(cursor.getColumnIndex("finishSize")));
				tasks.add(bean);
			}

			if (cursor != null) {
				cursor.close();
			}

			DatabaseManager.getInstance().closeDatabase();
		}

		return tasks;
	}

	/**
	 * 从数据库中删除任务信息，包括任务相关联的分块记录
	 * 
	 * @param taskBean
	 */
	public void deleteTask(TaskInfo taskBean) {
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			// The task's Chunk rows are removed before its Task row, both matched on taskId. The
			// row counts are not checked and nothing is returned.
			db.delete("Chunk", "taskId=?",
					new String[] { taskBean.getTaskId() });
			db.delete("Task", "taskId=?", new String[] { taskBean.getTaskId() });
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * 保存分块信息
	 * 
	 * @param bean
	 * @return boolean
	 */
	public boolean saveChunk(ChunkInfo bean) {
		// Starts false, so a closed database on the insert path yields false.
		boolean isSuccess = false;
		// queryChunk takes chunkId first and taskId second, which is the reverse of the Chunk
		// column order used elsewhere.
		ChunkInfo chunk = queryChunk(bean.getChunkId(), bean.getTaskId());
		if (chunk != null) {
			isSuccess = updateChunk(bean);
		} else {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			if (db.isOpen()) {
				ContentValues values = new ContentValues();
				values.put("taskId", bean.getTaskId());
				values.put("chunkId", bean.getChunkId());
				values.put("start", bean.getStart());
				values.put("end", bean.getEnd());
				values.put("chunkState", bean.getChunkState());
				values.put("finishSize", bean.getFinishSize());
				values.put("chunkSize", bean.getChunkSize());

				long result = db.insert("Chunk", null, values);
				DatabaseManager.getInstance().closeDatabase();
				// An insert result of -1 (error) or 0 gives false; any positive row ID gives true.
				isSuccess = !(result <= 0) ? true : false;
			}
		}
		return isSuccess;
	}

	/**
	 * 更新分块信息
	 * 
	 * @param bean
	 * @return boolean
	 */
	public boolean updateChunk(ChunkInfo bean) {
		boolean isSuccess = true;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("taskId", bean.getTaskId());
			values.put("chunkId", bean.getChunkId());
			values.put("start", bean.getStart());
			values.put("end", bean.getEnd());
			values.put("chunkState", bean.getChunkState());
			values.put("finishSize", bean.getFinishSize());
			values.put("chunkSize", bean.getChunkSize());

			// The chunk id is passed as text, for example chunk 3 of task "t" is matched with the
			// arguments "t" and "3".
			int result = db.update("Chunk", values, "taskId=? and chunkId=?",
					new String[] { bean.getTaskId(), bean.getChunkId() + "" });
			DatabaseManager.getInstance().closeDatabase();
			isSuccess = !(result <= 0) ? true : false;
		} else {
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 查询某个任务的chunkInfo
	 * 
	 * @param taskId
	 * @param chunkId
	 * @return chunk
	 */
	public ChunkInfo queryChunk(int chunkId, String taskId) {
		ChunkInfo chunk = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// Only the first match is read. taskId and chunkId are set from the arguments, and the
		// other columns come from the row.
		Cursor cursor = db.rawQuery("SELECT * FROM Chunk WHERE taskId=? and chunkId=?", new String[] { taskId,
				chunkId + "" });

		if (cursor != null && cursor.moveToFirst()) {
			chunk = new ChunkInfo();
			chunk.setTaskId(taskId);
			chunk.setChunkId(chunkId);
			chunk.setStart(cursor.getLong(cursor.getColumnIndex("start")));
			chunk.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
			chunk.setChunkState(cursor.getInt(cursor.getColumnIndex("chunkState")));
			chunk.setFinishSize(cursor.getLong(cursor.getColumnIndex("finishSize")));
			chunk.setChunkSize(cursor.getLong(cursor.getColumnIndex("chunkSize")));
		}

		if (cursor != null) {
			cursor.close();
		}

		DatabaseManager.getInstance().closeDatabase();

		return chunk;
	}

	/**
	 * 查询该任务的所有chunk
	 * 
	 * @param taskId
	 * @return
	 */
	public ArrayList<ChunkInfo> queryChunks(String taskId) {
		ChunkInfo chunk = null;
		ArrayList<ChunkInfo> chunkList = new ArrayList<ChunkInfo>();

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			// The rows come back in whatever order SQLite returns, because the query has no ORDER
			// BY.
			Cursor cursor = db.rawQuery("SELECT * FROM Chunk WHERE taskId=?", new String[] { taskId });

			while (cursor != null && cursor.moveToNext()) {
				chunk = new ChunkInfo();
				chunk.setTaskId(taskId);
				chunk.setChunkId(cursor.getInt(cursor.getColumnIndex("chunkId")));
				chunk.setStart(cursor.getLong(cursor.getColumnIndex("start")));
				chunk.setEnd(cursor.getLong(cursor.getColumnIndex("end")));
				chunk.setChunkState(cursor.getInt(cursor.getColumnIndex("chunkState")));
				chunk.setFinishSize(cursor.getLong(cursor.getColumnIndex("finishSize")));
				chunk.setChunkSize(cursor.getLong(cursor.getColumnIndex("chunkSize")));
				chunkList.add(chunk);
			}

			if (cursor != null) {
				cursor.close();
			}
			DatabaseManager.getInstance().closeDatabase();
		}
		return chunkList;
	}

	/**
	 * 删除所有此任务的chunk信息
	 * 
	 * @param taskId
	 */
	public boolean deleteChunks(String taskId) {
		boolean result = false;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		if (db.isOpen()) {
			// delete returns the number of rows removed, so a task that had no chunk rows reports
			// false even though no error occurred.
			int _result = db.delete("Chunk", "taskId=?", new String[] { taskId });
			DatabaseManager.getInstance().closeDatabase();
			result = _result > 0 ? true : false;
		}
		return result;
	}
}
