/*
 * Hosts a web page in a WebView with login cookies, back and forward buttons and a share dialog.
 * initData reads the start address from the Intent, sets the cookies before the first load, and
 * installs a WebViewClient that handles every link itself: it resends each http(s) address with a
 * Referer header and hands other schemes to the system. Each page start and finish checks whether
 * the address is a product page; if so, the product ID is taken from the path and the product
 * details are fetched in the background. The share dialog then builds its content from the stored
 * product details, the member's preferences and the shop's share JSON, in that order of
 * precedence.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.model.ShareBean;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.StringUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.CommonWebview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

import qiu.niorgai.StatusBarCompat;

/**
 * 通用H5页面，支持分享以及前进后退
 */
public class CommonHtmlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra; only the exact value "0" keeps the share button from being shown after a page
     * finishes.
     */
    private String isShow;
    private LinearLayout mLinGoBack;
    /**
     * H5的WebView容器
     */
    private CommonWebview mWebView;
    private ImageView menu_bar_common_btn ;
    // 分享Dialog
    private Dialog mShareDialog;
    // 商品Id
    private String productID;
    // 供应商Id
    private String supplierID;
    // 分享页aadapter
    private CommenShareAdapter commenShareAdapter;
    private TextView mTitle;
    /**
     * Address of the current page, overwritten on every intercepted navigation; it is both the
     * address reloaded and the link sent to the share dialog.
     */
    private String shareUrl;

    private ImageView view_goback;
    private ImageView view_goforward;

    private LinearLayout ll_go;
    // 商品信息
    private ItemModel productInfo = null;
    // 页面加载次数计数
    private int loadFalg = 1;
    // 加载页面时作为Referer发送
    String referer = "商户申请H5时提交授权域名";

    // 当前是否是商品详情页的flag
    boolean isProductFlag = false;

    String title = "";
    // 店铺分享信息（JSON）
    String shareValue = "";

    String userName = "";
    int screenWidth;

    @Override
    public int getLayoutId() {
        // Sets the status bar colour here as a side effect, because the base class asks for the
        // layout ID before the views exist.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.inline_paybank_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);

        ImageView backBtn = (ImageView) findViewById(R.id.menu_bar_back_btn);
        ImageView finishBtn = (ImageView) findViewById(R.id.menu_bar_finish_btn);

        mTitle = (TextView) findViewById(R.id.title_name);

        mWebView = (CommonWebview) findViewById(R.id.webview);

        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
        // Only the finish icon is shown in the title bar; moving through the page history is left
        // to the separate back and forward buttons.
        backBtn.setVisibility(View.GONE);
        finishBtn.setVisibility(View.VISIBLE);


        view_goback = (ImageView) findViewById(R.id.view_goback);
        view_goforward = (ImageView) findViewById(R.id.view_goforward);

        ll_go = (LinearLayout) findViewById(R.id.ll_go);

    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    protected void initData() {
        // 获取手机像素
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        //获取H5的起始URL
        title = this.getIntent().getStringExtra("title");
        shareUrl = this.getIntent().getStringExtra("webViewUrl");
        isShow = this.getIntent().getStringExtra("isShow");
        // Read before setCookie below, because the cookie names are built from this supplier ID.
        supplierID = Pref.getString(CommonHtmlActivity.this, "supplierID", "");

        mTitle.setText(title);

        // 启动Dialog
        DailogUtil.showLoadingDialog(CommonHtmlActivity.this);

        String memberId = Pref.getString(CommonHtmlActivity.this, "MEMBERID", null);

        // 设置cookie
        setCookie(shareUrl, memberId);

        //设置H5的URL
        mWebView.loadUrl(shareUrl);

        // The two clients have the same logic; API 24 and above gets the callback that takes a
        // WebResourceRequest, and older versions get the one that takes a String.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Stores the requested address so houldOverrideUrlLoading and the share dialog
                    // work on it.
                    shareUrl = request.getUrl().toString();

                    // 以下页面不在WebView中打开
                    if (CommonHtmlActivity.this.shareUrl.contains("/close/accountActivation")) {
                        // Returning true without loading anything leaves these three pages
                        // unopened; the WebView stays on the current page.
                        return true;
                    }


                    if (CommonHtmlActivity.this.shareUrl.contains("/app/customerBook")) {
                        return true;
                    }

                    if (CommonHtmlActivity.this.shareUrl.contains("/app/orderChannel")) {
                        return true;
                    }


                    // 优化直接唤起
                    if (!shareUrl.startsWith("http:") && !shareUrl.startsWith("https:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        houldOverrideUrlLoading(view, shareUrl);
                        return true;
                    }
                    // Every path returns true, so the WebView never navigates on its own; http(s)
                    // pages are loaded again by houldOverrideUrlLoading with the Referer header.
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Only the side effect is used here: productID and isProductFlag are refreshed
                    // for the finished address before the share button can be pressed.
                    isProduct(url);

                    if (!StringUtils.equals("0", isShow)) {
                        menu_bar_common_btn.setVisibility(View.VISIBLE);
                    }

                    if (2 == loadFalg) {
                        // Navigation history has usually changed by the second finished page, so
                        // the buttons are refreshed once more on top of the refresh at every page
                        // start.
                        setgoDate();
                    }
                    loadFalg++;

                    // Closes the loading dialog opened in initData; it is called on every finish,
                    // including finishes after the first page.
                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // 判断是否是商品详情页面
                    if (isProduct(url)) {
                        // 加载商品详情
                        loadProductInfo(supplierID, productID);
                    }

                    setgoDate();
                    super.onPageStarted(view, url, favicon);

                }

            });

        } else {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    shareUrl = url;

                    // 以下页面不在WebView中打开
                    if (shareUrl.contains("/close/accountActivation")) {
                        return true;
                    }

                    if (shareUrl.contains("/app/customerBook")) {
                        return true;
                    }

                    if (shareUrl.contains("/app/orderChannel")) {
                        return true;
                    }


                    // Same handling as in the client above: other schemes go to the system,
                    // http(s) is reloaded with a Referer header, and every path returns true.
                    if (!shareUrl.startsWith("http:") && !shareUrl.startsWith("https:")) {
                        // 优化直接唤起
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else {
                        houldOverrideUrlLoading(view, shareUrl);
                        return true;
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    isProduct(url);

                    if (!StringUtils.equals("0", isShow)) {
                        menu_bar_common_btn.setVisibility(View.VISIBLE);
                    }

                    if (2 == loadFalg) {
                        setgoDate();
                    }
                    loadFalg++;

                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    // 判断是否是商品详情页面
                    if (isProduct(url)) {
                        loadProductInfo(supplierID, productID);

                    }

                    setgoDate();
                    super.onPageStarted(view, url, favicon);

                }
            });
        }

    }

    // 带Referer加载页面，并记录本次地址作为下次的Referer
    private void houldOverrideUrlLoading(WebView view, String url) {
        // The Referer header is added to this single request only; it does not change the
        // WebView's settings.
        Map<String, String> map = new HashMap<>();
        map.put("Referer", referer);
        // /user/show 页面追加 switchShopHideByApp=1 参数
        if (shareUrl.contains("/user/show?") && !shareUrl.contains("&switchShopHideByApp=1")) {
            shareUrl += "&switchShopHideByApp=1";
        }
        view.loadUrl(shareUrl, map);
        // The saved Referer is the address passed in, which does not include the added query
        // parameter.
        referer = url;
    }

    /**
     * 判断url是否是商品链接
     *
     * @param url 页面地址
     * @return
     */
    private boolean isProduct(String url) {
        // The flag is reset first, so an address that matches none of the three patterns returns
        // false and leaves productID at its previous value.
        isProductFlag = false;
        // 第一种商品链接 /product/info/{memberId}/BP...
        if (url.indexOf("/product/info") != -1) {
            // 将BP后面的字段给截掉
            String regex = "/product/info/" + memberId + "/";
            // Example with memberId "M1": ".../product/info/M1/BP123/x?y=1" gives "BP123/x?y=1";
            // cutting at the first "/" leaves "BP123", which contains "BP", so the page counts as
            // a product.
            productID = url.substring(url.indexOf(regex) + regex.length(), url.length());
            int ii = productID.indexOf("/");
            if (ii > 0) {
                productID = productID.substring(0, ii);
            }
            // Only this pattern also cuts at "?", so ".../product/info/M1/BP9?a=1" gives "BP9".
            int qi = productID.indexOf("?");
            if (qi > 0) {
                productID = productID.substring(0, qi);
            }
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
            // 第二种商品链接 /ts9/productDetails/{memberId}/BP.../
        } else if (url.indexOf("/ts9/productDetails") != -1) {
            // 将BP后面的字段给截掉
            String regex = "/ts9/productDetails/" + memberId + "/";
            productID = url.substring(url.indexOf(regex) + regex.length(), url.length());
            int ii = productID.indexOf("/");
            if (ii > 0) {
                productID = productID.substring(0, ii);
            }
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
            // 第三种商品链接 /productDetails/{memberId}/BP.../
        } else if (url.indexOf("/productDetails") != -1) {
            // 将BP后面的字段给截掉
            String regex = "/productDetails/" + memberId + "/";
            productID = url.substring(url.indexOf(regex) + regex.length(), url.length());
            int ii = productID.indexOf("/");
            if (ii > 0) {
                productID = productID.substring(0, ii);
            }
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
        }

        return isProductFlag;
    }

    /**
     * 前进后退按钮状态设置
     */
    private void setgoDate() {
        // The bar is hidden when there is no history in either direction. Otherwise each icon is
        // drawn black when that direction is possible and in a lighter variant when it is not.
        if (mWebView.canGoBack() || mWebView.canGoForward()) {
            ll_go.setVisibility(View.VISIBLE);
            if (mWebView.canGoBack()) {
                view_goback.setImageResource(R.drawable.black_back_img);
            } else {
                view_goback.setImageResource(R.drawable.gray_back_img);
            }
            if (mWebView.canGoForward()) {
                view_goforward.setImageResource(R.drawable.black_turnright);
            } else {
                view_goforward.setImageResource(R.drawable.turnright);
            }
        } else {
            ll_go.setVisibility(View.GONE);
        }
    }

    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and child views are removed before destroy, and all of this happens
        // after super.onDestroy has run.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the whole activity rather than going back in the page history; page
        // history is reached only through the on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initListener() {

        mLinGoBack.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
        view_goback.setOnClickListener(this);
        view_goforward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_bar_back:
                back();
                break;
            case R.id.menu_bar_common_btn:
                // 分享弹框
                mShareDialog = DailogUtil.CommonShareDialog(CommonHtmlActivity.this, R.layout.commen_share_layout);
                TextView cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                GridView gridView = (GridView) mShareDialog.findViewById(R.id.gridview);

                // Product pages get the "pro" button set and all other pages the "mall" set, both
                // taken from ShareButtonUtil.
                if (isProductFlag) {
                    commenShareAdapter = new CommenShareAdapter(CommonHtmlActivity.this, ShareButtonUtil.getShareButton("pro"));
                } else {
                    commenShareAdapter = new CommenShareAdapter(CommonHtmlActivity.this, ShareButtonUtil.getShareButton("mall"));
                }

                gridView.setAdapter(commenShareAdapter);

                mShareDialog.show();

                /**
                 * 取消的 点击事件实现
                 */
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mShareDialog.dismiss();
                    }
                });
                /**
                 * 分享方式的 点击事件实现
                 */
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        ShareTitleModel sharebutton = (ShareTitleModel) commenShareAdapter.getItem(position);
                        isShowDialog(sharebutton);
                    }
                });

                break;

            case R.id.view_goback:
                // The canGoBack and canGoForward checks make a press on an icon for an unavailable
                // direction do nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.view_goforward:
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
        }

    }


    // 统一调用分享dialog的方法
    public void isShowDialog(ShareTitleModel model) {

        String imgUrl = "";
        String price = "";
        // The default content is the logged-in member's picture and user name from preferences;
        // the product block and then the shop JSON can override it.
        String memberPic = Pref.getString(CommonHtmlActivity.this, "MemberImgURL", null);
        userName = Pref.getString(CommonHtmlActivity.this, "USER_NAME", null);

        imgUrl = StringUtil.subStringUrl(Consts.getIMG_URL(CommonHtmlActivity.this) + memberPic);

        // 商品详情页面的分享
        if (isProductFlag && productInfo != null) {

            price = productInfo.getProductPrice() + "";
            userName = productInfo.getShowTitle();

            // Product details are used only when the current page is a product page and the
            // background request has already stored a result.
            imgUrl = Consts.getIMG_URL(CommonHtmlActivity.this) + productInfo.getPicture();

            // Removes ".00" from the price string, so "12.00" becomes "12", while "12.50" stays
            // unchanged.
            price = price.replace(".00", "");

        }


        String IconTitle = "";

        try {
            // 使用店铺分享信息
            if (StringUtils.isNotBlank(shareValue) && !shareUrl.contains("/mall/mallIndex")) {
                ShareBean shrebTitle = JSON.parseObject(JSON.parse(shareValue).toString(), ShareBean.class);
                if (shrebTitle != null) {
                    imgUrl = shrebTitle.getImgUrl();
                    userName = shrebTitle.getTitle();
                    IconTitle = shrebTitle.getSlogan();
                }
            }

        } catch (Exception exception) {
        }

        // The slogan stays empty unless the shop JSON provides one; the chosen button's type and
        // activity URL are passed on together with the content.
        ShareDialogUtil.shareDialogDateCustomSlogan(CommonHtmlActivity.this, "HotKeyShare", productID, userName, imgUrl, shareUrl, price, model.getTitleType(), IconTitle, model.getActivityUrl());

        //关闭分享 dialog
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    public void shareJump(String type) {

        // Picture URLs are stored as one string split on "|||", and only the first one is shared;
        // productInfo must already be loaded before this is called.
        String[] picUrls = productInfo.getPicUrls().split("\\|\\|\\|");

        String productPrice = productInfo.getProductPrice();
        // An empty or null price is sent as "0".
        productPrice = StringUtils.isEmpty(productPrice) ? "0" : productPrice;
        ShareDialogUtil.shareDialogDate(CommonHtmlActivity.this, "ProductShare", productID, productInfo.getShowTitle(), picUrls[0], shareUrl, productPrice, type);

        //关闭分享 dialog
        mShareDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A camera result gives no data URI, so the WebView is told that the file came from
            // the camera. A gallery result must carry a URI, and without one the upload is reset
            // and a toast is shown.
            if (CommonWebview.TYPE_CAMERA == requestCode) {
                mWebView.onActivityCallBack(true, null);
            } else if (CommonWebview.TYPE_GALLERY == requestCode) {
                Uri uri = data.getData();
                if (uri != null) {
                    mWebView.onActivityCallBack(false, uri);
                } else {
                    CommonWebview.setUploadCallDadte();
                    ToastUtil.showShort(this, "获取数据为空");
                }

            }
        } else {
            // Any result other than RESULT_OK, such as a cancel, also resets the pending upload.
            CommonWebview.setUploadCallDadte();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CommonWebview.TYPE_REQUEST_PERMISSION == requestCode) {
            // The camera is opened whatever grantResults contain.
            CommonWebview.toCamera();
        }
    }

    /***
     * 商品信息
     *
     * @param supplierID
     * @param productID
     */
    public void loadProductInfo(String supplierID, String productID) {
        // A LinkedHashMap keeps insertion order, so the signature is computed over productID,
        // memberID and ifGroupBuyLimiteType in that order, together with the same timestamp that
        // is sent with the request.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("productID", productID);
        // The supplier ID is sent under the memberID parameter name.
        map.put("memberID", supplierID);
        map.put("ifGroupBuyLimiteType", "1");
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(map, ts);

        OkHttpUtils.get().url("https://api.shopx.example/product/getProductDetailsInfo")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("productID", productID)
                .addParams("memberID", supplierID)
                .addParams("ifGroupBuyLimiteType", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error clears the stored details, so sharing falls back to the member
                // and shop values.
                productInfo = null;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A response that cannot be parsed leaves the previous productInfo in place,
                    // because the exception is only printed.
                    productInfo = JSON.parseObject(response, ItemModel.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * 为WebView设置登录Cookie
     *
     * @param requestUrl
     * @param buyID
     */
    void setCookie(String requestUrl, String buyID) {

        String accessToken = CommonUtil.getAccessToken(buyID);
        // Example: supplierID "S1" and buyID "B2" give "memberID_S1=B2;path=/", a cookie that
        // applies to every path on the host of requestUrl.
        String cookie1 = "memberID_" + supplierID + "=" + buyID + ";path=/";
        String cookie2 = "accessToken_" + supplierID + "=" + accessToken + ";path=/";

        CookieManager cookieManager = CookieManager.getInstance();

        // Session cookies are cleared and written to storage before the new ones are set. API 21
        // and above uses the CookieManager calls, and older versions use CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(requestUrl, cookie1);
        cookieManager.setCookie(requestUrl, cookie2);
    }

    /**
     * Returns the value of the first cookie whose text contains cookieName followed by "=", with
     * spaces removed, or "" when none matches. Example: with "a=1; memberID_S1=B2" and the name
     * "memberID_S1", it returns "B2".
     */
    private String getCookieValues(String webUrl, String cookieName) {
        // createInstance is called before the CookieSyncManager.getInstance call further down,
        // which runs on versions below API 21.
        CookieSyncManager.createInstance(CommonHtmlActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookiesString = cookieManager.getCookie(webUrl);
        String mCookieValues = "";

        if (!StringUtils.isEmpty(cookiesString)) {
            String cookies[] = cookiesString.split(";");
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].contains(cookieName + "=")) {
                    mCookieValues = cookies[i].replace(cookieName + "=", "").replace(" ", "");
                    break;
                }
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        return mCookieValues;

    }


}
