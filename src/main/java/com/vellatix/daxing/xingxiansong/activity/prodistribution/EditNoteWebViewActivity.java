/*
 * Hosts a web page for writing a note inside a WebView and acts as the page's native bridge.
 * initData sets login cookies, loads the page and installs a WebViewClient. That client catches
 * command URLs such as /app/uploadImg, /app/uploadFile, /app/saveImg, /app/choiceLinkUrl and
 * /app/noteList and runs native actions instead of navigating to them. Picked photos go from
 * takeSuccess to setDate. Picked videos are checked in onActivityResult, uploaded, turned into a
 * play URL by getVideoUrl and then passed to setDate. ImageLoadTask uploads the image and returns
 * the video and image URLs through the page's appInteractive function; chosen product or note
 * links return through appLinkUrl. The title bar offers back, history arrows, a share dialog that
 * also logs a share record, and an edit icon that opens a second instance of this activity.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CropPhotoActivity;
import com.vellatix.daxing.xingxiansong.adapter.common.CommenShareAdapter;
import com.vellatix.daxing.xingxiansong.fragment.selectproduct.SelectProductAndNoteParentFragment;
import com.vellatix.daxing.xingxiansong.model.ItemModel;
import com.vellatix.daxing.xingxiansong.model.NoteInfoModel;
import com.vellatix.daxing.xingxiansong.model.ShareTitleModel;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.CropPicUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DealwithPhoto;
import com.vellatix.daxing.xingxiansong.utils.FileUtils;
import com.vellatix.daxing.xingxiansong.utils.ImageUtil;
import com.vellatix.daxing.xingxiansong.utils.NetServiceTask;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.ShareButtonUtil;
import com.vellatix.daxing.xingxiansong.utils.ShareDialogUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.upload.AliyunUpload;
import com.vellatix.daxing.xingxiansong.utils.upload.AliyunUploadVideo;
import com.vellatix.daxing.xingxiansong.view.CommonWebview;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * 编辑笔记WEB页面
 */
public class EditNoteWebViewActivity extends CropPhotoActivity implements View.OnClickListener, AliyunUploadVideo.OnUploadVideoSuccessListener {

    private CommonWebview mWebView;
    private LinearLayout mLinGoBack;
    private TextView mTitle;
    /**
     * Option dialog shared by addImg and addVido; takeSuccess, godo and the cancel options close
     * whichever one was shown last.
     */
    private Dialog selectVideolog;
    /**
     * Local file path of the chosen video, resolved while handling request 520.
     */
    private String videoPath;
    private String shareUrl;
    /**
     * Cover image extracted from the chosen video; after the video upload, getVideoUrl hands it to
     * setDate so the cover is uploaded together with the play URL.
     */
    private String imagePath;
    private ViewGroup.LayoutParams para02;
    private ViewGroup.LayoutParams para;
    private Uri imageUri;
    private CommenShareAdapter commenShareAdapter;
    private Dialog mShareDialog;
    private ImageView view_goback, view_goforward;
    private LinearLayout ll_go;
    private Dialog uploadVidodialog;
    /**
     * Created on the first accepted video and reused for later uploads.
     */
    private VODSVideoUploadClientImpl vodsVideoUploadClient;
    private String videoNetUrl;
    private Dialog imgLoadDialog;
    private ItemModel productInfo = null;
    private ImageView menu_bar_common_btn;
    /**
     * Counts finished page loads starting from 1; only the second finished load makes
     * onPageFinished refresh the history arrows.
     */
    private int loadFalg = 1;
    /**
     * Address given as webViewUrl to the nested instance opened by the edit icon.
     */
    private String editNoteWebViewUrl = "";
    private ImageView mImgEditView;
    private String mMarketName = "";
    private String mMarketCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.inline_paybank_layout;
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        ImageView mImgLeft = (ImageView) findViewById(R.id.menu_bar_back_btn);
        ImageView mImgRight = (ImageView) findViewById(R.id.menu_bar_finish_btn);
        mImgLeft.setVisibility(View.GONE);
        mImgRight.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.title_name);
        mWebView = (CommonWebview) findViewById(R.id.webview);
        menu_bar_common_btn = (ImageView) findViewById(R.id.menu_bar_common_btn);
        menu_bar_common_btn.setImageResource(R.drawable.shared_grg_img);
        view_goback = (ImageView) findViewById(R.id.view_goback);
        view_goforward = (ImageView) findViewById(R.id.view_goforward);
        ll_go = (LinearLayout) findViewById(R.id.ll_go);
        mImgEditView = (ImageView) findViewById(R.id.edit_img);
    }

    /**
     * Starts as the extra passed in and is overwritten by each URL the page tries to open, so
     * houldOverrideUrlLoading loads the latest intercepted address.
     */
    private String webViewUrl;
    int screenWidth;
    /**
     * The share icon is shown after a page finishes unless this equals "0".
     */
    private String isShow;

    @Override
    protected void initData() {
        // Registers this activity as the upload helper's listener so OnUploadVideoSuccess is
        // called when a video upload completes.
        AliyunUploadVideo.setOnUploadVideoSuccessListener(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, used to stretch the first option of the picker dialogs.
        screenWidth = metric.widthPixels;

        title = getIntent().getStringExtra("title");
        webViewUrl = getIntent().getStringExtra("webViewUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        isShow = getIntent().getStringExtra("isShow");
        jumpBrowseNote = getIntent().getStringExtra("jumpBrowseNote");//是否跳转编辑笔记界面标志。1：跳转,其余：不跳转
        editNoteWebViewUrl = getIntent().getStringExtra("editNoteWebViewUrl");
        if ("1".equals(jumpBrowseNote)) {
            this.mImgEditView.setVisibility(View.VISIBLE);
        } else {
            this.mImgEditView.setVisibility(View.GONE);
        }
        // The info extra is kept as raw JSON to forward to the nested editor, and is also parsed
        // into noteInfoModel, which the share and operation-record code read.
        infoNoteInfoModel = getIntent().getStringExtra("info");
        noteInfoModel = JSONObject.parseObject(infoNoteInfoModel, NoteInfoModel.class);
        supplierID = Pref.getString(this, "supplierID", "");
        mTitle.setText(title);
        dialog = DailogUtil.showLoadingDialog(this);
        String memberID = Pref.getString(this, "MEMBERID", null);
        // Cookies are written before loadUrl so the first request for the page already carries the
        // member and token cookies.
        setCookie(webViewUrl, memberID);
        Log.i("ljh", "*********2" + webViewUrl);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets an https page load http resources on API 21 and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl(webViewUrl);
        Log.i("ljh", "*********3" + webViewUrl);

        // API 24 and later use the request-based override and older versions the string-based one;
        // both handle the same command URLs, though in a different order of checks.
        if (Build.VERSION.SDK_INT >= 24) {
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    webViewUrl = request.getUrl().toString();
                    if (webViewUrl.contains("/app/saveImg")) {
                        // Query parameter value, decoded; for example ...saveImg?imgUrl=a.png
                        // gives a.png.
                        String imgUrlPath = request.getUrl().getQueryParameter("imgUrl");

                        // The download runs on a new thread built from NetServiceTask; its handler
                        // saves the bitmap to the gallery and shows a toast.
                        NetServiceTask netServiceTask = new NetServiceTask(imgUrlPath, new NetServiceTask.URLPostHandler() {
                            @Override
                            public void PostHandler(Bitmap bitmap) {

                                DealwithPhoto.saveImageToGallery(EditNoteWebViewActivity.this, bitmap);
                                toast("图片已保存到手机相册");
                            }
                        });
                        Thread t = new Thread(netServiceTask);
                        // 开启线程
                        t.start();

                        return true;
                    } else if (webViewUrl.contains("/app/uploadFile")) {
                        addVido();//增加视频
                        return true;
                    } else if (webViewUrl.contains("/app/choiceLinkUrl")) {
                        //选择商品或笔记链接
                        jump(webViewUrl);
                        return true;
                    } else if (webViewUrl.contains("/app/uploadImg")) {
                        addImg();
                        return true;
                    } else if (webViewUrl.contains("/app/noteList")) {//笔记列表页，点击完成按钮时
                        back();
                        return true;
                    } else if (!webViewUrl.startsWith("http:") && !webViewUrl.startsWith("https:")) {
                        //如果是APP本地应用地址，则打开客户端对应APP,防止打不开地址报错
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webViewUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        // Ordinary http(s) pages are loaded by hand with a Referer header.
                        houldOverrideUrlLoading(view, webViewUrl);
                    }
                    // Every branch of this variant returns true, so the WebView never navigates by
                    // itself; a non-web scheme that no app can open is only logged.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Refreshes the history arrows each time a page starts loading.
                    setgoDate();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // A missing extra (null) is not "0", so the share icon is shown in that case
                    // too.
                    if (!StringUtils.equals("0", isShow)) {
                        menu_bar_common_btn.setVisibility(View.VISIBLE);
                    }

                    // loadFalg starts at 1, so the first finished load only increments it and the
                    // second one runs setgoDate; after that, only onPageStarted refreshes the
                    // arrows.
                    if (2 == loadFalg) {
                        setgoDate();
                    }
                    loadFalg++;
                    super.onPageFinished(view, url);
                }
            });
        } else {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webViewUrl = url;
                    if (webViewUrl.contains("/app/uploadFile")) {
                        addVido();//增加视频
                        return true;
                    } else if (webViewUrl.contains("/app/saveImg")) {
                        // Takes the raw text after the first imgUrl=, without decoding; for
                        // example ...?imgUrl=a.png&x=1 gives a.png&x=1.
                        String imgUrlPath = url.substring(url.indexOf("imgUrl=") + 7);

                        NetServiceTask netServiceTask = new NetServiceTask(imgUrlPath, new NetServiceTask.URLPostHandler() {
                            @Override
                            public void PostHandler(Bitmap bitmap) {

                                DealwithPhoto.saveImageToGallery(EditNoteWebViewActivity.this, bitmap);
                                toast("保存成功");
                            }
                        });
                        Thread t = new Thread(netServiceTask);
                        // 开启线程
                        t.start();

                        return true;
                    } else if (webViewUrl.contains("/app/uploadImg")) {// 选择照片
                        addImg();
                        return true;
                    } else if (webViewUrl.contains("/app/choiceLinkUrl")) {
                        //选择商品或笔记链接
                        jump(webViewUrl);
                        return true;
                    } else if (webViewUrl.contains("/app/noteList")) {//笔记列表页，点击完成按钮时
                        back();
                        return true;
                    } else if (!webViewUrl.startsWith("http:") && !webViewUrl.startsWith("https:")) {
                        //如果是APP本地应用地址，则打开客户端对应APP,防止打不开地址报错
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webViewUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Non-web schemes are handled here and return true; plain http(s) URLs
                        // fall through to the else branch.
                        return true;
                    } else {
                        houldOverrideUrlLoading(view, webViewUrl);
                    }
                    // Reached only for http(s) URLs, after houldOverrideUrlLoading has started
                    // loading them with the Referer header.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    setgoDate();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!StringUtils.equals("0", isShow)) {
                        menu_bar_common_btn.setVisibility(View.VISIBLE);
                    }
                    if (2 == loadFalg) {
                        setgoDate();
                    }
                    loadFalg++;
                    super.onPageFinished(view, url);
                }
            });
        }
        Log.i("ljh", "*********4" + webViewUrl);
        // The loading dialog closes as soon as setup ends; it does not wait for the page to
        // finish.
        dialog.dismiss();
    }

    /**
     * 商户申请H5时提交授权域名
     *
     * @param view
     * @param url
     */
    private void houldOverrideUrlLoading(WebView view, String url) {
        // Sends the Referer stored from the previous manual load, loads webViewUrl (which callers
        // have just set to url), then stores url for the next load. For example, loading A and
        // then B sends the initial referer text with A and sends A with B.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        view.loadUrl(webViewUrl, extraHeaders);
        referer = url;
    }

    /**
     * Referer for the next page loaded through houldOverrideUrlLoading; it starts as this fixed
     * text and is replaced by each URL loaded that way.
     */
    String referer = "商户申请H5时提交授权域名";

    /**
     * Chooses the product button set in the share dialog; only isProduct sets it to true.
     */
    boolean isProductFlag = false;
    String title = "";
    String jumpBrowseNote = "";
    String infoNoteInfoModel = "";

    private void addImg() {
        imageUri = CropPicUtil.getImageUri();
        View inflate = View.inflate(this, R.layout.picture_select_dialog, null);
        final TextView select_Gender_man = (TextView) inflate.findViewById(R.id.select_Gender_man);
        final TextView select_Gender_women = (TextView) inflate.findViewById(R.id.select_Gender_women);
        final TextView select_Gender_many = (TextView) inflate.findViewById(R.id.select_Gender_many);
        // The first option is widened to the screen width, and the three options become camera,
        // gallery and cancel.
        para = select_Gender_man.getLayoutParams();
        para.width = screenWidth;
        select_Gender_man.setLayoutParams(para);
        select_Gender_women.setVisibility(View.VISIBLE);
        select_Gender_many.setVisibility(View.VISIBLE);
        select_Gender_man.setText("拍照");
        select_Gender_women.setText("相册");
        select_Gender_many.setText("取消");
        View select_Gender_V = inflate.findViewById(R.id.select_Gender_V);

        selectVideolog = new Dialog(this, R.style.DialogStyle);
        selectVideolog.setContentView(inflate);
        selectVideolog.show();

        Log.v("ljh", "************");

        select_Gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Results from either the camera or the gallery picker come back through
                // takeSuccess.
                ImageUtil.takePhotoFromCamera(getTakePhoto(), 0, 0, 0);
            }
        });
        select_Gender_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageUtil.takePhotoFromGallery(getTakePhoto(), 0, 0, 0);
            }
        });
        select_Gender_many.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideolog.dismiss();
            }
        });
        // The extra view in the dialog layout also dismisses the dialog.
        select_Gender_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideolog.dismiss();
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {

        // Closes the picker dialog, then uploads each picked image separately through setDate with
        // an empty video URL, so the page gets one appInteractive('', imageUrl) call per image.
        if (null != selectVideolog) {
            selectVideolog.dismiss();
        }
        ArrayList<TImage> images = result.getImages();

        for (TImage t : images) {
            String originalPath = t.getOriginalPath();
            setDate(originalPath, "");
        }
    }

    private void jump(String url) {
        //最后点击是选择商品还是笔记 1：商品，其余笔记
        String lastNumber = url.substring(url.length() - 1, url.length());

        Intent intent = new Intent();
        intent.setClass(this, SelectProductAndNoteParentFragment.class);

        if (StringUtils.equals("1", lastNumber)) {
            startActivityForResult(intent, 201);
        } else {
            startActivityForResult(intent, 202);
        }


    }

    private void addVido() {
        View inflate = View.inflate(this, R.layout.picture_select_dialog, null);
        final TextView select_Gender_man = (TextView) inflate.findViewById(R.id.select_Gender_man);
        final TextView select_Gender_women = (TextView) inflate.findViewById(R.id.select_Gender_women);
        final TextView select_Gender_many = (TextView) inflate.findViewById(R.id.select_Gender_many);
        para = select_Gender_man.getLayoutParams();
        para.width = screenWidth;
        select_Gender_man.setLayoutParams(para);
        select_Gender_women.setVisibility(View.VISIBLE);
        // This dialog has only two options, choose video and cancel; the third one is hidden.
        select_Gender_many.setVisibility(View.GONE);
        select_Gender_man.setText("选择视频");
        select_Gender_women.setText("取消");
        View select_Gender_V = inflate.findViewById(R.id.select_Gender_V);
        selectVideolog = new Dialog(this, R.style.DialogStyle);
        selectVideolog.setContentView(inflate);
        selectVideolog.show();
        Log.v("ljh", "************");

        select_Gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                godo();
            }
        });
        select_Gender_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectVideolog.dismiss();
            }
        });
        select_Gender_V.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideolog.dismiss();
            }
        });
    }

    @Override
    public void OnUploadVideoSuccess(String videoId, String filePath) {
        // The upload has finished; the video ID must be exchanged for a play URL before anything
        // is sent to the page.
        getVideoUrl(videoId);
    }

    public void getVideoUrl(String videoID) {
        // The signature covers videoID and the timestamp; the same values are also sent as query
        // parameters.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("videoID", videoID);
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);

        OkHttpUtils
                .get()
                .url("https://api.store.example/common/getAliyunVodPlayUrl")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("videoID", videoID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure closes the video dialog and shows an upload-failure
                        // toast; the page is not told.
                        Log.v("ljh", "1111");
                        if (uploadVidodialog != null) {
                            uploadVidodialog.dismiss();
                        }
                        ToastUtil.showShort(EditNoteWebViewActivity.this, "视频上传失败");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            org.json.JSONObject result = new org.json.JSONObject(response);
                            // A missing playUrl key throws JSONException and goes down the same
                            // failure path as onError.
                            videoNetUrl = result.getString("playUrl");
                            // Goes on with the cover image extracted in request 520; setDate
                            // uploads it and passes both URLs to the page.
                            setDate(imagePath, videoNetUrl);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                            }
                            if (uploadVidodialog != null) {
                                uploadVidodialog.dismiss();
                            }
                            ToastUtil.showShort(EditNoteWebViewActivity.this, "视频上传失败");
                        }
                    }
                });
    }

    /**
     * After setDate returns, this holds the full public URL of the most recent image upload.
     */
    String netUrl = "";

    private void setDate(String path, final String videoNetUrl) {
        // Builds a unique object key, for example SharePic/BuyerPhoto/ProductPic/ followed by a
        // random UUID and .png.
        netUrl = "SharePic/BuyerPhoto/ProductPic/" + UUID.randomUUID().toString() + ".png";
        imgLoadDialog = DailogUtil.showLoadingDialog(this, "请稍后...");
        // Task parameters in order are: local path, object key, video URL (empty for photos), and
        // public URL (image host plus key). The key is passed before netUrl is overwritten with
        // the full URL below.
        new ImageLoadTask().execute(path, netUrl, videoNetUrl, Consts.getIMG_URL(this) + netUrl);
        Log.i("ljh", "***1111");
        netUrl = Consts.getIMG_URL(this) + netUrl;
        Log.i("ljh", "***222" + netUrl);

        // The video dialog closes as soon as the image upload starts; imgLoadDialog covers the
        // rest, and ImageLoadTask closes it.
        if (uploadVidodialog != null) {
            uploadVidodialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, including a cancelled picker, is ignored for every request
        // code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 520:
                // Above API 19 the content URI is resolved with FileUtils.getPath; older versions
                // use getRealPathFromURI.
                if (Build.VERSION.SDK_INT > 19) {
                    videoPath = FileUtils.getPath(this, data.getData());
                } else {
                    videoPath = FileUtils.getRealPathFromURI(this, data.getData());
                }

                // Checks run in order: a path could be resolved, the file exists, the name ends in
                // .mp4, and the size limit is met. The first failure shows its toast and stops.
                if (videoPath == null) {
                    ToastUtil.showShort(this, "文件格式有误");
                    return;
                }

                File file = new File(videoPath);
                if (!file.exists()) {
                    ToastUtil.showShort(this, "文件不存在");
                    return;
                }
                if (!videoPath.endsWith(".mp4")) {
                    ToastUtil.showShort(this, "文件格式不正确");
                    return;
                }

                // 50 * 1024 * 1024 = 52,428,800 bytes; a larger file is rejected.
                if (file.length() > 50 * 1024 * 1024) {
                    ToastUtil.showShort(this, "文件大于50M");
                    return;
                }
                if (vodsVideoUploadClient == null) {
                    vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
                    vodsVideoUploadClient.init();
                }
                // Extracts a cover image for the video; an empty path stops before any upload
                // starts.
                imagePath = ImageUtil.getImagePath(EditNoteWebViewActivity.this, videoPath);
                if (StringUtils.isEmpty(imagePath)) {
                    ToastUtil.showShort(this, "文件格式有误");
                    return;
                }
                Log.i("ljh", "eeeeeeeeeeeeeeeeee");

                uploadVidodialog = DailogUtil.showLoadingDialog(this, "加载中...");
                // The result arrives asynchronously in OnUploadVideoSuccess, which continues the
                // chain.
                AliyunUploadVideo.upLoadVideo(EditNoteWebViewActivity.this, vodsVideoUploadClient, imagePath, videoPath);
                break;
            case 201://商户选择商品
                String productUrl = data.getStringExtra("url");
                Log.i("ljh", "productUrl===:" + productUrl);
                if (Build.VERSION.SDK_INT > 19) {
                    // Calls the page's appLinkUrl with type '1' and the chosen URL inside single
                    // quotes; on API 19 and lower the selection is dropped.
                    String method = "appLinkUrl('1','" + productUrl + "')";
                    Log.i("ljh", "method=====:" + method);
                    mWebView.evaluateJavascript(method, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                break;
            case 202://商户选择笔记
                String url = data.getStringExtra("url");
                Log.i("ljh", "url:" + url);
                if (Build.VERSION.SDK_INT > 19) {
                    // Same call with type '2' for a chosen note.
                    String method = "appLinkUrl('2','" + url + "')";
                    Log.i("ljh", "method:" + method);
                    mWebView.evaluateJavascript(method, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private void godo() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 520);
        selectVideolog.dismiss();
    }

    private String productID;
    private String supplierID;

    /**
     * Takes the text after the product-info address, the member ID and a slash as the product ID.
     * For example, product-info address/M9/BP12 gives BP12, which contains BP, so the flag becomes
     * true. A URL without that address resets the flag to false.
     */
    private boolean isProduct(String url) {
        isProductFlag = false;
        if (url.indexOf("http://www.store.example/product/info") != -1) {
            productID = url.substring(("http://www.store.example/product/info" + "/" + memberId + "/").length(), url.length());
            if (productID.contains("BP")) {
                isProductFlag = true;
            } else {
                isProductFlag = false;
            }
        }
        return isProductFlag;
    }


    /**
     * Uploads one compressed, watermarked image off the UI thread and, on success, passes the
     * video and image URLs to the page's appInteractive function. The returned Bitmap is always
     * null, so success is read from uploaded instead.
     */
    public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private String videoUrl;
        private String imgUrl;
        /**
         * Written in doInBackground and read in onPostExecute; stays false if compression or
         * upload throws.
         */
        private boolean uploaded;

        @Override
        protected Bitmap doInBackground(String... params) {
            videoUrl = params[2];
            imgUrl = params[3];
            try {
                String path = params[0];
                // The string returned by compressAndAddWatermark is what gets uploaded under the
                // key in params[1].
                String bitmap = ImageUtil.compressAndAddWatermark(path);
                uploaded = AliyunUpload.upyload(params[1], bitmap, EditNoteWebViewActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (imgLoadDialog != null) {
                imgLoadDialog.dismiss();
            }
            if (!uploaded) {
                ToastUtil.showShort(EditNoteWebViewActivity.this, "图片上传失败");
                return;
            }
            // For example, a photo produces appInteractive('', 'image
            // host/SharePic/.../uuid.png'), while a video passes its play URL as the first
            // argument.
            mWebView.loadUrl("javascript:appInteractive(" + "'" + videoUrl + "'" + ", "
                    + "'" + imgUrl + "'" + ")");
        }
    }

    private void setgoDate() {
        // Hides the arrow bar when there is no history in either direction; otherwise shows it,
        // with dark arrows for possible directions and gray ones for the rest.
        if (!mWebView.canGoBack() && !mWebView.canGoForward()) {
            ll_go.setVisibility(View.GONE);
        } else {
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
        }
    }

    // 清除搜索记录
    private void cleanSelectSearchHistory() {
        // Clears the stored search words and product-or-note flag used when selecting links.
        Pref.putString(this, "selectProductSearchWords", "");
        Pref.putString(this, "selectQuestionnaireSearchWords", "");
        Pref.putString(this, "selectProductOrNoteFlag", "");
    }

    public void back() {
        // Finishes the screen, clears the selection search keys and destroys the WebView; used by
        // the title back button, the hardware back key and the page's /app/noteList command.
        finish();
        cleanSelectSearchHistory();
        mWebView.destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes this screen instead of walking WebView history; history is moved
        // through with the arrow buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
            // When jumpBrowseNote is "1", the page reloads on every resume, so returning from the
            // nested editor started by the edit icon shows fresh content.
            if ("1".equals(jumpBrowseNote)) {
                mWebView.reload();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this
            // one; onResume resumes them.
            mWebView.onPause();
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        menu_bar_common_btn.setOnClickListener(this);
        view_goback.setOnClickListener(this);
        view_goforward.setOnClickListener(this);
        mImgEditView.setOnClickListener(this);
    }

    private NoteInfoModel noteInfoModel;
    Dialog dialog = null;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.menu_bar_back:
                back();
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
            case R.id.menu_bar_common_btn:
                mShareDialog = DailogUtil.CommonShareDialog(this, R.layout.commen_share_layout);
                TextView share_cancel = (TextView) mShareDialog.findViewById(R.id.share_cancel);
                GridView gridview = (GridView) mShareDialog.findViewById(R.id.gridview);
                // The product flag picks the "pro" button set; otherwise the "mall" set is used.
                if (isProductFlag) {
                    commenShareAdapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("pro"));
                } else {
                    commenShareAdapter = new CommenShareAdapter(this, ShareButtonUtil.getShareButton("mall"));
                }
                gridview.setAdapter(commenShareAdapter);
                mShareDialog.show();
                share_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                    }
                });
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each platform tap first logs a share record with actionType 2, then
                        // opens sharing for that platform's type.
                        addNotesOperateRecord();
                        ShareTitleModel item = (ShareTitleModel) commenShareAdapter.getItem(position);
                        shareJump(item.getTitleType());
                    }
                });
                break;
            case R.id.edit_img:
                // Opens another instance of this activity on editNoteWebViewUrl with
                // jumpBrowseNote "0", so that instance shows no edit icon and does not reload on
                // resume, while this one reloads when it comes back to the front.
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", editNoteWebViewUrl);
                intent.putExtra("shareUrl", shareUrl);
                intent.putExtra("title", "图文设置及预览");
                intent.putExtra("isShow", "1");
                intent.putExtra("jumpBrowseNote", "0");
                intent.putExtra("info", infoNoteInfoModel);
                intent.setClass(this, EditNoteWebViewActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * 添加一条操作笔记记录
     */
    private void addNotesOperateRecord() {
        // The condition JSON is built twice, once for the signature and once as the parameter;
        // both calls read the same fields, so the strings match. The response and errors are
        // ignored.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("condition", getNotesOperateRecordCondition());
        final String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);

        OkHttpUtils
                .post()
                .url("https://api.store.example/notes/addNotesOperateRecord")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("condition", getNotesOperateRecordCondition())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                    }
                });
    }

    // 获取操作笔记
    private String getNotesOperateRecordCondition() {
        // Condition for the record: memberID, the note's employeeNotesID, and actionType "2".
        org.json.JSONObject jsonObject = new org.json.JSONObject();

        try {
            jsonObject.put("memberID", memberId);
            jsonObject.put("employeeNotesID", noteInfoModel.getEmployeeNotesID());
            jsonObject.put("actionType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    public void shareJump(String platName) {
        // Shares noteInfoModel's title, picture and content with shareUrl as the link, then closes
        // the share dialog.
        ShareDialogUtil.shareDialogDateCustomSlogan(this, "CustomSlogan", "", noteInfoModel.getShowTitle(), noteInfoModel.getPicUrl(), shareUrl, "", platName, noteInfoModel.getShowContent(),"");
        mShareDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Fetches product details with the group-buy limit flag set to 1 and stores the parsed
     * ItemModel in productInfo; parse and network failures leave productInfo unchanged.
     */
    public void loadProductInfo(final String memberId, String productId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("productID", productId);
        params.put("memberID", memberId);

        // 商品限购
        params.put("ifGroupBuyLimiteType", "1");
        String ts = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(params, ts);

        OkHttpUtils
                .get()
                .url("https://api.store.example/product/getProductDetailsInfo")
                .addParams("ts", ts)
                .addParams("sign", sign)
                .addParams("productID", productId)
                .addParams("memberID", memberId)
                .addParams("ifGroupBuyLimiteType", "1")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            productInfo = JSON.parseObject(response, ItemModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }
                });

    }

    void setCookie(String url, String memberId) {
        String supplierId = Pref.getString(this, "supplierID", "");
        // Cookie names carry the supplier ID; for example, supplier S1 and member M9 give
        // memberID_S1=M9;path=/.
        String memberIDCookies = "memberID_" + supplierId + "=" + memberId + ";path=/";
        String accessTokenCookies = "accessToken_" + supplierId + "=" + CommonUtil.getAccessToken(memberId) + ";path=/";

        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are removed first, so earlier session cookies are gone before the two
        // new ones are set; API 21 and later flush, older versions sync.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        // Both cookies are set for the given url only, so they go to that page's host.
        cookieManager.setCookie(url, memberIDCookies);
        cookieManager.setCookie(url, accessTokenCookies);
    }

    private String getCookieValues(String url, String tag) {

        // Reads all cookies for url, flushing or syncing afterwards according to the API level;
        // for example, a=1; memberID_S1=M9 with tag memberID_S1 gives M9.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookies = cookieManager.getCookie(url);
        String value = "";
        if (!StringUtils.isEmpty(cookies)) {
            String[] spiltList = cookies.split(";");
            for (int i = 0; i < spiltList.length; i++) {
                // The match is a substring test on each segment, so the first segment containing
                // tag= wins; an absent tag or empty cookie string returns "".
                if (spiltList[i].contains(tag + "=")) {
                    value = (String) spiltList[i].replace(tag + "=", "").replace(" ", "");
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

}
