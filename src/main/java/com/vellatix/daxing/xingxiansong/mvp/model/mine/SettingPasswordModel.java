/*
 * Declares void calls to check for existing login and payment passwords and set each from old, new
 * and type values.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.mine;

public interface SettingPasswordModel {
    void checklsHasLoginPassword(String param);
    void checklsHasPayPassword(String param);

    void setLoginPassword(String oldPassword,String newPassword,String type);

    void setPayPassword(String oldPassword,String newPassword,String type);

}
