/*
 * Passes a buyer's supplier actions to BoutiquesellerModeImp. These cover choosing, switching or
 * bookmarking suppliers, moving money, checking or detecting a pay password, and setting the
 * default buyer. Every request ends in one shared pair of callbacks. Each callback carries a type
 * string, which the view can use to tell which request the answer belongs to, along with data or a
 * message and a token. The model gets this presenter as its listener in the constructor.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.boutiqueseller;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.boutiqueseller.BoutiquesellerModeImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.boutiqueseller.BoutiqueSellerPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.boutiqueseller.BoutiquesellerView;

/**
 * presneter实现类
 */

public class BoutiqueSellerPresenterImp extends BoutiqueSellerPresenter implements BoutiquesellerModeImp.OnListener {
    private BoutiquesellerModeImp bModel;
    private BoutiquesellerView bView;

    public BoutiqueSellerPresenterImp(BoutiquesellerView bView) {
        // This presenter is passed as the model's listener, so every request's result comes back
        // through onSuccess or onError below.
        this.bModel = new BoutiquesellerModeImp(this);
        this.bView = bView;
    }

    /**
     * 选择商家
     */
    @Override
    public void selectSelectedSuppliers(String buyerId, String supplierId, String type) {
        bModel.selectSelectedSuppliers(buyerId, supplierId, type);

    }

    /**
     * 切换商家
     */
    @Override
    public void switchSuppliers(String buyerId, String supplierId, String type, String card) {
        bModel.switchSuppliers(buyerId, supplierId, type, card);
    }

    /**
     * 心心资金交易接口
     */
    @Override
    public void monetaryTransaction(String buyerId, String amount, String type) {
        bModel.monetaryTransaction(buyerId, amount, type);
    }

    @Override
    public void checkPassword(String buyerId, String pwdId, String pwd, String type) {
        bModel.checkPassword(buyerId, pwdId, pwd, type);
    }

    /**
     * 是否设置支付密码
     */
    @Override
    public void isHasPassword(String buyerId, String supplierId, String type) {
        bModel.isHasPassword(buyerId, supplierId, type);
    }

    /**
     * 设置默认买家
     */
    @Override
    public void settingDefaultBuyer(String buyerId, String isDefault, String originalChoose, String type) {
        bModel.settingDefaultBuyer(buyerId, isDefault, originalChoose, type);
    }

    /**
     * 收藏删除商家
     */
    @Override
    public void addOrUpdateSuppliersByCondition(String currentUserID, String supplierId, int type, String name, String mobile) {
        // Unlike the other requests, the type here is an int rather than a String. This same call
        // covers both bookmarking and deleting, chosen by that type.
        bModel.addOrUpdateSuppliersByCondition(currentUserID,supplierId,type,name,mobile);
    }

    @Override
    public void onSuccess(String type, String data, String token) {
        // This one callback serves every request. The view must branch on the type string to know
        // which call succeeded.
        bView.onSuccess(type, data, token);
    }

    @Override
    public void onError(String type, String message, String token) {
        bView.onError(type, message, token);
    }
}
