/*
 * Keeps one splash ad on disk between launches. requestSplash hands the reply to a background
 * executor, and save writes a serialized SplashADForFile holding the ad's protobuf bytes, the
 * local picture path and an expiry time. getSplashAd reads that record back through readRecord and
 * rebuilds the ad only while it is still usable. save is synchronized, so two replies handled at
 * once cannot interleave their deletes and writes. getSplashAd takes no lock; a record it cannot
 * read is logged by readRecord and treated as no ad.
 */
package com.veltevio.gpgame.engine.core;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.model.AdProtos;
import com.veltevio.gpgame.model.SplashADForFile;
import com.veltevio.gpgame.request.ActivityRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.FileUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The server's splash ad. requestSplash() asks for it (ActivityRequest), downloads its picture and
 * stores both as a SplashADForFile in StoragePaths.splashAdFile; getSplashAd() hands that ad to
 * SplashActivity on a later launch.
 */
public class SplashManager {

    /** One ad to show: its info and the local path of its picture. */
    public static class SplashAd {
        public AdProtos.SplashAdInfo info;
        public String image;
    }

    /** The stored ad, or null when none is stored, it has expired or its picture is gone. */
    public static SplashAd getSplashAd() {
        SplashADForFile record = readRecord();
        // mOutOfDate is in milliseconds, the server end time times 1000, so an end time of 100
        // seconds expires at 100000 ms. A record whose picture file is missing counts as no ad
        // rather than an ad without its image.
        if (record == null || record.mSplashADInfo == null || record.mOutOfDate < System.currentTimeMillis()
                || !new File(record.mLocalPicPath).isFile()) {
            return null;
        }
        try {
            SplashAd ad = new SplashAd();
            // The stored bytes are parsed again on every call. A parse failure, like any read
            // error, is only logged and yields null.
            ad.info = AdProtos.SplashAdInfo.parseFrom(record.mSplashADInfo);
            ad.image = record.mLocalPicPath;
            return ad;
        } catch (Exception e) {
            Logger.exception("SplashManager", e);
            return null;
        }
    }

    /** Fetches the current ad; a reply without one removes the stored ad. */
    public static void requestSplash() {
        ActivityRequest.requestActivityInfo(new RequestCallback() {
            @Override
            public void onSuccess(final ProtoResult result) {
                // The reply is saved on TaskExecutor's executor because save reads and writes
                // files and may download the picture.
                TaskExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // result.data must be a SplashAdResponse, or the cast throws inside the
                        // task.
                        save((AdProtos.SplashAdResponse) result.data);
                    }
                });
            }

            @Override
            public void onError(ProtoResult result) {
                // A failed request only logs. The stored ad stays, so an earlier unexpired ad
                // keeps showing.
                Logger.log("SplashManager", "splash ad request failed: " + result.errorCode);
            }
        });
    }

    static synchronized void save(AdProtos.SplashAdResponse response) {
        // The old record is read before anything is deleted, so its picture path is still known.
        SplashADForFile old = readRecord();
        if (!response.hasSplashAdInfo()) {
            // With no ad in the reply, both the record and the old picture are removed, and
            // getSplashAd returns null from then on.
            new File(StoragePaths.splashAdFile).delete();
            if (old != null) {
                new File(old.mLocalPicPath).delete();
            }
            return;
        }
        AdProtos.SplashAdInfo info = response.getSplashAdInfo();
        // The file name comes from the URL's hash in hex, so the same URL maps to the same file
        // and is not downloaded twice. For example, a hashCode of 255 gives "splash_ff".
        String picture = StoragePaths.privateImageDir + "splash_" + Integer.toHexString(info.getImageUrl().hashCode());
        // If the picture is missing and the download fails, the method returns without touching
        // the stored record, so the previous ad remains.
        if (!new File(picture).isFile() && !FileUtils.download(info.getImageUrl(), picture)) {
            return;
        }
        // The old picture is deleted only when its path differs, because an unchanged URL reuses
        // the file just checked.
        if (old != null && !picture.equals(old.mLocalPicPath)) {
            new File(old.mLocalPicPath).delete();
        }
        SplashADForFile record = new SplashADForFile();
        record.mLocalPicPath = picture;
        record.mSplashADInfo = info.toByteArray();
        // The 1000L keeps the product in long arithmetic.
        record.mOutOfDate = info.getEndTime() * 1000L;
        // This overwrites the record. On failure the error is only logged, and the newly
        // downloaded picture stays on disk.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(StoragePaths.splashAdFile))) {
            out.writeObject(record);
        } catch (Exception e) {
            Logger.exception("SplashManager", e);
        }
    }

    private static SplashADForFile readRecord() {
        // A missing file means no ad, without logging an exception.
        if (!new File(StoragePaths.splashAdFile).isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(StoragePaths.splashAdFile))) {
            return (SplashADForFile) in.readObject();
        } catch (Exception e) {
            Logger.exception("SplashManager", e);
            return null;
        }
    }
}
