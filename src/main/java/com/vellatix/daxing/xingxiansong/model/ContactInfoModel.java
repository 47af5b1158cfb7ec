package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * A phone contact sent to the customer list. Two entries are equal only when they are the same
 * object, so removing a sent batch removes exactly those entries.
 */
public class ContactInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberName;
    private String mobile;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
