/*
 * Contract for loading a member's goods and deleting one item by ID; both methods return nothing.
 */
package com.vellatix.daxing.xingxiansong.mvp.model;

import com.vellatix.daxing.xingxiansong.model.GoodsModel;

public interface ManageGoodsModel {

    // 加载数据
    void getData(String memberID);
    // 删除商品
    void delete(String id, final GoodsModel itemInfo);
}
