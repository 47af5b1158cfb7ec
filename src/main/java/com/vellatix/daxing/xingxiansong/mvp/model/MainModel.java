package com.vellatix.daxing.xingxiansong.mvp.model;

/**
 * Implementations receive the token from the caller on every upload call.
 */
public interface MainModel {
    /**
     *
     * @param filePath 更换头像的相对路径
     * @param token  Token的值
     */
    void upLoadImg(String filePath, String token, String fileName);
}
