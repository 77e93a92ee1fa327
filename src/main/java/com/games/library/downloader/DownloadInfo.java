package com.games.library.downloader;

import androidx.annotation.Nullable;

/**
 * Progress (0..100) of one download, keyed by its URL.
 */
public class DownloadInfo {
    private final String url;
    @Nullable
    private String path;
    private int progress;

    public DownloadInfo(String url, @Nullable String path, int progress) {
        this.url = url;
        this.path = path;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Takes the state of a newer report for the same download.
     */
    public void update(DownloadInfo other) {
        path = other.path;
        progress = other.progress;
    }
}
