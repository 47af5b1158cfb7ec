/*
 * Declares void product calls: root activity, distributor favorites, adding or deleting a favorite
 * by id, and paged search.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface FavoriteProductModel {
    void getRootProductActivity(String userId);
    void getMyFavoriteProductListByDistributor(String buyerId,String guid);
    void addFavorite(String productId);
    void deleteFavorite(String productId);
    void searchProducts(String pageIndex,String sign);
}
