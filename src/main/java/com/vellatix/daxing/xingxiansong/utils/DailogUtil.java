/*
 * Builds Android dialogs from layout resources and keeps the latest ones in static fields, so
 * later calls can reach them or replace them. Most builders only create the Dialog and set its
 * theme, content layout, window size, gravity, animation style and outside-touch behaviour, then
 * return it without showing it. The two showLoadingDialog overloads and SysMsgDialog also show
 * their dialog. The loading calls work as a pair: showLoadingDialog first calls
 * cancleLoadingDialog, then stores the new dialog and its spinning ImageView in loadingDialog and
 * iv. cancleLoadingDialog later uses those two fields to cancel the dialog and stop the spin. All
 * state is static, so every screen shares one loading dialog and one CommonDialog slot.
 */
package com.vellatix.daxing.xingxiansong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;

public class DailogUtil {
    /**
     * Shared by most builders below. The cancel listeners dismiss the dialog they were built
     * with.
     */
    private static Dialog CommonDialog;

    /**
     * Spinner view of the current loading dialog. It is reassigned whenever loadingDialog is,
     * because cancleLoadingDialog clears its animation.
     */
    private static ImageView iv;
    /**
     * Latest loading dialog, public so callers can check or cancel it. It keeps its reference
     * after being cancelled.
     */
    public static Dialog loadingDialog = null;
    /**
     * Label of the loading dialog built by the titled overload. The untitled overload does not
     * reassign it, so it still points at the earlier view.
     */
    private static TextView mTextViewToMe;
    /**
     * Latest share dialog. Its cancel button dismisses the instance it was built with.
     */
    private static Dialog shareDialog;

    /**
     * Built again (on the calling screen, with the new text) unless the last one is still on
     * screen, which is then reused.
     */
    private static Dialog mSysDialog;

    //加载动画
    public static Dialog showLoadingDialog(Context context, String title) {
        /**设置等待的loading旋转动画*/
        try {
            // Replaces any earlier loading dialog and spinner, cancelling the earlier one first.
            cancleLoadingDialog();
            // The loadingdialog layout must provide the dialog_loading image and the mTextView
            // label that are looked up next.
            loadingDialog = new Dialog(context, R.style.load_dialog);
            loadingDialog.setContentView(R.layout.loadingdialog);
            iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);
            mTextViewToMe = (TextView) loadingDialog.findViewById(R.id.mTextView);
            mTextViewToMe.setText(title);
            // Turns 358 degrees about the view's own centre (0.5 of its width and height). The
            // linear interpolator keeps the spin speed constant through each cycle and each
            // repeat.
            Animation operatingAnim = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setDuration(1600);//执行一次动画需要1.6秒
            operatingAnim.setRepeatCount(Animation.INFINITE);//一直执行
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv.startAnimation(operatingAnim);
            // The back key and an outside tap both cancel the dialog. That path does not call
            // iv.clearAnimation; only cancleLoadingDialog does.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);//屏幕触摸
            loadingDialog.show();
        } catch (Exception e) {
            // A failure during setup is only logged. The method then returns whatever
            // loadingDialog holds at that point, which may not be showing.
            e.printStackTrace();
        }
        return loadingDialog;
    }

    /**授权弹出窗*/
    public static Dialog showAuthorizedDialog(Context context) {
        // The dialog is built but not shown, so the caller must call show(). It also replaces
        // CommonDialog.
        CommonDialog = new Dialog(context, R.style.friend_dialog);
        CommonDialog.setContentView(R.layout.authorized_dialog);
        CommonDialog.setCanceledOnTouchOutside(true);
        return  CommonDialog;
    }


    /**
     * Works like the titled overload but keeps the layout's own label text and leaves
     * mTextViewToMe unchanged.
     */
    public static Dialog showLoadingDialog(Context context) {
        /*设置等待的loading旋转动画*/

        try {
            cancleLoadingDialog();
            loadingDialog = new Dialog(context, R.style.load_dialog);
            loadingDialog.setContentView(R.layout.loadingdialog);
            iv = (ImageView) loadingDialog.findViewById(R.id.dialog_loading);
            // 加载动画
            Animation operatingAnim = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setDuration(1600);//执行一次动画需要1.6秒
            operatingAnim.setRepeatCount(Animation.INFINITE);//一直执行
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            iv.startAnimation(operatingAnim);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);//屏幕触摸
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }


    /**
     * 公共提示alert
     * @param context
     * @param title
     * @param msg
     * @return
     */
    public static Dialog CommonDialog_Msg(Context context, String title, String msg){
        int res_id = R.layout.common_dialog_msg_layout;
        // The window wraps its content and is centred. An outside tap does not close it, so it
        // closes only through the back key or code that calls dismiss or cancel.
        CommonDialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
        CommonDialog.setContentView(res_id);// 获取窗口属性
        Window dialogWindow = CommonDialog.getWindow();

        // The size is changed on the window's LayoutParams and written back with setAttributes so
        // that the new size takes effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        TextView dialog_title = (TextView) CommonDialog.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) CommonDialog.findViewById(R.id.dialog_content);
        dialog_title.setText(title);
        dialog_content.setText(msg);
        CommonDialog.setCanceledOnTouchOutside(false);
        return CommonDialog;
    }

    /**
     * 通用提示弹框
     *
     * @param context
     */
    public static Dialog CommonDialog(Context context, int res_id) {
        // Generic builder for any layout id. It attaches no listeners, so the caller wires up the
        // views and calls show().
        CommonDialog = new Dialog(context, R.style.common_dialog);
        CommonDialog.setContentView(res_id);// 获取窗口属性
        Window dialogWindow = CommonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        CommonDialog.setCanceledOnTouchOutside(true);
        return CommonDialog;
    }

    /**
     * 分享dialog
     * @param context
     * @param res_id
     * @return
     */
    public static Dialog CommonShareDialog(Context context, int res_id) {

        // Laid out as a bottom sheet: full screen width, content height, anchored to the bottom
        // edge.
        shareDialog = new Dialog(context, R.style.Theme_AppCompat_Light);
        shareDialog.setContentView(res_id);// 获取窗口属性
        Window dialogWindow = shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        shareDialog.setCanceledOnTouchOutside(true);
        // The listener captures this local rather than the field. It therefore dismisses this
        // dialog even after a later call replaces shareDialog.
        final Dialog dialog = shareDialog;
        // The layout passed in must contain share_cancel; otherwise findViewById returns null and
        // this call throws.
        shareDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return shareDialog;
    }

    /**
     * 通用提示删除弹框
     */
    public static Dialog CommonDialog(Context context, String remind) {
        // Java picks this overload when the argument's static type is Context. An Activity-typed
        // argument selects the overload below, which uses the common_dialog theme instead of
        // load_dialog.
        CommonDialog = new Dialog(context, R.style.load_dialog);
        CommonDialog.setContentView(R.layout.del_personal_lable_dialog);
        TextView dialog_content = (TextView) CommonDialog.findViewById(R.id.dialog_content);
        dialog_content.setText(remind);
        CommonDialog.setCanceledOnTouchOutside(true);
        final Dialog dialog = CommonDialog;
        CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
       return CommonDialog;
    }

    /**
     * 系统消息dialog
     * @param context
     * @param mContent
     * @return
     */
    public static Dialog CommonDialog_SystemMsg(Context context, String mContent) {
        // The heading view gets a fixed title, and tv_content carries the caller's text.
        // SysMsgDialog builds on this method and then labels its two buttons.
        CommonDialog = new Dialog(context, R.style.DialogStyle);
        CommonDialog.setContentView(R.layout.send_order_dialog);
        Window dialogWindow = CommonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        TextView dialog_content = (TextView) CommonDialog.findViewById(R.id.dialog_content);
        dialog_content.setText("系统消息");
        TextView tv_content = (TextView) CommonDialog.findViewById(R.id.tv_content);
        tv_content.setText(mContent);
        CommonDialog.setCanceledOnTouchOutside(false);
        return CommonDialog;
    }

    /**
     * Cancels the current loading dialog and stops the spinner. It does nothing if no loading
     * dialog was ever built. The field is not cleared, so a second call cancels the same dialog
     * again.
     */
    public static void cancleLoadingDialog() {
        /*结束动画 */
        if (loadingDialog != null){
            loadingDialog.cancel();
            iv.clearAnimation();
        }
    }

    /**
     * 通用提示删除弹框
     */
    public static Dialog CommonDialog(Activity context, String remind) {
        // Same layout and cancel wiring as the Context overload, but with the common_dialog theme.
        CommonDialog = new Dialog(context, R.style.common_dialog);
        CommonDialog.setContentView(R.layout.del_personal_lable_dialog);
        TextView dialog_content = (TextView) CommonDialog.findViewById(R.id.dialog_content);
        dialog_content.setText(remind);
        CommonDialog.setCanceledOnTouchOutside(true);
        final Dialog dialog = CommonDialog;
        CommonDialog.findViewById(R.id.del_per_dia_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        return CommonDialog;
    }

    /**
     * 通用提示弹框
     *
     * @param context
     */
    public static Dialog OssDialog(Context context, int res_id) {
        // The window wraps its content, is centred and ignores outside taps.
        CommonDialog = new Dialog(context, R.style.Theme_AppCompat_Light_Dialog);
        CommonDialog.setContentView(res_id);// 获取窗口属性
        Window dialogWindow = CommonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        // ColorDrawable(0) has alpha zero, so the window background is fully transparent and only
        // the layout draws.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        CommonDialog.setCanceledOnTouchOutside(false);
        return CommonDialog;
    }

    /**
     * 通用提示弹框
     *
     * @param context
     */
    public static Dialog CommonDialogImg(Context context, int res_id) {
        // Same as CommonDialog(Context, int) except that it stretches to the full screen width.
        CommonDialog = new Dialog(context, R.style.common_dialog);
        CommonDialog.setContentView(res_id);// 获取窗口属性
        Window dialogWindow = CommonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // 对话框动画
        dialogWindow.setWindowAnimations(R.style.mystyle);
        CommonDialog.setCanceledOnTouchOutside(true);
        return CommonDialog;
    }
    public static void SysMsgDialog(Context context, int res_id, String mContent) {
        // A dialog that is still showing is kept with its current text. Otherwise a new one is
        // built, which also overwrites CommonDialog.
        if (mSysDialog == null || !mSysDialog.isShowing()) {
            mSysDialog = DailogUtil.CommonDialog_SystemMsg(context,mContent);
        }
        Button cancle = (Button) mSysDialog
                .findViewById(R.id.del_per_dia_cancel);
        cancle.setText("取消");
        Button confirm = (Button) mSysDialog
                .findViewById(R.id.del_per_dia_save);
        confirm.setText("确定");
        // Skipping show() here avoids showing a reused dialog a second time.
        if (!mSysDialog.isShowing()) {
            mSysDialog.show();
        }
        // The listeners are replaced on every call. They read mSysDialog when clicked, so each
        // button dismisses whatever the field holds at that moment.
        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSysDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSysDialog.dismiss();
            }
        });
    }

}
