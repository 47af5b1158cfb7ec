/*
 * Describes one menu entry: an image held as an int, a title in two forms, an introduction text
 * and a boolean flag, all stored as set with no checks.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One entry of the release menu.
 */
public class ReleaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The image is an int, not an address, and this class does not resolve it to anything.
     */
    private int releaseImg;
    private String titleName;
    private String title_English_Name;
    private String content_IntroDuction;
    private boolean ifShowSwitchAccount;

    public int getReleaseImg() {
        return releaseImg;
    }

    public void setReleaseImg(int releaseImg) {
        this.releaseImg = releaseImg;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitle_English_Name() {
        return title_English_Name;
    }

    public void setTitle_English_Name(String title_English_Name) {
        this.title_English_Name = title_English_Name;
    }

    public String getContent_IntroDuction() {
        return content_IntroDuction;
    }

    public void setContent_IntroDuction(String content_IntroDuction) {
        this.content_IntroDuction = content_IntroDuction;
    }

    /**
     * A boolean read through a get prefix rather than is; JavaBeans introspection accepts both,
     * and the property name is ifShowSwitchAccount either way.
     */
    public boolean getIfShowSwitchAccount() {
        return ifShowSwitchAccount;
    }

    public void setIfShowSwitchAccount(boolean ifShowSwitchAccount) {
        this.ifShowSwitchAccount = ifShowSwitchAccount;
    }
}
