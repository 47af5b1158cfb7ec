/*
 * Declares void calls loading order info, messages and supplier messages, and leaving a message.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.order;

public interface MyOrderInfoModel {
    void loadInfo(String page, String userId);
    void loadMessage(String page);
    void loadSupplierMessage(String param);
    void leaveMessage(String params);
}
