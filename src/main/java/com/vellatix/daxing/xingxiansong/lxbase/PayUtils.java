/*
 * Builds the JSON transaction payload for payment requests: the six arguments go under fixed keys
 * together with a constant appType of 1001, and the text is returned for UrlConfig.SubmitPayInfo
 * to sign and send.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PayUtils {
	public static String PayResult = "com.vellatix.hyitong.lv.pay.result";

	public static String GetPayInfo(String memberID, double amount, String orderIDs,
									String couponID, String rechargeType, String rechargePlatForm) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("memberID", memberID);
			jsonObject.put("amount", amount);
			jsonObject.put("orderIDs", orderIDs);
			jsonObject.put("couponID", couponID);
			jsonObject.put("rechargeType", rechargeType);
			jsonObject.put("rechargePlatForm", rechargePlatForm);
			jsonObject.put("appType", 1001);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
