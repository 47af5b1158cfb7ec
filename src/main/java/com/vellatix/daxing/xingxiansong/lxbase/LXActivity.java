/*
 * Base activity that sets up shared per-screen state and implements the HTTP callback interface.
 * In onCreate it loads UserBean and, only when that is non-null, creates a KJHttp client, records
 * screen metrics, gets an inflater and calls the setActionBar hook. Request callbacks show a
 * lazily created loading dialog on start, dismiss it on finish, mark requestDataState on success
 * and toast on failure. Pending requests are cancelled in onDestroy. It also offers helpers for
 * toasts, logs, starting activities by class or action, alert dialogs, and a stored timestamp for
 * update checks.
 */
package com.vellatix.daxing.xingxiansong.lxbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kj_frameforandroid.KJActivity;
import com.example.kj_frameforandroid.KJHttp;
import com.example.kj_frameforandroid.ui.KJActivityStack;
import com.example.kj_frameforandroid.ui.SupportFragment;
import com.vellatix.daxing.xingxiansong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityBase
 */
public abstract class LXActivity extends KJActivity implements UrlConfig.MyHttpCallBack {
    /**
     * Request-state values shared with LXFragment. They are static but not final.
     */
    public static int NO_REQUEST = 0, FINISH_REQUEST = 1;

    /**
     * Becomes FINISH_REQUEST on the first success and is never reset in this class.
     */
    private int requestDataState = NO_REQUEST;

    protected LXActivity context;

    protected LayoutInflater inflater;

    public KJHttp kJHttp;

    public Dialog mLoadingDialog;

    public UserBean userBean;

    public static List<Activity> activities = new ArrayList<Activity>();

    public boolean sign1True = true;
    public boolean sign2True = true;
    public boolean sign1false = false;
    public boolean sign2false = false;
    /**
     * Filled in only when onCreate finds a UserBean. Otherwise they stay 0.
     */
    protected int mScreenWidth, mScreenHeight;
    protected float mDensity;

    protected ActionBar actionBar;
    protected TextView actionTitle;

    protected Bundle mSavedInstanceState;

    protected SupportFragment mainFragment;

    private boolean isCutFailLayout;

    protected int windowState = 1;

    // 是否显示加载的等待框
    private boolean isShowLoading = true;
    protected boolean servicemessage = true;

    public void setActionTitle(String strTitle) {
        if (actionBar == null || strTitle == null)
            return;

        // Assumes the action bar's custom view is a TextView. The method does nothing when there
        // is no action bar or the title is null.
        TextView action = (TextView) actionBar.getCustomView();
        action.setText(strTitle);
        action.invalidate();
    }

    public TextView getActionTxtv() {
        return (actionBar != null) ? (TextView) actionBar.getCustomView()
                : null;
    }

    protected void isActionBarBack(boolean isBack) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBack);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题
        mSavedInstanceState = savedInstanceState;

        context = this;
        userBean = UserBean.getInstance(context);

        // With a null UserBean only super.onCreate runs. kJHttp, inflater and the metrics stay
        // unset and setActionBar is never called, so subclasses must cope with a null kJHttp.
        if (userBean != null) {
            kJHttp = new KJHttp();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            mDensity = dm.density;

            inflater = (LayoutInflater) LayoutInflater.from(this);
            // The hook runs before super.onCreate, so overrides cannot rely on anything the
            // framework base sets up there.
            setActionBar();

            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Empty by default. Subclasses override it to configure actionBar and actionTitle.
     */
    protected void setActionBar() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button hides the soft keyboard and finishes. The item is still passed to
            // super.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (kJHttp != null) {
            // Cancels outstanding requests so their callbacks do not arrive after the activity is
            // gone.
            kJHttp.cancelAll();
        }
        super.onDestroy();
    }

    protected void showLoadingDialog() {
        // Created once and reused by later calls, so every request shares one dialog instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = creatLoadingDialog();
        }
        mLoadingDialog.show();

    }

    protected void dismissLoadingDialog() {
        // Safe to call when no dialog exists or it is already hidden; onFinish relies on this.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showShortToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_LONG).show();
    }

    protected void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showCustomToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLogDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    protected void showLogError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent uid = new Intent();
        uid.setClass(LXActivity.this, clazz);

        if (bundle != null) {
            uid.putExtras(bundle);
        }

        startActivity(uid);
    }

    public void startActivity(String actionStr) {
        startActivity(actionStr, null);
    }

    protected void startActivity(String actionStr, Bundle bundle) {
        Intent uid = new Intent();
        uid.setAction(actionStr);

        if (bundle != null) {
            uid.putExtras(bundle);
        }

        startActivity(uid);
    }

    protected AlertDialog showAlertDialog(String title, String message) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .show();
    }

    /**
     * Show a dialog with two button
     *
     * @param title
     * @param message
     * @param positiveName
     * @param positiveOnclick
     * @param negativeName    if null, don't show the negative button
     * @param negativeOnclick
     * @return
     */
    public AlertDialog showAlertDialog(String title, String message, String positiveName,
                                        DialogInterface.OnClickListener positiveOnclick, String negativeName,
                                        DialogInterface.OnClickListener negativeOnclick) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveName,
                positiveOnclick).setNegativeButton(negativeName, negativeOnclick).show();
    }

    /**
     * Show a dialog with two button and an image
     *
     * @param title
     * @param message
     * @param positiveName
     * @param positiveOnclick
     * @param negativeName
     * @param negativeOnclick
     * @return
     */
    protected AlertDialog showAlertDialog(String title, String message, int icon, String positiveName,
                                           DialogInterface.OnClickListener positiveOnclick, String negativeName,
                                           DialogInterface.OnClickListener negativeOnclick) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(icon).setPositiveButton(positiveName,
                positiveOnclick).setNegativeButton(negativeName, negativeOnclick).show();
    }

    /**
     * Calls the framework base finish directly, skipping any finish override declared in a
     * subclass.
     */
    protected void defaultFinish() {
        super.finish();
    }

    public long getCheckVersionUpdataDate() {
        // Milliseconds since the epoch, kept in the private "appset" preferences. It reads 0 if
        // never set.
        SharedPreferences s = this.getSharedPreferences("appset", MODE_PRIVATE);
        return (s != null) ? s.getLong("appupdatedate", 0) : 0;
    }

    public void setCheckVersionUpdataDate() {
        SharedPreferences.Editor ed = this.getSharedPreferences("appset", MODE_PRIVATE).edit();
        ed.putLong("appupdatedate", System.currentTimeMillis());
        // commit writes synchronously on the calling thread.
        ed.commit();
    }

    protected void cleanAllActivity() {
        // Delegates to KJActivityStack to finish every activity it holds.
        KJActivityStack.create().finishAllActivity();
    }

    @Override
    public void onFinish(String url) {
        // Paired with onPreStart: each request shows the loading dialog on start and dismisses it
        // on finish.
        dismissLoadingDialog();
    }

    @Override
    public void onPreStart(String url) {
        showLoadingDialog();
    }

    @Override
    public void onSuccess(String url, String t) {
        requestDataState = FINISH_REQUEST;
    }

    @Override
    public void onSuccess(String url, String data, String msg) {
        // Routes the three-argument success to the two-argument one, so a subclass overriding only
        // that one sees both forms.
        onSuccess(url, data);
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg) {
        // errorNo -1 is treated as a connectivity problem ("check network"). Any other code shows
        // a generic server-error toast.
        if (errorNo == -1) {
            context.showShortToast("请检查网络");
        } else {
            context.showShortToast("服务器异常");
        }
    }

    @Override
    public void onFailure(String url, int errorNo, String strMsg, String data) {
    }

    protected void cutMainLayout() {
        // Replaces the content of R.id.root with mainFragment. It does nothing while mainFragment
        // is null.
        if (mainFragment != null)
            changeFragment(R.id.root, mainFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public Dialog creatLoadingDialog() {
        // Also assigns the field, so calling this directly replaces any dialog already created.
        mLoadingDialog = new Dialog(this, R.style.load_dialog);
        mLoadingDialog.setContentView(R.layout.loadingdialog);

        ImageView loadingImageView = (ImageView) mLoadingDialog.findViewById(R.id.dialog_loading);
        // One turn of 0 to 358 degrees about the image centre every 1600 ms, repeated forever at
        // constant speed. Stopping at 358 rather than 360 avoids showing the same frame twice at
        // each restart.
        Animation rotateAnimation = new RotateAnimation(0.0f, 358f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(1600);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        loadingImageView.startAnimation(rotateAnimation);

        // Back or an outside touch closes the dialog. The running request keeps going and onFinish
        // still calls dismiss.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(true);
        return mLoadingDialog;
    }

}
