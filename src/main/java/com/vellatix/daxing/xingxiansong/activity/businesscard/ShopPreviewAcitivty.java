/*
 * Shows a shop web page in an in-app WebView with back and forward arrows and, when a launch flag
 * is set, a share button. initData reads the URL and shop ID from the launching Intent, writes
 * member and token cookies, loads the page and installs a WebViewClient. That client sends every
 * http(s) navigation back through houldOverrideUrlLoading so a Referer header can be added. At
 * each page start the URL is parsed for a product ID, and when one is found the product details
 * are fetched in the background into productInfo. The share button asks the page script for share
 * data, then opens a grid dialog whose choice goes to isShowDialog, where page data beats product
 * data, which beats stored user values.
 */
package com.vellatix.daxing.xingxiansong.activity.businesscard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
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

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class ShopPreviewAcitivty extends BaseActivity implements View.OnClickListener{
    private LinearLayout mLinGoBack;
    private TextView mTitle;

    private CommonWebview mWebView;
    private ImageView menu_bar_common_btn;

    /**
     * Copied from the Intent extra of the same name; the share button is visible only when this is
     * true.
     */
    private boolean isIfWhaleBlackCardFlag = false;
    private ImageView view_goback, view_goforward;
    private LinearLayout ll_go;

    private CommenShareAdapter commenShareAdapter;
    private Dialog mDialog;

    /**
     * shareUrl starts as the Intent's webViewUrl and is overwritten by every intercepted
     * navigation, so share choices use the last link followed, not a page reached with the arrows.
     */
    private String supplierID, productID, userName, shareUrl;
    /**
     * Counts finished page loads from 1; when it reaches 2, onPageFinished refreshes the arrow bar
     * once more.
     */
    private int loadFalg = 1;
    private static File providerFile;
    /**
     * Holds the switchBuyerID cookie value found by syncCookie, or empty when cookies exist but
     * that one is absent.
     */
    private String buyerID = "";
    /**
     * Sent as the Referer header of the next intercepted load and then replaced by that load's
     * URL, so each request carries the previous intercepted URL.
     */
    private String referer="商户申请H5时提交授权域名";
    /**
     * Result of the latest isProduct call; it chooses product or mall share buttons and whether
     * productInfo feeds the share.
     */
    boolean isProductFlag = false;
    /**
     * Set to null before each product request and filled only by a response that parses, so a
     * pending or failed request leaves it null.
     */
    private ItemModel productInfo = null;
    String title;
    /**
     * Raw result of the page's appGetShareInfo script; it stays empty until the share button has
     * been tapped on an API level above 19.
     */
    String shareValue = "";

    /**
     * Hides the menu bar's back arrow and shows its finish icon; the share icon's picture is set
     * here, but initData decides whether it is visible.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);

        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);

        ImageView mImgGoBack = (ImageView) findViewById(R.id.menu_bar_back_btn);
        ImageView menu_bar_finish_btn = (ImageView) findViewById(R.id.menu_bar_finish_btn);

        mImgGoBack.setVisibility(View.GONE);
        menu_bar_finish_btn.setVisibility(View.VISIBLE);

        mTitle = (TextView) findViewById(R.id.title_name);

        mWebView = findViewById(R.id.webview);
        view_goback = (ImageView) findViewById(R.id.view_goback);
        view_goforward = (ImageView) findViewById(R.id.view_goforward);
        ll_go = (LinearLayout) findViewById(R.id.ll_go);
    }



    /**
     * Must run after initViews, because it writes into the views found there.
     */
    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("webViewUrl");
        userName = getIntent().getStringExtra("userName");
        // Falls back to the stored supplierID preference, and to empty when that is missing too.
        supplierID = getIntent().hasExtra("supplierID") ? getIntent().getStringExtra("supplierID") : Pref.getString(this, "supplierID", "");

        isIfWhaleBlackCardFlag = getIntent().getBooleanExtra("isIfWhaleBlackCardFlag", false);
        mTitle.setText(title);

        if (isIfWhaleBlackCardFlag) {
            menu_bar_common_btn.setVisibility(View.VISIBLE);
        } else {
            menu_bar_common_btn.setVisibility(View.GONE);
        }
        String memberID = Pref.getString(this, "MEMBERID", null);
        // Cookies are written before loadUrl so the first request carries them; a null memberID
        // becomes the text "null" in the cookie.
        setCookie(shareUrl, memberID);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(shareUrl);

        // The dialog is closed in onPageFinished of whichever client is installed below.
        DailogUtil.showLoadingDialog(this);

        // API 24 and later call the WebResourceRequest overload, older versions the String one;
        // both clients behave the same.
        if (Build.VERSION.SDK_INT >= 24) {
            WebViewClient webViewClientNew = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    shareUrl = request.getUrl().toString();
                    // Links with other schemes are handed to the system with ACTION_VIEW; if no
                    // app accepts them, the exception is printed and the WebView still does not
                    // load them.
                    if (!shareUrl.startsWith("http:") && !shareUrl.startsWith("https:")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        houldOverrideUrlLoading(view, shareUrl);
                    }

                    // Returning true stops the WebView's own load, because houldOverrideUrlLoading
                    // has already started one with the extra header.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // isProduct sets productID as a side effect, and loadProductInfo reads it on
                    // the next line.
                    if (isProduct(url)) {
                        loadProductInfo(supplierID, productID);
                    }
                    syncCookie(url);
                    setgoDate();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (2 == loadFalg) {
                        setgoDate();
                    }
                    // Parses the finished URL again so isProductFlag matches the page now shown;
                    // the return value is not needed.
                    isProduct(url);
                    loadFalg++;
                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);
                }
            };
            mWebView.setWebViewClient(webViewClientNew);
        } else {
            // Same routing as the API 24 client above, for the String-based callback.
            WebViewClient  webViewClientOld = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    shareUrl = url;
                    if (!shareUrl.startsWith("http:") && !shareUrl.startsWith("https:")) {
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
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (isProduct(url)) {
                        loadProductInfo(supplierID, productID);
                    }
                    syncCookie(url);
                    setgoDate();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (2 == loadFalg) {
                        setgoDate();
                    }
                    isProduct(url);
                    loadFalg++;
                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);
                }
            };

            mWebView.setWebViewClient(webViewClientOld);
        }
    }

    /**
     * Writes two path-wide cookies for url after clearing all session cookies. For supplierID "S1"
     * and memberId "M9", it writes "memberID_S1=M9;path=/" and "accessToken_S1=" followed by
     * CommonUtil.getAccessToken("M9").
     */
    void setCookie(String url, String memberId) {
        String supplierID = this.supplierID;
        String cookie = "memberID_" + supplierID + "=" + memberId + ";path=/";
        String Token = "accessToken_" + supplierID + "=" + CommonUtil.getAccessToken(memberId) + ";path=/";

        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing session cookies also drops session cookies that earlier pages set, not just
            // the two rewritten below.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, Token);
        cookieManager.setCookie(url, cookie);
    }

    /**
     * The sign is computed from the three parameters, in insertion order, together with the
     * timestamp; the same values, ts and sign are then sent as query parameters. Callers pass
     * supplierID as groupID, so it is sent as memberID.
     */
    public void loadProductInfo(String groupID, String productId) {
        productInfo = null;
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("productID", productId);
        params.put("memberID", groupID);
        params.put("ifGroupBuyLimiteType", "1");
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);

        // The callback runs later. A share made before it completes uses stored user values, and
        // errors leave productInfo null.
        OkHttpUtils.get().url("https://api.shops.example/product/getProductDetailsInfo").addParams("ts", ts).addParams("sign", sign).addParams("productID", productId).addParams("memberID", groupID).addParams("ifGroupBuyLimiteType", "1").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    productInfo = JSON.parseObject(response, ItemModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });

    }

    // Extracts the product ID from the part of the URL after the shop prefix
    private boolean isProduct(String url) {
        // Three URL shapes are tested in order, and the ts9 test must come before the plain
        // "/productDetails" test, which would also match it. The ID is cut by the fixed length of
        // the expected prefix, not by searching, then trimmed at the next slash. For example,
        // ".../product/info/<memberId>/BP12?x=1" leaves "BP12?x=1", the query cut gives "BP12",
        // and the flag is true. If no shape matches, the flag is false and productID keeps its old
        // value.
        isProductFlag = false;
        if ( url.indexOf("/product/info") != -1) {
            productID = url.substring(("http://shops.example/product/info/" + memberId + "/").length(), url.length());
            int slashIndex = productID.indexOf("/");
            // Testing for > 0 keeps an ID that starts with a slash uncut instead of emptying it.
            if (slashIndex > 0) {
                productID = productID.substring(0, slashIndex);
            }
            int queryIndex = productID.indexOf("?");
            if (queryIndex > 0) {
                productID = productID.substring(0, queryIndex);
            }
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
        }  else if ( url.indexOf("/ts9/productDetails") != -1) {
            productID = url.substring(("http://shops.example/ts9/productDetails/" + memberId + "/").length(), url.length());
            int slashIndex = productID.indexOf("/");
            if (slashIndex > 0) {
                productID = productID.substring(0, slashIndex);
            }
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
        } else if ( url.indexOf("/productDetails") != -1) {
            productID = url.substring(("http://shops.example/ts12/productDetails/" + memberId + "/").length(), url.length());
            int slashIndex = productID.indexOf("/");
            if (slashIndex > 0) {
                productID = productID.substring(0, slashIndex);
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
     * Both call sites pass the same value as url and shareUrl, so loading shareUrl loads the
     * requested page.
     */
    private void houldOverrideUrlLoading(WebView view, String url) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);

        // Adds the flag only once to user/show pages; the "?" in the test means a query already
        // exists, so "&" is the right joiner.
        if (shareUrl.contains("/user/show?") && !shareUrl.contains("&switchShopHideByApp=1")) {
            shareUrl += "&switchShopHideByApp=1";
        }
        view.loadUrl(shareUrl,extraHeaders);
        // Updated after the load has started, so that load still sends the previous Referer.
        referer = url;
    }

    /**
     * Shows the arrow bar only when there is history in either direction. A black icon marks a
     * direction that is available; the other icon marks one that is not.
     */
    private void setgoDate() {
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void back() {
        this.finish();
    }

    /**
     * Stops and destroys the WebView when the activity goes away, so it holds no pages after that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * The hardware back key closes the screen instead of going back in web history; history is
     * reached only through the arrows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        view_goback.setOnClickListener(this);
        view_goforward.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back:
                back();
                break;
            case R.id.menu_bar_common_btn:
                // evaluateJavascript returns its result asynchronously, so an item chosen right
                // away may still see an older or empty shareValue.
                if (Build.VERSION.SDK_INT > 19) {
                    mWebView.evaluateJavascript("javascript:appGetShareInfo()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            shareValue = value;
                        }
                    });
                }
                mDialog = DailogUtil.CommonShareDialog(this, R.layout.commen_share_layout);
                GridView mGridView = (GridView) mDialog.findViewById(R.id.gridview);
                List<ShareTitleModel> ButtonModel;
                // Pages whose URL contains mallIndex get their own button list; other pages get
                // the product or mall list, depending on the last isProduct result.
                if (shareUrl.indexOf("mallIndex") != -1) {
                    ButtonModel = ShareButtonUtil.getMallIndexShareButton("mall", this);
                } else {
                    if (isProductFlag) {
                        ButtonModel =  ShareButtonUtil.getShareButton("pro");
                    } else {
                        ButtonModel = ShareButtonUtil.getShareButton("mall");
                    }
                }
                CommenShareAdapter titleadapter = new CommenShareAdapter(this, ButtonModel);
                mGridView.setAdapter(titleadapter);
                mDialog.show();
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ShareTitleModel model = (ShareTitleModel) titleadapter.getItem(position);
                        isShowDialog(model);
                    }
                });
                break;
            case R.id.view_goback:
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

    /**
     * Builds the share content in layers: stored avatar and user name, then product title,
     * picture, price and text, then any page-supplied share data, with later layers replacing
     * earlier ones.
     */
    public void isShowDialog(ShareTitleModel hModel) {
        String memberImgURL = Pref.getString(this, "MemberImgURL", null);
        userName = Pref.getString(this, "USER_NAME", null);
        String imgUrl = StringUtil.subStringUrl(Consts.getIMG_URL(this) + memberImgURL);

        String productPrice = "";
        String slogan = "";

        if (isProductFlag && productInfo != null) {
            productPrice = productInfo.getProductPrice() + "";
            userName = productInfo.getShowTitle();
            imgUrl = Consts.getIMG_URL(this) + productInfo.getPicture();
            // A price string such as "12.00" becomes "12".
            productPrice = productPrice.replace(".00", "");
            slogan = productInfo.getShowContent();
        }

        try {
            // The script result is JSON text. JSON.parse turns it into a value whose toString
            // gives the JSON that ShareBean is read from. A "null" result or bad JSON throws into
            // the empty catch, and the earlier values are kept.
            if (StringUtils.isNotBlank(shareValue)) {
                Object shareOb = JSON.parse(shareValue);
                ShareBean shareBean = JSON.parseObject(shareOb.toString(), ShareBean.class);
                if (shareBean != null) {
                    imgUrl = shareBean.getImgUrl();
                    userName = shareBean.getTitle();
                    slogan = shareBean.getSlogan();
                }
            }
        }catch (Exception ex){
        }

        // productID is passed even on non-product pages, where it holds the last ID that isProduct
        // cut out.
        ShareDialogUtil.shareDialogDateCustomSlogan(this, "HotKeyShare", productID, userName, imgUrl, shareUrl, productPrice, hModel.getTitleType(), slogan, hModel.getActivityUrl());
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Passes picker results to CommonWebview: a camera shot goes with no URI, and a gallery pick
     * goes with its URI. Any other outcome, including a gallery result without a URI, goes to
     * setUploadCallDadte instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CommonWebview.TYPE_CAMERA) {
                mWebView.onActivityCallBack(true, null);
            } else if (requestCode == CommonWebview.TYPE_GALLERY) {
                Uri uri = data.getData();
                if (uri != null) {
                    mWebView.onActivityCallBack(false, uri);
                } else {
                    CommonWebview.setUploadCallDadte();
                    ToastUtil.showShort(this, "获取数据为空");
                }
            }
        } else {
            CommonWebview.setUploadCallDadte();
        }
    }

    /**
     * When the CommonWebview permission request comes back, the camera is started through
     * CommonWebview.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CommonWebview.TYPE_REQUEST_PERMISSION) {
            CommonWebview.toCamera();
        }
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.inline_paybank_layout;
    }


    /**
     * Returns the value of the first cookie segment containing name + "=", with spaces removed, or
     * empty. For "a=1; token=xy" and name "token", the segment " token=xy" gives "xy". The
     * contains test also matches longer names that end with the given name.
     */
    private String getCookieValues(String url, String name) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String result = "";
        String cookieFiles = cookieManager.getCookie(url);
        if (!StringUtils.isEmpty(cookieFiles)) {
            String[] cookieValue = cookieFiles.split(";");
            for (int i = 0; i < cookieValue.length; i++) {
                if (cookieValue[i].contains(name + "=")) {
                    result = cookieValue[i].replace(name + "=", "");
                    result = result.replace(" ", "");
                    break;
                }
            }
        }
        // Writes the cookie store out, using CookieSyncManager below API 21 and flush from API 21
        // on.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        return result;
    }

    /**
     * Unlike getCookieValues, it scans every segment, so the last switchBuyerID wins. buyerID is
     * reset to empty only when cookies exist and none match; when there are no cookies at all, it
     * keeps its old value.
     */
    private void syncCookie(String url) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookieFiles = cookieManager.getCookie(url);
        if (!StringUtils.isEmpty(cookieFiles)) {
            String[] cookieValue = cookieFiles.split(";");
            boolean flag = false;
            for (int i = 0; i < cookieValue.length; i++) {
                if (cookieValue[i].contains("switchBuyerID=")) {
                    buyerID = cookieValue[i].replace("switchBuyerID=", "");
                    buyerID = buyerID.replace(" ", "");
                    flag = true;
                }
            }
            if (!flag) {
                buyerID = "";
            }
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }
}
