package com.vellatix.daxing.xingxiansong.mvp.model;

/**
 * The final on getDate's parameter places no constraint on implementing classes.
 */
public interface AddManageGoodsModel {

    /**
     * 加载购物车
     * @param memberId
     */
    void loadBuyer(String memberId);

    /**
     * 获取拿到的购物车的数据的model
     * @param object Json
     */
    void getDate(final String object);

    /**
     * 添加商品
     * @param json
     */
    void addDate(String json);

}
