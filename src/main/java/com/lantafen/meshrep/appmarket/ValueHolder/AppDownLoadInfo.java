/*
 * A mutable holder of one download's state, filled field by field through setters. Status, ids and
 * byte counts are stored exactly as given, with no checks between them.
 */
package com.lantafen.meshrep.appmarket.ValueHolder;

/**
 * One row of the download provider, as refreshDownInfo reads it from the cursor.
 */
public class AppDownLoadInfo {
    private int downloadStatus;
    private long downloadId;
    private String downLoadUri;
    /**
     * The title can be set but has no getter here, so callers can write it but never read it back.
     */
    private String downloadItemTitle;
    private long currentBytes;
    /**
     * When filled from the provider's total_size, this can be -1, the value restartDownload writes
     * for an unknown size; a progress ratio must test for that before dividing.
     */
    private long totalBytes;
    private String localUri;
    /**
     * Holds 0 until setAppId is called.
     */
    private int appId;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownLoadUri() {
        return downLoadUri;
    }

    public void setDownLoadUri(String downLoadUri) {
        this.downLoadUri = downLoadUri;
    }

    public void setDownloadItemTitle(String downloadItemTitle) {
        this.downloadItemTitle = downloadItemTitle;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
