/*
 * Pairs a tour group ID with a list of member entries. Each entry carries the member's contact
 * details, currency, exchange rate, pay amount and a check flag. Both the outer bean and the
 * nested ListBean are serializable and only store and return what is set. A list built by the
 * caller is therefore kept by reference rather than copied.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tour group whose members can be paid for.
 */
public class MemberJsonModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tourGroupID;
    /**
     * The list is null until setList is called, so a caller looping over getList() must guard
     * against that.
     */
    private List<ListBean> list;

    public String getTourGroupID() {
        return tourGroupID;
    }

    public void setTourGroupID(String tourGroupID) {
        this.tourGroupID = tourGroupID;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One member with the amount paid for him and its currency.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String memberNickName;
        private String mobile;
        private String currencyName;
        /**
         * The exchange rate and pay amount are both strings, and this bean does not tie them
         * together; any conversion between them is left to the caller.
         */
        private String exchangeRate;
        private String payAmount;
        private int currencyCode;
        /**
         * check starts false for each new entry and is read through isCheck, so bean introspection
         * exposes it as the property check.
         */
        private boolean check;

        public String getMemberNickName() {
            return memberNickName;
        }

        public void setMemberNickName(String memberNickName) {
            this.memberNickName = memberNickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public int getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(int currencyCode) {
            this.currencyCode = currencyCode;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
