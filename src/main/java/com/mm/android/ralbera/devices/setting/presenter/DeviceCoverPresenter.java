/*
 * Changes a device's cover image in a fixed order: a custom image is uploaded as bytes first, then
 * the cover mode is set on the server, and only when that succeeds is the local record updated and
 * the screen closed. uploadCoverBytes starts the image upload and keeps the bytes. On result
 * 20000, onImageUpdated calls uploadCover in custom mode with local saving on.
 * onDeviceInfoModified then writes the JPEG, updates the Device, posts a cover-update event and
 * finishes the activity. coverMode and saveLocally carry the choice from uploadCover to that
 * callback, so a second uploadCover call before the first answer would overwrite them.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.device.config.DeviceTaskLauncher;
import app.device.config.ImageUpdateTask;
import app.device.config.ModifyDeviceInfoTask;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceBindView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.popwindow.TakePhotoPopWindow;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.utils.JsonRequestUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceCoverPresenter extends BaseSubscriptionHandler implements
        TakePhotoPopWindow.TakePhotoListener, ImageUpdateTask.ImageUpdateListener, ModifyDeviceInfoTask.DeviceInfoListener {


    /**
     * Bytes of the last image passed to uploadCoverBytes. They are decoded in onDeviceInfoModified
     * when a custom cover is saved locally, and set to null when the image upload fails.
     */
    private byte[] coverBytes;
    private Activity activity;
    private DeviceBindView view;

    private Device device;

    @Override
    public void onTakePhoto() {

    }

    /**
     * Callback of the image upload started in uploadCoverBytes. Result 20000 goes straight into
     * uploadCover with custom mode and saving on, so the progress dialog stays up until
     * onDeviceInfoModified. Any other code hides the dialog, shows the failure with that code and
     * drops the bytes.
     */
    @Override
    public void onImageUpdated(int result) {
        if (result == 20000) {
            uploadCover(AppConstant.COVER_MODE_CUSTOM, true);
        } else {
            view.hideProDialog();
            view.updateBindStatus(R.string.device_setting_cover_upload_fail, result);
            coverBytes = null;
        }
    }

    /**
     * Set by uploadCover and read back in onDeviceInfoModified once the server answers.
     */
    private int coverMode;
    private boolean saveLocally;

    /**
     * Sends only the cover type, built into JSON by buildImageTypeJson, for the device's serial
     * number; the answer comes back through onDeviceInfoModified on this object. The save branch
     * there decodes coverBytes, so save=true needs the image bytes to be present.
     */
    public void uploadCover(int type, boolean save) {
        coverMode = type;
        saveLocally = save;
        JSONObject jsonObject = JsonRequestUtils.buildImageTypeJson(type);
        DeviceTaskLauncher.getInstance().modifyDeviceInfo(device.getSN(), this, jsonObject.toString());
    }

    public void uploadCoverBytes(String sn, byte[] data) {
        // Clears the bind result text before the upload starts.
        view.setBindResult("", false);
        DeviceTaskLauncher.getInstance().updateImage(this, sn, data);
        coverBytes = data;
    }

    @Override
    public void onDeviceInfoModified(int result) {
        view.hideProDialog();
        // Success with a custom cover saved locally writes the image as a JPEG, named after the
        // serial number, in the cover directory before the record changes.
        if (result == 20000) {
            if (coverMode == AppConstant.COVER_MODE_CUSTOM && saveLocally) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
                CommonHelper.saveBitmapAsJpeg(AppUtils.getCoverDir(), device.getSN(), bitmap);
            }
            // Mode and path are stored on the Device and persisted through DeviceManager, then the
            // view is rebound to the updated device.
            device.setDevCoverMode(coverMode);
            device.setDevCoverPath("http://empty");
            DeviceManager.getInstance().updateDevice(device);
            view.bindDevice(device);
            // Posted only in the same case that wrote the JPEG.
            if (coverMode == AppConstant.COVER_MODE_CUSTOM && saveLocally)
                EventBus.getDefault().post(new EventPayload(AppConstant.DEVICE_COVER_UPDATE) {
                });
            // Reset so that a later uploadCover call does not inherit local saving.
            saveLocally = false;
            activity.finish();
        } else {
            // The dialog was already hidden above; on failure the activity stays open.
            view.updateBindStatus(R.string.device_setting_cover_upload_fail, result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each cover option opens a page through the view, chosen by the number passed along with
        // the activity.
        switch (v.getId()) {
            case R.id.title_left: {
                view.viewFinish();
            }
            break;

            case R.id.cover_custom_layout: {
                view.openPage(activity, 2);
            }
            break;

            case R.id.auto_snapshot: {
                view.openPage(activity, 1);
            }
            break;

            case R.id.device_settings_cover_snapshot: {
                view.openPage(activity, 3);
            }
            break;

            case R.id.device_settings_cover_photo: {
                view.openPage(activity, 4);
            }
            break;
        }

    }

    /**
     * This constructor leaves the permission helper and its listener null.
     */
    public DeviceCoverPresenter(Activity activity, DeviceBindView view, Device device) {
        this.activity = activity;
        this.view = view;
        this.device = device;
    }


    private PermissionHelper deviceOperator;

    private PermissionHelper.PermissionListener operationCallback;

    public DeviceCoverPresenter(Activity activity,
                                DeviceBindView view,
                                Device device,
                                PermissionHelper deviceOperator,
                                PermissionHelper.PermissionListener operationCallback) {
        this.activity = activity;
        this.view = view;
        this.device = device;
        this.deviceOperator = deviceOperator;
        this.operationCallback = operationCallback;
    }
}
