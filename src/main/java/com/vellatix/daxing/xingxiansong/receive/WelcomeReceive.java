/*
 * Refreshes cached share descriptions and related settings when a
 * "com.vellatix.distribution.mainpage" broadcast arrives. onReceive compares the current time with
 * the stored updateCacheDate. If a member ID is stored and that date has passed, it creates a
 * ShareDescribePresenterImp with this receiver as its view and requests the data. loadDataSuccess
 * then writes each ShareDesc field to Pref, including the server's next cache date, which gates
 * the following refresh. The error callbacks are empty, so a failed request leaves the date
 * untouched and the next broadcast tries again.
 */
package com.vellatix.daxing.xingxiansong.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vellatix.daxing.xingxiansong.model.ShareDesc;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.ShareDescribePresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.ShareDescribeView;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WelcomeReceive extends BroadcastReceiver implements ShareDescribeView {

    /**
     * Kept from onReceive because loadDataSuccess has no Context parameter but needs one for its
     * Pref writes.
     */
    private  Context context;
    /**
     * Created only when a refresh is due; it stays null otherwise.
     */
    private ShareDescribePresenterImp shareDescribePresenter;


    @Override
    public void onReceive(Context context, Intent intent) {
         // This assignment must come before the request below, because loadDataSuccess writes
         // through this field.
         this.context=context;

        if (intent.getAction().equals("com.vellatix.distribution.mainpage")){

            String userType=  Pref.getString(context,"USERTYPE",null);
            //请求分享文字
            String memberId =  Pref.getString(context,"MEMBERID",null);

            // Defaults to an early date, so a first run with a stored member ID always qualifies
            // for a refresh.
            String updateCacheDate= Pref.getString(context,"updateCacheDate","2000.01.01");
            try {
                //获取 要与服务器缓存时间作对比的时间
                long updateCacheDateLong = new SimpleDateFormat("yyyy.MM.dd").parse(updateCacheDate).getTime();
                Date currentDate = new Date();
                // The round trip through a string yields the same epoch milliseconds as
                // currentDate.getTime().
                String currentDateString = currentDate.getTime() + "";
                long currentDateLong = Long.valueOf(currentDateString);
                // Example: with the default stored date, any current time is later, so a stored
                // member ID triggers the request. Once a server cache date that is still ahead has
                // been stored, the request is skipped.
                if (currentDateLong > updateCacheDateLong && memberId != null) {

                    // The receiver itself is the view, so results come back to loadDataSuccess or
                    // to the error callbacks here.
                    shareDescribePresenter = new ShareDescribePresenterImp(this);
                    shareDescribePresenter.GetShareDescribe(memberId);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }



    }

    /**
     * Failures are ignored and updateCacheDate is not changed, so the next matching broadcast
     * retries.
     */
    @Override
    public void onFailure(Throwable t) {

    }

    /**
     * An error message is ignored and leaves the cache date as is.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void loadDataSuccess(Object datas) {

        // A null result stores nothing and leaves the cache date as is, so the refresh is
        // attempted again later.
        if (datas != null) {
            // datas must be a ShareDesc; any other type throws ClassCastException here.
            ShareDesc shareDesc = (ShareDesc) datas;
            //买家单个产品分享描述
            Pref.putString(context, "buyerShareDesc", shareDesc.getBuyerShareDesc());
            //买家采购单分享描述
            Pref.putString(context, "ordertShareDesc", shareDesc.getOrdertShareDesc());
            //普通单个产品分享描述
            Pref.putString(context, "productShareDesc", shareDesc.getProductShareDesc());

            // The submit variants of the product and buyer share text, plus the transfer fee and
            // repayment flag, are cached as strings too.
            Pref.putString(context, "productShareForSubmitDesc", shareDesc.getProductShareForSubmitDesc());
            Pref.putString(context, "productShareForSubmitActivityDesc", shareDesc.getProductShareForSubmitActivityDesc());
            Pref.putString(context, "buyerShareForSubmitDesc", shareDesc.getBuyerShareForSubmitDesc());
            Pref.putString(context, "buyerShareForSubmitActivityDesc", shareDesc.getBuyerShareForSubmitActivityDesc());
            Pref.putString(context, "internationalTransferFee", shareDesc.getInternationalTransferFee());
            Pref.putString(context, "isCreditCardRepayments", shareDesc.getIsCreditCardRepayments());


            //推广文字分享
            Pref.putString(context, "promotionShareForSubmitDesc", shareDesc.getPromotionShareForSubmitDesc());
            Pref.putString(context, "promotionShareForSubmitActivityDesc", shareDesc.getPromotionShareForSubmitActivityDesc());

            //推广图片分享图片路径地址
            Pref.putString(context, "PromotionPicUrl", shareDesc.getPromotionPicUrl());

            //是否是升级用户
            Pref.putSBoolean(context, "IsUpgradeToDistributor", shareDesc.isUpgradeToDistributor());

            // Written last. onReceive compares against this server-supplied date next time, so it
            // must be in yyyy.MM.dd form to parse.
            Pref.putString(context, "updateCacheDate", shareDesc.getCacheDate());


        }


    }

    /**
     * Load errors are ignored as well, so the next matching broadcast retries.
     */
    @Override
    public void loadDataError(Throwable tr) {

    }
}
