/*
 * Persists download-related game data in two formats: a list of GameInfo protobuf messages in a
 * length-prefixed binary file, and one Java-serialized instance of this class per task id under
 * AppConfig.DOWNLOAD_INFO_DIR. Both save methods write to a ".temp" path first. They then pass it
 * to FileUtils.move toward the final name, delete the temp path, and return false on failure. The
 * load methods never throw: the list loader returns whatever parsed before an error, and the
 * per-task loader falls back to a default instance. closeQuietly releases streams on the error
 * paths.
 */
package com.veltevio.gpgame.model;

import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.config.AppConfig;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.log.Logger;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class GPGameDownloadInfo implements Serializable
{
	/**
	 * Kept fixed so that .config files written earlier still deserialize; changing it makes
	 * readObject fail, and initXxSoftDataFromFile then returns defaults.
	 */
	private static final long serialVersionUID = 6637071735654830345L;

	public final static String TAG = "GPGameDownloadInfo";

	public String mTaskId;		// 任务id
	public byte[] mXxSoftData;	// 序列化之后的应用详情数据
	public String mIconUrl;		// 图标url
	public String mFinishTime;  // 完成时间 方便显示
	public long mFinishTimeMili;// 完成时间毫秒表示 方便排序
	public String mTitleName;	// 标题名字
	public boolean mIsAuto;	// 是否自动
	public boolean mIsUserStop;	// 是否用户停止

	/**
	 * Defaults give callers non-null strings even when a load fails; mXxSoftData is left null.
	 */
	public GPGameDownloadInfo()
	{
		mTaskId = "";
		mIconUrl = "";
		mFinishTime = "";
		mFinishTimeMili = 0;
		mTitleName = "";
		mIsAuto = false;
		mIsUserStop = false;
	}

	/**
	 * Layout: an int count, then for each game an int byte length followed by its protobuf bytes,
	 * with ints written big-endian as DataOutputStream does. Two games of 10 and 20 bytes give 4 +
	 * 4 + 10 + 4 + 20 = 42 bytes.
	 */
	public static boolean saveNeedUpdateGamesToFile(ArrayList<GameProto.GameInfo> apps, String file)
	{
		String tempFile = file + ".temp";
		DataOutputStream dos = null;

		try
		{
			dos = new DataOutputStream(new FileOutputStream(tempFile));

			dos.writeInt(apps.size());

			for (GameProto.GameInfo appInfo: apps)
			{
				byte[] data = appInfo.toByteArray();

				int len = data.length;
				dos.writeInt(len);
				dos.write(data);

				Logger.log(TAG, "write len-->" + len);
			}

			// Closed before the move so the temp file is complete; an exception before this point
			// leaves the target path unopened.
			dos.close();

			FileUtils.move(tempFile, file);
			FileUtils.delete(tempFile);
		}
		catch (IOException e)
		{
			closeQuietly(dos);
			e.printStackTrace();
			Logger.log(TAG, e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Reads the layout written by saveNeedUpdateGamesToFile. fileModifiedTime is an out-parameter
	 * reduced to one entry, the file's lastModified, which is 0 when the file does not exist; a
	 * missing file yields an empty list.
	 */
	public static ArrayList<GameProto.GameInfo> loadNeedUpdateGamesFromFile(String fileFath, ArrayList<Long> fileModifiedTime)
	{
		ArrayList<GameProto.GameInfo> apps = new ArrayList<>();

		File file = new File(fileFath);

		fileModifiedTime.clear();
		fileModifiedTime.add(file.lastModified());

		if (file.exists())
		{
			DataInputStream dis = null;
			try
			{
				dis = new DataInputStream(new FileInputStream(file));

				int appSize = dis.readInt();

				for (int i = 0; i < appSize; ++i)
				{
					int appLen = dis.readInt();
					byte[] appBuff = new byte[appLen];

					dis.read(appBuff);

					Logger.log(TAG, "read len-->" + appLen);

					GameProto.GameInfo app = GameProto.GameInfo.parseFrom(appBuff);
					if (app != null)
						apps.add(app);
				}

				dis.close();
			}
			catch (Exception e)
			{
				// Games parsed before the error stay in the returned list.
				closeQuietly(dis);
				e.printStackTrace();
				Logger.log(TAG, e.getMessage());
			}
		}

		return apps;
	}

	/**
	 * Builds an instance for taskId and writes it with Java serialization to <taskId>.config.temp,
	 * then moves it to <taskId>.config; any Throwable, including one from GameInfoUtils, makes it
	 * return false.
	 */
	public static boolean saveXxSoftDataInFile(GameProto.GameInfo appInfo, String taskId, String finishTime, long finishTimeMili, boolean isAuto, boolean isStop)
	{
		FileOutputStream fos = null;
		try {
			String file = AppConfig.DOWNLOAD_INFO_DIR + taskId + ".config.temp";

			GPGameDownloadInfo DownloadInfo = new GPGameDownloadInfo();
			DownloadInfo.mTaskId = taskId;
			if (appInfo != null)
				DownloadInfo.mXxSoftData = appInfo.toByteArray();
			DownloadInfo.mIconUrl = GameInfoUtils.getIconUrl(appInfo);
			DownloadInfo.mTitleName = GameInfoUtils.getTitleName(appInfo);
			DownloadInfo.mFinishTime = finishTime;
			DownloadInfo.mFinishTimeMili = finishTimeMili;
			DownloadInfo.mIsAuto = isAuto;
			DownloadInfo.mIsUserStop = isStop;

			fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);

			oos.writeObject(DownloadInfo);
			oos.close();

			FileUtils.move(file, AppConfig.DOWNLOAD_INFO_DIR + taskId + ".config");
			FileUtils.delete(file);

		} catch (Throwable throwable) {
			closeQuietly(fos);
			throwable.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Reverses saveXxSoftDataInFile; when the file is missing or cannot be read or cast, it
	 * returns a new default instance instead of null.
	 */
	public static GPGameDownloadInfo initXxSoftDataFromFile(String taskId)
	{
		GPGameDownloadInfo downloadInfo;
		FileInputStream fis = null;

		try {
			String file = AppConfig.DOWNLOAD_INFO_DIR + taskId + ".config";

			fis = new FileInputStream(file);
			ObjectInputStream oos = new ObjectInputStream(fis);

			downloadInfo = (GPGameDownloadInfo)oos.readObject();
			oos.close();

		} catch (Throwable throwable) {
			closeQuietly(fis);
			throwable.printStackTrace();

			downloadInfo = new GPGameDownloadInfo();
		}

		return downloadInfo;
	}

	/**
	 * Builds an unsaved instance with only data, icon and title; appInfo must be non-null because
	 * toByteArray is called on it directly.
	 */
	public static GPGameDownloadInfo buildTempSoftInfo(GameProto.GameInfo appInfo)
	{
		GPGameDownloadInfo DownloadInfo = new GPGameDownloadInfo();
		DownloadInfo.mXxSoftData = appInfo.toByteArray();
		DownloadInfo.mIconUrl = GameInfoUtils.getIconUrl(appInfo);
		DownloadInfo.mTitleName = GameInfoUtils.getTitleName(appInfo);

		return DownloadInfo;
	}

	/**
	 * Accepts null so catch blocks can call it even when the stream was never opened; a close
	 * failure is only printed.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}



}
