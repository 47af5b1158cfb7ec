/*
 * Fetches a product's rebate rate through ProductRebateRateModelImp and forwards the result to the
 * view. Both callbacks carry the productId back along with the response or message, so a view that
 * requests several products can match each answer to its product.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.ProductRebateRateModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.ProductRebateRatePresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.ProductRebateRateView;

/**
 * 我的：商品返利比例 中间层
 */

public class ProductRebateRatePresenterImp extends ProductRebateRatePresenter implements ProductRebateRateModelImp.OnListener {

    private ProductRebateRateView productRebateRateView;
    /**
     * Created with this presenter as its listener before the constructor runs, so the view field
     * is set only after the model exists.
     */
    private ProductRebateRateModelImp productRebateRateModelImp = new ProductRebateRateModelImp(this);

    public ProductRebateRatePresenterImp(ProductRebateRateView productRebateRateView){
        this.productRebateRateView = productRebateRateView;
    }
    @Override
    public void getProductRebateRate(String productId) {
        // The model takes a second argument, and this presenter always passes an empty string for
        // it.
        productRebateRateModelImp.getProductRebateRate(productId, "");
    }

    @Override
    public void onSuccess(String productId, String responseModel) {
        productRebateRateView.onSuccess(productId, responseModel);
    }

    @Override
    public void onError(String productId, String message) {
        productRebateRateView.onError(productId, message);
    }
}
