/*
 * Keeps the main page background and two button images in step with the server and tells the UI
 * which local images to show. fetchInfo requests the notice list; on success a TaskExecutor task
 * downloads each changed image to a file named by the MD5 of its URL, saves the record through
 * MainInfo.save and posts a ViewItem from buildResult on the default EventBus. publishResult is
 * the entry point: once a sync has finished it only rebuilds and posts from the saved file,
 * otherwise it starts a fetch. The syncing flag stops a second request while one is in flight.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.module.pay.crypto.FileUtil;
import com.veltevio.gpgame.module.pay.crypto.Md5Util;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.proto.NoticeProto.NoticeMessage;
import com.veltevio.gpgame.proto.NoticeProto.NoticeResponse;
import com.veltevio.gpgame.request.NoticeRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.ResponseCallback;
import com.xxlib.utils.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the main page skin info: a background and two buttons
 */
public class MainInfoManager
{
    /**
     * Volatile so the double-checked locking in getInstance cannot hand out a partly built
     * instance.
     */
    private static volatile MainInfoManager instance;

    /**
     * Set by fetchInfo before the request and cleared on the revert, download-failure, success and
     * error paths of the response handling.
     */
    private volatile boolean syncing;
    /**
     * Set true only at the end of a sync that saved at least one image URL; onError sets it false
     * and the revert path leaves it unchanged.
     */
    private volatile boolean synced;

    private MainInfoManager()
    {
        syncing = false;
        synced = false;
    }

    public static MainInfoManager getInstance()
    {
        if (instance == null)
        {
            synchronized (MainInfoManager.class)
            {
                if (instance == null)
                {
                    instance = new MainInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the saved MainInfo from disk on each call and returns an unselected ViewItem unless
     * every image with a URL also has a local path, the current time lies inside the start and end
     * bounds (0 disables a bound) and at least one local path exists. Example: a fresh MainInfo
     * has endTime -1, which is non-zero and earlier than now, so the result stays unselected.
     */
    public ViewItem buildResult()
    {
        MainInfo mainInfo = MainInfo.load();
        ViewItem result = new ViewItem();
        // Times are stored in epoch seconds, so current milliseconds are divided by 1000 first;
        // with startTime 2000 and a current time of 1500 seconds the skin is not yet eligible.
        if ((!PayStringUtil.isBlank(mainInfo.getBackgroundUrl()) && PayStringUtil.isBlank(mainInfo.getBackgroundLocalPath()))
                || (!PayStringUtil.isBlank(mainInfo.getLeftButtonUrl()) && PayStringUtil.isBlank(mainInfo.getLeftButtonLocalPath()))
                || (!PayStringUtil.isBlank(mainInfo.getRightButtonUrl()) && PayStringUtil.isBlank(mainInfo.getRightButtonLocalPath()))
                || (mainInfo.getStartTime() != 0 && mainInfo.getStartTime() > (System.currentTimeMillis() / 1000))
                || (mainInfo.getEndTime() != 0 && mainInfo.getEndTime() < (System.currentTimeMillis() / 1000))
                || (PayStringUtil.isBlank(mainInfo.getBackgroundLocalPath())
                && PayStringUtil.isBlank(mainInfo.getLeftButtonLocalPath())
                && PayStringUtil.isBlank(mainInfo.getRightButtonLocalPath())))
        {
            // not eligible
        }
        else
        {
            // Only this branch selects the result; any blank path is passed through as it is.
            result.setSelected(true)
                    .setBackgroundPath(mainInfo.getBackgroundLocalPath())
                    .setLeftButtonPath(mainInfo.getLeftButtonLocalPath())
                    .setRightButtonPath(mainInfo.getRightButtonLocalPath());
        }

        return result;
    }

    /**
     * When a sync has already finished the result is posted at once; otherwise fetchInfo is
     * started and its success path posts the result later from a background task, while its error
     * path posts nothing.
     */
    public synchronized void publishResult()
    {
        if (synced)
        {
            EventBus.getDefault().post(buildResult());
        }
        else
        {
            fetchInfo();
        }
    }

    /**
     * The lock covers only the flag check and the request call; the response is handled later on
     * other threads, so the syncing flag, not the lock, stops overlapping requests. A call made
     * while syncing is true does nothing.
     */
    public synchronized void fetchInfo()
    {
        if (!syncing)
        {
            syncing = true;
            NoticeRequest.sendNoticeList(new ResponseCallback()
            {
                @Override
                public void onSuccess(final ProtoResult result)
                {
                    // Downloads and the file write run on the TaskExecutor thread rather than the
                    // callback thread.
                    TaskExecutor.getExecutor().execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            NoticeResponse response = ((NoticeMessage) result.data).getResponse();
                            // The previous saved record is loaded so an unchanged URL can reuse
                            // its downloaded file.
                            MainInfo mainInfo = MainInfo.load();

                            // reuse the local file when the url is unchanged, otherwise download it
                            String backgroundUrl = response.getMainInfo().getBackground().getUrl();
                            String leftButtonUrl = response.getMainInfo().getLeftButton().getUrl();
                            String rightButtonUrl = response.getMainInfo().getRightButton().getUrl();

                            // A path stays empty for any image whose URL is blank, so the saved
                            // record holds no path for it.
                            String backgroundLocalPath = "";
                            String leftButtonLocalPath = "";
                            String rightButtonLocalPath = "";

                            // With all three URLs blank the skin is withdrawn: an all-default
                            // MainInfo is written, and its endTime of -1 makes buildResult return
                            // an unselected item.
                            if (PayStringUtil.isBlank(backgroundUrl)
                                    && PayStringUtil.isBlank(leftButtonUrl)
                                    && PayStringUtil.isBlank(rightButtonUrl))
                            {
                                // revert
                                MainInfo.save(new MainInfo());
                                EventBus.getDefault().post(buildResult());
                                syncing = false;
                            }
                            else
                            {
                                // Each image follows the same rule: keep the saved path when the
                                // URL equals the saved URL and a path was recorded, otherwise
                                // download to privateImageDir plus the MD5 of the URL. Example:
                                // the same background URL as last time with a recorded path skips
                                // the download.
                                if (!PayStringUtil.isBlank(backgroundUrl))
                                {
                                    if (backgroundUrl.equals(mainInfo.getBackgroundUrl())
                                            && !PayStringUtil.isBlank(mainInfo.getBackgroundLocalPath()))
                                    {
                                        backgroundLocalPath = mainInfo.getBackgroundLocalPath();
                                    }
                                    else if (FileUtils.download(backgroundUrl,
                                            StoragePaths.privateImageDir + Md5Util.md5(backgroundUrl)))
                                    {
                                        backgroundLocalPath = StoragePaths.privateImageDir + Md5Util.md5(backgroundUrl);
                                    }
                                    else
                                    {
                                        // A failed download abandons the whole update: nothing is
                                        // saved or posted and synced is not touched, so a later
                                        // publishResult fetches again only if no earlier sync
                                        // succeeded.
                                        syncing = false;
                                        return;
                                    }
                                }

                                // Same reuse-or-download rule as the background, reached only if
                                // the background step did not abort.
                                if (!PayStringUtil.isBlank(leftButtonUrl))
                                {
                                    if (leftButtonUrl.equals(mainInfo.getLeftButtonUrl())
                                            && !PayStringUtil.isBlank(mainInfo.getLeftButtonLocalPath()))
                                    {
                                        leftButtonLocalPath = mainInfo.getLeftButtonLocalPath();
                                    }
                                    else if (FileUtils.download(leftButtonUrl,
                                            StoragePaths.privateImageDir + Md5Util.md5(leftButtonUrl)))
                                    {
                                        leftButtonLocalPath = StoragePaths.privateImageDir + Md5Util.md5(leftButtonUrl);
                                    }
                                    else
                                    {
                                        syncing = false;
                                        return;
                                    }
                                }

                                // Handled last, so a failure here also keeps the background and
                                // left button results out of the saved record.
                                if (!PayStringUtil.isBlank(rightButtonUrl))
                                {
                                    if (rightButtonUrl.equals(mainInfo.getRightButtonUrl())
                                            && !PayStringUtil.isBlank(mainInfo.getRightButtonLocalPath()))
                                    {
                                        rightButtonLocalPath = mainInfo.getRightButtonLocalPath();
                                    }
                                    else if (FileUtils.download(rightButtonUrl,
                                            StoragePaths.privateImageDir + Md5Util.md5(rightButtonUrl)))
                                    {
                                        rightButtonLocalPath = StoragePaths.privateImageDir + Md5Util.md5(rightButtonUrl);
                                    }
                                    else
                                    {
                                        syncing = false;
                                        return;
                                    }
                                }
                                // Fields change only after all three images are resolved, so any
                                // failed download above leaves the saved record as it was.
                                mainInfo.setKeyInfoId(response.getMainInfo().getId());
                                mainInfo.setStartTime(response.getMainInfo().getStartTime());
                                mainInfo.setEndTime(response.getMainInfo().getEndTime());
                                mainInfo.setBackgroundUrl(response.getMainInfo().getBackground().getUrl());
                                mainInfo.setLeftButtonUrl(response.getMainInfo().getLeftButton().getUrl());
                                mainInfo.setRightButtonUrl(response.getMainInfo().getRightButton().getUrl());

                                mainInfo.setBackgroundLocalPath(backgroundLocalPath);
                                mainInfo.setLeftButtonLocalPath(leftButtonLocalPath);
                                mainInfo.setRightButtonLocalPath(rightButtonLocalPath);

                                // Saving must come before buildResult, which reads the file again
                                // rather than using this object.
                                MainInfo.save(mainInfo);
                                EventBus.getDefault().post(buildResult());
                                syncing = false;
                                synced = true;
                            }
                        }
                    });
                }

                // A failed request only resets the flags; no event is posted, and synced false
                // makes the next publishResult fetch again.
                @Override
                public void onError(ProtoResult result)
                {
                    syncing = false;
                    synced = false;
                }
            });
        }
    }

    /**
     * Saved skin record, persisted as one JSON object in StoragePaths.skinInfoFile; times are
     * epoch seconds and each URL is paired with its downloaded local path.
     */
    public static class MainInfo
    {
        private long keyInfoId;
        // unit is second from 1970, not millisecond
        private long startTime;
        private long endTime;

        private String backgroundLocalPath;

        private String leftButtonUrl;
        private String leftButtonLocalPath;

        private String rightButtonUrl;
        private String rightButtonLocalPath;

        private String backgroundUrl;

        /**
         * These defaults are what load returns when the file is missing or unreadable, and what
         * the revert path saves.
         */
        public MainInfo()
        {
            this.keyInfoId = -1;
            this.startTime = -1;
            this.endTime = -1;
            this.backgroundLocalPath = "";
            this.leftButtonLocalPath = "";
            this.rightButtonLocalPath = "";
            this.backgroundUrl = "";
            this.leftButtonUrl = "";
            this.rightButtonUrl = "";
        }

        public long getKeyInfoId()
        {
            return keyInfoId;
        }

        /**
         * Every setter returns this so load can chain them.
         */
        public MainInfo setKeyInfoId(long keyInfoId)
        {
            this.keyInfoId = keyInfoId;
            return this;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public MainInfo setStartTime(long startTime)
        {
            this.startTime = startTime;
            return this;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public MainInfo setEndTime(long endTime)
        {
            this.endTime = endTime;
            return this;
        }

        public String getBackgroundLocalPath()
        {
            return backgroundLocalPath;
        }

        public MainInfo setBackgroundLocalPath(String backgroundLocalPath)
        {
            this.backgroundLocalPath = backgroundLocalPath;
            return this;
        }

        public String getLeftButtonLocalPath()
        {
            return leftButtonLocalPath;
        }

        public MainInfo setLeftButtonLocalPath(String leftButtonLocalPath)
        {
            this.leftButtonLocalPath = leftButtonLocalPath;
            return this;
        }

        public String getRightButtonLocalPath()
        {
            return rightButtonLocalPath;
        }

        public MainInfo setRightButtonLocalPath(String rightButtonLocalPath)
        {
            this.rightButtonLocalPath = rightButtonLocalPath;
            return this;
        }

        public MainInfo setBackgroundUrl(String backgroundUrl)
        {
            this.backgroundUrl = backgroundUrl;
            return this;
        }

        public MainInfo setLeftButtonUrl(String leftButtonUrl)
        {
            this.leftButtonUrl = leftButtonUrl;
            return this;
        }

        public String getBackgroundUrl()
        {
            return backgroundUrl;
        }

        public String getLeftButtonUrl()
        {
            return leftButtonUrl;
        }

        public String getRightButtonUrl()
        {
            return rightButtonUrl;
        }

        public MainInfo setRightButtonUrl(String rightButtonUrl)
        {
            this.rightButtonUrl = rightButtonUrl;
            return this;
        }

        /**
         * Returns defaults when the file is absent. Every key is read before any setter runs, so a
         * missing or mistyped key throws JSONException before the result is touched and the caller
         * gets a fully default record rather than a mix of old and default values.
         */
        public static MainInfo load()
        {
            MainInfo result = new MainInfo();
            if (FileUtils.exists(StoragePaths.skinInfoFile))
            {
                try
                {
                    JSONObject object = new JSONObject(FileUtil.readFileText(StoragePaths.skinInfoFile, "utf-8").toString());
                    long keyInfoId = object.getLong("key_info_id");
                    long startTime = object.getLong("info_start_time");
                    long endTime = object.getLong("info_end_time");
                    String backgroundUrl = object.getString("info_main_background_url");
                    String leftButtonUrl = object.getString("info_main_left_button_url");
                    String rightButtonUrl = object.getString("info_main_right_button_url");
                    String backgroundLocalPath = object.getString("info_main_background_local_path");
                    String leftButtonLocalPath = object.getString("info_main_left_button_local_path");
                    String rightButtonLocalPath = object.getString("info_main_right_button_local_path");

                    result.setKeyInfoId(keyInfoId)
                            .setStartTime(startTime)
                            .setEndTime(endTime)
                            .setBackgroundUrl(backgroundUrl)
                            .setBackgroundLocalPath(backgroundLocalPath)
                            .setLeftButtonUrl(leftButtonUrl)
                            .setLeftButtonLocalPath(leftButtonLocalPath)
                            .setRightButtonLocalPath(rightButtonLocalPath)
                            .setRightButtonUrl(rightButtonUrl);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Writes all nine fields under the keys load reads; if a put throws JSONException the
         * exception is only printed and the file is not written.
         */
        public static void save(MainInfo mainInfo)
        {
            JSONObject object = new JSONObject();
            try
            {
                object.put("key_info_id", mainInfo.getKeyInfoId());
                object.put("info_start_time", mainInfo.getStartTime());
                object.put("info_end_time", mainInfo.getEndTime());
                object.put("info_main_background_url", mainInfo.getBackgroundUrl());
                object.put("info_main_background_local_path", mainInfo.getBackgroundLocalPath());
                object.put("info_main_left_button_url", mainInfo.getLeftButtonUrl());
                object.put("info_main_left_button_local_path", mainInfo.getLeftButtonLocalPath());
                object.put("info_main_right_button_url", mainInfo.getRightButtonUrl());
                object.put("info_main_right_button_local_path", mainInfo.getRightButtonLocalPath());

                FileUtil.writeTextToFile(object.toString(), new File(StoragePaths.skinInfoFile), "utf-8");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
