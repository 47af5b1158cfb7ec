/*
 * Declares void profile calls: load info and images, upload and delete pictures, update buyer
 * info, and load countries.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface PersonalInfoModel {
    void loadInfo(String buyerId);
    void loadImg(String buyerId,String param);
    void upLoadImg(String id,String info,String sign,int status);
    void updateBuyerInfo(String info);
    void loadCountry();
    void deletePic(String buyerId,String picId);
}
