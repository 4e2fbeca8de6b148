/*
 * Holds detail strings for one item and maps empty values to display placeholders when they are
 * read. Some getters return "空" and others return "无" when the stored value is empty, while
 * content, bzName and id return their value unchanged. Setters store the raw input, so a
 * placeholder never reaches the fields.
 */
package com.obtatro.mobiemanagerpro.entity;

public class VideoDetailModel
{
    private String bzName;
    private String code;
    private String content;
    private String endTime;
    private String fzrName;
    private String id;
    private String level;
    private String startTime;
    private String state;
    private String superviseName;
    private String transformerSubstationName;
    private String typeName;
    private String workType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBzName() {
        return bzName;
    }

    public void setBzName(String bzName) {
        this.bzName = bzName;
    }

    public String getCode() {
        // equals is called on the field itself, so a null code throws NullPointerException instead
        // of giving "空"; the same holds for every getter that substitutes a placeholder.
        return code.equals("")?"空":code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEndTime() {
        // An empty endTime reads as "无", not "空". The placeholder differs per getter: level,
        // startTime, state, superviseName and workType also use "无".
        return endTime.equals("")?"无":endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFzrName() {
        return fzrName.equals("")?"空":fzrName;
    }

    public void setFzrName(String fzrName) {
        this.fzrName = fzrName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level.equals("")?"无":level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStartTime() {
        return startTime.equals("")?"无":startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state.equals("")?"无":state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSuperviseName() {
        return superviseName.equals("")?"无":superviseName;
    }

    public void setSuperviseName(String superviseName) {
        this.superviseName = superviseName;
    }

    public String getTransformerSubstationName() {
        // An empty substation name reads as "空", and typeName below follows the same rule.
        return transformerSubstationName.equals("")?"空":transformerSubstationName;
    }

    public void setTransformerSubstationName(String transformerSubstationName) {
        this.transformerSubstationName = transformerSubstationName;
    }

    public String getTypeName() {
        return typeName.equals("")?"空":typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getWorkType() {
        // The last substitution: "" becomes "无", but anything else, including whitespace such as "
        // ", is returned exactly as stored.
        return workType.equals("")?"无":workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
