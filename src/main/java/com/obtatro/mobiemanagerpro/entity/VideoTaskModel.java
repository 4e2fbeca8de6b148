/*
 * Holds one video address for playback, read and written through its getter and setter.
 */
package com.obtatro.mobiemanagerpro.entity;

/**
 * 播放任务：视频地址
 */
public class VideoTaskModel {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
