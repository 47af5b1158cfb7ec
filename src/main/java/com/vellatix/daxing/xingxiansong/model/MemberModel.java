/*
 * Wraps the single member flag text from the reply; it is null until setMemberFlag runs and is
 * returned as stored.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Reply to the member flag query.
 */
public class MemberModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberFlag;

    public String getMemberFlag() {
        return memberFlag;
    }

    public void setMemberFlag(String memberFlag) {
        this.memberFlag = memberFlag;
    }
}
