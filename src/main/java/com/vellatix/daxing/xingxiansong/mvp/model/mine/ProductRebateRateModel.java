/*
 * Declares one void call fetching a product rebate rate by id.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface ProductRebateRateModel {
    void getProductRebateRate(String id,String sign);
}
