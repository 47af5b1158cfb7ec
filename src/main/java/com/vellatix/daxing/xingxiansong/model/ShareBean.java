/*
 * Bundles the title, picture address and slogan of a page to share as three Strings, each null
 * until set and returned as stored.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Title, picture and slogan of a page to share.
 */
public class ShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * An address string only; nothing here loads or checks it.
     */
    private String imgUrl;
    private String slogan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
