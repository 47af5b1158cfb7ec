// Stand-in for the Aliyun short-video upload SDK (com.alibaba.sdk.android.vod.upload): a plain
// stand-in that lets the code run. Title and description of the video to upload.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {

    private String title;
    private String desc;
    private Integer cateId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getCateId() {
        return cateId;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }
}
