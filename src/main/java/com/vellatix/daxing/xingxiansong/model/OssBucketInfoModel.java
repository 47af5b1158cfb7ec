/*
 * Holds an upload target as returned with a result code: bucket name, end point, the address for
 * reading files and a further queue address, each a String kept exactly as set with no checks.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Where uploads go: bucket, end point and the address files are read from.
 */
public class OssBucketInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Setting or reading the result code does not touch the other fields, which all stay null
     * until set, whatever the code says.
     */
    private String resultCode;
    private String bucketName;
    private String endPoint;
    private String accessUrl;
    private String sendToSyncFileQuenueUrl;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getSendToSyncFileQuenueUrl() {
        return sendToSyncFileQuenueUrl;
    }

    public void setSendToSyncFileQuenueUrl(String sendToSyncFileQuenueUrl) {
        this.sendToSyncFileQuenueUrl = sendToSyncFileQuenueUrl;
    }
}
