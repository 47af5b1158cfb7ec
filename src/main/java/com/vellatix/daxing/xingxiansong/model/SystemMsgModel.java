/*
 * Serializable set of seven flags, one per kind of new message or pending order, each kept as a
 * String rather than a boolean. The class only stores and returns them. How a flag's text means
 * yes or no is left to whoever reads it, and an unset flag is null.
 */
package com.vellatix.daxing.xingxiansong.model;

import java.io.Serializable;

/**
 * Field names start with an upper-case letter, so anything mapping by field name sees
 * IsHasNewSystemMsg while JavaBeans introspection of the getters sees isHasNewSystemMsg; keep both
 * spellings in mind when renaming.
 */
public class SystemMsgModel implements Serializable {

    /**
     * 是否有新的系统通知
     */
    private String IsHasNewSystemMsg;
    /**
     * 是否有新的消息
     */
    private String IsHasNewPrivateMsg;
    /**
     * 是否有未付款订单
     */
    private String IsHasNewPendingPayOrder;
    /**
     * 是否有未确认订单
     */
    private String IsHasNewPendingConfirmOrder;
    /**
     * 是否有待收货订单
     */
    private String IsHasNewPendingReceiveOrder;
    /**
     * 是否有待发货订单
     */
    private String IsHasNewPendingSendOrder;
    /**
     * 是否有新的经销商申请审核
     */
    private String IsHasPendingApproveDistributor;

    /**
     * Returns the raw text; compare it with equals and allow for null, since no default is
     * assigned.
     */
    public String getIsHasNewSystemMsg() {
        return IsHasNewSystemMsg;
    }

    public void setIsHasNewSystemMsg(String value) {
        this.IsHasNewSystemMsg = value;
    }

    public String getIsHasNewPrivateMsg() {
        return IsHasNewPrivateMsg;
    }

    public void setIsHasNewPrivateMsg(String value) {
        this.IsHasNewPrivateMsg = value;
    }

    public String getIsHasNewPendingPayOrder() {
        return IsHasNewPendingPayOrder;
    }

    public void setIsHasNewPendingPayOrder(String value) {
        this.IsHasNewPendingPayOrder = value;
    }

    public String getIsHasNewPendingConfirmOrder() {
        return IsHasNewPendingConfirmOrder;
    }

    public void setIsHasNewPendingConfirmOrder(String value) {
        this.IsHasNewPendingConfirmOrder = value;
    }

    public String getIsHasNewPendingReceiveOrder() {
        return IsHasNewPendingReceiveOrder;
    }

    public void setIsHasNewPendingReceiveOrder(String value) {
        this.IsHasNewPendingReceiveOrder = value;
    }

    public String getIsHasNewPendingSendOrder() {
        return IsHasNewPendingSendOrder;
    }

    public void setIsHasNewPendingSendOrder(String value) {
        this.IsHasNewPendingSendOrder = value;
    }

    public String getIsHasPendingApproveDistributor() {
        return IsHasPendingApproveDistributor;
    }

    public void setIsHasPendingApproveDistributor(String value) {
        this.IsHasPendingApproveDistributor = value;
    }

}
