/*
 * Serializable bean that lets one list entry serve either as a brand (code, name, logo) or as an
 * activity (id, name, picture, live link), plus live and selected flags. Nothing here marks which
 * role an instance plays, so the fields of the other role are simply null.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A brand or an activity (classify) entry of the mall lists.
 */
public class CommonInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brandCode;
    private String brandName;
    private String brandLogo;
    private String activityID;
    private String activityName;
    private String picUrl;
    private String liveUrl;
    /**
     * Public, unlike the other fields, so code can read or write it directly as well as through
     * isIfLive and setIfLive.
     */
    public boolean ifLive;
    /**
     * Selection state is kept in the bean itself, so it travels with the entry; it defaults to
     * false.
     */
    private boolean ifSelect;

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public boolean isIfLive() {
        return ifLive;
    }

    public void setIfLive(boolean ifLive) {
        this.ifLive = ifLive;
    }

    public boolean isIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(boolean ifSelect) {
        this.ifSelect = ifSelect;
    }
}
