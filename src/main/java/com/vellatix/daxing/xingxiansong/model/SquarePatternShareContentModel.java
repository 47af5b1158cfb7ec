/*
 * Groups what a nine-grid share sends: a selling point, the share text, base and detail product
 * info, two flags for including those infos, and the list of pictures.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * Text and pictures of a nine-grid product share.
 */
public class SquarePatternShareContentModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sellingPoint;
    private String shareConent;
    private String productBaseInfo;
    private String productDetailsInfo;
    /**
     * The include flags are Strings, not booleans. This class neither reads nor applies them, so
     * the info fields are kept whatever the flags say.
     */
    private String ifContainBasicInfo;
    private String ifContainDetailsInfo;
    /**
     * The getter returns this very list, so edits through it change the share. Serializing the
     * share works only if the list implementation is serializable, since PicUrlModel itself is.
     */
    private List<PicUrlModel> pics;

    public String getSellingPoint() {
        return sellingPoint;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public String getShareConent() {
        return shareConent;
    }

    public void setShareConent(String shareConent) {
        this.shareConent = shareConent;
    }

    public String getProductBaseInfo() {
        return productBaseInfo;
    }

    public void setProductBaseInfo(String productBaseInfo) {
        this.productBaseInfo = productBaseInfo;
    }

    public String getProductDetailsInfo() {
        return productDetailsInfo;
    }

    public void setProductDetailsInfo(String productDetailsInfo) {
        this.productDetailsInfo = productDetailsInfo;
    }

    public String getIfContainBasicInfo() {
        return ifContainBasicInfo;
    }

    public void setIfContainBasicInfo(String ifContainBasicInfo) {
        this.ifContainBasicInfo = ifContainBasicInfo;
    }

    public String getIfContainDetailsInfo() {
        return ifContainDetailsInfo;
    }

    public void setIfContainDetailsInfo(String ifContainDetailsInfo) {
        this.ifContainDetailsInfo = ifContainDetailsInfo;
    }

    public List<PicUrlModel> getPics() {
        return pics;
    }

    public void setPics(List<PicUrlModel> pics) {
        this.pics = pics;
    }
}
