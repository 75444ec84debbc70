// Stand-in for the maker's xxlib DownloadProgress: the progress callback of FileDownloader.
package com.xxlib.utils.download;

public class DownloadProgress {
    public interface ProgressListener {
        /** Bytes in all and bytes so far; the last call has progress == totalSize. */
        void onProgress(int totalSize, int progress, Object... extra);
    }
}
