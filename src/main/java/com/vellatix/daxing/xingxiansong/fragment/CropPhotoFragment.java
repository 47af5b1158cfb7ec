/*
 * Embeds a TakePhoto instance in a fragment and forwards to it the lifecycle and result callbacks
 * it needs: creation, saved state, activity results and permission results. The instance is
 * created lazily and bound through TakePhotoInvocationHandler with this fragment as its
 * InvokeListener, whose invoke checks the permission for the called method. When that check
 * answers WAIT, the call's parameters are kept until onRequestPermissionsResult hands them back to
 * PermissionManager. The fragment has no view of its own.
 */
package com.vellatix.daxing.xingxiansong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatix.daxing.xingxiansong.base.fragment.BaseFragment;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

public class CropPhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener,InvokeListener {
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * 获取TakePhoto实例
     * @return
     */
    public TakePhoto getTakePhoto(){
        // Created on first use; onCreate, onSaveInstanceState and onActivityResult all go through
        // this getter, so they share one instance.
        if (takePhoto==null){
            takePhoto= (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 申请权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result is mapped to a permission type, then handled together with the
        // parameters stored by invoke, which are null if no check had to wait.
        PermissionManager.TPermissionType type= PermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
        PermissionManager.handlePermissionsResult(getActivity(),type,invokeParam,this);
    }

    /**
     * 保存信息
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state into the bundle before the base class saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 拍照返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores whatever onSaveInstanceState wrote; on a first creation the bundle is null.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * 检查权限，需等待授权时保存调用参数
     * @param param
     * @return
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam param) {
        PermissionManager.TPermissionType type=PermissionManager.checkPermission(TContextWrap.of(this),param.getMethod());
        // Only a WAIT answer stores the parameters for the permission callback; any other type is
        // returned without storing them.
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=param;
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

    }
    /**
     * 取消拍照
     */
    @Override
    public void takeCancel() {

    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
