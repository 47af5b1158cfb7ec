/*
 * Declares eight void calls: system info, buyer and balance loading, buyer checks, supplier
 * switching, adding and removal, and image upload.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface MyPageModel {
    void getSysInfo(String param);
    void loadBuyer(String param);
    void CheckIsBuyer(String userId,String sign);
    void switchSuppliers(String token,String newSupplier,String buyerId);
    void addSupplier(String userid,String yanzm);
    void loadBalance(String param);
    void upLoadImg(String userId,String imgPath,String sign);
    void delSupplier(String userId);
}
