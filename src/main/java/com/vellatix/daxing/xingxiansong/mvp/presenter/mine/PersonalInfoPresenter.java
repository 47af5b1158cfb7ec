/*
 * Abstract contract for loading and updating buyer info, for uploading, loading and deleting
 * pictures by type, and for loading countries.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.mine;

public abstract class PersonalInfoPresenter {
    public abstract void loadInfo(String buyerID);

    public abstract void upLoadImg(String path, String userId, String type, int second);

    public abstract void deletePic(String buyerID, String picType);

    public abstract void loadImg(String buyerID, String picType);

    public abstract void loadCountry();

    public abstract void updateBuyerInfo(String data);
}
