/*
 * Holds one note's identifiers, display text, link, image, source, date, counters and the viewer's
 * collection flag in a serializable bean with plain accessors. Wrapper and primitive types are
 * mixed, so some fields are null when unset while the counters fall back to 0.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A note (shared article) with its reading counts and the viewer's collection flag.
 */
public class NoteInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * employeeNotesID is an Integer and is null until set, so passing it where an int is expected
     * throws NullPointerException.
     */
    private Integer employeeNotesID;
    private String memberID;
    private String linkUrl;
    private String showTitle;
    private String showContent;
    private String picUrl;
    private String actionType;
    private String noteSource;
    private String createDate;
    /**
     * notestSourceType is an int kept apart from the noteSource string; setting one leaves the
     * other as it was.
     */
    private int notestSourceType;
    /**
     * readNum, readAllNum and messageNum are each set on their own and default to 0; the class
     * computes none of them from the others.
     */
    private int readNum;
    private int readAllNum;
    private int messageNum;
    /**
     * ifCollection is a Boolean with three states: true, false and null when unset. A test such as
     * if (note.getIfCollection()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(note.getIfCollection()) treats null as false.
     */
    private Boolean ifCollection;

    public Integer getEmployeeNotesID() {
        return employeeNotesID;
    }

    public void setEmployeeNotesID(Integer employeeNotesID) {
        this.employeeNotesID = employeeNotesID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getNoteSource() {
        return noteSource;
    }

    public void setNoteSource(String noteSource) {
        this.noteSource = noteSource;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getNotestSourceType() {
        return notestSourceType;
    }

    public void setNotestSourceType(int notestSourceType) {
        this.notestSourceType = notestSourceType;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReadAllNum() {
        return readAllNum;
    }

    public void setReadAllNum(int readAllNum) {
        this.readAllNum = readAllNum;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public Boolean getIfCollection() {
        return ifCollection;
    }

    public void setIfCollection(Boolean ifCollection) {
        this.ifCollection = ifCollection;
    }
}
