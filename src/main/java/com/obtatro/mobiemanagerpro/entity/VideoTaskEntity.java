/*
 * LitePal-persisted record of one recording task: start and end times as strings plus long
 * offsets, a VideoTime value, the task id, a hash of the video sequence, the stream name and a
 * credential string. Extending DataSupport lets LitePal save and query it, and Serializable allows
 * Java serialization of the whole object.
 */
package com.obtatro.mobiemanagerpro.entity;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class VideoTaskEntity extends DataSupport implements Serializable {
    private long StartTimeMinus ; //开始时间减的日期
    private long EndTimeMinus ; //结束时间减的日期
    private String StartTime ; //录制开始时间
    private String EndTime ; //录制结束时间
    private String TaskId ;
    private String MD5Hash ; //视频序列hash值
    private String Name ; //视频流名称
    /**
     * Username and password are kept together in one string whose format is not defined here; like
     * the other fields, it is stored as given.
     */
    private String UserNameAndPassword ;

    public long getStartTimeMinus() {
        return StartTimeMinus;
    }

    public void setStartTimeMinus(long startTimeMinus) {
        StartTimeMinus = startTimeMinus;
    }

    public long getEndTimeMinus() {
        return EndTimeMinus;
    }

    public void setEndTimeMinus(long endTimeMinus) {
        EndTimeMinus = endTimeMinus;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public long  getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(long videoTime) {
        VideoTime = videoTime;
    }

    /**
     * Declared after its accessors, which Java allows; as a long it is 0 until setVideoTime runs,
     * and the same is true of the two Minus fields.
     */
    private long VideoTime ;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getMD5Hash() {
        return MD5Hash;
    }

    public void setMD5Hash(String MD5Hash) {
        this.MD5Hash = MD5Hash;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserNameAndPassword() {
        return UserNameAndPassword;
    }

    public void setUserNameAndPassword(String userNameAndPassword) {
        UserNameAndPassword = userNameAndPassword;
    }
}
