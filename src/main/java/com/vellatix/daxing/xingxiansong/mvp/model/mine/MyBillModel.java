/*
 * Declares one void call fetching a bill by user, time and agent.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface MyBillModel {

    void getBill(String userId,String time,String agent);
}
