/*
 * Extends BaseView with callbacks for a product editing screen. Product detail and video URL
 * results arrive as strings, each with a matching error method. List, price, account, submit,
 * address, transport-mode and inventory results arrive as untyped Objects. Failures come back
 * either as an error string through onError or as a Throwable through onFailure.
 */
package com.vellatix.daxing.xingxiansong.mvp.view.recommend;

import com.vellatix.daxing.xingxiansong.base.presenter.BaseView;

public interface EditorProductView extends BaseView{
    /**
     * 获取产品详情 成功
     */
    void getInfoSuccess(String msg);

    /**
     * 获取产品详情 失败
     */
    void getInfoErro( String msg);
    /**
     * 成功
     */
    void onSuccessList( Object listDatas);//成功
    /**
     * 重载
     */
    void onError(String error);
    /**
     * 错误
     */
    void onFailure(Throwable t);
    /**
     * 价格加载成功
     */
    void onSuccessMessage( Object datas);
    /**
     * 获取账户信息
     */
    void onSuccessaddBusiness( Object datas);
    /**
     * 提交产品
     */
    void onsuccessaddUpdProduct( Object datas);
    /**
     * 备用发货地址
     */
    void onSuccessdelectBusiness( Object data);
    /**
     * 获取默认地址
     */
    void onSuccessgetUserCountry( Object data);
    /**
     * 获取默认货运方式
     */
    void  onSuccessgetDefaultTransportModeCode( Object data);
    /**
     * 库存产品
     */
    void  onSuccessgegetInventoriesList( Object data);


    /**
     * 获取视频链接 成功
     */
    void getVideoUrlSuccess(String msg);
    /**
     * 获取视频链接 失败
     */
    void getVideoUrlError( String msg);
}
