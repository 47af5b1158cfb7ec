/*
 * Serializable bean combining a membership state (flag, expiry text, two float prices) with two
 * lists: ids of sellers the buyer added and the seller entries themselves. ListInfo inherits every
 * field of BuyerListForDistributionModel, so changing that class changes these entries too.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * The boutique sellers of a buyer and his whale black card membership.
 */
public class BoutiqueSellerInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ifWhaleBlackCardMember;
    /**
     * Expiry kept as text; nothing here parses it or compares it with the member flag.
     */
    private String memberInValidateDate;
    /**
     * Prices are floats, about seven significant digits, so large amounts lose cents; both read
     * 0.0 when unset.
     */
    private float memberOriginalPrice;
    private float memberPromotionPrice;
    /**
     * Only ids, held apart from list; nothing here ties an id to a matching ListInfo entry.
     */
    private List<BuyerIDs> listBuyers;
    private List<ListInfo> list;

    public boolean isIfWhaleBlackCardMember() {
        return ifWhaleBlackCardMember;
    }

    public void setIfWhaleBlackCardMember(boolean ifWhaleBlackCardMember) {
        this.ifWhaleBlackCardMember = ifWhaleBlackCardMember;
    }

    public String getMemberInValidateDate() {
        return memberInValidateDate;
    }

    public void setMemberInValidateDate(String memberInValidateDate) {
        this.memberInValidateDate = memberInValidateDate;
    }

    public float getMemberOriginalPrice() {
        return memberOriginalPrice;
    }

    public void setMemberOriginalPrice(float memberOriginalPrice) {
        this.memberOriginalPrice = memberOriginalPrice;
    }

    public float getMemberPromotionPrice() {
        return memberPromotionPrice;
    }

    public void setMemberPromotionPrice(float memberPromotionPrice) {
        this.memberPromotionPrice = memberPromotionPrice;
    }

    public List<BuyerIDs> getListBuyers() {
        return listBuyers;
    }

    public void setListBuyers(List<BuyerIDs> listBuyers) {
        this.listBuyers = listBuyers;
    }

    public List<ListInfo> getList() {
        return list;
    }

    public void setList(List<ListInfo> list) {
        this.list = list;
    }

    /**
     * A seller of the list: the same bean as BuyerListForDistributionModel.
     */
    public static class ListInfo extends BuyerListForDistributionModel {

        /**
         * Declares its own version, so serialized ListInfo objects are checked separately from the
         * parent class's version.
         */
        private static final long serialVersionUID = 1L;
    }

    /**
     * A seller the buyer has added.
     */
    public static class BuyerIDs implements Serializable {

        private static final long serialVersionUID = 1L;

        private String buyerID;

        public String getBuyerID() {
            return buyerID;
        }

        public void setBuyerID(String buyerID) {
            this.buyerID = buyerID;
        }
    }
}
