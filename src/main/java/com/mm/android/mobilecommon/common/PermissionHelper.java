/*
 * Checks and requests Android runtime permissions for one activity, or for a fragment's activity,
 * and reports each outcome to a PermissionListener. requestPermissions asks RxPermissions only for
 * the permissions not yet granted. On a denial, the listener's onDenied return value decides
 * whether a dialog offering the app's system settings page appears. requestLocationPermission
 * picks one of three request sequences from CommonUtils version checks; on the first two,
 * foreground location is requested first and background location is requested separately 300 ms
 * later. getPermissionLabel supplies the dialog message, and every check, dialog and settings
 * launch goes through the shared activity field.
 */
package com.mm.android.mobilecommon.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;


    /**
     * Context for every permission check, dialog and settings launch in this class; each dialog is
     * shown through its support FragmentManager.
     */
    private FragmentActivity activity;
    private RxPermissions rxPermissions;
    /**
     * Request code for the settings screen opened from each dialog, so the caller's
     * onActivityResult can tell when the user comes back from it.
     */
    public static final int REQUEST_SETTINGS = 0x123;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    /**
     * Fragment.getActivity() returns null while the fragment is not attached, and the later
     * methods dereference activity, so this constructor needs an attached fragment.
     */
    public PermissionHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        rxPermissions = new RxPermissions(fragment);
    }

    public void onRequestPermissionsResult(String[] permissions) {

    }

    /**
     * The listener is called once per requested permission, not once per call: if CAMERA and
     * RECORD_AUDIO are both missing and both are granted, onGranted runs twice. If every
     * permission is already held, onGranted runs once, synchronously, and no request is made.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {

        List<String> requests = new ArrayList<>();

        for (String permission : permissions) {

            // Drops permissions that are already held, so the system prompt lists only the missing
            // ones.
            if (PackageManager.PERMISSION_GRANTED != androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)) {

                requests.add(permission);

            }
        }

        // Nothing is left to ask for, so success is reported at once without going through
        // RxPermissions.
        if (requests.isEmpty()) {
            if(listener != null)
                listener.onGranted();
            return;
        }

        // requestEach emits one Permission per name in the array, which is why accept, and so the
        // listener, can run several times for one call.
        rxPermissions
                .requestEach(requests.toArray(new String[requests.size()]))
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {

                            if(listener != null)
                                listener.onGranted();

                        } else {
                            // onDenied returning false means the caller wants guidance, so the
                            // settings dialog is shown; true suppresses it. With a null listener a
                            // denial is silently dropped.
                            if(listener != null && !listener.onDenied())
                                showPermissionDeniedDialog(permission, listener);
                        }

                    }
                });
    }



    /**
     * Only the left button reports onGiveUp; the right button opens this app's details page in
     * system settings. The permission name is split on commas and only the first part is labelled,
     * so a name holding several comma-joined permissions shows the first one's text.
     */
    public void showPermissionDeniedDialog(Permission permission, PermissionListener listener) {

        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.permission_dialog_title)
                .setMessage(getPermissionLabel(permission.name.split(",")[0]))

                .setLeftButton(R.string.permission_dialog_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        if (listener != null)
                            listener.onGiveUp();
                    }
                })
                .setRightButton(R.string.permission_dialog_settings, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, REQUEST_SETTINGS);
                        // Dismissed only after startActivityForResult has been issued, so the
                        // settings screen opens while this dialog closes.
                        dialog.dismiss();
                    }
                });

        LCAlertDialog dialog = builder.build();
        // Outside taps do not close it, so the user must choose one of the two buttons.
        dialog.setCancelOnTouchOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Same settings dialog as the denial one, but with no listener: nothing is reported back
     * whichever button is pressed.
     */
    public void showGoToSettingsDialog(String permission) {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.permission_dialog_title)
                .setMessage(getPermissionLabel(permission))

                .setLeftButton(R.string.permission_dialog_cancel, null)
                .setRightButton(R.string.permission_dialog_settings, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, REQUEST_SETTINGS);
                        dialog.dismiss();
                    }
                });

        LCAlertDialog dialog = builder.build();
        dialog.setCancelOnTouchOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }


    /**
     * The left button, labelled with the cancel string, is the one that calls callback.onConfirm;
     * the right button opens app settings and does not call the callback.
     */
    public void showRationaleDialog(String permission, ConfirmCallback callback) {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(activity);
        builder.setTitleRes(R.string.permission_dialog_title)
                .setMessage(getPermissionLabel(permission))

                .setLeftButton(R.string.permission_dialog_cancel, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {

                        if (callback != null)
                            callback.onConfirm();
                    }
                })
                .setRightButton(R.string.permission_dialog_settings, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int index, boolean isChecked) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, REQUEST_SETTINGS);
                        dialog.dismiss();
                    }
                });

        LCAlertDialog dialog = builder.build();
        dialog.setCancelOnTouchOutside(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }


    /**
     * When the version check is true, fine location alone is not enough and background location
     * must also be held; otherwise only fine location is checked.
     */
    public boolean hasLocationPermission() {


        if (CommonUtils.isAndroid10OrAbove())
            return isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    && isPermissionGranted(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        else
            return isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Three paths: the first requests fine and coarse, then background; the second requests fine,
     * then background; the last requests fine location only and passes the caller's listener
     * straight through. On the first two paths the caller's onGranted fires only once background
     * location is held or granted.
     */
    public void requestLocationPermission(PermissionListener listener) {
        if (CommonUtils.isAndroid12OrAbove()) {
            // Two names means requestEach can emit two grants, which the granted flag below
            // collapses into one follow-up.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    new PermissionListener() {
                        // A field of this anonymous listener, so the once-only guard lasts for
                        // this one requestLocationPermission call.
                        private boolean granted;

                        @Override
                        public void onGranted() {
                            // Fine and coarse are reported one by one; act on the first grant only
                            if (granted)
                                return;
                            granted = true;
                            //请求背景定位
                            if (!isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                LogUtils.debug("238643", "no bg permission");
                                if (listener != null) {
                                    // The caller's onDenied is asked before background location is
                                    // requested. A true return skips the background request
                                    // entirely, and the caller's onGranted then never fires for
                                    // this call.
                                    if (!listener.onDenied()) {
                                        //间隔300毫秒请求
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Going back through requestPermissions means a
                                                // denied background permission can still show the
                                                // settings dialog when the caller's onDenied returns
                                                // false.
                                                requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new PermissionHelper.PermissionListener() {
                                                    @Override
                                                    public void onGranted() {
                                                        LogUtils.debug("238643", "bg is onGranted");
                                                        listener.onGranted();
                                                    }

                                                    @Override
                                                    public boolean onDenied() {
                                                        LogUtils.debug("238643", "bg is onDenied");
                                                        return listener.onDenied();
                                                    }

                                                    // Giving up on the background dialog is only logged
                                                    // here; the caller's onGiveUp is not called from
                                                    // this path.
                                                    @Override
                                                    public void onGiveUp() {
                                                        LogUtils.debug("238643", "bg is onGiveUp");
                                                    }
                                                });
                                            }
                                        }, 300);

                                    }
                                }
                            } else {
                                LogUtils.debug("238643", "has bg permission");
                                if (listener != null)
                                    listener.onGranted();
                            }
                        }

                        @Override
                        public boolean onDenied() {
                            // Treats a missing listener as "show the dialog", matching what
                            // requestPermissions does with a false return.
                            return listener == null ? false : listener.onDenied();
                        }

                        @Override
                        public void onGiveUp() {
                            if (listener != null) {
                                listener.onGiveUp();
                            }
                        }
                    });
        } else if (CommonUtils.isAndroid10OrAbove()) {
            // Only one permission is requested here, so requestEach emits once and no once-only
            // guard is needed before the background step.
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionListener() {
                        @Override
                        public void onGranted() {
                            //请求背景定位
                            if (!isPermissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                LogUtils.debug("238643", "no bg permission");
                                if (listener != null) {
                                    if (!listener.onDenied()) {
                                        //间隔300毫秒请求
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new PermissionHelper.PermissionListener() {
                                                    @Override
                                                    public void onGranted() {
                                                        LogUtils.debug("238643", "bg is onGranted");
                                                        listener.onGranted();
                                                    }

                                                    @Override
                                                    public boolean onDenied() {
                                                        LogUtils.debug("238643", "bg is onDenied");
                                                        return listener.onDenied();
                                                    }

                                                    @Override
                                                    public void onGiveUp() {
                                                        LogUtils.debug("238643", "bg is onGiveUp");
                                                    }
                                                });
                                            }
                                        }, 300);

                                    }
                                }
                            } else {
                                LogUtils.debug("238643", "has bg permission");
                                if (listener != null)
                                    listener.onGranted();
                            }
                        }

                        @Override
                        public boolean onDenied() {
                            return listener == null ? false : listener.onDenied();
                        }

                        @Override
                        public void onGiveUp() {
                            if (listener != null) {
                                listener.onGiveUp();
                            }
                        }
                    });
        } else {
            // No background step on this path: fine location is requested and its result goes
            // directly to the caller's listener.
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    listener);
        }

    }

    /**
     * Maps a permission name to the text shown in the dialogs; coarse and background location
     * share one label, and any name not listed gets the default text. The argument must be
     * non-null, since switching on a String dereferences it.
     */
    public String getPermissionLabel(String permission) {
        String defaultLable = activity.getString(R.string.permission_label_default);
        switch (permission) {
            case Manifest.permission.CAMERA:
                defaultLable = activity.getString(R.string.permission_label_camera);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                defaultLable = activity.getString(R.string.permission_label_coarse_location);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                defaultLable = activity.getString(R.string.permission_label_fine_location);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                defaultLable = activity.getString(R.string.permission_label_storage);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                defaultLable = activity.getString(R.string.permission_label_accounts);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                defaultLable = activity.getString(R.string.permission_label_phone_state);
                break;
            case Manifest.permission.RECORD_AUDIO:
                defaultLable = activity.getString(R.string.permission_label_record_audio);
                break;
        }

        return defaultLable;
    }


    /**
     * A null or empty name counts as not granted instead of being passed to checkSelfPermission.
     */
    public boolean isPermissionGranted(String permission) {
        //无权限默认为false
        if (TextUtils.isEmpty(permission))
            return false;

        return (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * Used only by showRationaleDialog, whose left button triggers onConfirm.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Through requestPermissions, onGranted and onDenied can each fire once per requested
     * permission, and onGiveUp fires only from the denied dialog's left button.
     */
    public interface PermissionListener {
        //同意
        void onGranted();

        //拒绝，如果返回为false，就显示权限拒绝使用对话框，需要用户自行打开权限，若为true则默认不引导用户打开权限
        boolean onDenied();

        //取消请求
        void onGiveUp();
    }

}
