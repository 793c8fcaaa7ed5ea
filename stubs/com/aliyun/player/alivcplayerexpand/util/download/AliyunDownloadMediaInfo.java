// Stand-in for the Aliyun player download helper: one downloadable track of a video (a vid in one quality and format).
package com.aliyun.player.alivcplayerexpand.util.download;

import java.util.Objects;

public class AliyunDownloadMediaInfo {

    public enum Status { Prepared, Start, Stop, Complete, Error, Delete }

    private String vid;
    private String quality;
    private String format;
    private long size;
    private String savePath;
    private int progress;
    private Status status = Status.Prepared;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getQuality() { return quality; }
    public void setQuality(String quality) { this.quality = quality; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    /** Size of the track in bytes. */
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    /** Downloaded part in percent. */
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }

    /** The same track of the same video: vid, quality and format alike. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AliyunDownloadMediaInfo)) return false;
        AliyunDownloadMediaInfo that = (AliyunDownloadMediaInfo) o;
        return Objects.equals(vid, that.vid) && Objects.equals(quality, that.quality)
                && Objects.equals(format, that.format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vid, quality, format);
    }
}
