/*
 * Describes one service post: id, title, pictures, date, price, a numeric post type and a rebate
 * amount, each kept as set with no conversion between them.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * An extension service post (sight, service, homestay).
 */
public class ServiceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String postID;
    private String title;
    /**
     * All picture addresses share one String, and this class does not split or count them.
     */
    private String picUrls;
    private String createDate;
    /**
     * The price stays text, so it is never parsed here and holds whatever the setter received.
     */
    private String price;
    private int postType;
    /**
     * A binary double: 0.1 is stored as the nearest double, and 0.1 + 0.2 adds up to
     * 0.30000000000000004.
     */
    private double rebateAmount;

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public double getRebateAmount() {
        return rebateAmount;
    }

    public void setRebateAmount(double rebateAmount) {
        this.rebateAmount = rebateAmount;
    }
}
