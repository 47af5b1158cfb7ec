/*
 * Shows a bank-card (UnionPay) payment or top-up page in a WebView, with a title bar and its own
 * back and forward arrows. initData reads the payment details from the intent and sets the title.
 * initEventAndData builds the page URL from those details and loads it. The WebViewClient keeps
 * web links inside the view with a Referer header that follows the browsing, and hands other URL
 * schemes to the system. setgoDate updates the arrow bar from the WebView history as pages start
 * and finish.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.view.CommonWebview;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PayinBankActivity extends BaseActivity implements View.OnClickListener {
    private CommonWebview mWebView;
    private String rechargeRecordID;
    private String amount;
    private String payName;
    private String type;
    private String flag;
    private String orderID;
    private String payType;
    private String supplierFlag;

    private LinearLayout mLinGoBack;
    private TextView mTitle;
    private ImageView view_goback,view_goforward;
    private LinearLayout ll_go;

    /**
     * Counts finished page loads, starting at 1, so onPageFinished can act on the second one only.
     */
    private int loadFalg = 1;

    @Override
    public int getLayoutId() {
        return R.layout.inline_paybank_layout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        ImageView mGoBtn = (ImageView) findViewById(R.id.menu_bar_back_btn);
        ImageView mFinishBtn = (ImageView) findViewById(R.id.menu_bar_finish_btn);
        // The plain back icon is hidden and the finish icon shown; both sit inside menu_bar_back,
        // which closes the screen.
        mGoBtn.setVisibility(View.GONE);
        mFinishBtn.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.title_name);
        mWebView = (CommonWebview) findViewById(R.id.webview);

        view_goback = (ImageView) findViewById(R.id.view_goback);
        view_goforward = (ImageView) findViewById(R.id.view_goforward);
        ll_go = (LinearLayout) findViewById(R.id.ll_go);

    }

    @Override
    protected void initData() {
        // Kept open until the first onPageFinished calls cancleLoadingDialog.
        DailogUtil.showLoadingDialog(this);
        type = getIntent().getStringExtra("type");//充值还是支付
        amount = getIntent().getStringExtra("amount");
        payName = getIntent().getStringExtra("name");
        flag = getIntent().getStringExtra("flag");
        rechargeRecordID = getIntent().getStringExtra("rechargeRecordID");
        orderID = getIntent().getStringExtra("orderID");
        payType = getIntent().getStringExtra("payType");//二维码支付订单类型传值
        supplierFlag = getIntent().getStringExtra("supplierFlag");
        // A non-blank orderID means an order payment and gives the payment title; otherwise the
        // screen shows the recharge title.
        if (StringUtils.isNotBlank(orderID)) {
            mTitle.setText("银联支付");
        } else {
            mTitle.setText("银联充值");
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        view_goback.setOnClickListener(this);
        view_goforward.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        //加载支付页面
        String url = "http://pay.example/ys/unionPay?rechargeRecordID=" + Uri.encode(rechargeRecordID) + "&orderPrice="
                    + Uri.encode(amount) + "&productName=" + Uri.encode(payName) + "&flag=" + Uri.encode(flag);
        // Each query value is passed through Uri.encode, so characters such as & or spaces cannot
        // break the query string.
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            // Holds the Referer sent with the next in-page load; it starts as this fixed string
            // and then becomes each URL loaded.
            private String referer = "商户申请H5时提交授权域名";

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer);

                // http(s) 页面带 Referer 在本页打开并记录为新的 Referer，其它协议交给系统处理
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url, extraHeaders);
                    referer = url;
                    return true;
                } else {
                    try {
                        // Other schemes go to whatever app handles them; the catch covers the case
                        // where no app can open the URL.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                setgoDate();
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                // Trace: the first finish sees 1 and skips, the second sees 2 and refreshes the
                // arrows, and later finishes see 3 or more and skip.
                if (2==loadFalg){
                    setgoDate();
                }
                loadFalg++;
                // Called on every finished load, so the loading dialog closes after the first
                // page.
                DailogUtil.cancleLoadingDialog();
                super.onPageFinished(view, url);
            }
        });
    }

    private void setgoDate(){
        // With no history in either direction the whole arrow bar is hidden; otherwise each arrow
        // is dark when it can be used and light when it cannot.
        if (!mWebView.canGoBack()&&!mWebView.canGoForward()){
            ll_go.setVisibility(View.GONE);
        }else {
            ll_go.setVisibility(View.VISIBLE);
            if (mWebView.canGoBack()){
                view_goback.setImageResource(R.drawable.black_back_img);
            }else {
                view_goback.setImageResource(R.drawable.gray_back_img);
            }
            if (mWebView.canGoForward()){
                view_goforward.setImageResource(R.drawable.black_turnright);
            }else {
                view_goforward.setImageResource(R.drawable.turnright);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading and detaches child views before destroy so the WebView releases its
        // resources.
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_bar_back:
                finish();
                break;
            case R.id.view_goback:
                // Each arrow checks the WebView history first, so a tap at either end does
                // nothing.
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }
                break;
            case R.id.view_goforward:
                if (mWebView.canGoForward()){
                    mWebView.goForward();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back closes the payment screen instead of stepping back through WebView history,
            // which is left to the on-screen arrows.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
