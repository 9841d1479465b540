/*
 * Fragment that hosts photo taking and serves as both the result callback and the permission
 * requester. getTakePhoto lazily wraps a TakePhotoImpl in a proxy from TakePhotoProxy bound to
 * this fragment. onCreate, onSaveInstanceState and onActivityResult call that controller before
 * super. When a permission check returns WAIT, the request is kept in pendingRequest, and
 * onRequestPermissionsResult hands the system's answer and that request to PermissionManager.
 * Success, failure and denial are just logged.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.takephoto.model.TakePhotoRequest;
import com.mm.android.mobilecommon.takephoto.model.TakePhotoUtils;
import com.mm.android.mobilecommon.takephoto.model.TakeResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.takephoto.permission.PermissionRequester;
import com.mm.android.mobilecommon.takephoto.permission.TakePhotoProxy;
import com.mm.android.mobilecommon.utils.LogUtils;

public class TakePhotoFragment extends BaseFragment implements TakePhotoController.TakePhotoCallback,
        PermissionRequester {

    private static final String TAG = TakePhotoFragment.class.getName();

    private TakePhotoController takePhotoImpl;

    /**
     * Stays null until requestPermission sees WAIT and is kept afterwards;
     * onRequestPermissionsResult passes whatever it holds.
     */
    private TakePhotoRequest pendingRequest;

    public TakePhotoController getTakePhoto() {
        if (this.takePhotoImpl == null) {
            // The fragment itself goes in as both first argument and callback; the cast requires
            // the proxy to implement TakePhotoController.
            this.takePhotoImpl = (TakePhotoController) TakePhotoProxy.bind(this)
                    .create(new TakePhotoImpl(this, this));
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
        // Only a WAIT result is stored, for use when onRequestPermissionsResult later calls
        // PermissionManager.handlePermissionsResult; other types go straight back to the caller.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            pendingRequest = request;
        }
        return type;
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
        // Calling getTakePhoto here builds the controller no later than creation, before
        // super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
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
