/*
 * Serializable record of one file upload: file name and size, SpendSec, the uploading member,
 * upload type, storage connection values, an access token and the outcome. Every field is a
 * String, including size and SpendSec, so numeric use needs parsing by the caller. Every value is
 * null until set.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

public class UploadFileRecordModel implements Serializable {

    /**
     * 文件名称
     */
    private String FileName;
    /**
     * 文件大小
     */
    private String FileSize;
    /**
     * 上传时间
     */
    private String SpendSec;
    /**
     * 上传用户ID
     */
    private String MemberID;
    /**
     * 上传类型1.oss2.local
     */
    private String UploadType;
    /**
     * 阿里OSS连接参数
     */
    private String BucketName;
    /**
     * 阿里OSS连接参数
     */
    private String EndPoint;
    /**
     * STS连接参数
     */
    private String AccessToken;
    /**
     * 上传结果1.成功2.失败
     */
    private String UploadResult;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String value) {
        this.FileName = value;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String value) {
        this.FileSize = value;
    }

    public String getSpendSec() {
        return SpendSec;
    }

    public void setSpendSec(String value) {
        this.SpendSec = value;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String value) {
        this.MemberID = value;
    }

    /**
     * UploadType and UploadResult hold coded values as text, so callers compare against "1" or "2"
     * as strings; an unknown code is stored without complaint.
     */
    public String getUploadType() {
        return UploadType;
    }

    public void setUploadType(String value) {
        this.UploadType = value;
    }

    public String getBucketName() {
        return BucketName;
    }

    public void setBucketName(String value) {
        this.BucketName = value;
    }

    public String getEndPoint() {
        return EndPoint;
    }

    public void setEndPoint(String value) {
        this.EndPoint = value;
    }

    /**
     * The token sits in a non-transient field of a Serializable class, so Java serialization
     * writes it out with the rest of the record.
     */
    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String value) {
        this.AccessToken = value;
    }

    public String getUploadResult() {
        return UploadResult;
    }

    public void setUploadResult(String value) {
        this.UploadResult = value;
    }


}
