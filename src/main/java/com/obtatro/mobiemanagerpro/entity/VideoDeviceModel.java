/*
 * Mutable bean describing one node, with identity and parent references, display flags, location,
 * channel counts and an RTMP stream address. Every field is a String or a Boolean wrapper with a
 * plain accessor pair, and nothing is checked or derived. Fields named with an is prefix get
 * accessors without it, so their bean property names differ from their field names.
 */
package com.obtatro.mobiemanagerpro.entity;

public class VideoDeviceModel
{
    private String check_Child_State;
    /**
     * Flags use Boolean rather than boolean, so each one starts as null, and unboxing one in a
     * condition before it is set throws NullPointerException.
     */
    private Boolean check_Focus;
    private Boolean chkDisabled;
    private Boolean editNameFlag;
    private Boolean halfCheck;
    private String id;
    private Boolean isAjaxing;
    private Boolean isFirstNode;
    private Boolean isHover;
    private Boolean isLastNode;
    private Boolean isParent;
    /**
     * Latitude and longitude are kept as strings, so any numeric use needs the caller to parse
     * them and handle text that does not parse.
     */
    private String latitude;
    private String level;
    private String longitude;
    private String name;
    private Boolean nocheck;
    private String nodeType;
    /**
     * The online and total channel counts are strings too, and compared as text "10" sorts before
     * "9", so parse them before comparing.
     */
    private String onlineVideoChannel;
    private Boolean open;
    /**
     * Three parent references (pId, parentTId, parentid) sit alongside id and tId; each is stored
     * on its own and nothing keeps them consistent.
     */
    private String pId;
    private String parentTId;
    private String parentid;
    /**
     * Stream address, returned exactly as stored with no format check.
     */
    private String rtmpUrl;
    private String status;
    private String tId;
    private String tag;
    private String totalVideoChannel;
    private Boolean zAsync;

    public String getCheck_Child_State() {
        return check_Child_State;
    }

    public void setCheck_Child_State(String check_Child_State) {
        this.check_Child_State = check_Child_State;
    }

    public Boolean getCheck_Focus() {
        return check_Focus;
    }

    public void setCheck_Focus(Boolean check_Focus) {
        this.check_Focus = check_Focus;
    }

    public Boolean getChkDisabled() {
        return chkDisabled;
    }

    public void setChkDisabled(Boolean chkDisabled) {
        this.chkDisabled = chkDisabled;
    }

    public Boolean getEditNameFlag() {
        return editNameFlag;
    }

    public void setEditNameFlag(Boolean editNameFlag) {
        this.editNameFlag = editNameFlag;
    }

    public Boolean getHalfCheck() {
        return halfCheck;
    }

    public void setHalfCheck(Boolean halfCheck) {
        this.halfCheck = halfCheck;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor drops the is prefix, so the bean property is ajaxing while the field stays
     * isAjaxing, and mapping by accessor and mapping by field see different names. The same
     * applies to isFirstNode, isHover, isLastNode and isParent.
     */
    public Boolean getAjaxing() {
        return isAjaxing;
    }

    public void setAjaxing(Boolean ajaxing) {
        isAjaxing = ajaxing;
    }

    public Boolean getFirstNode() {
        return isFirstNode;
    }

    public void setFirstNode(Boolean firstNode) {
        isFirstNode = firstNode;
    }

    public Boolean getHover() {
        return isHover;
    }

    public void setHover(Boolean hover) {
        isHover = hover;
    }

    public Boolean getLastNode() {
        return isLastNode;
    }

    public void setLastNode(Boolean lastNode) {
        isLastNode = lastNode;
    }

    /**
     * getParent returns the isParent flag, not a parent node or id; the parent references are pId,
     * parentTId and parentid.
     */
    public Boolean getParent() {
        return isParent;
    }

    public void setParent(Boolean parent) {
        isParent = parent;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNocheck() {
        return nocheck;
    }

    public void setNocheck(Boolean nocheck) {
        this.nocheck = nocheck;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getOnlineVideoChannel() {
        return onlineVideoChannel;
    }

    public void setOnlineVideoChannel(String onlineVideoChannel) {
        this.onlineVideoChannel = onlineVideoChannel;
    }

    public Boolean getOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getParentTId() {
        return parentTId;
    }

    public void setParentTId(String parentTId) {
        this.parentTId = parentTId;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The accessor keeps the lowercase t after get to match the field tId, and getpId and
     * getzAsync follow the same pattern.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTotalVideoChannel() {
        return totalVideoChannel;
    }

    public void setTotalVideoChannel(String totalVideoChannel) {
        this.totalVideoChannel = totalVideoChannel;
    }

    public Boolean getzAsync() {
        return zAsync;
    }

    public void setzAsync(Boolean zAsync) {
        this.zAsync = zAsync;
    }
}
