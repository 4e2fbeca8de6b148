package com.obtatro.mobiemanagerpro.entity;

/**
 * 网页 MicReceive 回传的对讲结果
 */
public class MicReceiveModel {
    private String id;
    private String code;
}
