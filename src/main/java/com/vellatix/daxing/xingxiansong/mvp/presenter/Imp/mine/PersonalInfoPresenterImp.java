/*
 * Serves the personal information screen through PersonalInfoModelImp: loading info and the
 * country list, loading and uploading images, deleting a picture and updating buyer info. Each
 * operation has its own callback path back to the view. Image loads report success on three
 * separate methods, for IDs, agreement and bill, but all of them share one loadImgError, so an
 * image error does not say which kind failed. The model's getSuccess and getError become the
 * view's getInfoSuccess and getInfoError. Its deleteSuccess and deleteError become
 * deletePicSuccess and deletePicError.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.PersonalInfoModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.PersonalInfoPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.PersonalInfoView;

/**
 * 描述：MVP  我的：个人信息-----中间类
 */
public class PersonalInfoPresenterImp extends PersonalInfoPresenter implements PersonalInfoModelImp.PersonalInfoOnclickLisenter {
    public PersonalInfoView view;//接口对象
    public PersonalInfoModelImp modelImp = new PersonalInfoModelImp(this);//逻辑类

    public PersonalInfoPresenterImp(PersonalInfoView view) {
        this.view = view;
    }

    @Override
    public void loadInfo(String data) {
        modelImp.loadInfo(data);
    }
    @Override
    public void loadCountry() {
        modelImp.loadCountry();
    }



    @Override
    public void loadImg(String typy, String data) {
        // typy is passed first, then data; the model decides which of the three image success
        // callbacks fires.
        modelImp.loadImg(typy,data);
    }

    @Override
    public void upLoadImg(String data, String path, String type, int mode) {
        // The int mode is passed down with data, path and type. Success later returns a msgType, a
        // path and an int index through upLoadImgSuccess.
        modelImp.upLoadImg(data,path,type,mode);
    }

    @Override
    public void deletePic(String data, String picId) {
        // data and picId go to the model; deleteSuccess later brings back an id and a message.
        modelImp.deletePic( data,  picId);
    }

    @Override
    public void updateBuyerInfo(String data) {
        modelImp.updateBuyerInfo(data);
    }

    @Override
    public void getSuccess(String responseModel) {
        view.getInfoSuccess(responseModel);
    }

    @Override
    public void getError(String errorInfo) {
        view.getInfoError(errorInfo);
    }


    @Override
    public void loadImgSuccessIDs(String responseModel) {
        view.loadImgSuccessIDs(responseModel);
    }

    @Override
    public void loadImgSuccessAgreement(String responseModel) {
        view.loadImgSuccessAgreement(responseModel);
    }
    /**
     * This is the third image success callback; any failure of the three kinds arrives through the
     * single loadImgError instead.
     */
    @Override
    public void loadImgSuccessBill(String responseModel) {
        view.loadImgSuccessBill(responseModel);

    }

    @Override
    public void loadImgError(String errorInfo) {
        view.loadImgError(errorInfo);
    }

    @Override
    public void updateInfoSuccess(String responseModel) {
        view.updateInfoSuccess(responseModel);
    }

    @Override
    public void updateInfoError(String errorInfo) {
        view.updateInfoError(errorInfo);
    }

    @Override
    public void deleteSuccess(String id, String message) {
        // The id comes back with the message, so the view can match the result to the picture it
        // concerns.
        view.deletePicSuccess(id, message);
    }

    @Override
    public void deleteError(String errorInfo) {
        view.deletePicError(errorInfo);
    }

    @Override
    public void loadCountrySuccess(String responseModel) {
        view.loadCountrySuccess(responseModel);
    }

    @Override
    public void loadCountryError(String errorInfo) {
        view.loadCountryError(errorInfo);
    }

    @Override
    public void upLoadImgSuccess(String msgType,String path, int index) {
        view.upLoadImgSuccess(msgType,path,index);
    }

    @Override
    public void upLoadImgError(String errorInfo) {
        view.upLoadImgError(errorInfo);
    }
}
