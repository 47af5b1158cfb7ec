/*
 * Describes one entry of the share panel: an int image, a name, a type string and, for activities,
 * a picture and an address, all stored as set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * One share target (WeChat, moments, QQ, ...) or share activity of the share panel.
 */
public class ShareTitleModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int titleImg;
    private String titleName;
    /**
     * The type is a String, so matching it against a target needs equals; entries that are not
     * activities can leave the two activity fields null.
     */
    private String titleType;
    private String activityPic;
    private String activityUrl;

    public int getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(int titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
