/*
 * Runs an upgrade check once, when the service is created, and may show a system-level dialog that
 * sends the user to the app store. The check runs on RxSubscriptionManager's shared executor and
 * wraps the result in a BaseResponse: 1 for success, or the BusinessException error code. That
 * response is then delivered on the main thread. The dialog appears only when the result is 1, the
 * data is non-null and its last version is non-empty. A forced upgrade makes the dialog
 * non-cancelable and ends the process once the store has been opened.
 */
package com.mm.android.ralbera.services;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.api.config.ServiceProviders;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.service.UpgradeInfo2;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckUpgradeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only does work when it is
        // started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Emits exactly one BaseResponse per subscription. A BusinessException is caught and
        // turned into the response's result code instead of becoming an Rx error.
        Observable.create(new Observable.OnSubscribe<BaseResponse<UpgradeInfo2>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<UpgradeInfo2>> subscriber) {
                // Reads the installed version name of this package. If the package cannot be
                // found, a fixed fallback string is used instead.
                String packageName = getPackageName();
                String versionName;
                try {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(packageName, 0);
                    versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "2.10.000";
                }
                JSONObject reqJsonObject = new JSONObject();
                try {
                    reqJsonObject.put("ClientOS", "Android");
                    reqJsonObject.put("ClientVer", versionName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh response starts with no data. It gets data only on success, which leaves
                // the subscriber's null check as the guard when the provider returns null.
                BaseResponse<UpgradeInfo2> response = new BaseResponse<>();
                try {
                    UpgradeInfo2 upgradeInfo = ServiceProviders.getSaasProvider().getUpgradeInfo(10000);
                    response.setData(upgradeInfo);
                    // Result 1 is the exact value the subscriber tests for. On BusinessException
                    // the result becomes errorCode and the data stays unset.
                    response.setResult(1);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                }
                // Runs on the executor thread. The observeOn below moves delivery to the main
                // thread, where the AlertDialog has to be created and shown.
                subscriber.onNext(response);
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<UpgradeInfo2>>() {
                    @Override
                    public void call(final BaseResponse<UpgradeInfo2> response) {
                        // Any other result, such as an error code from a BusinessException, shows
                        // nothing.
                        if (response.getResult() == 1) {
                            final UpgradeInfo2 upgradeInfo = response.getData();
                            if (upgradeInfo == null) {
                                return;
                            }
                            String lastVersion = upgradeInfo.getLastVersion();
                            // A null or empty last version counts as "no upgrade available", and
                            // no dialog is built.
                            if (!TextUtils.isEmpty(lastVersion)){
                                AlertDialog.Builder builder = new AlertDialog.Builder(CheckUpgradeService.this, 5);
                                builder.setTitle(getResources().getString(R.string.common_msg_tip));
                                builder.setMessage(R.string.app_upgrade_hint);
                                // A forced upgrade blocks dismissal by back press or outside
                                // touch. With no negative button, the positive button is then the
                                // only way out.
                                builder.setCancelable(!upgradeInfo.isForceUpgrade());
                                String positiveText = getResources().getString(R.string.app_upgrade_goto_market);
                                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The store opens first. On a forced upgrade the service
                                        // stops and System.exit ends the whole process, so the app
                                        // does not go on running the current version.
                                        DeviceUtils.openAppStore(getApplication());
                                        if (upgradeInfo.isForceUpgrade()){
                                            // stop this service and exit the app
                                            stopSelf();
                                            System.exit(0);
                                        }
                                    }
                                });
                                AlertDialog mAlertDialog = builder.create();
                                // A dialog shown from a Service needs a system window type. That
                                // is TYPE_APPLICATION_OVERLAY from Android O (API 26) on, and
                                // TYPE_SYSTEM_ALERT before it. If getWindow returns null, the
                                // dialog is not shown.
                                Window window = mAlertDialog.getWindow();
                                if (window != null) {
                                    int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                                    }
                                    window.setType(type);
                                    mAlertDialog.show();
                                }
                            }
                        }
                    }
                });
    }

}
