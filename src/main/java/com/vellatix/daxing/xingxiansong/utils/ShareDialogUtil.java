/*
 * Carries out the share action the user picked. The two entry methods store their arguments in
 * static fields, read the member ID from preferences, and call isShowDialog, which hands off to
 * dataManipulation. That method branches on mShareType. Grid, QR and tag types download an image
 * in an AsyncTask, then build a QR bitmap and open a screen or a save dialog. Copy types write to
 * the clipboard, the invitation type shows a code dialog, and the remaining types check the target
 * app and start a ShareHelper share behind a loading dialog. All state is static, so
 * ImageLoadTask's callback reads whatever the most recent entry call stored; one share flow is
 * expected at a time.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kj_frameforandroid.utils.StringUtils;
import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.CreteSdvertisingActivity;
import com.vellatix.daxing.xingxiansong.activity.prodistribution.SquarePatternActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ShareDialogUtil {
    private static Context mContext;
    /**
     * Only read in the final fallback branch of dataManipulation, where it selects which
     * ShareHelper method runs.
     */
    private static String mType;//Buylinks(链接) //InvitePartners(代言)
    private static String mImgUrl;
    private static String mName;
    private static String mID;
    /**
     * Set only by shareDialogDateCustomSlogan; shareDialogDate leaves it unchanged. It is copied
     * for the "copyLinkUrl" type.
     */
    private static String mActivityUrl;// 活动链接
    /**
     * Serves as the shared link, the QR code content, the copied text, and the source for
     * detailCodeId.
     */
    private static String shareUrl;
    private static String mShareType;
    /**
     * Loading dialog created just before a ShareHelper call; only cancleShareDialog dismisses it.
     */
    private static Dialog shareDialog;
    private static String mSlogan;
    private static String memberID;
    private static String mPrice="0";
    /**
     * Written in onPostExecute and later read by the save dialog and its save button.
     */
    private static Bitmap bitmapQRImage;
    private static Dialog saveQrCodeDialog;

    /**
     * 分享弹窗
     * @param shareType 分享形式
     */
    public static void shareDialogDate(Context context, String type, String id, String name, String imgUrl, String url, String price, String shareType) {
        // A non-empty imgUrl without ".com" counts as a relative path: "a/b.jpg" becomes the image
        // base URL + "a/b.jpg". One containing ".com" is used as given, and an empty or null one
        // is replaced by a fixed default image URL.
        mContext=context;
        mType=type;//Buylinks(链接) //InvitePartners(代言)
        shareUrl=url;

        if(!StringUtils.isEmpty(imgUrl)){
            if(imgUrl.indexOf(".com")== -1){
                mImgUrl= Consts.getIMG_URL(mContext)+imgUrl;
            }else{
                mImgUrl=imgUrl;
            }
        }else{
            mImgUrl="http://img.example/SharePic/logo_jpj.png!100";
        }
        mName=name;
        mID=id;
        mPrice=price;
        mShareType=shareType;
        // The null default means the invitation dialog shows and copies null when no member ID is
        // stored.
        memberID = Pref.getString(mContext, "MEMBERID", null);
        isShowDialog();
    }


    /**
     * 分享弹窗 自定义标语
     */
    public static void shareDialogDateCustomSlogan(Context context, String type, String id, String name, String imgUrl,
                                                   String url, String price, String shareType,String slogan,String activityUrl) {
        // Same flow as shareDialogDate, but it also stores the slogan for shareCustomSlogan and
        // the activity URL for the "copyLinkUrl" branch.
        mContext=context;
        mType=type;//Buylinks(链接) //InvitePartners(代言)
        mSlogan = slogan;
        shareUrl=url;
        if(!StringUtils.isEmpty(imgUrl)){
            if(imgUrl.indexOf(".com")== -1){
                mImgUrl= Consts.getIMG_URL(mContext)+imgUrl;
            }else{
                mImgUrl=imgUrl;
            }
        }else{
            mImgUrl="http://img.example/SharePic/logo_jpj.png!100";
        }
        mName=name;
        mID=id;
        mPrice=price;
        mShareType=shareType;
        mActivityUrl=activityUrl;
        memberID = Pref.getString(mContext, "MEMBERID", null);
        isShowDialog();
    }



    /**
     * Shows no dialog itself; it only delegates, and any dialog comes from the branch
     * dataManipulation takes.
     */
    public static  void isShowDialog(){
        dataManipulation();
    }

    public static void dataManipulation(){

        Context userID = mContext;
        String memberId = Pref.getString(userID, "MEMBERID", "");
        // Stays empty unless shareUrl matches a product URL pattern. The substring is counted from
        // the start of shareUrl, so shareUrl must begin with the prefix + memberId + "/". Example:
        // with memberId "42", "<prefix>/42/1001" yields "1001". When both patterns match, the
        // second one wins.
        String detailCodeId = "";
        if (shareUrl.indexOf("http://shop.example/product/info") != -1) {
            String noMicroMallUrl = "http://shop.example/product/info/" + memberId + "/";
            detailCodeId = shareUrl.substring(noMicroMallUrl.length(), shareUrl.length());
        }
        if (shareUrl.indexOf("http://shop.example/ts9/productDetails") != -1) {
            String noMicroMallUrl = "http://shop.example/ts9/productDetails/" + memberId + "/";
            detailCodeId = shareUrl.substring(noMicroMallUrl.length(), shareUrl.length());
        }
        // Grid, QR and tag only start the background download here; the screen or dialog opens
        // later in onPostExecute.
        if("1".equals(mShareType)){ //跳转到九宫格图界面
           getTwodimensionalImg(shareUrl);
            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.ELEVEN.getOperationType(), detailCodeId);
        }else if("0".equals(mShareType)){
            Intent intent = new Intent();
            intent.putExtra("webViewUrl",shareUrl);
            intent.putExtra("title","商城主页预览");
            intent.setClass(mContext, CommonHtmlActivity.class);
            mContext.startActivity(intent);
        }else if ("6".equals(mShareType)) { //二维码

            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.SEVEN.getOperationType(), detailCodeId);
            getTwodimensionalImg(shareUrl);
        }else if ("7".equals(mShareType)) { //标签

            getTwodimensionalImg(shareUrl);
            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.TWELVE.getOperationType(), detailCodeId);
        }else if ("8".equals(mShareType)) { //复制链接
            copyText(shareUrl);
            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.EIGHT.getOperationType(), detailCodeId);
        }else if ("9".equals(mShareType)) { //邀请码
            showcodedialog();
            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.EIGHT.getOperationType(), detailCodeId);
        }else if("copyLinkUrl".equals(mShareType)){//复制活动链接
            copyText(mActivityUrl);
            CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.NINE.getOperationType(), detailCodeId);
        } else {
            // Behavior is recorded before the install check, so it is logged even when a toast is
            // shown and the method returns without sharing.
            if ("2".equals(mShareType) || "3".equals(mShareType)) {
                String businessType = EmployeeOperationTypeEnum.THREE.getOperationType();
                if ("3".equals(mShareType)) {
                    businessType = EmployeeOperationTypeEnum.FOUR.getOperationType();
                }
                CommonUtil.addEmployeeBehavior(mContext, businessType, detailCodeId);
                if (!ShareHelper.isWechatState()) {
                    ToastUtil.show(mContext, "请您先安装微信", 1);
                    return;
                }
            } else if ("4".equals(mShareType)) { //QQ
                CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.FIVE.getOperationType(), detailCodeId);
                if (!ShareHelper.isQQState()) {
                    ToastUtil.show(mContext, "请您先安装QQ", 1);
                    return;
                }
            } else if ("5".equals(mShareType)) { //微博
                CommonUtil.addEmployeeBehavior(mContext, EmployeeOperationTypeEnum.SIX.getOperationType(), detailCodeId);
                if (!ShareHelper.isSinaWeiboState()) {
                    ToastUtil.show(mContext, "请您先安装微博", 1);
                    return;
                }
            }
            // Reached only after the app check passes; the dialog stays visible until
            // cancleShareDialog is called.
            shareDialog = DailogUtil.showLoadingDialog(mContext, "分享中...");
            // These calls cast mContext to Activity, so callers reaching this branch must pass an
            // Activity context or a ClassCastException is thrown.
            if("InvitePartners".equals(mType)){
                ShareHelper.shareInvitePartners((Activity)mContext,mShareType,shareUrl,mName); //代言 商城主页
            }else if("Buylinks".equals(mType)) {
                ShareHelper.shareBuyLinks(mShareType, shareUrl, mImgUrl, mName, (Activity) mContext); //商品链接
            }else if("CustomSlogan".equals(mType)){ //自定义标语分享
                ShareHelper.shareCustomSlogan(mType,mShareType,shareUrl, mImgUrl, mName, (Activity) mContext,mSlogan); //自定义标语
            }else {
                ShareHelper.shareCustomSlogan(mType,mShareType, shareUrl, mImgUrl, mName, (Activity) mContext,mSlogan);
            }
        }
    }




    /**
     * The downloaded image is the stored "MemberImgURL" path appended to the image base URL;
     * shareUrl reaches the QR code through the static field in onPostExecute.
     */
    private static void getTwodimensionalImg(String url){
        String memberImgUrl=Pref.getString(mContext, "MemberImgURL", null);
        new ImageLoadTask().execute(Consts.getIMG_URL(mContext) + memberImgUrl);
    }


    /**
     * Downloads the image on a background thread, then builds the QR bitmap and picks the
     * follow-up screen on the main thread.
     */
    public static class ImageLoadTask extends AsyncTask<String,Integer,Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            String path = params[0];
            URL imgUrl;
            Bitmap bm = null;
            try {
                imgUrl = new URL(path);
                URLConnection conn = imgUrl.openConnection();
                conn.connect();
                InputStream in = conn.getInputStream();
                // URLConnection returns -1 when the length is unknown; the value goes to the
                // wrapper for progress reporting.
                int length = conn.getContentLength();
                final InputStreamWrapper ins = new InputStreamWrapper(in, 8192,
                        length);
                ins.setProgressListener(new InputStreamWrapper.InputStreamProgressListener() {
                    @Override
                    public void onProgress(float progress, long bytesRead,
                                           long contentLength) {
                        // Progress is scaled to 0–100, but onProgressUpdate ignores it.
                        publishProgress((int) (progress * 100));
                    }
                });
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // RGB_565 uses two bytes per pixel instead of four. An OutOfMemoryError is caught
                // and leaves bm null.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                try {
                    bm = BitmapFactory.decodeStream(ins, null, opts);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                ins.close();
                in.close();
                return bm;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            // The fallback guarantees createQRImage always receives a non-null bitmap.
            if(result==null){
                result = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
            }
             // The QR code encodes shareUrl at 350×350.
             bitmapQRImage = QRCodeUtil.createQRImage(shareUrl,350,350, result);
            // "1" opens the grid screen and "6" opens the save dialog; every other type reaching
            // here (tag, "7") opens the advertising screen with the product image URL passed
            // through subStringUrl.
            if("1".equals(mShareType)){
                Intent intent = new Intent();
                intent.putExtra("twodimensionalImg", bitmapQRImage);
                intent.putExtra("productName", mName);
                intent.putExtra("productID", mID);
                intent.putExtra("productPic", mImgUrl);
                intent.putExtra("productPrice", mPrice);
                intent.setClass(mContext, SquarePatternActivity.class);
                mContext.startActivity(intent);
            }else if("6".equals(mShareType)){
                saveTwodimensionalImg();
            }else {
                 Intent intent = new Intent();
                 intent.putExtra("productName", mName);
                 intent.putExtra("productImg", StringUtil.subStringUrl(mImgUrl));
                 intent.putExtra("TwodimensionalImg", bitmapQRImage);
                 intent.putExtra("productPrice", mPrice);
                 intent.putExtra("productID", mID);
                 intent.setClass(mContext, CreteSdvertisingActivity.class);
                 mContext.startActivity(intent);
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }


    //保存二维码弹窗
    protected static void saveTwodimensionalImg(){
        // The dialog closes only after a successful save, so on failure it stays open and the user
        // can press save again.
        saveQrCodeDialog = DailogUtil.CommonDialog(mContext, R.layout.save_qrcode_layout);
        saveQrCodeDialog.show();
        ImageView dimensionalCode = (ImageView) saveQrCodeDialog.findViewById(R.id.dimensional_code);
        ImageView delcencleImg = (ImageView) saveQrCodeDialog.findViewById(R.id.del_per_dia_cancel);
        dimensionalCode.setImageBitmap(bitmapQRImage);
        //找到控件
        saveQrCodeDialog.findViewById(R.id.save_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions during saving show the failure message.
                    if (DealwithPhoto.saveImageToGallery(mContext, bitmapQRImage)) {
                        ToastUtil.showShort(mContext, "成功保存到图库");
                        saveQrCodeDialog.dismiss();
                    } else {
                        ToastUtil.showShort(mContext, "保存失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "保存失败，请重试");
                }
            }
        });

        delcencleImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCodeDialog.dismiss();
            }
        });
    }

    //显示邀请码
    private static void showcodedialog() {
        // Shows memberID as read by the entry method. Tapping outside, the close icon, or copy
        // (which copies the code first) dismisses it.
        final Dialog sDialog = DailogUtil.OssDialog(mContext, R.layout.invitation_code_dialog);
        sDialog.show();
        sDialog.setCanceledOnTouchOutside(true);
        TextView tvCode = (TextView) sDialog.findViewById(R.id.tv_code);
        ImageView delet_img = (ImageView) sDialog.findViewById(R.id.delet_img);
        ImageView copy_button = (ImageView) sDialog.findViewById(R.id.copy_button);
        tvCode.setText(memberID);
        copy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(memberID);
                sDialog.dismiss();
            }
        });
        delet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }




    //复制
    private static void copyText(String text) {

        // Each call replaces the primary clip with plain text labeled "copy" and always shows the
        // success toast.
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("copy", text);
        // 将ClipData内容放到系统剪贴板里。
        clip.setPrimaryClip(mClipData);
        ToastUtil.showShort(mContext, "复制成功");
    }


    /**
     * Does nothing when no loading dialog was created or it is already hidden, so callers can
     * invoke it whenever a share finishes.
     */
    public static void cancleShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
}
