/*
 * Declares the single image-upload request that main-screen presenters must handle.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter;

/**
 * 主界面presenter
 */

public abstract class MainPresenter {
    public abstract void upLoadImg(String path,String userId,String sign);
}
