/*
 * Plain-fragment host for photo taking that also serves as TakePhotoCallback and
 * PermissionRequester. The controller comes from getTakePhoto, which on first call wraps a
 * TakePhotoImpl built from the host activity in a proxy bound to this fragment. onCreate,
 * onSaveInstanceState and onActivityResult pass through it before super. requestPermission stores
 * a request whose check returned WAIT, and onRequestPermissionsResult hands it, with the parsed
 * result, to PermissionManager. Callbacks only write verbose log lines.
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

public class TakePhotoWithARouterFragment extends BaseFragment implements TakePhotoController.TakePhotoCallback,
        PermissionRequester {

    private static final String TAG = TakePhotoWithARouterFragment.class.getName();

    private TakePhotoController takePhotoImpl;

    /**
     * Holds the last request whose permission check returned WAIT; null before any such check.
     */
    private TakePhotoRequest pendingRequest;

    public TakePhotoController getTakePhoto() {
        if (this.takePhotoImpl == null) {
            // getActivity() is null before the fragment is attached, so the first call must come
            // after attachment, as it does from onCreate.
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
        // Runs before super.onCreate, so the controller is built and given the saved state ahead
        // of the base fragment's own onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The requestCode and arrays go to PermissionManager, which decides the type; the fragment
        // does not filter request codes itself.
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
