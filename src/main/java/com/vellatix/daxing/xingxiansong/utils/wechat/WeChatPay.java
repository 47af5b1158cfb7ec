package com.vellatix.daxing.xingxiansong.utils.wechat;

import android.app.Dialog;
import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.vellatix.daxing.xingxiansong.model.WxPaySignModel;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;

/**
 * Hands a server-signed WeChat payment to the WeChat app; its answer comes back later through the
 * PayUtils.PayResult broadcast. When WeChat can't take the request, the loading dialog is closed
 * and the user is told (no payment happened, so no answer follows).
 */
public class WeChatPay {

    private final Context context;
    private final Dialog loadingDialog;

    public WeChatPay(Context context, Dialog loadingDialog) {
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    /**
     * payType is passed to WeChat as the request's extData and comes back with its answer.
     */
    public void wxPayRequest(String payType, WxPaySignModel sign) {
        if (sign == null) {
            fail("微信支付失败");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, sign.getAppid());
        api.registerApp(sign.getAppid());
        if (!api.isWXAppInstalled()) {
            fail("请您先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = sign.getAppid();
        req.partnerId = sign.getPartnerid();
        req.prepayId = sign.getPrepayid();
        req.nonceStr = sign.getNoncestr();
        req.timeStamp = sign.getTimestamp();
        req.packageValue = sign.getPackageValue();
        req.sign = sign.getSign();
        req.extData = payType;
        if (!req.checkArgs() || !api.sendReq(req)) {
            fail("微信支付失败");
        }
    }

    private void fail(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtil.showShort(context, message);
    }
}
