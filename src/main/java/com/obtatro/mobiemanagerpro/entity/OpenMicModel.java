/*
 * Value holder for three string fields, id, method and isWan. They are set together through the
 * single constructor and can be changed afterwards through setters; toString lists them in braces
 * with quoted values.
 */
package com.obtatro.mobiemanagerpro.entity;

/**
 * 用于开启语音通信模块
 */
public class OpenMicModel
{
    private String id;
    private String method;
    private String isWan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getIsWan() {
        return isWan;
    }

    public void setIsWan(String isWan) {
        this.isWan = isWan;
    }

    /**
     * This is the only constructor, so there is no no-argument form, though any of the three
     * values may still be passed as null.
     */
    public OpenMicModel(String id, String method, String isWan) {
        this.id = id;
        this.method = method;
        this.isWan = isWan;
    }
    @Override
    public String toString() {
        return "OpenMicModel{" +
                "id='" + id + '\'' +
                ", method='" + method + '\'' +
                ", isWan='" + isWan + '\'' +
                '}';
    }
}
