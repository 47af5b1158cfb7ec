/*
 * Shows a mall storefront page in a WebView for a recommending member and an optional buyer, with
 * back/forward buttons and a share flow. newInstance stores both IDs as arguments, loadViewLayout
 * reads them, and processLogic builds the page address, sets the member and access-token cookies
 * and loads it. The WebViewClient keeps http(s) navigation inside the view, adding a Referer
 * header and a hide flag, and hands other schemes to the system, while onPageFinished refreshes
 * the navigation bar. A page script calling the "android" bridge triggers a server request that
 * opens a share dialog on success. Reaching the top of the index page and paging further asks the
 * host activity for the next fragment.
 */
package com.vellatix.daxing.xingxiansong.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.service.RecommendGuidanceActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.view.CommonWebview;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class CommonWebviewFragment extends BaseFragment {
    private CommonWebview mWebview;
    private ImageView view_goback;
    private ImageView view_goforward;
    /**
     * Held weakly and set in loadViewLayout; later uses call get() and assume the activity still
     * exists.
     */
    private WeakReference<FragmentActivity> activity;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to move bridge calls
     * onto it and to delay the fragment switch in onPageNext.
     */
    private Handler postHandler = new Handler();
    /**
     * True only after CommonWebview reports onPageTop; any other scroll or reaching the end clears
     * it, and onPageNext acts only while it is true.
     */
    private boolean onPageTopFlag = true;
    private LinearLayout ll_go;
    /**
     * Buyer ID from the arguments; when empty or null the buyerID parameter is left out of the
     * page address.
     */
    private String bindSign;
    /**
     * Address of the current page, replaced on every intercepted navigation and read by onPageNext
     * to decide whether paging is allowed.
     */
    private String shareUrl;
    private String recommendMemberID;
    private String memberID;
    /**
     * Sent as the Referer header on the next intercepted load; after each load it becomes the link
     * just followed, so every page is requested with the previous link as referer.
     */
    private String referer="商户申请H5时提交授权域名";
    /**
     * Kept so isShowDialog can dismiss the dialog after a channel is picked; each shareOrderDialog
     * call replaces it.
     */
    private Dialog mDialog;
    private CommenShareAdapter titleadapter;

    /**
     * The buyer ID is stored under the key "bindSign"; loadViewLayout reads both keys back, so the
     * names must match.
     */
    public static CommonWebviewFragment newInstance(String buyerID,String recommendMemberID) {
        Bundle args = new Bundle();
        args.putString("bindSign",buyerID);
        args.putString("recommendMemberID", recommendMemberID);
        CommonWebviewFragment fragment = new CommonWebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.webview_layout, null);
        activity = new WeakReference<>(getActivity());
        Bundle args = getArguments();
        // getArguments returns null unless the fragment was made through newInstance (or given
        // arguments otherwise), and this line would then throw.
        bindSign = args.getString("bindSign");
        recommendMemberID = args.getString("recommendMemberID");
        return view;
    }



    /**
     * 添加推荐的供应商，成功后弹出分享框
     */
    private void share() {
        // The logged-in member is read here, unlike loadWebview, whose page address uses
        // recommendMemberID.
        memberID = Pref.getString(activity.get(), "MEMBERID", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberID",memberID);
        jsonObject.put("buyerID",bindSign);

        LinkedHashMap<String, String> applyParam = new LinkedHashMap<>();
        // The signature is computed over the same applyParam JSON text and timestamp that are
        // posted below, so the server can recompute it; both must come from the same string.
        applyParam.put("applyParam", jsonObject.toJSONString());
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(applyParam, ts);
        String url = "https://api.shop.example/distributor/addSupplierByRecommendShopShare";
        OkHttpUtils.post().url(url)
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("applyParam", jsonObject.toJSONString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            ResponseModel result = JSON.parseObject(response, ResponseModel.class);
                            // Result code "0" means success and opens the share dialog; any other
                            // code does nothing, and a body that fails to parse or has no result
                            // code throws and is caught below.
                            if (result.getResultCode().equals("0")){
                                String urlshare = "http://mall.shop.example/mall/mallIndex?memberID=" + memberID + "&buyerID=" + bindSign;
                                shareOrderDialog(urlshare);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                });
    }


    /**
     * 推荐供应商
     *
     * @param url
     */
    private void shareOrderDialog(final String url) {
        // A new dialog is built on every call; the grid shows the share buttons of the "comm"
        // group.
        mDialog = DailogUtil.CommonShareDialog(activity.get(), R.layout.commen_share_layout);
        final GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
        List<ShareTitleModel> btnlists = ShareButtonUtil.getShareButton("comm");
        titleadapter = new CommenShareAdapter(activity.get(), btnlists);
        gridview.setAdapter(titleadapter);
        mDialog.show();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped button's title type names the share channel passed on to
                // isShowDialog.
                ShareTitleModel model = (ShareTitleModel) titleadapter.getItem(position);
                String itemName = model.getTitleType();
                isShowDialog(itemName, url);
            }
        });
    }


    /**
     * 按所选方式分享并关闭分享框
     *
     * @param targetUrl
     * @param shareWay
     */
    public void isShowDialog(String shareWay, String targetUrl) {
        String memberName = Pref.getString(activity.get(), "USER_NAME", null);
        // isBlank also covers empty and whitespace-only names, so LoginName is used in those cases
        // as well as for null.
        if (StringUtils.isBlank(memberName)) {
            memberName = Pref.getString(activity.get(), "LoginName", null);
        }
        // Shares under the "InvitePartners" type with the member name and the target link; the
        // other fields are left empty.
        ShareDialogUtil.shareDialogDate(activity.get(), "InvitePartners", "", memberName, "", targetUrl, "", shareWay);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    protected void bindViews(View view) {
        mWebview = (CommonWebview) view.findViewById(R.id.webview);
        view_goback = (ImageView) view.findViewById(R.id.view_goback);
        view_goforward = (ImageView) view.findViewById(R.id.view_goforward);
        ll_go = (LinearLayout) view.findViewById(R.id.ll_go);

    }

    @Override
    protected void processLogic() {
        // Loads the page for the buyer ID read from the arguments.
        loadWebview(bindSign);
    }

    /**
     * Writes two path=/ cookies for the page's host whose names end with the stored supplier ID;
     * e.g. supplierID "12" and user "M1" give memberID_12=M1 and accessToken_12=<token derived
     * from M1>. A missing supplier ID yields names such as "memberID_".
     */
    void setCookie(String url, String user) {
        String supplierID = Pref.getString(getActivity(), "supplierID", "");
        String memberCookie = "memberID" + "_" + supplierID + "=" + user + ";path=/";
        String accessToken = user;
        String tokenID = CommonUtil.getAccessToken(accessToken);
        String accessTokenCookie = "accessToken" + "_" + supplierID + "=" + tokenID + ";path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared and the store is flushed before the new ones are set, so a
        // previous session's cookies do not stay with the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

        // Cookie acceptance is switched on before writing so the values are stored.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, memberCookie);
        cookieManager.setCookie(url, accessTokenCookie);
    }

    private String getCookieValues(String cookieUrl, String key) {
        String value = "";
        CookieSyncManager.createInstance(activity.get());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookiestring = cookieManager.getCookie(cookieUrl);
        String[] cookieList = null;
        if (!StringUtils.isEmpty(cookiestring)) {
            cookieList = cookiestring.split(";");
            for (int i = 0; i < cookieList.length; i++) {
                if (cookieList[i].contains(key + "=")) {
                    value = cookieList[i].replace(key + "=", "").replace(" ", "");
                    break;
                }
            }
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        return value;
    }

    private void loadWebview(String bindId) {
        // With recommendMemberID "R1" and bindId "B7" this gives
        // …mallIndex?memberID=R1&buyerID=B7&switchShopHideByApp=1; for an empty or null bindId the
        // next branch rebuilds it without buyerID.
        shareUrl = "http://mall.shop.example/mall/mallIndex?memberID=" + recommendMemberID + "&buyerID=" + bindId+"&switchShopHideByApp=1";
        if (StringUtils.isEmpty(bindId)) {
            shareUrl = "http://mall.shop.example/mall/mallIndex?memberID=" + recommendMemberID+"&switchShopHideByApp=1";
        }
        memberID=Pref.getString(activity.get(),"MEMBERID",null);
        // Cookies are written for this address before loadUrl so the first request already carries
        // them.
        setCookie(shareUrl,memberID);

        mWebview.loadUrl(shareUrl);

        // The loading dialog stays up until onPageFinished cancels it.
        DailogUtil.showLoadingDialog(activity.get());
        // Page scripts reach JavaScriptinterface through the global name "android".
        mWebview.addJavascriptInterface(new JavaScriptinterface(activity.get()), "android");
        // API 24 and up get the WebResourceRequest overload, older releases the String overload;
        // both clients do the same work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mWebview.setWebViewClient(new WebViewClient() {



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest  request) {
                    // Every followed link becomes the current page, even one that is passed to the
                    // system instead.
                    shareUrl = request.getUrl().toString();
                    if (shareUrl.startsWith("http:") || shareUrl.startsWith("https:")) {
                        // http(s) links are loaded here by hand so the Referer header and hide
                        // flag can be added.
                        houldOverrideUrlLoading(view, shareUrl);

                    }else {
                        try {
                            // 非 http(s) 链接交给系统处理
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(shareUrl));
                            // With the browsable category added and component and selector
                            // cleared, the link can only open activities that accept browsable
                            // VIEW intents, not a component named inside the link.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // Throws when no app handles the scheme; the catch below keeps the
                            // page as it is.
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true stops the WebView from loading the link itself, since http(s)
                    // links were already loaded above.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Navigation buttons are refreshed after each finished page, when the history
                    // has its new state.
                    setgoDate();
                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);

                }
            });


        } else {
            mWebview.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    shareUrl = url;
                    if (shareUrl.startsWith("http:") || shareUrl.startsWith("https:")) {
                        houldOverrideUrlLoading(view, shareUrl);
                    }else {
                        try {
                            // 非 http(s) 链接交给系统处理
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(shareUrl));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            // Intent.setSelector exists only from API 15, hence the check on this
                            // older-release path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.setSelector(null);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    setgoDate();
                    DailogUtil.cancleLoadingDialog();
                    super.onPageFinished(view, url);

                }
            });
        }
    }

    /**
     * Works on the field shareUrl rather than the parameter; at each call both hold the same link,
     * so referer below gets the link without any flag appended here.
     */
    private void houldOverrideUrlLoading(WebView view, String url) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("Referer", referer);
        // Only index and user pages get the flag, once; e.g. …/user/show?id=5 becomes
        // …/user/show?id=5&switchShopHideByApp=1. The "?" in both patterns ensures a query exists
        // for the "&".
        if ((shareUrl.contains("/mall/mallIndex?")||shareUrl.contains("/user/show?"))&& !shareUrl.contains("&switchShopHideByApp=1")){
            shareUrl+="&switchShopHideByApp=1";
        }
        // The load carries the previous page's link, or the initial value, as its Referer.
        view.loadUrl(shareUrl, map);
        referer=url;
    }

    @Override
    protected void setListener() {
        mWebview.setOnScrollChangeListener(new CommonWebview.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int t, int oldt, int l, int oldl) {
                onPageTopFlag = false;
            }

            @Override
            public void onPageTop(int t, int oldt, int l, int oldl) {
                onPageTopFlag = true;
            }

            @Override
            public void onScrollChanged(int t, int oldt, int l, int oldl) {
                onPageTopFlag = false;
            }

            @Override
            public void onPageNext() {
                // Paging away works only on the mall index page and only while it is scrolled to
                // the top.
                if (shareUrl.contains("/mall/mallIndex?") && onPageTopFlag) {
                    mWebview.clearAnimation();
                    // Slides the page down 120 px over 350 ms; the handler delay below uses the
                    // same 350 ms so the fragment switch runs as the animation ends.
                    Animation mAnimation = new TranslateAnimation(0, 0, 0, 120);
                    mAnimation.setDuration(350);

                    mWebview.startAnimation(mAnimation);
                    // The host activity must be a RecommendGuidanceActivity, or the cast in the
                    // delayed task throws.
                    postHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebview.clearAnimation();
                            ((RecommendGuidanceActivity) activity.get()).nextWebviewFragment(bindSign);
                        }
                    }, 350);
                }
            }
        });


        view_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no history; the button icons are updated in
                // onPageFinished.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();

                }
            }
        });
        view_goforward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWebview.canGoForward()) {
                    mWebview.goForward();
                }
            }
        });
    }
    /**
     * Hides the bar when there is no history in either direction; otherwise shows it with a dark
     * icon for each direction that is available and a light one for each that is not.
     */
    private void setgoDate() {
        if (mWebview.canGoBack() || mWebview.canGoForward()) {
            ll_go.setVisibility(View.VISIBLE);

            if (mWebview.canGoBack()) {
                view_goback.setImageResource(R.drawable.black_back_img);
            } else {
                view_goback.setImageResource(R.drawable.gray_back_img);
            }

            if (mWebview.canGoForward()) {
                view_goforward.setImageResource(R.drawable.black_turnright);
            } else {
                view_goforward.setImageResource(R.drawable.turnright);
            }

        } else {
            ll_go.setVisibility(View.GONE);
        }

    }
    /**
     * Its annotated methods are called from page scripts on a WebView background thread, not on
     * the UI thread.
     */
    public class JavaScriptinterface {

        Context context;

        /**
         * Instantiate the interface and set the context
         */
        public JavaScriptinterface(Context c) {
            context = c;
        }

        // 商户小店分享，只对本商城的页面开放
        @JavascriptInterface
        public void recommandShareShop(String shareShopJson) {
            // Posted to the handler because WebView methods such as getUrl must run on the UI
            // thread.
            postHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The request is sent only while the view shows a page on the mall host;
                    // String.valueOf turns a null URL into "null", which parses to a different
                    // host instead of throwing.
                    if ("mall.shop.example".equals(Uri.parse(String.valueOf(mWebview.getUrl())).getHost())) {
                        share();
                    }
                }
            });

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any load in progress and removes the view's children when the fragment is
        // destroyed.
        mWebview.stopLoading();
        mWebview.removeAllViews();
    }
}
