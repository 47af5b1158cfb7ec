/*
 * Serializable wrapper around a list of couriers, each a nested bean with id, name, phone and
 * picture strings plus four order counts. The wrapper only holds the list reference; it never
 * filters, sorts or totals the couriers.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * Couriers a dispatcher can assign orders to.
 */
public class DeliverModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; callers iterating it should check for null.
     */
    private List<Deliver> list;

    public List<Deliver> getList() {
        return list;
    }

    public void setList(List<Deliver> list) {
        this.list = list;
    }

    /**
     * One courier with the counts of his running orders.
     */
    public static class Deliver implements Serializable {

        /**
         * The nested class carries its own version, checked apart from DeliverModel's when a
         * courier list is read back.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Courier id as text; nothing here checks that it is unique in the list.
         */
        private String memberID;
        private String memberName;
        private String mobile;
        private String picUrl;
        /**
         * Four independent counts; nothing here makes underwayOrderNum equal the sum of the other
         * three, so a caller showing them must not assume it.
         */
        private int underwayOrderNum;
        private int notArrivedShopOrderNum;
        private int pendingPickUpOrderNum;
        /**
         * Every count defaults to 0 when not set, the same as a real zero.
         */
        private int inDeliveringOrderNum;

        public String getMemberID() {
            return memberID;
        }

        public void setMemberID(String memberID) {
            this.memberID = memberID;
        }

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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getUnderwayOrderNum() {
            return underwayOrderNum;
        }

        public void setUnderwayOrderNum(int underwayOrderNum) {
            this.underwayOrderNum = underwayOrderNum;
        }

        public int getNotArrivedShopOrderNum() {
            return notArrivedShopOrderNum;
        }

        public void setNotArrivedShopOrderNum(int notArrivedShopOrderNum) {
            this.notArrivedShopOrderNum = notArrivedShopOrderNum;
        }

        public int getPendingPickUpOrderNum() {
            return pendingPickUpOrderNum;
        }

        public void setPendingPickUpOrderNum(int pendingPickUpOrderNum) {
            this.pendingPickUpOrderNum = pendingPickUpOrderNum;
        }

        public int getInDeliveringOrderNum() {
            return inDeliveringOrderNum;
        }

        public void setInDeliveringOrderNum(int inDeliveringOrderNum) {
            this.inDeliveringOrderNum = inDeliveringOrderNum;
        }
    }
}
