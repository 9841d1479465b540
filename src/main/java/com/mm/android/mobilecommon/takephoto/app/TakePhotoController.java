/*
 * Declares the photo operations a host can start: capturing into a Uri, picking one or several
 * images with or without cropping, cropping from a Uri or path, and compressing. It also declares
 * the lifecycle hooks the host must forward. Results flow back through TakePhotoCallback. The
 * fragments here build an implementation through TakePhotoProxy and call onCreate,
 * onSaveInstanceState and onActivityResult on it before their own super calls.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mm.android.mobilecommon.takephoto.compress.CompressConfig;
import com.mm.android.mobilecommon.takephoto.model.CropInfo;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TException;
import com.mm.android.mobilecommon.takephoto.model.TakePhotoOptions;
import com.mm.android.mobilecommon.takephoto.model.TakeResult;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;

public interface TakePhotoController {

    void pickFromCapture(Uri imageUri);

    void pickMultiple(int limit);

    /**
     * The fragments forward each activity result here unfiltered, so an implementation sees
     * request codes that are not its own.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void setTakePhotoOptions(TakePhotoOptions takePhotoOptions);

    void setPermissionType(PermissionManager.TPermissionType permissionType);

    void pickFromGallery();

    void pickFromPathWithCrop(String outFilePath, CropOptions cropOptions);

    void pickFromUriWithCrop(Uri outPutUri, CropOptions cropOptions);

    void pickMultipleWithCrop(int limit, CropOptions cropOptions);

    /**
     * Declares TException, unlike cropUriToPath and cropUri, so callers must catch or propagate
     * it; cropWithInfo does the same.
     */
    void cropUriTo(Uri fromUri, Uri toUri, CropOptions cropOptions) throws TException;

    void cropUriToPath(Uri fromUri, String toPath, CropOptions cropOptions);

    void cropUri(Uri fromUri, CropOptions cropOptions);

    void cropOnly(Uri fromUri, CropOptions cropOptions);

    void cropPath(String fromPath, CropOptions cropOptions);

    void cropWithInfo(CropInfo cropInfo, CropOptions cropOptions) throws TException;

    void enableCompress(CompressConfig compressConfig, boolean showCompressProgress);

    void compressPath(String path);

    void cancel();

    interface TakePhotoCallback {
        /**
         * 获取图片资源成功，返回TakeResult
         *
         * @param result
         */
        void onTakeSuccess(TakeResult result);

        /**
         * 获取图片失败
         *
         * @param result
         * @param msg
         */
        void onTakeFail(TakeResult result, String msg);

        void showPermissionDenied();
    }

}
