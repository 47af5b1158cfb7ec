/*
 * Caches the logged-in user for the whole process, built from preferences on demand. getInstance
 * reads the member id and user type from Pref on the first call and keeps the result. It returns
 * null when either value is missing, and then tries again on the next call. cleanInfo drops the
 * cached instance, so the next getInstance reads preferences again.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.content.Context;

import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.io.Serializable;

/**
 * 用户登录获取用户实体单例
 * 
 * 
 */
public class UserBean implements Serializable {

	private UserBean() {
		
	}
	
	private static UserBean userBean;
	public static UserBean getInstance(Context context){
		if(null == userBean){
			userBean = getUserInfo(context);
		}
		
		return userBean;
	}
	
	public String userType;
	public String memberId;

	private static UserBean getUserInfo(Context context){
		String useType = Pref.getString(context, "USERTYPE", null);
		String memeberId = Pref.getString(context, "MEMBERID", null);
		if(null != memeberId && null != useType){
			UserBean bean = new UserBean();
			bean.setMemberId(memeberId);
			bean.setUserType(useType);
			return bean;
		}
		return null;
	}

	public static void cleanInfo(){
		userBean = null;
	}
	
	public String getUserType() {
		return userType;
	}
	
	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}


}
