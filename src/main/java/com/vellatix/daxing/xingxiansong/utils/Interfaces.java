/*
 * Holds the base server addresses and the relative endpoint paths used for network requests, all
 * as string constants. The relative paths have no leading slash. NetApi_URL, JavaApi_URL and
 * RECOMMENDORDER_URL end in a slash, so appending a relative path with plain string concatenation
 * gives a complete address. Nothing here checks or builds URLs, and which base each endpoint is
 * joined to is decided by the calling code.
 */
package com.vellatix.daxing.xingxiansong.utils;

/**
 * 接口地址类
 */
public class Interfaces {
    //网络请求地址
    public static final String NetApi_URL = "https://www.shop.example:446/api/";
    //java后台请求地址
    public static final String JavaApi_URL = "https://mobile.shop.example:446/";

    /**
     * Unlike the bases above, this address has no port and no trailing slash, so appending a
     * relative path to it needs a separator.
     */
    public static final String YOMALE_URL = "https://mobile.shop.example";

    /**
     * 荐商订单地址
     */
    public static final String RECOMMENDORDER_URL="https://www.shop.example/";
    /**
     * 社区
     */
    public static final String SELECTACTIVITYANDCLASS = "home/selectActivityAndClassificationSetting";
    /**
     * 小店
     */
    public static final String SELECTSHOPCONFIG = "memberShopConfig/selectMemberShopConfig";
    /**
     * 小店 ——> 保存配置
     */
    public static final String SAVESHOPCONFIGE = "memberShopConfig/saveMemberShopConfig";
    /**
     * 社区 ——> 图文排版、活动设置
     */
    public static final String SAVEHOMEINFO = "home/saveHomeSetting";
    /**
     * 获取会员已选取的类目编码
     */
    public static final String GETMEMBERHSCODE = "memberHSCodeToApp/getMemberHSCode";
    /**
     * 首页 ——> 查询会员首页信息
     */
    public static final String GETHOMEINFO = "home/getHomeSettingByMemberID";
    /**
     * 首页 ——> 查询slogan等信息
     */
    public static final String SELECTSLOGANANDPROFIT = "member/selectSloganAndProfit";
    /**
     * 全国地址信息
     */
    public static final String GETALLADDRESSCODEDATA = "common/getAllAddressCodeData";
    /**
     * 支付设置——>获取设置信息
     */
    public static final String SELECTPAYCONFIG = "memberPayConfig/selectMemberPayConfig";
    /**
     * 支付设置——>修改设置信息
     */
    public static final String SAVEPAYCONFIG = "memberPayConfig/saveMemberPayConfig";
    /**
     * 获取订单规格
     */
    public static final String GETORDERSPECS="order/getOrderSpecs";
    /**
     * 通过ID获取海报信息
     */
    public static final String GETPOSTINFO="post/getPostByID";
    /**
     * 查询海报
     */
    public static final String SELECTPOSTLIST="post/selectPost";
    /**
     * 查询专辑活动
     */
    public static final String SELECTACTIVITYTOPRO="productActivity/selectProductActivityToProduct";
    /**
     * 归属品牌、专辑活动信息
     */
    public static final String SELECTPOSTTOPRODUCT="post/selectPostToProduct";
    /**
     * 归属品牌、专辑活动集合信息
     */
    public static final String SELECTPOSTTOPRODUCTLIST="post/selectPostToProductList";
    /**
     * 添加品牌到商品
     */
    public static final String ADDPOSTTOPRO="post/addPostToProduct";
    /**
     * 添加活动到商品
     */
    public static final String ADDACTIVITYTOPRO="productActivity/insertProductActivityToProduct";
    /**
     * 获取OSS国家列表
     */
    public static final String GETOSSCOUNTRYLIST="common/getOssCountryList";
    /**
     * 获取OSS信息
     */
    public static final String GETOSSBUCKETINFO="common/getOssBucketInfo";
    /**
     * 获取阿里云STS授权令牌
     */
    public  static final String GETALIYUNSTSTOKEN="common/getAliyunSTSToken";
    /**
     * 获取国家信息
     */
    public static final String GETCOUNTRYINFO="common/getCountryInfo";
    /**
     * 查询国家
     */
    public static final String SELECTCOUNTRY="common/selectCountry";

}
