/*
 * Shows a product's share screen: a square product image with name, price and a passed-in QR
 * bitmap inside mBgLayout, the share text from the presenter, and a draggable three-column grid of
 * picture items held in listurl. Share content arrives in loadSuccess, and on the first load paint
 * fills listurl and starts ImageLoad. ImageLoad's download fills mImg and then renders mBgLayout
 * into a poster file placed at the head of listurl. The menu button asks the presenter for
 * replacement pictures, which getSuccess handles in the same way. Submit copies the text, saves up
 * to nine grid images for the media scanner, posts the chosen picture URLs, and then offers to
 * open one of three external apps.
 */
package com.vellatix.daxing.xingxiansong.activity.prodistribution;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.adapter.release.SquarePatternAdapter;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.model.PicUrlModel;
import com.vellatix.daxing.xingxiansong.model.SquarePatternShareContentModel;
import com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend.SquarePatternPresenterImp;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.SquarePatternView;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.Consts;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.DealwithPhoto;
import com.vellatix.daxing.xingxiansong.utils.InputStreamWrapper;
import com.vellatix.daxing.xingxiansong.utils.ShareHelper;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.view.DragSortGridView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SquarePatternActivity extends BaseActivity implements View.OnClickListener, SquarePatternView {
    private LinearLayout mLinGoBack;
    private Button mMenuBtn;
    private TextView mTitle;
    private LinearLayout pro_layout;
    private TextView mInfo;
    private Button mSubmit;
    private LinearLayout mBgLayout;
    private ImageView mSdvertisingImg;
    private TextView mPrice;
    private TextView mName;
    private Bitmap twodimensionalImg;//二维码
    /**
     * Read from the launching intent in initData; firstImageUrl is kept in relative form so it
     * matches the picUrl values returned by the server.
     */
    private String productID, productName, productPrice, firstImageUrl;
    private TextView mEdit;//编辑
    /**
     * Filled with the default display's metrics in initViews; the width sizes the square product
     * image and the poster, and the height sets the poster height.
     */
    private DisplayMetrics dm;
    private DragSortGridView mGvImgs;
    /**
     * Loading dialog shown for the current presenter request; each presenter callback dismisses
     * whatever it holds.
     */
    private Dialog mDailog;
    private ImageView mImg;
    private SquarePatternPresenterImp presenterImp;
    /**
     * Null until paint or getSuccess first builds the grid; after that the grid is refreshed
     * through update.
     */
    private SquarePatternAdapter adapter;
    /**
     * Share content from the last loadSuccess; it is passed as JSON to the edit screen.
     */
    private SquarePatternShareContentModel cInfo;
    /**
     * Poster bitmap rendered from mBgLayout, and the file it is saved to, which becomes item 0 of
     * listurl.
     */
    private Bitmap mSavebitmap;
    private ViewGroup.LayoutParams para;
    private File QRfile;
    /**
     * True until the first successful loadSuccess; it limits paint to the first share-content
     * result and makes onResume reload on later visits.
     */
    private boolean isfirstload = true;
    /**
     * Grid contents shared with the adapter, submit and saveImage: each item uses one value as
     * both net and local URL, and only the rendered poster has a File with a real path.
     */
    private List<PicUrlModel> listurl = new ArrayList<>();

    /**
     * Binds views and sizes mImg to a square whose side is the screen width, e.g. 1080 by 1080 on
     * a 1080-pixel-wide display, with center-crop so the picture fills it.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mLinGoBack = (LinearLayout) findViewById(R.id.menu_bar_back);
        mTitle = (TextView) findViewById(R.id.title_name);
        pro_layout= (LinearLayout) findViewById(R.id.pro_layout);
        pro_layout.setVisibility(View.VISIBLE);
        mMenuBtn = (Button) findViewById(R.id.menu_bar_common);
        mMenuBtn.setVisibility(View.VISIBLE);
        mInfo = (TextView) findViewById(R.id.textinfo);
        mGvImgs= (DragSortGridView) findViewById(R.id.gv_img);
        mGvImgs.setNumColumns(3);
        mGvImgs.setDragModel(1);
        mSubmit = (Button) findViewById(R.id.Btn_Submit);
        mEdit = (TextView) findViewById(R.id.edit_text);
        mBgLayout = (LinearLayout) findViewById(R.id.bgimg_layout);
        mSdvertisingImg = (ImageView) findViewById(R.id.img_sdvertising);
        mName = (TextView) findViewById(R.id.Txt_Name);
        mImg = (ImageView) findViewById(R.id.product_img);
        mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPrice = (TextView) findViewById(R.id.Txt_Price);
        para =  mImg.getLayoutParams();
        para.height = dm.widthPixels;
        para.width = dm.widthPixels;
        mImg.setLayoutParams(para);
    }
    /**
     * The productPic and productPrice extras are required, since both are used without a null
     * check. The price drops every ".00", so "25.00" shows as "￥  25".
     */
    @Override
    protected void initData() {
        mTitle.setText("九宫格图文");
        mMenuBtn.setText("更新图片");
        twodimensionalImg = getIntent().getParcelableExtra("twodimensionalImg");
        firstImageUrl = getIntent().getStringExtra("productPic");
        // Strips the image base URL so the value has the same relative form as server picUrl
        // entries; paint and getSuccess add the prefix back.
        firstImageUrl = firstImageUrl.replace(Consts.getIMG_URL(this),"");
        productID = getIntent().getStringExtra("productID");
        productName = getIntent().getStringExtra("productName");
        productPrice = getIntent().getStringExtra("productPrice");
        mPrice.setText("￥  "+productPrice.replace(".00",""));
        mName.setText(productName);
        mSdvertisingImg.setImageBitmap(twodimensionalImg);
    }
    @Override
    protected void initListener() {
        mLinGoBack.setOnClickListener(this);
        mMenuBtn.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    @Override
    protected void initEventAndData() {
        // The result of this request comes back through loadSuccess or loadError, which dismiss
        // the dialog shown just after.
        presenterImp = new SquarePatternPresenterImp(this);
        presenterImp.loadShareContentInfo(productID, memberId);
        mDailog = DailogUtil.showLoadingDialog(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_bar_back: //返回
                this.finish();
                break;
            case R.id.menu_bar_common: //更新图片
                // Taps that CommonUtil.isFastDoubleClick(5f) reports as repeats are dropped, so
                // pressing again does not stack requests and loading dialogs.
                if (CommonUtil.isFastDoubleClick(5f)) return;
                // The new pictures arrive in getSuccess, which rebuilds listurl.
                presenterImp.getNewPic(productID);
                mDailog = DailogUtil.showLoadingDialog(this);
                break;
            case R.id.Btn_Submit://复制文案
                String copyTxt = mInfo.getText().toString().trim();
                // Submission stops when the share text is blank or only whitespace.
                if (StringUtils.isBlank(copyTxt)) {
                    toast("请编辑买点");
                    return;
                }
                copyText(copyTxt);
                StringBuffer imgUrl = new StringBuffer();
                // This dialog is not kept in mDailog. It is closed by
                // DailogUtil.cancleLoadingDialog in saveImage once the last saved image arrives or
                // fails, or right after the loop when there are no images.
                // Outside taps cannot dismiss it before then.
                DailogUtil.showLoadingDialog(this);
                DailogUtil.loadingDialog.setCanceledOnTouchOutside(false);
                // saveImage is called for every index but acts only on the first nine. The same
                // pass collects picUrls only from items with an empty File path, so the server and
                // product pictures are sent and the poster is left out.
                for (int i = 0; i <listurl.size() ; i++) {
                    saveImage(i);
                    // With items [poster, base+a.jpg, base+b.jpg], imgUrl becomes
                    // "|||a.jpg|||b.jpg": each kept URL loses the base prefix and gets a "|||"
                    // separator in front.
                    if(StringUtils.isEmpty(listurl.get(i).getFile().getPath()))
                        imgUrl.append("|||" + listurl.get(i).getNetUrl().replace(Consts.getIMG_URL(this),""));
                }
                // With no items no image callback can fire, so the dialog has to be closed here.
                if (listurl.isEmpty()) {
                    DailogUtil.cancleLoadingDialog();
                }
                String  params = "{\"productID\":\"" + productID + "\"," +
                            "\"memberID\":\"" + memberId + "\"," +
                            "\"picUrls\":\"" + imgUrl.toString()+ "\"}";
                // The request is sent at once, without waiting for the image saves started above.
                presenterImp.saveShareContentInfo(params);
                break;
            case R.id.edit_text://编辑文案
                // Hands the product ID and the current share content, serialized with fastjson, to
                // EditShareTextActivity; when this screen resumes, onResume reloads the share
                // content.
                Intent intent = new Intent();
                intent.putExtra("productID", productID);
                intent.putExtra("cInfo", JSON.toJSONString(cInfo));
                intent.setClass(this, EditShareTextActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Loads one grid item as a bitmap through Glide from its local URL, which is either the
     * network URL or the poster file path, and writes it to a file for the media scanner.
     * Positions from 9 up are ignored, so at most nine images are saved. A callback for the last
     * handled position closes the loading dialog and opens the share dialog: with 12 items that is
     * position 8, with 4 items position 3.
     */
    private void saveImage(final int position){
        if(position<9) {
            Glide.with(this).load(listurl.get(position).getLocalUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Writing the file and sending the scan broadcast happen off the main thread.
                    // Exceptions there are only printed, so the dialog handling below still runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (resource != null) {
                                    Bitmap bitmap = resource;
                                    if (bitmap != null) {
                                        File file = DealwithPhoto.getFile(SquarePatternActivity.this, bitmap);
                                        saveImageToGallery(file);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // The last handled index is size minus one for up to nine items and 8
                    // otherwise, the same value as Math.min(size, 9) - 1 in onLoadFailed.
                    if (listurl.size() <= 9) {
                        if (position == listurl.size() - 1) {
                            DailogUtil.cancleLoadingDialog();
                            dialog();
                        }
                    } else {
                        if (position == 8) {
                            DailogUtil.cancleLoadingDialog();
                            dialog();
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load at the last handled index still closes the loading dialog and
                    // opens the share dialog, so the screen is not left waiting.
                    if (position == Math.min(listurl.size(), 9) - 1) {
                        DailogUtil.cancleLoadingDialog();
                        dialog();
                    }
                }
            });
        }
    }

    /**
     * Broadcasts a file: URI so the media scanner indexes the saved image and it appears in the
     * gallery; any exception is printed and ignored.
     */
    public void saveImageToGallery(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the share_copy_dialog layout with three app icons. Each icon first dismisses the
     * dialog. It then shows a toast when ShareHelper reports that app missing, or otherwise opens
     * the app's launcher activity through startAPP.
     */
    private void dialog() {
        final Dialog copyDialog = DailogUtil.CommonDialog(SquarePatternActivity.this, R.layout.share_copy_dialog);
        ImageView mWeixinShare= (ImageView) copyDialog.findViewById(R.id.weixin_copy);
        ImageView mQQShare= (ImageView) copyDialog.findViewById(R.id.qq_copy);
        ImageView mWeiboShare= (ImageView) copyDialog.findViewById(R.id.weibo_copy);
        TextView mDialogContent= (TextView) copyDialog.findViewById(R.id.dialog_content);
        mDialogContent.setText("温馨提示");
        if (!copyDialog.isShowing()) {
            copyDialog.show();
        }
        mWeixinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDialog.dismiss();
                if(!ShareHelper.isWechatState()){
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装微信");
                    return;
                }
                startAPP("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            }
        });

        mQQShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDialog.dismiss();
                if(!ShareHelper.isQQState()){
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装QQ");
                    return;
                }
                startAPP("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            }
        });

        mWeiboShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyDialog.dismiss();
                if(!ShareHelper.isSinaWeiboState()){
                    ToastUtil.showShort(SquarePatternActivity.this, "请您先安装微博");
                    return;
                }
                startAPP("com.sina.weibo", "com.sina.weibo.SplashActivity");
            }
        });

    }
    /**
     * Builds an explicit MAIN/LAUNCHER intent for the given package and activity class and starts
     * it in a new task. If it cannot be started, the exception is printed and nothing else
     * happens.
     */
    private void startAPP(String appPackageName, String className) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName(appPackageName, className);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "copy", replacing the
     * current primary clip.
     */
    private void copyText(String copyTxt) {
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", copyTxt);
        clipboard.setPrimaryClip(clip);
    }
    @Override
    public int getLayoutId() {
        return R.layout.square_pattern_layout;
    }
    @Override
    public void loadSuccess(String object) {//获取分享内容返回结果
        mDailog.dismiss();
        try {
            cInfo = JSON.parseObject(object, SquarePatternShareContentModel.class);
            mInfo.setText(cInfo.getShareConent());
            if(isfirstload)
                paint(cInfo.getPics());
            isfirstload=false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts the product picture at the front of the server list when firstImageUrl is set,
     * downloads entry 0 through ImageLoad, and turns every entry into an item whose URL is the
     * image base URL plus its relative path. An empty list changes nothing. The list passed in is
     * modified.
     */
    private void paint(List<PicUrlModel> pURLs) {
        String imageUrl;
        if (!TextUtils.isEmpty(firstImageUrl)){
            PicUrlModel purl=new PicUrlModel();
            purl.setPicUrl(firstImageUrl);
            // The product's own picture goes first, so ImageLoad loads it into mImg and
            // creteSdvertisingImg later puts the rendered poster before it.
            pURLs.add(0, purl);
        }
        if (pURLs.size() > 0) {
            setDate(pURLs);
            //构造集合PicUrlModel
            for (int i = 0; i < pURLs.size(); i++){
                imageUrl=Consts.getIMG_URL(this) + pURLs.get(i).getPicUrl();
                // new File("") has an empty path, which marks the item as a server picture for the
                // submit step.
                File file=new File("");
                listurl.add(createPicUrlItem(file, imageUrl));
            }
            // The adapter is set here on the main thread before ImageLoad's onPostExecute can run
            // there, so creteSdvertisingImg finds it set and refreshes it.
            adapter=new SquarePatternAdapter(this,listurl);
            mGvImgs.setAdapter(adapter);
        }
    }
    private void setDate(List<PicUrlModel> pURLs) {
        ImageLoad asyncTask = new ImageLoad();
        // Callers reach this only with a non-empty list, so index 0 exists.
        asyncTask.execute(Consts.getIMG_URL(this) + pURLs.get(0).getPicUrl());
    }
    //图片加载工具类
    public class ImageLoad extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * Downloads the image at params[0] and decodes it as RGB_565, which takes two bytes per
         * pixel instead of four. The stream is wrapped with an 8 KiB buffer and the reported
         * content length, and progress is published as a percent, e.g. 0.42 becomes 42.
         * onProgressUpdate ignores it. Any exception or OutOfMemoryError leaves the result null.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            String urlStr = params[0];

            URL url;
            try {
                url = new URL(urlStr);
                URLConnection connection = url.openConnection();
                connection.connect();
                InputStream instream = connection.getInputStream();
                int lengthOfFile = connection.getContentLength();
                InputStreamWrapper bufferedInputStream = new InputStreamWrapper(instream, 8 * 1024, lengthOfFile);
                bufferedInputStream.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
                    @Override
                    public void onProgress(float progressFloat, long bytesRead, long contentLength) {
                        int progressInt = (int) (progressFloat * 100);
                        publishProgress(progressInt);
                    }
                });

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;

                try {
                    bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, opt);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    bufferedInputStream.close();
                    instream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Only a decoded bitmap fills mImg and triggers the poster render; a null result keeps
            // the old image and adds no poster item.
            if (result != null) {
                if (!StringUtils.isEmpty("" + result)) {
                    mImg.setImageBitmap(result);
                    creteSdvertisingImg();
                }
            }

        }

    }
    /**
     * The File tells the item kinds apart: a real path for the rendered poster, an empty path for
     * a remote picture.
     */
    private PicUrlModel createPicUrlItem(File file, String url) {
        PicUrlModel screenshotFileItem = new PicUrlModel();
        screenshotFileItem.setNetUrl(url);
        screenshotFileItem.setLocalUrl(url);
        screenshotFileItem.setFile(file);
        return screenshotFileItem;
    }

    @Override
    public void loadError(String error) {
        // Only dismisses the loading dialog; the error text is not shown.
        mDailog.dismiss();
    }

    @Override
    public void getSuccess(String object) {
        mDailog.dismiss();
        try {
            List<PicUrlModel> pURLs = JSON.parseArray(object, PicUrlModel.class);
            if (!TextUtils.isEmpty(firstImageUrl)){
                PicUrlModel purl=new PicUrlModel();
                purl.setPicUrl(firstImageUrl);
                // Here the product picture is appended last, so index 0 is whatever the server
                // returned first. That item is loaded into mImg, and the rendered poster is later
                // put before it in listurl.
                pURLs.add(purl);
            }
            if (pURLs.size() > 0) {
                listurl.clear();
                ImageLoad asyncTask = new ImageLoad();
                asyncTask.execute(Consts.getIMG_URL(this) + pURLs.get(0).getPicUrl());
                //构造集合PicUrlModel
                for (int i = 0; i < pURLs.size(); i++) {
                    String imageUrl = Consts.getIMG_URL(this) + pURLs.get(i).getPicUrl();
                    File file = new File("");
                    listurl.add(createPicUrlItem(file, imageUrl));
                }
                //更新adapter
                if (adapter == null) {
                    adapter = new SquarePatternAdapter(this, listurl);
                    mGvImgs.setAdapter(adapter);
                } else {
                    adapter.update(listurl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getError(String error) {
        mDailog.dismiss();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //非首次加载时（如编辑文案返回）重新获取分享内容
        if(!isfirstload) {
            // Sends the same request as initEventAndData and shows a new loading dialog, which
            // loadSuccess or loadError dismisses.
            presenterImp.loadShareContentInfo(productID, memberId);
            mDailog = DailogUtil.showLoadingDialog(this);
        }
    }
    private void creteSdvertisingImg() {//生成九宫格图文
       // Renders mBgLayout at screen width by screen height minus 140, e.g. 1080 by 1780 on a
       // 1080x1920 display. It saves the result through DealwithPhoto.getFile and puts the file at
       // index 0 of listurl. A failure while rendering or saving is printed and leaves listurl
       // unchanged.
       int height=dm.heightPixels-140;
        try {
            mSavebitmap = getBitmapFromView(mBgLayout,dm.widthPixels,height);
            QRfile = DealwithPhoto.getFile(SquarePatternActivity.this, mSavebitmap);
            // The rendered poster file goes first. Its non-empty file path is what keeps it out of
            // the picUrls sent on submit.
            listurl.add(0,createPicUrlItem(QRfile, QRfile.getPath()));
            if(adapter!=null){
                adapter.update(listurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取Bitmap
    private Bitmap getBitmapFromView(View view,int wpx,int hpx) {
        // Forces an exact measure and layout at the given size so the view can be drawn off-screen
        // at that size, then returns its drawing-cache bitmap. It returns null if an exception is
        // caught.
        Bitmap returnedBitmap = null;
        try {
            int widthMS = View.MeasureSpec.makeMeasureSpec(wpx, View.MeasureSpec.EXACTLY);
            int heightMS = View.MeasureSpec.makeMeasureSpec(hpx, View.MeasureSpec.EXACTLY);
            view.measure(widthMS, heightMS);
            view.layout(0, 0, wpx, hpx);
            view.buildDrawingCache();
            returnedBitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnedBitmap;
    }
}
