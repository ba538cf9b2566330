package com.dordavia.model;

/**
 * A file offered for download: its name, its address and where it is kept on the device.
 */
public class DownloadItem {
    private final String name;
    private final String url;
    private String path;

    public DownloadItem(String name, String url, String path) {
        this.name = name;
        this.url = url;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /**
     * Only the path can change after construction; the name and address stay fixed.
     */
    public void setPath(String path) {
        this.path = path;
    }
}
