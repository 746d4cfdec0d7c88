/*
 * Describes a short classroom video: title, description, cover image, video address, publish time,
 * read and discussion counts as Strings, and the publisher as a nested PubUserSimpleInfo.
 */
package me.galrivel.abyty.data.model;

/**
 * 三分钟课堂视频
 */
public class VideoModel {
    String videoTitle;
    String videoDesc;
    String videoImg;
    String videoUrl;
    String publishTime;
    /**
     * The counts are kept as Strings, so any arithmetic needs parsing first.
     */
    String readCnt;
    String discussCnt;
    PubUserSimpleInfo publisher;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public String getDiscussCnt() {
        return discussCnt;
    }

    public PubUserSimpleInfo getPublisher() {
        return publisher;
    }
}
