/*
 * Callbacks for editing personal info: loading countries, getting and updating info, and loading,
 * uploading and deleting pictures.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.mine;

public interface PersonalInfoView {
    void loadCountrySuccess(String message);
    void loadCountryError(String message);

    void getInfoSuccess(String message);
    void getInfoError(String message);

    /**
     * Image loading has one success method per picture kind but a single shared error method.
     */
    void loadImgSuccessIDs(String message);
    void loadImgSuccessAgreement(String message);
    void loadImgSuccessBill(String message);
    void loadImgError(String message);


    void updateInfoSuccess(String message);
    void updateInfoError(String message);

    /**
     * Upload success also returns the picture id and an int type, and delete success returns the
     * deleted id.
     */
    void upLoadImgSuccess(String message,String picId, int type);
    void upLoadImgError(String message);

    void deletePicSuccess(String message,String id);
    void deletePicError(String message);

}
