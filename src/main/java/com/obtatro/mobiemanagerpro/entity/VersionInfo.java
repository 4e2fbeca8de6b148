/*
 * Holds the server's description of the latest release: numeric version, display name, notes,
 * force flag, download url and package size. state, id and type can be set but are never read back
 * here.
 */
package com.obtatro.mobiemanagerpro.entity;

/**
 * 服务器返回的新版本信息
 */
public class VersionInfo {
    private int version;
    private String name;
    private String descript;
    /**
     * The force flag is a string, so callers must compare its text instead of reading a boolean.
     */
    private String isForce;
    private String state;
    private String id;
    private String url;
    private String type;
    /**
     * Stored as a long, so sizes beyond the int range still fit.
     */
    private long packageSize;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }
}
