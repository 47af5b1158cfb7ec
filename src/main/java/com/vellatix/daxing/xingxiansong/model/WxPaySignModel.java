/*
 * Holds the fields of a signed WeChat Pay order as plain strings. Bean accessors let Gson or
 * fastjson fill it from a reply or write it back as JSON, and each library maps "package" through
 * its own annotation.
 */
package com.vellatix.daxing.xingxiansong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed WeChat Pay order the server returns (the "wxPaySign" of a payment reply), named
 * by WeChat's keys. "package" is a Java keyword, so that value is held as packageValue.
 */
public class WxPaySignModel implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    @JSONField(name = "package")
    public String getPackageValue() {
        return packageValue;
    }

    @JSONField(name = "package")
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
