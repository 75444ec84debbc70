/*
 * Lists the device's images from MediaStore, keeping only rows whose file path is non-empty and
 * exists on disk. It can return them as one flat list, newest first, or grouped into folders by
 * bucket id. A single lazily created instance caches the image list, the folder map and an
 * image-id-to-thumbnail-path map. Each load refills the thumbnail map before it reads images, so
 * every item gets its thumbnail path. getFolders adds a synthetic "all images" bucket and sorts
 * all buckets by image count, largest first.
 */
package com.veltevio.gpgame.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.veltevio.gpgame.model.ImageBucket;
import com.veltevio.gpgame.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 媒体文件夹加载器
 */
public class MediaFolderLoader {

    /**
     * Taken from the context given to the first getInstance call; contexts passed later are
     * ignored.
     */
    private ContentResolver resolver;

    /**
     * Keyed by MediaStore bucket id; rebuilt from scratch on each folder load.
     */
    private Map<Integer, ImageBucket> folders;
    private Map<Integer, String> thumbnails;//图片的缩列图
    /**
     * Returned directly to callers, so a reload clears and refills the same list they already
     * hold.
     */
    private List<ImageItem> images;

    private static MediaFolderLoader instance;

    public static MediaFolderLoader getInstance(Context context) {
        // The instance is created lazily and without locking, so later calls share the first
        // instance and its caches.
        if (instance == null) {
            instance = new MediaFolderLoader(context);
        }
        return instance;
    }

    private MediaFolderLoader(Context context) {
        thumbnails = new HashMap<Integer, String>();
        folders = new HashMap<Integer, ImageBucket>();
        images = new ArrayList<ImageItem>();
        resolver = context.getContentResolver();
    }


    /**
     * 获取图片列表
     * 图片列表默认按时间降序排列
     */
    public List<ImageItem> getImages(boolean refresh) {
        // Without mounted external storage, no query runs and the cached list is returned as it
        // is, possibly empty.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // An empty cache always triggers a load, so a device with no images queries MediaStore
            // on every call.
            if (refresh || images.size() <= 0) {
                loadImages();
            }
        }
        return images;
    }


    /**
     * 获取文件夹列表
     * 图片列表默认按时间降序排列
     * 顶部添加包含所有图片的文件夹："所有图片"
     */
    public List<ImageBucket> getFolders(boolean refresh) {
        // Folder loading does not check the storage state, unlike image loading.
        if (refresh || folders.size() <= 0) {
            loadFolders();
        }

        List<ImageItem> tempImage = getImages(refresh);
        List<ImageBucket> ret = new ArrayList<ImageBucket>(tempImage.size() + 1);
        // The synthetic bucket has id 0 and shares the flat image list, so it usually sorts first:
        // its count covers every listed image, and the stable sort keeps it ahead on a tie.
        ImageBucket allImageBucket = new ImageBucket(0);
        allImageBucket.setBucketName("所有图片");
        allImageBucket.setImages(tempImage);
        ret.add(allImageBucket);
        ret.addAll(folders.values());
        // Real folders come from a HashMap, so folders with equal counts keep no particular order.
        Collections.sort(ret, new FolderComparator());
        return ret;
    }


    /**
     * 加载图片
     */
    private void loadImages() {
        // The list is cleared before the query, so a null cursor leaves it empty rather than
        // stale.
        images.clear();
        loadThumbnails();

        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // DATE_MODIFIED descending puts the most recently modified images first in both the flat
        // list and each folder.
        final String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        if (cur == null) {
            return;
        }
        try {
            if (cur.moveToFirst()) {
                final int idColIdx = cur.getColumnIndex(MediaStore.Images.Media._ID);
                final int dataColIdx = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                final int sizeColIdx = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
                final int bucketNameColIdx = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                do {
                    final int imageId = cur.getInt(idColIdx);
                    final String path = cur.getString(dataColIdx);
                    final int size = cur.getInt(sizeColIdx);
                    final String bucketName = cur.getString(bucketNameColIdx);
                    // Rows whose file is gone from disk are skipped, e.g. an image deleted since
                    // MediaStore last scanned.
                    if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                        ImageItem imageItem = new ImageItem(imageId);
                        imageItem.setImagePath(path);
                        imageItem.setSize(size);
                        // Images without a thumbnail row get a null thumbnail path.
                        imageItem.setThumbnailPath(thumbnails.get(imageId));
                        images.add(imageItem);
                    }

                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
    }


    /**
     * Groups the same query's rows into ImageBucket objects by bucket id, keeping query order
     * inside each bucket.
     */
    private void loadFolders() {
        folders.clear();
        loadThumbnails();

        final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        final String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);

        if (cur == null) {
            return;
        }
        try {
            if (cur.moveToFirst()) {
                final int idColIdx = cur.getColumnIndex(MediaStore.Images.Media._ID);
                final int dataColIdx = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                final int sizeColIdx = cur.getColumnIndex(MediaStore.Images.Media.SIZE);
                final int bucketIdColIdx = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                final int bucketNameColIdx = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                do {
                    final int imageId = cur.getInt(idColIdx);
                    final String path = cur.getString(dataColIdx);
                    final int size = cur.getInt(sizeColIdx);
                    final int bucketId = cur.getInt(bucketIdColIdx);
                    final String bucketName = cur.getString(bucketNameColIdx);
                    if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
                        // The first row seen for a bucket creates it; later rows only append
                        // images and set the bucket name again.
                        if (!folders.containsKey(bucketId)) {
                            folders.put(bucketId, new ImageBucket(bucketId));
                        }
                        ImageBucket folder = folders.get(bucketId);
                        if (folder != null) {
                            folder.setBucketName(bucketName);
                            ImageItem imageItem = new ImageItem(imageId);
                            imageItem.setImagePath(path);
                            imageItem.setSize(size);
                            imageItem.setThumbnailPath(thumbnails.get(imageId));
                            folder.getImages().add(imageItem);
                        }
                    }
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
    }


    /**
     * 加载图片缩列图
     */
    private void loadThumbnails() {
        // Rebuilt on every image or folder load, so getFolders with refresh queries thumbnails
        // twice.
        thumbnails.clear();
        final String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cur = null;
        try {
            cur = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                final int idColIdx = cur.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                final int imageColIdx = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                final int dataColIdx = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    final int id = cur.getInt(idColIdx);//图片缩列图本身的id
                    final int imageId = cur.getInt(imageColIdx);	//图片的id
                    final String data = cur.getString(dataColIdx);
                    // Keyed by the image id, not the thumbnail's own id; if an image has several
                    // thumbnail rows, the last row read wins.
                    thumbnails.put(imageId, data);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    /**
     * 文件夹根据内部图片数量的降序排序
     */
    private class FolderComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByImageCount((ImageBucket) lhs, (ImageBucket) rhs);
        }

        public int compareByImageCount(ImageBucket folder1, ImageBucket folder2) {
            // A null bucket compares equal to anything instead of throwing.
            if (folder1 == null || folder2 == null) {
                return 0;
            }
            // Larger folders come first: 12 images against 5 returns -1, so the 12-image folder
            // sorts ahead.
            if (folder1.getImages().size() > folder2.getImages().size()) {
                return -1;
            } else if (folder1.getImages().size() < folder2.getImages().size()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
