/*
 * Generic MVP fragment that hosts photo taking for a presenter of type T, acting as both the
 * TakePhotoCallback and the PermissionRequester. The controller is built on first use by wrapping
 * a TakePhotoImpl in a proxy bound to this fragment, and lifecycle calls reach it before the base
 * class's handling. A permission check that returns WAIT keeps its request, so PermissionManager
 * can handle the later system permission result with it. Results, failures and permission denial
 * are only logged.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.takephoto.model.TakePhotoRequest;
import com.mm.android.mobilecommon.takephoto.model.TakePhotoUtils;
import com.mm.android.mobilecommon.takephoto.model.TakeResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.permission.PermissionRequester;
import com.mm.android.mobilecommon.takephoto.permission.TakePhotoProxy;
import com.mm.android.mobilecommon.utils.LogUtils;

public class TakePhotoMvpFragment<T extends PresenterContract> extends BaseMvpFragment<T> implements TakePhotoController.TakePhotoCallback,
        PermissionRequester {

    private static final String TAG = TakePhotoMvpFragment.class.getName();

    private TakePhotoController takePhotoImpl;

    /**
     * Null until a check answers WAIT; it is not cleared after use, so a later permission result
     * reuses the last waiting request.
     */
    private TakePhotoRequest pendingRequest;

    public TakePhotoController getTakePhoto() {
        if (this.takePhotoImpl == null) {
            // Unlike TakePhotoFragment, the first argument is the host activity from
            // getActivity(), which is null when the fragment is not attached; the fragment remains
            // the callback.
            this.takePhotoImpl = (TakePhotoController) TakePhotoProxy.bind(this)
                    .create(new TakePhotoImpl(getActivity(), this));
        }
        return this.takePhotoImpl;
    }

    @Override
    public void showPermissionDenied(){
        LogUtils.verbose(TAG,getResources().getString(R.string.permission_denied));
    }

    @Override
    public PermissionManager.TPermissionType requestPermission(TakePhotoRequest request) {
        PermissionManager.TPermissionType type = PermissionManager.
                checkPermission(TakePhotoUtils.getContext(this), request.getPermissions());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            pendingRequest = request;
        }
        return type;
    }

    /**
     * Both setup hooks are left empty, so this class adds no data loading or view setup on top of
     * BaseMvpFragment.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onTakeFail(TakeResult result, String msg) {
        LogUtils.verbose(TAG, "takeFail" + ":" + msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Passes the stored request along with the parsed permission type; the request is null if
        // no check returned WAIT.
        PermissionManager.handlePermissionsResult(getActivity(), type, pendingRequest, this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取图片成功的回调
     *
     * @param result
     */
    @Override
    public void onTakeSuccess(TakeResult result) {
        LogUtils.verbose(TAG, "takeSuccess：" + result.getImage().getCompressPath());
    }
}
