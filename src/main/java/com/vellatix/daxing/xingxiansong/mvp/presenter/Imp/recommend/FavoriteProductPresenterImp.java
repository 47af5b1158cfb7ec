/*
 * Connects a FavoriteProductView to a FavoriteProductModelImp for listing favorite products, root
 * product activity, product search, and adding or deleting favorites. Each request method forwards
 * its strings to the model method of the same name. Results from all five requests return through
 * just two callbacks, onSuccess and onError. These hand info, url and tag to the view unchanged,
 * so the view must use those values to tell the requests apart.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.FavoriteProductModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.FavoriteProductPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.FavoriteProductView;

public class FavoriteProductPresenterImp extends FavoriteProductPresenter implements FavoriteProductModelImp.FavoriteProductOnListener {
    private FavoriteProductModelImp favoriteProductModelImp;
    private FavoriteProductView view;

    public FavoriteProductPresenterImp(FavoriteProductView view) {
        favoriteProductModelImp = new FavoriteProductModelImp(this);
        this.view = view;
    }

    @Override
    public void getMyFavoriteProductListByDistributor(String distributorID, String body) {
        favoriteProductModelImp.getMyFavoriteProductListByDistributor(distributorID, body);
    }

    @Override
    public void getRootProductActivity(String body) {
        favoriteProductModelImp.getRootProductActivity(body);
    }

    @Override
    public void searchProducts(String name, String body) {
        favoriteProductModelImp.searchProducts(name, body);
    }

    @Override
    public void deleteFavorite(String body) {
        favoriteProductModelImp.deleteFavorite(body);
    }

    @Override
    public void addFavorite(String distributorID) {
        favoriteProductModelImp.addFavorite(distributorID);
    }

    /**
     * This is the shared success path for every request above, and its arguments reach the view in
     * the same order: info, url, tag.
     */
    @Override
    public void onSuccess(String info, String url, String tag) {
        view.onSuccess(info, url, tag);
    }

    @Override
    public void onError(String info, String url, String tag) {
        view.onError(info, url, tag);
    }
}
