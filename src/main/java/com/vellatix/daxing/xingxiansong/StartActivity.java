/*
 * Launch screen that gates the app behind a consent dialog, then routes to the main screen or the
 * login screen after a short delay. initData skips the dialog when isItAuthorized is "1", which is
 * written only when the user accepts. Accepting and both permission callbacks lead through godo to
 * main, which schedules MyTask on the activity's Timer two seconds later. MyTask picks
 * MainActivity when ISLOGIN is "YES" and memberId is not blank, otherwise LoginActivity, and
 * finishes this activity either way.
 */
package com.vellatix.daxing.xingxiansong;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.vellatix.daxing.xingxiansong.activity.CommonHtmlActivity;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.EmployeeOperationTypeEnum;
import com.vellatix.daxing.xingxiansong.utils.Pref;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_layout;
    }

    @Override
    protected void initEventAndData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        String isItAuthorized = Pref.getString(this, "isItAuthorized", null);
        // Any other value, including a missing key read as null, shows the consent dialog.
        if (StringUtils.equals("1", isItAuthorized)) {
            startApp();
        } else {
            showAuthorizedDialog();
        }
    }

    public void showAuthorizedDialog() {

        final Dialog dialog = DailogUtil.showAuthorizedDialog(this);
        String tiString = "欢迎您使用兴先送！在您使用前，请你认真阅读并了解服务协议和隐私政策，已了解我们的服务内容和我们在收集和使用你相关个人信息的处理规则，我们将严格按照《用户服务协议》和《隐私政策》为你提供服务，保护你的个人信息。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tiString);

        TextView dialog_content2 = (TextView) dialog.findViewById(R.id.dialog_content2);
        // 《用户服务协议》可点击，无下划线
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Opens the service agreement page in CommonHtmlActivity, passing the URL, title
                // and isShow as string extras.
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", "http://docs.example/doc/serviceAgreement");
                intent.putExtra("title", "服务协议");
                intent.putExtra("isShow", "0");
                intent.setClass(StartActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only turns off the underline; without a call to super the default link color is
                // not applied, so the color comes from the ForegroundColorSpan added below.
                ds.setUnderlineText(false);
            }
        }, 73, 81, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // 《隐私政策》可点击，无下划线
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", "http://docs.example/doc/privacyAgreement");
                intent.putExtra("title", "隐私政策");
                intent.putExtra("isShow", "0");
                intent.setClass(StartActivity.this, CommonHtmlActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 82, 88, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The color spans use the same fixed character ranges as the two clickable spans, 73 to 81
        // and 82 to 88; editing tiString shifts the titles, so all four ranges must be updated
        // together.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.afff)), 73, 81, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.afff)), 82, 88, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new BackgroundColorSpan(0xFFFFFFFF), 1, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        dialog_content2.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        dialog_content2.setMovementMethod(LinkMovementMethod.getInstance());

        Button del_per_dia_sure = (Button) dialog.findViewById(R.id.del_per_dia_sure);
        Button del_per_dia_cancel = (Button) dialog.findViewById(R.id.del_per_dia_cancel);
        // With both disabled, back presses and outside taps cannot close the dialog, so accepting
        // is the only way forward.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        del_per_dia_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stored before startApp so later launches skip the dialog even if routing is cut
                // short.
                Pref.putString(StartActivity.this, "isItAuthorized", "1");
                startApp();
            }
        });

        del_per_dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; the user can only continue by accepting.
                toast("需获取您的同意后才可继续使用兴先送提供的服务");
            }
        });
    }


    private void startApp() {
        godo();
    }

    // 权限申请回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Routes here only when every permission in perms is granted; a denial of any goes through
        // onPermissionsDenied, which routes as well.
        if (EasyPermissions.hasPermissions(this, this.perms)) {
            godo();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial does not block the app: routing continues without the permissions.
        godo();
    }

    /**
     * Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One Timer per activity instance; once cancelled in onDestroy it cannot schedule again, and
     * scheduling on it then throws IllegalStateException.
     */
    private Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends cancels the routing.
        timer.cancel();
        super.onDestroy();
    }

    // 登录界面延时
    private void main() {
        MyTask myTask = new MyTask();
        // 2 * 1000 is the delay in milliseconds, so routing runs two seconds after scheduling, on
        // the Timer's background thread.
        timer.schedule(myTask, 2 * 1000);
    }

    class MyTask extends TimerTask {

        @Override
        public void run() {
            // Records an employee behavior entry with operation type ONE before choosing the next
            // screen.
            CommonUtil.addEmployeeBehavior(StartActivity.this, EmployeeOperationTypeEnum.ONE.getOperationType(), "");

            String isLogin = Pref.getString(StartActivity.this, "ISLOGIN", null);
            // Both a YES login flag and a non-blank memberId are needed; a YES flag with no member
            // ID still goes to login.
            if ("YES".equals(isLogin) && StringUtils.isNotBlank(memberId)) {
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, MainActivity.class);
                Log.d("StartActivity", "=========logntype====" + SPStaticUtils.getInt("merchantType"));
                // Passes the stored merchant type to MainActivity as the usertype extra.
                intent.putExtra("usertype", SPStaticUtils.getInt("merchantType"));
                startActivity(intent);
                // Finishing removes the launch screen from the back stack, so pressing back does
                // not return here.
                finish();
            }else {
                Intent intent = new Intent();
                intent.setClass(StartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * 启动动画
     */
    private void startAnim() {
        // 从上到下，移动
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,

                Animation.RELATIVE_TO_PARENT, -0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(2500);

        // 设置插值器
        animation.setInterpolator(new BounceInterpolator());

        // 渐变透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2500);
    }

    /**
     * 权限申请
     */
    private void applyPermissions() {
        if (EasyPermissions.hasPermissions(this, perms)) {
            godo();
        } else {
            EasyPermissions.requestPermissions(this, "为了您能正常、安全的使用兴先送，需要获取您的部分手机权限，请允许！", 0, perms);
        }
    }


    /**
     * Single routing entry point shared by consent acceptance and both permission callbacks.
     */
    private void godo() {
        main();
    }
}
