/*
 * Main screen with four bottom tabs (dispatch, orders, contacts, my), each paired with a fragment
 * in a HorizontalViewPager. initData picks the order fragment from the "usertype" extra, builds
 * the pager and opens the order tab. setTabSel is the one place that switches tabs; it also starts
 * GeTui push setup whenever no client ID is held yet. Push messages arrive as a dialog through
 * onNewIntent, or through preference values that onResume reads once. A static instance reference
 * lets other code close this screen through finishMain, and a back press within three seconds of
 * the previous one exits.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatix.daxing.xingxiansong.R;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;
import com.vellatix.daxing.xingxiansong.fragment.maillist.MailListFragment;
import com.vellatix.daxing.xingxiansong.fragment.my.MyFragment;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament1;
import com.vellatix.daxing.xingxiansong.fragment.order.OrderFrament2;
import com.vellatix.daxing.xingxiansong.fragment.release.ReleaseFragment;
import com.vellatix.daxing.xingxiansong.getui.service.GeTuiIntentService;
import com.vellatix.daxing.xingxiansong.getui.service.GeTuiPushService;
import com.vellatix.daxing.xingxiansong.model.BuyerInfoModel;
import com.vellatix.daxing.xingxiansong.utils.DailogUtil;
import com.vellatix.daxing.xingxiansong.utils.OssInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.Pref;
import com.vellatix.daxing.xingxiansong.utils.RefreshUserInfoUtil;
import com.vellatix.daxing.xingxiansong.utils.ToastUtil;
import com.vellatix.daxing.xingxiansong.utils.UpdateAppUtil;
import com.vellatix.daxing.xingxiansong.view.HorizontalViewPager;
import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

import qiu.niorgai.StatusBarCompat;

public class MainActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks {

    /**
     * Parallel arrays indexed like the pager: 0 release, 1 order, 2 mail list, 3 my.
     */
    private LinearLayout[] bottomBtns = new LinearLayout[4];
    private ImageView[] bottomImgs = new ImageView[4];
    private TextView[] bottomTexts = new TextView[4];

    private ReleaseFragment fragment01; //派单
    private MailListFragment fragment03;//通讯录
    private MyFragment fragment04; //我的
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private HorizontalViewPager pager;
    private FragmenPagerAdapter pagerAdapter;
    /**
     * Starts at -1 so the first setTabSel call never matches and always updates icons and pager.
     */
    private int lastIndex = -1;
    private String clientID;
    private long mExitTime = 0;
    private BuyerInfoModel buyerInfo = null;
    private int usertype = 0;
    /**
     * Set in initViews and cleared in onDestroy; finishMain uses it to close this screen from
     * elsewhere.
     */
    public static MainActivity instance;

    @Override
    public int getLayoutId() {
        // Sets the status bar colour here as a side effect, since this is called while the layout
        // is being set up.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        return R.layout.activity_fragment_layout;
    }

    public static void finishMain() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Assigned before anything else so finishMain can reach this activity from here on.
        instance = this;

        //广播通知分销端打开供应商首页
        Intent mainIntent = new Intent("com.vellatix.distribution.mainpage");
        // The explicit component sends the broadcast only to the WelcomeReceive class in this
        // package.
        mainIntent.setComponent(new ComponentName(this, "com.vellatix.daxing.xingxiansong.receive.WelcomeReceive"));
        sendBroadcast(mainIntent);

        bottomBtns[0] = (LinearLayout) findViewById(R.id.home_release);
        bottomBtns[1] = (LinearLayout) findViewById(R.id.home_order);
        bottomBtns[2] = (LinearLayout) findViewById(R.id.home_maillist);
        bottomBtns[3] = (LinearLayout) findViewById(R.id.home_my);
        bottomImgs[0] = (ImageView) findViewById(R.id.home_release_img);
        bottomImgs[1] = (ImageView) findViewById(R.id.home_order_img);
        bottomImgs[2] = (ImageView) findViewById(R.id.home_maillist_img);
        bottomImgs[3] = (ImageView) findViewById(R.id.home_my_img);
        bottomTexts[0] = (TextView) findViewById(R.id.home_release_text);
        bottomTexts[1] = (TextView) findViewById(R.id.home_order_text);
        bottomTexts[2] = (TextView) findViewById(R.id.home_maillist_text);
        bottomTexts[3] = (TextView) findViewById(R.id.home_my_text);
        pager = (HorizontalViewPager) findViewById(R.id.home_content_viewpager);
    }

    @Override
    protected void initData() {
        XGPushConfig.enableShowInMsg(this, true);
        // Defaults to 0 when the extra is missing, which falls to the last branch below and uses
        // OrderFrament2.
        usertype = getIntent().getIntExtra("usertype", 0);
        Log.d("mrs", "=========usertype=====" + usertype);
        // Fragments are added in tab order so pager positions match the bottom button indices.
        fragment01 = ReleaseFragment.newInstance();
        fragments.add(fragment01);
        //按用户类型选择订单页
        if (usertype == 4) {
            OrderFrament fragment11 = OrderFrament.newInstance();
            fragments.add(fragment11);
        } else if (usertype == 98) {
            OrderFrament1 fragment12 = OrderFrament1.newInstance();
            fragments.add(fragment12);
        } else {
            OrderFrament2 fragment13 = OrderFrament2.newInstance();
            fragments.add(fragment13);
        }
        fragment03 = MailListFragment.newInstance();
        fragments.add(fragment03);
        fragment04 = MyFragment.newInstance(usertype);
        fragments.add(fragment04);
        pager.setScanScroll(true);
        pager.setOffscreenPageLimit(0);
        pagerAdapter = new FragmenPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // Opens the order tab first; because lastIndex is still -1 and clientID is still null,
        // this call also runs initGeTui.
        setTabSel(1);

        //通知栏权限判断
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Shown only when notifications are turned off for the app; the positive button leads
            // to the system settings page through goToSetting.
            new AlertDialog.Builder(this).setTitle("温馨提示")
                    .setMessage("系统检测到您未开启通知栏权限,为保障功能可以正常使用,建议您开启此权限")
                    .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToSetting();
                }
            }).create().show();
        }
        applyPermissions();

        Log.d("mrs", "=========通知栏权限状态=======:" + NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    private void initGeTui() {
        // Must run before the intent-service registration and alias binding that follow.
        PushManager.getInstance().initialize(this, GeTuiPushService.class);
        //注册自定义的servie
        PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
        //注册别名
        PushManager.getInstance().bindAlias(this, memberId);
        // May return empty if registration has not finished; setTabSel then retries initGeTui on
        // its next call.
        clientID = PushManager.getInstance().getClientid(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent; clearing the stored message first leaves it nothing to
        // show, so the message from this intent is the only dialog.
        Pref.putInt(this, "geTui_msgType", -1);
        Pref.putString(this, "geTui_msgContent", "");
        int msgType = intent.getIntExtra("msgType", -1);
        String msgContent = intent.getStringExtra("msgContent");
        // Both extras must be present: a type other than -1 and non-empty content.
        if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
            DailogUtil.SysMsgDialog(MainActivity.this, msgType, msgContent);
        }
    }

    @Override
    protected void initListener() {
        // Relies on initViews having filled bottomBtns; all four buttons share this activity's
        // onClick.
        for (LinearLayout bottomBtn : bottomBtns) {
            bottomBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void initEventAndData() {
        UpdateAppUtil updateAppUtil = new UpdateAppUtil();
        updateAppUtil.checkUpdate(this, 0);
        OssInfoUtil.showOssDialog(1, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_release:
                setTabSel(0);
                break;
            case R.id.home_order:
                setTabSel(1);
                break;
            case R.id.home_maillist:
                setTabSel(2);
                break;
            case R.id.home_my:
                setTabSel(3);
                break;
        }
    }

    /**
     * 系统消息弹框
     */
    @Override
    protected void onResume() {
        super.onResume();
        // -1 and "" act as the no-message values; a stored message is shown once and then reset to
        // them.
        int msgType = Pref.getInt(this, "geTui_msgType", -1);
        String msgContent = Pref.getString(this, "geTui_msgContent", "");
        if (msgType != -1 && !TextUtils.isEmpty(msgContent)) {
            DailogUtil.SysMsgDialog(MainActivity.this, msgType, msgContent);
            Pref.putInt(this, "geTui_msgType", -1);
            Pref.putString(this, "geTui_msgContent", "");
        }
        // Runs on every resume, so user info is reloaded each time the screen comes back.
        RefreshUserInfoUtil.refreshUserInfo(memberId, this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance does not drop a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    public void setTabSel(int index) {
        //当个推clientID 为空时，再初始化个推
        if (StringUtils.isEmpty(clientID) || PushManager.getInstance() == null) {
            initGeTui();
        }
        if (lastIndex == index)
            return;
        // All icons are reset to their default state first and then the chosen one is highlighted;
        // for example, index 3 resets four icons, sets wode_click on bottomImgs[3], jumps the
        // pager to 3 and stores lastIndex 3.
        if (index >= 0) {
            bottomImgs[0].setImageResource(R.mipmap.paidan_default);
            bottomImgs[1].setImageResource(R.mipmap.dingdan_default);
            bottomImgs[2].setImageResource(R.mipmap.tongxunlu_default);
            bottomImgs[3].setImageResource(R.mipmap.my_default);
            if (index == 0) {
                bottomImgs[0].setImageResource(R.mipmap.paidan_click);
            } else if (index == 1) {
                bottomImgs[1].setImageResource(R.mipmap.dingdan_click);
            } else if (index == 2) {
                bottomImgs[2].setImageResource(R.mipmap.tongxunlu_click);
            } else if (index == 3) {
                bottomImgs[3].setImageResource(R.mipmap.wode_click);
            }
        }
        // false jumps straight to the page without the scroll animation.
        pager.setCurrentItem(index, false);
        lastIndex = index;
    }

    // 退出双击返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First press at t=10000 ms with mExitTime 0 gives a gap over 3000, so a toast shows
            // and the time is stored; a second press at 11500 gives 1500 and finishes.
            if ((System.currentTimeMillis() - mExitTime) > 3000) {//如果两次按键时间间隔大于3秒，则不退出
                ToastUtil.showShort(this, "您再点一次将退出");
                mExitTime = System.currentTimeMillis();//更新mExitTime
            } else {
                //否则退出程序
                finish();
            }
            // Consumes the back key either way, so the default handling never closes the screen on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到应用通知栏设置界面
     */
    private void goToSetting() {
        Intent intent = new Intent();
        // API 26+ uses the official package extra; API 21 to 25 pass "app_package" and "app_uid";
        // older versions fall back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK starts the settings page in a task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //申请权限 EasyPermissions EasyPermissions start
    private void applyPermissions() {
        // perms comes from the base class; the request is made only when some permission is still
        // missing, with request code 0.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    "为了您能正常、安全的使用兴先送，需要获取您的部分手机权限，请允许！", 0, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied, both empty here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    //申请权限 EasyPermissions end

    public class FragmenPagerAdapter extends FragmentPagerAdapter {
        /**
         * Replaced by the constructor below with the list passed in; since the reference is
         * assigned, not copied, it is the same list MainActivity fills.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public FragmenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public FragmenPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment, so each position always shows the same instance.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Does not call super, so pages scrolled out of range stay attached instead of being
         * detached by FragmentPagerAdapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

}
