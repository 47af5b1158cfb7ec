/*
 * Abstract contract for favorite products: a sorted list, root product activity, searching, and
 * adding or removing favorites, mostly driven by single string parameters.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.recommend;

public abstract  class FavoriteProductPresenter {

    public abstract  void getMyFavoriteProductListByDistributor(String sortProp,String param);
    public abstract  void getRootProductActivity(String param);
    public abstract  void searchProducts(String searchText,String param);
    public abstract  void addFavorite(String param);
    public abstract  void deleteFavorite(String param);
}
