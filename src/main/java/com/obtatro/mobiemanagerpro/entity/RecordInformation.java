/*
 * Mutable bean of five string fields, each with a plain getter and setter. Nothing is validated,
 * defaulted or derived, so a field stays null until its setter runs and then reads back exactly
 * what was stored.
 */
package com.obtatro.mobiemanagerpro.entity;

/**
 * 后台回传的关于录制该视频的有关信息
 */
public class RecordInformation {
    private String activityGuID ; //节点实例Id
    private String activityName ; //环节名称
    private String ctlId ; //视频请求id
    private String processGuID ; //流程实例ID
    /**
     * Task identifier, kept separately from ctlId and processGuID; nothing here links them.
     */
    private String taskId ;

    public String getActivityGuID() {
        return activityGuID;
    }

    public void setActivityGuID(String activityGuID) {
        this.activityGuID = activityGuID;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCtlId() {
        return ctlId;
    }

    public void setCtlId(String ctlId) {
        this.ctlId = ctlId;
    }

    public String getProcessGuID() {
        return processGuID;
    }

    public void setProcessGuID(String processGuID) {
        this.processGuID = processGuID;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
