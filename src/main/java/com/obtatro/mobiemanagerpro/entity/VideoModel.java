/*
 * Wraps either a task model or a device model for one video entry. isDevice tells a caller which
 * of the two to read, and trmpUrl holds a stream address.
 */
package com.obtatro.mobiemanagerpro.entity;

public class VideoModel {
    private Boolean isDevice;//是否是设备
    private VideoTaskModel videoTaskModel;
    private VideoDeviceModel videoDeviceModel;
    private String trmpUrl;

    /**
     * Nothing ties this flag to which model is actually set, and as a Boolean it is null until
     * set, so unboxing it before then throws.
     */
    public Boolean getDevice() {
        return isDevice;
    }

    public void setDevice(Boolean device) {
        isDevice = device;
    }

    public VideoTaskModel getVideoTaskModel() {
        return videoTaskModel;
    }

    public void setVideoTaskModel(VideoTaskModel videoTaskModel) {
        this.videoTaskModel = videoTaskModel;
    }

    public VideoDeviceModel getVideoDeviceModel() {
        return videoDeviceModel;
    }

    public void setVideoDeviceModel(VideoDeviceModel videoDeviceModel) {
        this.videoDeviceModel = videoDeviceModel;
    }

    public String getTrmpUrl() {
        return trmpUrl;
    }

    public void setTrmpUrl(String trmpUrl) {
        this.trmpUrl = trmpUrl;
    }
}
