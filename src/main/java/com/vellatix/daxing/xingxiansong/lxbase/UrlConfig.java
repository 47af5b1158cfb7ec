/*
 * Holds endpoint addresses and static request builders for payment, tour-group and currency calls,
 * each of which reports back through MyHttpCallBack. Every builder follows the same steps: collect
 * the business parameters in an insertion-ordered map, take a timestamp, and get a sign for the
 * map and timestamp from CommonUtil. It then puts ts, sign and the parameters into HttpParams and
 * hands them to HttpUtils.HttpRequest.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import com.example.kj_frameforandroid.KJHttp;
import com.example.kj_frameforandroid.http.HttpParams;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.HttpUtils;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;

import java.util.LinkedHashMap;

public class UrlConfig {

	public interface MyHttpCallBack
	{
		void onSuccess(String url, String t);

		void onSuccess(String url, String t,String contactsType);

		void onFailure(String url, int errorNo, String strMsg);

		void onFailure(String url, int errorNo, String strMsg, String s);

		void onFinish(String url);

		void onPreStart(String url);
	}


	public static final String SubmitPayInfoURL = "https://api.shop.example/rechargeRecord/monetaryTransaction";

	public static void SubmitPayInfo(KJHttp mKJHttp, String memberID, double amount, String orderIDs,
									 String couponID, String rechargeType, String rechargePlatForm, MyHttpCallBack callBack, String stauts) {
		String transactionInfo = PayUtils.GetPayInfo(memberID, amount, orderIDs, couponID, rechargeType, rechargePlatForm);
		// The sign covers only the map entries, here the single JSON string; ts and sign go into
		// HttpParams but not into the signed map.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("transactionInfo", transactionInfo);
		HttpParams httpParams = new HttpParams();
		String ts = CommonUtil.getTimestamp();
		httpParams.put("ts", ts);
		String key = CommonUtil.createIntnetSign(params, ts);
		httpParams.put("sign", key);
		httpParams.put("transactionInfo", transactionInfo);
		// The stauts argument is passed through to HttpUtils unchanged.
		HttpUtils.HttpRequest(mKJHttp, SubmitPayInfoURL, httpParams, callBack, false, stauts);
	}


	public static final String GetGroupToMemberListURL = "https://api.shop.example/tourGroup/getTourGroupToMemberList";

	public static void GetGroupToMemberList(KJHttp mKJHttp, String memberID, MyHttpCallBack callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("memberID", memberID);
		HttpParams httpParams = new HttpParams();
		String ts = CommonUtil.getTimestamp();
		httpParams.put("ts", ts);
		String key = CommonUtil.createIntnetSign(params, ts);
		httpParams.put("sign", key);
		httpParams.put("memberID", memberID);
		// The sign is computed even for an empty memberID, but the request is sent only when
		// StringUtil.notEmpty passes; otherwise no callback method is called.
		if (StringUtil.notEmpty(memberID)) {
			HttpUtils.HttpRequest(mKJHttp, GetGroupToMemberListURL, httpParams, callBack, true);
		}
	}


	public static final String SubmitGroupMemberPayInfoURL = "https://api.shop.example/tourGroup/addTourGroupMemberPayRecord";

	public static void SubmitGroupMemberPayInfo(KJHttp mKJHttp, String recordCondition, MyHttpCallBack callBack) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("recordCondition", recordCondition);
		HttpParams httpParams = new HttpParams();
		String ts = CommonUtil.getTimestamp();
		httpParams.put("ts", ts);
		String key = CommonUtil.createIntnetSign(params, ts);
		httpParams.put("sign", key);
		httpParams.put("recordCondition", recordCondition);
		HttpUtils.HttpRequest(mKJHttp, SubmitGroupMemberPayInfoURL, httpParams, callBack, false);
	}

	public static final String GetCurrencyListURL = "https://api.shop.example/currency/getCurrencyList";

	public static void GetCurrencyList(KJHttp mKJHttp, MyHttpCallBack callBack) {
		HttpParams httpParams = new HttpParams();
		String ts = CommonUtil.getTimestamp();
		httpParams.put("ts", ts);
		// No business parameters, so a null map is passed to the sign builder together with the
		// timestamp.
		String key = CommonUtil.createIntnetSign(null, ts);
		httpParams.put("sign", key);
		HttpUtils.HttpRequest(mKJHttp, GetCurrencyListURL, httpParams, callBack, true);
	}

}
