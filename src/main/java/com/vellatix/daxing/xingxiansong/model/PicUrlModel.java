/*
 * Holds one picture or video entry under several address fields, a type string and an optional
 * File. Each is set and read on its own, so nothing keeps the addresses consistent with each other
 * or with the file.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.File;
import java.io.Serializable;

/**
 * A picture (or video) with its local and network address.
 */
public class PicUrlModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picUrl;
    private String localUrl;
    private String netUrl;
    private String videoLocalUrl;
    private String type;
    /**
     * java.io.File is Serializable and writes only its path, so a serialized entry carries where
     * the file was, not its bytes.
     */
    private File file;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
