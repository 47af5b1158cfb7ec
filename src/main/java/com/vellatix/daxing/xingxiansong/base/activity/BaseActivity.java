/*
 * Base for the app's screens that runs a fixed setup sequence in onCreate and ties shared
 * behaviour to the lifecycle. Setup reads stored user ids, pushes the activity onto ActivityStack,
 * inflates the subclass layout, binds views with ButterKnife, calls the four abstract init hooks
 * in order, registers a message broadcast receiver and, when permissions allow, starts
 * AliyunTokenUtil. Each resume sends a signed login-token check when a member id is stored, and
 * destroy pops the activity and unregisters the receiver. A single reused Toast backs both toast
 * helpers.
 */
package com.vellatix.daxing.xingxiansong.base.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.vellatix.daxing.xingxiansong.ActivityStack;
import com.vellatix.daxing.xingxiansong.activity.MainActivity;
import com.vellatix.daxing.xingxiansong.activity.login.LoginActivity;
import com.vellatix.daxing.xingxiansong.model.ResponseModel;
import com.vellatix.daxing.xingxiansong.utils.AliyunTokenUtil;
import com.vellatix.daxing.xingxiansong.utils.CommonUtil;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

import qiu.niorgai.StatusBarCompat;

/**
 * 所有activity的基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * When a subclass sets this false before onCreate runs (for example in a field initializer),
     * only the window feature and super.onCreate happen; layout, binding, init hooks and receiver
     * registration are all skipped.
     */
    protected boolean isGoOn = true;
    /**
     * Read from preferences in onCreate and re-read on each resume; null when nothing is stored.
     */
    protected String memberId;
    /**
     * 创建活动.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (isGoOn){
            userType = Pref.getString(this, "USERTYPE",null);
            memberId = Pref.getString(this, "MEMBERID",null);
            // 向栈中压入活动.
            ActivityStack.pushActivity(this);
            // 设置透明状态栏
            StatusBarCompat.translucentStatusBar(this);
            // Views must exist before ButterKnife.bind, and binding must precede initViews so
            // subclasses see bound fields; the hooks then run as initViews, initData,
            // initEventAndData, initListener.
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            initViews(savedInstanceState);
            initData();
            initEventAndData();
            initListener();
            registerReceiver();
            // Below API 23 permissions are granted at install, so the token helper starts
            // unconditionally; from 23 on it starts only if every entry in perms is already
            // granted, since nothing here requests them.
            if (Build.VERSION.SDK_INT>=23){
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // Already have permission, do the thing
                    AliyunTokenUtil.getInstance(BaseActivity.this).initData();
                }
            }else {
                // Already have permission, do the thing
                AliyunTokenUtil.getInstance(BaseActivity.this).initData();
            }
        }
    }
    /**
     * The field initializer runs at construction, before onCreate, so this array is ready for the
     * check above even though it is declared later.
     */
    protected String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initEventAndData();

    protected abstract void initListener();

    /**
     * 每次activity恢复都进行一次登录令牌验证
     */
    private void checkLoginToken() {
        // Re-read so a change made elsewhere, such as logOut clearing it to "", is seen; blank or
        // null skips the request entirely.
        memberId = Pref.getString(this, "MEMBERID",null);
        if (StringUtils.isBlank(memberId)) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the signing helper sees memberID, deviceID,
        // appType, token in that order; the same values plus ts and sign are then sent as query
        // parameters, so each must match what was signed.
        LinkedHashMap<String, String> parValue = new LinkedHashMap<>();
        parValue.put("memberID", memberId);
        String deviceID = CommonUtil.getDeviceId(this);
        parValue.put("deviceID", deviceID);
        parValue.put("appType", "1001");
        // May be null if no token was ever stored.
        String token = Pref.getString(this, "LOGIN_TOKEN",null);
        parValue.put("token", token);
        String timestamp = CommonUtil.getTimestamp();
        String sign = CommonUtil.createIntnetSign(parValue, timestamp);
        OkHttpUtils.get().url("https://api.example/login/checkLoginToken")
                .addParams("ts", timestamp)
                .addParams("sign", sign)
                .addParams("memberID", memberId)
                .addParams("deviceID", deviceID)
                .addParams("appType", "1001")
                .addParams("token", token)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing runs inside try so malformed JSON is printed rather than thrown out of
                // the network callback.
                try {
                    ResponseModel responseModel = JSON.parseObject(response, ResponseModel.class);
                    if (responseModel != null) {
                        if (!"0".equals(responseModel.getResultCode())) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 退出登录，清除本地登录信息
     */
    private void logOut() {
        // Clears each stored session field, mostly to "" and flags to false, marks ISLOGIN as
        // "NO", then opens LoginActivity, calls MainActivity.finishMain and finishes this screen;
        // any exception aborts the remaining steps silently.
        try {
            Pref.putString(this, "aliyunLoseTime","");
            Pref.putString(this, "aliyunToken","");
            Pref.putSBoolean(this, "lsHasPassword", false);
            Pref.putString(this, "MEMBERID","");
            Pref.putString(this, "PHONE","");
            Pref.putString(this, "MOBILECTRYCODE","");
            Pref.putString(this, "USERTYPE","");
            Pref.putString(this, "rongyunToken","");
            Pref.putString(this, "buyerState","");
            Pref.putString(this, "loginBuyerSuccess","");
            Pref.putString(this, "MemberImgURL","");
            Pref.putString(this, "rongyunToken","");
            Pref.putString(this, "PAY_PASSWORD","");
            Pref.putString(this, "EMAIL","");
            Pref.putString(this, "ISLOGIN","NO");
            Pref.putString(this, "LoginName","");
            Pref.putString(this, "MerchantType","");
            Pref.putString(this, "supplierSlogan","");
            Pref.putString(this, "supplierAvatarPic","");
            Pref.putString(this, "USER_SLOGAN","");
            Pref.putString(this, "USER_NAME","");
            Pref.putString(this, "myStateL","");
            Pref.putSBoolean(this, "IsUpgradeToDistributor", false);
            Pref.putString(this, "isCanSetSalesPrice","false");
            Pref.putString(this, "MemberGradeCode","");
            Pref.putString(this, "isIfSpecialSupplyMember","");
            Pref.putString(this, "supplierID","");
            Pref.putString(this, "addSupplierPassFalg",null);
            Pref.putString(this, "ifEditBuyer","");
            Pref.putString(this, "ifCanPayLeaguer","");
            Pref.putString(this, "memberFlag","");
            Pref.putString(this, "supplierName","");
            Pref.putString(this, "ifMulitAccount","");      //是否有多账户
            Pref.putString(this, "listActivityLinkUrlModel","");
            Pref.putString(this, "switchAccount","");      //是否有账户在切换
            Pref.putString(this, "ISCHECKBOXWITHDRAW","");
            Pref.putString(this, "LOGIN_TOKEN","");    //记录登录令牌

            Intent IntentLogin = new Intent();
            IntentLogin.setClass(this, LoginActivity.class);
            startActivity(IntentLogin);
            MainActivity.finishMain();
            finish();
        } catch (Exception e) {

        }

    }

    /**
     * Instance field, so each set-up activity has its own receiver and a matching broadcast shows
     * the dialog in every registered one.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.GTTransmitMessage.msg")) {
                String string = intent.getStringExtra("msg");
                // Defaults to 0 when the sender sets no type.
                int type = intent.getIntExtra("type", 0);
                DailogUtil.SysMsgDialog(BaseActivity.this, type, string);
            }
        }
    };
    /**
     * Called from onCreate; pairs with unregisterReceiver in onDestroy.
     */
    public void registerReceiver() {
        //注册消息接收广播通知
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.GTTransmitMessage.msg");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 活动开始.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 活动重新启动.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 活动恢复可见并获取焦点状态.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        checkLoginToken();
    }

    /**
     * 活动暂定,停止运行.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 活动销毁,在内存中清除.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, as when isGoOn was
        // false; the catch keeps that from escaping onDestroy.
        try {
            // 从栈中移除活动.
            ActivityStack.popActivity(new WeakReference<Activity>(BaseActivity.this));
            unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
    }
    /**
     * Loaded from preferences in onCreate only, unlike memberId which is refreshed on resume.
     */
    protected String userType;
    /**
     * One Toast per activity is reused so repeated calls replace the text instead of queuing new
     * toasts.
     */
    private Toast toast = null;
    /**
     * 弹出土司
     *
     * @param content 主题
     */
    protected void toast(int content) {
        // Takes a string resource id; the first call creates the Toast, later calls update its
        // text and show it again.
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }
    /**
     * 弹出土司
     *
     * @param content 主题
     */
    protected void toast(String content) {
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

}
