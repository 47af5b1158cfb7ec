/*
 * Plain Serializable holder of a shareable activity's name, address and picture, with getters and
 * setters and no logic; the address is returned exactly as stored, placeholder included.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * An activity the distributor can share; {$memebrID} in the address stands for the member.
 */
public class ActivityLinkUrlModel implements Serializable {

    /**
     * Fixed at 1 to keep serialized copies compatible.
     */
    private static final long serialVersionUID = 1L;

    private String activityName;
    private String activityUrl;
    private String activityPic;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }
}
