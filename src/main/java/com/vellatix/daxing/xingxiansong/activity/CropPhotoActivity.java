/*
 * Serves as a base for screens that take or pick photos through the TakePhoto library. It creates
 * one TakePhoto lazily, bound through TakePhotoInvocationHandler with this screen as its
 * InvokeListener. It forwards the activity's create, saved-state, result and permission callbacks
 * to that instance. When a permission has to be asked for, invoke keeps the waiting call in
 * invokeParam, and onRequestPermissionsResult passes it back to PermissionManager together with
 * the user's answer.
 */
package com.vellatix.daxing.xingxiansong.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.vellatix.daxing.xingxiansong.base.activity.BaseActivity;

/**
 * Base of screens that take or pick photos; the Activity twin of fragment.CropPhotoFragment.
 * It owns the TakePhoto instance (getTakePhoto), passes it the activity's result, permission and
 * saved-state calls, and reports the outcome through takeSuccess / takeFail / takeCancel, which
 * subclasses override.
 */
public abstract class CropPhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhoto takePhoto;
    /**
     * Set only when invoke answers WAIT, and read back when the permission results arrive.
     */
    private InvokeParam invokeParam;

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Built lazily so that onCreate, onSaveInstanceState and onActivityResult all reach the
        // same instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before the screen builds its views.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto receives the result before the superclass does.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is still null here if no call was waiting for this permission.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 检查权限，需等待授权时保存调用参数
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam param) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), param.getMethod());
        // WAIT means a permission request is now pending, so the call is kept in order to resume
        // it after the answer.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = param;
        }
        return type;
    }

    /**
     * 拍照成功返回
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    /**
     * 拍照失败返回
     */
    @Override
    public void takeFail(TResult result, String msg) {
        // Falls back to a fixed message when the library supplies none.
        toast(msg == null ? "获取图片失败" : msg);
    }

    /**
     * 取消拍照
     */
    @Override
    public void takeCancel() {
    }
}
