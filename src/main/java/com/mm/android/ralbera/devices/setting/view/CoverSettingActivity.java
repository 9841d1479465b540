/*
 * Lets the user choose a device's cover: an automatic channel snapshot, or a custom photo taken
 * with the camera or picked from the album. init looks up the device from the launching intent,
 * builds the presenter and sends every click to it. The presenter answers through the
 * DeviceBindView methods, and openPage turns a click id into a cover mode change or a camera or
 * album launch. Camera and album results come back to onActivityResult, go to cropping, and the
 * cropped image is compressed and passed to the presenter for upload. bindDevice redraws the
 * selection marks and preview from the device state at creation and on every resume.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceBindView;
import com.mm.android.ralbera.devices.setting.presenter.DeviceCoverPresenter;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.ui.inject.BindView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverSettingActivity extends BaseActivity implements DeviceBindView {
    private static final String TAG = CoverSettingActivity.class.getSimpleName();

    /**
     * Click ids the presenter passes to openPage; the first two change the cover mode, the last
     * two start picking an image after permission checks.
     */
    public static final int CLICK_AUTO_SNAPSHOT = 1;
    public static final int CLICK_CUSTOM_COVER = 2;

    public static final int CLICK_CAMERA = 3;
    public static final int CLICK_ALBUM = 4;

    @BindView(R.id.auto_snapshot_select)
    private ImageView autoSnapshotSelect;
    @BindView(R.id.cover_custom_img)
    private ImageView customImage;
    @BindView(R.id.cover_custom_select)
    private ImageView customSelect;
    @BindView(R.id.auto_snapshot)
    private RelativeLayout autoSnapshotLayout;
    @BindView(R.id.cover_custom_layout)
    private RelativeLayout customLayout;// 自定义封面
    @BindView(R.id.device_settings_cover_title)
    private CommonTitle titleBar;
    @BindView(R.id.device_settings_cover_snapshot)
    private TextView snapshotText;
    @BindView(R.id.device_settings_cover_photo)
    private TextView photoText;
    @BindView(R.id.cover_custom_tv)
    private TextView customText;
    @BindView(R.id.cover_snapshot_tv)
    private TextView snapshotLabel;

    /**
     * Resolved from the "devSN" extra in init and used by every redraw; init dereferences it, so
     * the serial must name a device DeviceManager knows.
     */
    private Device device;
    private DeviceCoverPresenter presenter;
    /**
     * Directory in which the cover file <SN>.jpg is looked up by both init and bindDevice.
     */
    private String coverDir;
    /**
     * Set by takePhoto before the camera opens and read when the camera result returns, because
     * that result carries no data intent; if it is null a failure toast is shown.
     */
    private Uri cameraUri;
    /**
     * Output uri of cropImage, read when the crop result returns to get the bytes to upload.
     */
    private Uri pickedUri;
    private String devSn;
    private PermissionHelper permissionDialog;

    /**
     * The camera path checks every entry here, while the album path checks only index 1, the
     * storage permission.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Filled by getMissingPermissions; its first entry is the permission shown in the rationale
     * dialog when the camera request is denied.
     */
    private List<String> missingPermissions = new ArrayList<>();
    private RxPermissions rxPermissions;

    /**
     * Runtime permissions only exist from API 23, so on older versions every permission counts as
     * granted without asking the system.
     */
    private boolean isPermissionGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends each entry of PERMISSIONS the system reports as not granted; below API 23 nothing is
     * appended, so an empty result lets the camera open directly.
     */
    private List<String> getMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PERMISSIONS) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }

            }
        }
        return missingPermissions;
    }

    /**
     * Precondition: the intent must carry a "devSN" extra, since getExtras() and the looked-up
     * device are dereferenced without checks.
     */
    private void init() {
        devSn = getIntent().getExtras().getString("devSN");
        device = DeviceManager.getInstance().getDevice(devSn);
        permissionDialog = new PermissionHelper(this);
        rxPermissions = new RxPermissions(this);
        presenter = new DeviceCoverPresenter(this, this, device);
        coverDir = AppUtils.getCoverDir();

        if (device.getChannelCount() > 1) {
            // 多通道设备不能选自动截图
            autoSnapshotLayout.setEnabled(false);
            autoSnapshotSelect.setVisibility(View.INVISIBLE);
            snapshotLabel.setTextColor(getResources().getColor(R.color.colour_texthint_gray));
        }
        String coverFileName = device.getSN() + ".jpg";
        final File coverFile = new File(coverDir, coverFileName);
        // The custom row is usable only if the device has a stored cover path or a local cover
        // file exists; e.g. serial "ABC" checks coverDir/ABC.jpg. With neither, the auto snapshot
        // mark is shown because nothing custom can be chosen.
        if (TextUtils.isEmpty(device.getDevCoverPath()) && !coverFile.exists()) {
            customLayout.setEnabled(false);
            customText.setTextColor(getResources().getColor(R.color.colour_texthint_gray));
            customSelect.setVisibility(View.INVISIBLE);
            autoSnapshotSelect.setVisibility(View.VISIBLE);
        } else {
            customLayout.setEnabled(true);
            customText.setTextColor(getResources().getColor(R.color.text_black));
        }

        // Draws the current state before any listener is attached, so the first click always sees
        // an up-to-date screen.
        bindDevice(device);

        // Every click goes to the presenter, which calls back into openPage with one of the CLICK_
        // ids.
        titleBar.setOnTitleClickListener(presenter);
        autoSnapshotLayout.setOnClickListener(presenter);
        customLayout.setOnClickListener(presenter);
        snapshotText.setOnClickListener(presenter);
        photoText.setOnClickListener(presenter);
    }

    /**
     * Channel mode marks auto snapshot and, for any channel count other than 1, shows the default
     * image and stops; single-channel channel mode and custom mode both go on to load <SN>.jpg
     * from coverDir. Custom mode also re-enables the custom row that init may have disabled.
     */
    @Override
    public void bindDevice(Device device) {
        String path = "";
        if (device.getDevCoverMode() == AppConstant.COVER_MODE_CHANNEL) {
            autoSnapshotSelect.setVisibility(View.VISIBLE);
            customSelect.setVisibility(View.INVISIBLE);
            if (device.getChannelCount() != 1) {
                customImage.setImageResource(R.drawable.default_bg);
                return;
            } else {
                String coverFileName = device.getSN() + "_" + 0;
            }
        } else {
            autoSnapshotSelect.setVisibility(View.INVISIBLE);
            customSelect.setVisibility(View.VISIBLE);
            customLayout.setEnabled(true);
            customText.setTextColor(getResources().getColor(R.color.text_black));
        }
        String coverFileName = device.getSN() + ".jpg";
        final File coverFile = new File(coverDir, coverFileName);
        if (coverFile.exists()) {
            path = FilePathKt.appendFilePrefix(coverFile.getPath());
        }
        // The default image is set first, so a missing cover file leaves it in place; path is
        // non-empty only when the file exists, and the bitmap is read from the plain file path,
        // not the prefixed one.
        customImage.setImageResource(R.drawable.default_bg);
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = BitmapUtils.loadBitmap(coverFile.getPath());
            customImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void updateBindStatus(int status, int duration) {
       // Status and duration are passed unchanged to the base activity's toast.
       showToast(status, duration);
    }

    /**
     * Mode clicks upload at once; camera and album clicks launch only after permission is granted,
     * now or through an RxPermissions request whose result arrives in the Consumer.
     */
    @Override
    public void openPage(Context context, int clickName) {
        Observable<Permission> rxPermissionSubscriber;
        switch (clickName) {
            case CLICK_AUTO_SNAPSHOT:
                selectAutoSnapshot();
                break;
            case CLICK_CUSTOM_COVER:
                applyCoverMode(AppConstant.COVER_MODE_CUSTOM);
                break;
            case CLICK_CAMERA:
                // The camera opens directly only when no entry of PERMISSIONS is missing;
                // otherwise only CAMERA is requested, and on grant takePhoto stores cameraUri,
                // while a denial shows the rationale dialog whose confirm only logs.
                if (getMissingPermissions().isEmpty()) {
                    cameraUri = CommonHelper.takePhoto(this);
                } else {
                    rxPermissionSubscriber = rxPermissions
                            .requestEach(Manifest.permission.CAMERA);
                    rxPermissionSubscriber
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // 用户已授予拍照权限
                                        cameraUri = CommonHelper.takePhoto(CoverSettingActivity.this);
                                    } else {
                                        permissionDialog.showRationaleDialog(missingPermissions.get(0), new PermissionHelper.ConfirmCallback() {
                                            @Override
                                            public void onConfirm() {
                                                LogUtils.debug(TAG, "未授予照相权限");
                                            }
                                        });
                                    }
                                }
                            });
                }
                break;
            case CLICK_ALBUM:
                // The album needs only the storage permission; on denial the rationale dialog
                // names that permission directly rather than the missing list.
                if (isPermissionGranted(PERMISSIONS[1])) {
                    CommonHelper.openImagePicker(this);
                } else {
                    rxPermissionSubscriber = rxPermissions
                            .requestEach(PERMISSIONS[1]);
                    rxPermissionSubscriber
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // 用户已授予读取相册权限
                                        CommonHelper.openImagePicker(CoverSettingActivity.this);
                                    } else {
                                        permissionDialog
                                                .showRationaleDialog(PERMISSIONS[1], new PermissionHelper.ConfirmCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        LogUtils.debug(TAG, "未授予某个权限");
                                                    }
                                                });
                                    }
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    public void selectAutoSnapshot() {
        applyCoverMode(AppConstant.COVER_MODE_CHANNEL);
    }

    /**
     * setBindResult("", false) ends up as showLoading(false) before the presenter uploads the
     * chosen mode.
     */
    public void applyCoverMode(int mode) {
        setBindResult("", false);
        presenter.uploadCover(mode, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera return: the photo is located through cameraUri; on RESULT_OK it is sent to
            // cropping and the crop output uri replaces pickedUri.
            case 143: // 拍照
                //如果来自相机则data==null
                if (resultCode == RESULT_OK) {
                    if (cameraUri != null) {
                        // 处理拍照截图
                        pickedUri = CommonHelper.cropImage(this, cameraUri, true, true);
                    } else {
                        showToastInfo(getString(R.string.common_get_photo_failed));
                    }
                }
                break;
            case 142: // 相册
                // Album return: resultCode is not checked; the crop starts only when the returned
                // intent carries an image uri.
                if (data != null && data.getData() != null) {
                    pickedUri = CommonHelper.cropImage(this, data.getData(), true, false);
                }
                break;
            case 144: // 裁剪
                // Crop return: the cropped image is read back compressed and uploaded for devSn;
                // if reading returns null nothing is uploaded and no message is shown.
                if (resultCode == RESULT_OK && pickedUri != null) {
                    byte[] imgData = CommonHelper.readCompressedImage(this, pickedUri);
                    if (imgData != null) {
                        presenter.uploadCoverBytes(devSn, imgData);
                    }
                }
                break;
            default:
                break;
        }
        // The base class sees every result after this handling, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.device_settings_cover_setting);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on each resume so the preview and marks follow device changes made while the
        // screen was hidden, such as after an upload.
        bindDevice(device);
    }

    @Override
    public void setBindResult(String message, boolean loading) {
        // The message is ignored; only the loading flag reaches the base activity.
        showLoading(loading);
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void viewFinish() {
        // Lets the presenter close the screen.
        finish();
    }
}
