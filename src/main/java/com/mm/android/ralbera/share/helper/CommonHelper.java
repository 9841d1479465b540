/*
 * Static helpers shared by many screens. They open settings, player, picker and web pages through
 * Intents or ARouter paths, and they answer ability and type questions from a Device's or
 * Channel's stored ability lists and its platform and type numbers. They also run account-wide
 * actions such as logout, restart and push-topic changes. Device removal runs on a background
 * thread: it clears the memory cache, the database managers, preferences, stored messages and
 * cover images, posts EventBus events, and then sends the home and away preset configurations
 * again. The photo flow runs in order: takePhoto or openImagePicker delivers an image, cropImage
 * writes its result to a second account photo file, and readCompressedImage shrinks a chosen image
 * toward 55 KB of JPEG bytes. The class keeps no state of its own; it reads and writes
 * ServiceProviders singletons, PrefsStore and LCConfiguration flags.
 */
package com.mm.android.ralbera.share.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.AiSmartZoneActivity;
import com.mm.android.ralbera.CallMessage;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.devices.setting.view.AiDetectionActivity;
import com.mm.android.ralbera.devices.setting.view.ChannelListActivity;
import com.mm.android.ralbera.devices.setting.view.CoverSettingActivity;
import com.mm.android.ralbera.devices.setting.view.DeviceInfoActivity;
import com.mm.android.ralbera.devices.setting.view.ModifyDevChannelNameActivity;
import com.mm.android.playmodule.previewsetting.PreviewSettingActivity;
import com.mm.android.ralbera.me.settings.helper.DeviceChannelHelper;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.views.GuideArraysTapDialog;
import com.mm.android.ralbera.share.views.MLImageView;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.ralbera.utils.NotificationInfo.CallEventNotificationInfo;
import com.mm.android.ralbera.utils.NotifyProcessorsKt;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.SharedAccountManager;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.logic.utility.LogicHelper;
import com.mm.android.lorex.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoDoorMsgInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.LocaleHelper;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.FilePathKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle;
import com.mm.ralbera.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.ralbera.dhcommonlib.p2plogin.ExtP2PInfo;
import app.device.mapper.DeviceMapper;
import app.device.config.DeviceInfoCache;
import app.api.config.ServiceProviders;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds only static methods. Its one field is the FileProvider authority, so every other value
 * comes from ServiceProviders, the database managers, preferences or LCConfiguration at call time.
 */
public class CommonHelper {

    /**
     * Passed to FileProvider.getUriForFile in takePhotoWithFileProvider. It must match the
     * authority of a provider declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    private final static String FILE_PROVIDER_AUTHORITY = "com.mm.android.sampleapp.fileprovider";

    /**
     * 根据是否是相机类型判断是否传入通道名称
     */
    public static void gotoDeviceSettings(Context context, String deviceId) {
        // The device must already be in the device cache. An unknown id is only logged, and no
        // page opens.
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice == null) {
            LogUtils.debug("32752", "gotoDeviceSettings -> dhDevice is null");
            return;
        }
        // Opens at channel level only for a single-channel device, using child type CHANNEL and
        // child id "0". Any other channel count opens at device level, with no child type and id
        // "-1". For example, getChannelNum() 1 gives (CHANNEL, "0") and 4 gives (null, "-1").
        Bundle settingBundle = DeviceHelper.buildSettingBundle(dhDevice.getChannelNum() == 1
                        ? Constants.ChildType.CHANNEL
                        : null,
                deviceId,
                dhDevice.getChannelNum() == 1
                        ? String.valueOf(0)
                        : "-1",
                Constants.DeviceSettingType.DEV_SETTING,
                0);
        // The context is cast to Activity, so passing an application or service context throws
        // ClassCastException.
        ServiceProviders.getAppProvider().startDeviceSettingPage((Activity) context, settingBundle);
    }

    public static void openImagePicker(Activity activity) {
        // Without storage permission only a toast is shown, and no picker is started.
        boolean permissionGranted = CommonHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionGranted) {
            CharSequence toastText = activity.getResources().getString(R.string.common_open_storage_permission);
            Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i;
        // KitKat and later pick from the external image collection with ACTION_PICK. Older
        // versions use ACTION_GET_CONTENT, and the type is filtered to images in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            i = new Intent();
            i.setAction(Intent.ACTION_GET_CONTENT);
        }
        i.setType("image/*");
        // The chosen image's Uri returns to the activity's onActivityResult under request code
        // 0x8E. That Uri is the kind getFilePathFromUri and readCompressedImage take.
        activity.startActivityForResult(i, 0x8E);
    }

    /**
     * Builds the same bundle as gotoDeviceSettings (a single channel opens at channel "0",
     * otherwise at device level "-1") and adds the isMyDevice flag. It has the same Activity cast
     * and the same early return for a device missing from the cache.
     */
    public static void gotoDeviceSettingsWithMyDevice(Context context, String deviceId, boolean isMyDevice) {
        DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (dhDevice == null) {
            LogUtils.debug("32752", "gotoDeviceSettings -> dhDevice is null");
            return;
        }
        Bundle settingBundle = DeviceHelper.buildSettingBundle(dhDevice.getChannelNum() == 1
                        ? Constants.ChildType.CHANNEL
                        : null,
                deviceId,
                dhDevice.getChannelNum() == 1
                        ? String.valueOf(0)
                        : "-1",
                Constants.DeviceSettingType.DEV_SETTING,
                0);
        settingBundle.putBoolean("isMyDevice", isMyDevice);
        ServiceProviders.getAppProvider().startDeviceSettingPage((Activity) context, settingBundle);
    }

    /**
     * Thresholds are tried from the strictest down, and the first pair where both RSSI and noise
     * pass gives the level. For rssi 75 and noise 2, the first test fails on RSSI and the second
     * passes, giving 4. For rssi 90 and noise 5, the first two fail on noise and the third passes,
     * giving 3. Noise above 8 always ends at 1.
     */
    public static int calculateWifiLevel(int rssi, int noise) {
        return rssi >= 80 && noise <= 1 ? 5 : rssi >= 70 && noise <= 3 ? 4 : rssi >= 60 && noise <= 8 ? 3 : rssi >= 40 && noise <= 8 ? 2 : 1;
    }

    public static void handleDevice(Context context, Device device, boolean isCam) {
        // 空实现
    }

    public static void saveBitmapAsJpeg(String dirPath, String imageName, Bitmap imgAfter) {
        // The file is named from imageName plus ".jpg" inside dirPath; for example, "cover"
        // becomes dirPath/cover.jpg.
        File f = new File(dirPath, imageName + ".jpg");
        // An existing file is deleted first. If that deletion fails, the method returns without
        // writing, so the old image stays.
        if (f.exists()) {
            if (!f.delete()) {
                return;
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 100. I/O errors are printed, not thrown, so the caller cannot tell
            // whether the file was written.
            imgAfter.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoDeviceInfoForResult(Activity activity, String deviceId, int channelNum, int requestCode) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        // The serial goes under "devSN" and the channel number under "channelNum";
        // DeviceInfoActivity reads these keys.
        intent.putExtra("devSN", deviceId);
        intent.putExtra("channelNum", channelNum);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void reportAppVersion(Context context) {
        // No space is added, so release "13" gives "Android13".
        String systemVersion = "Android" + Build.VERSION.RELEASE;
        String appVersion = "";
        try {
            // If the package lookup fails, the version stays the empty string and is still passed
            // to LogicHelper.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogicHelper.setClientVersion(systemVersion, appVersion);
    }

    public static void gotoSettingVideoRemind(Activity activity, String deviceId, int channelNum) {
        Intent intent = new Intent(activity, PreviewSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        // The channel number travels as a String under "channel_id". Request code 203 is shared
        // with the other PreviewSettingActivity, AI detection and smart zone launches, so results
        // cannot be told apart by code alone.
        intent.putExtra("channel_id", String.valueOf(channelNum));
        intent.putExtra("IS_REMIND_REGION", true);
        activity.startActivityForResult(intent, 203);
    }

    public static void saveSnapshotBitmap(String dirPath, Bitmap imgAfter) {
        // The file is named after the current user id, so each user keeps one snapshot, replaced
        // on every call; deletion failure returns as in saveBitmapAsJpeg.
        File f = new File(dirPath, ServiceProviders.getAccountProvider().getUserId() + ".jpg");
        if (f.exists()) {
            if (!f.delete()) {
                return;
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            imgAfter.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoMainActivity(Context context) {
        Intent mainIntent = new Intent();
        // NEW_TASK lets this start from a non-Activity context such as a service or receiver.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setClass(context, MainActivity.class);
        context.startActivity(mainIntent);
    }

    public static void prepareForLogin() {
        // Whatever the local names say, the first argument given to initSaasClient is the REST API
        // domain and the sixth is the app version.
        String appName = ServiceProviders.getAppProvider().getRestApiDomain();
        String timeZoneId = ServiceProviders.getAppProvider().getAppVersion();
        // The last argument is 1 only when the OEM session key string parses as "true" in any
        // letter case; any other value, including null, gives 0.
        ServiceProviders.getSaasProvider().initSaasClient(appName, "phone", "", "", ServiceProviders.getAppProvider().getProjectId(), timeZoneId, Boolean.parseBoolean(OEMMoudle.getInstance().getSessionKey()) ? 1 : 0);
        // Runs after the SaaS client is set up and stores the current app name and user name
        // through the app provider.
        ServiceProviders.getAppProvider().saveConfig(ServiceProviders.getAppProvider().getAppName(), ServiceProviders.getAppProvider().getUserName());
    }

    public static void gotoModifyChannelName(Activity activity, String devSn, String channelName, int channelNum, int modifyNameType) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        intent.putExtra("devSN", devSn);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelNum", channelNum);
        intent.putExtra("modifynametype", modifyNameType);
        // modifyNameType doubles as the request code, so onActivityResult can tell a channel
        // rename from a device rename by the code it gets back.
        activity.startActivityForResult(intent, modifyNameType);
    }

    public static void updateTabTextColors(TabHost tabHost, Context context) {
        // Each tab child must contain a TextView with id tab_txt, or the cast or setTextColor
        // fails.
        int count = tabHost.getTabWidget().getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_txt);
            // Only the current tab gets the highlight colour, and every other tab gets the muted
            // one, so calling this after each tab change keeps exactly one tab highlighted.
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(context.getResources().getColor(R.color.mobile_common_bg_4689FF));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.mobile_common_bg_BDC1C6));
            }
        }
    }


    public static void gotoModifyDeviceName(Activity activity, String devSn, String deviceName, int modifyNameType) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        intent.putExtra("devName", deviceName);
        intent.putExtra("devSN", devSn);
        intent.putExtra("modifynametype", modifyNameType);
        // Shares ModifyDevChannelNameActivity with gotoModifyChannelName but sends "devName" and
        // no channel extras.
        activity.startActivityForResult(intent, modifyNameType);
    }

    public static void markUserExperiencePlanShown(Context context) {
        PrefsStore ps = PrefsStore.getInstance(context);
        if (ps != null) {
            // The key is the plan action constant followed by the user id, so each account has its
            // own shown flag. The flag and the event are both skipped when no PrefsStore is
            // returned.
            ps.putBoolean(LCConfiguration.USER_EXPERIENCE_PLAN_ACTION + ServiceProviders.getUserProvider().getUserId(), true);
            // Posted on the default EventBus so subscribers can react to the plan being shown.
            EventBus.getDefault().post(new BaseEvent(LCConfiguration.USER_EXPERIENCE_PLAN_ACTION));
        }
    }

    /**
     * Marks the action as read for the current user, under the same per-user key as
     * markUserExperiencePlanShown, without posting the action again.
     */
    public static void markActionRead(String action) {
        // Uses the application context from ResProvider, so this works without a Context argument,
        // but only after that context has been set.
        PrefsStore.getInstance(ResProvider.appContext).putBoolean(action + ServiceProviders.getUserProvider().getUserId(), true);
    }

    /**
     * Sets the launcher's badge count for this app to 0 through the badge broadcast launchers
     * listen to.
     */
    public static void clearBadge(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is no class name to address, so no broadcast is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The launcher activity's class name tells the launcher which icon's badge to reset.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void gotoOfflineWifiConfig(Context context, String devSN) {
        // Navigates by route path with the serial under "devSN". The route is resolved by ARouter,
        // not by the given context.
        ARouter.getInstance().build("/adddevices/activity/OfflineWifiConfigActivity")
                .withString("devSN", devSN).navigation();
    }

    public static void setWifiIcon(ImageView imageView, int type, String wifiSSID, boolean disable) {
        // The icon is always made visible. Disabled icons are also made non-clickable and half
        // transparent, and they always end on the warning image whatever the type.
        imageView.setVisibility(View.VISIBLE);
        imageView.setEnabled(!disable);
        imageView.setAlpha(disable ? 0.5f : 1f);
        if (!disable) {
            // Any type other than 1 shows the wired network icon while enabled.
            if (type != 1) {
                imageView.setImageResource(R.drawable.home_icon_wirernetwork);
                return;
            }
            int level;
            // The level arrives as a digit string. A null value throws NullPointerException in
            // this switch, and any string other than "0" to "5" becomes -1.
            switch (wifiSSID) {
                case "0":
                    level = 0;
                    break;
                case "1":
                    level = 1;
                    break;
                case "2":
                    level = 2;
                    break;
                case "3":
                    level = 3;
                    break;
                case "4":
                    level = 4;
                    break;
                case "5":
                    level = 5;
                    break;
                default:
                    level = -1;
                    break;
            }
            // Levels 0 and 1 show the weak icon, 2 and 3 the normal icon, and 4 and 5 the strong
            // icon. For example, "3" shows normal, while "7" maps to -1, breaks out and falls to
            // the warning image below.
            switch (level) {
                case 0:
                case 1:
                    imageView.setImageResource(R.drawable.home_icon_wifi_less);
                    return;
                case 2:
                case 3:
                    imageView.setImageResource(R.drawable.home_icon_wifi_normal);
                    return;
                case 4:
                case 5:
                    imageView.setImageResource(R.drawable.home_icon_wifi_more);
                    return;
                default:
                    break;
            }
        }
        // Reached only when the icon is disabled or when the level string was not "0" to "5".
        imageView.setImageResource(R.drawable.home_icon_wifi_warning_n);
    }

    public static void startActivityWithBundle(Context context, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        // Every entry of the bundle becomes an Intent extra. No task flag is added, so the context
        // is expected to be an Activity.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void handleVideoDoorMessage(Context context, VideoDoorMsgInfo videoDoorMsgInfo) {
        // Messages for devices not in the device cache are dropped with no preview and no
        // notification.
        if (ServiceProviders.getDeviceCacheManager().getDevice(videoDoorMsgInfo.getDeviceId()) == null) {
            return;
        }
        // The call screen opens directly only when all of these hold: the app is in the
        // foreground, CommonModuleBridge.isGoingLogout() returns true, the message is not a
        // callNoAnswered type (compared case-insensitively), and no call preview or door call is
        // already showing. Otherwise a notification is built below.
        if (!isAppInBackground(context) && CommonModuleBridge.INSTANCE.isGoingLogout()
                && !UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(videoDoorMsgInfo.getAlarmMessageType())
                && isCallIdle()) {
            DataInfo currentData = null;
            try {
                // A BusinessException or a missing channel leaves currentData null. The method
                // then returns without opening a call screen and without posting a notification.
                currentData = ServiceProviders.getChannelCacheProvider().getChannelInfo(videoDoorMsgInfo.getDeviceId(), videoDoorMsgInfo.getChildId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            if (currentData == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The player is keyed by the channel's UUID. IS_MEDIA_CALL_PREVIEW marks the launch as
            // a call preview, and the message's sound name is passed for the ring.
            bundle.putSerializable("CHANNEL_UUID", currentData.getUuid());
            bundle.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
            bundle.putString("NOTIFICATION_RING_NAME", videoDoorMsgInfo.getSound());
            // The flag is set to true only when MediaPlayActivity is on top; nothing in this
            // method sets it back.
            if (isMediaPlayActivityTop()) {
                LCConfiguration.FLAG_CALL_OVER_PLAY = true;
            }
            // NEW_TASK is needed because this can run from a push handler with no Activity.
            ARouter.getInstance().build("/playModule/activity/SinglePlayActivity")
                    .with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            return;
        }
        // Stores the message in CallMessage before the notification is processed.
        CallMessage.INSTANCE.setVideoDoorMsgInfo(videoDoorMsgInfo);
        Bundle text = new Bundle();
        // When the push has no alert body, the text comes from the video call title template
        // filled with the device name.
        text.putString("notificationText", TextUtils.isEmpty(videoDoorMsgInfo.getAlertBody()) ?
                context.getString(R.string.mobile_common_video_call_title_templet, videoDoorMsgInfo.getName())
                : videoDoorMsgInfo.getAlertBody());
        NotifyProcessorsKt.processMessage(new CallEventNotificationInfo(context, videoDoorMsgInfo, text));
    }

    public static void startActivityWithBundleForResult(Activity activity, Class activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, activityClass);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void subscribeFirebaseTopics(String oldCountryCode, String newCountryCode) {
        // Null and empty country codes both become "OTHER", so a first-time call with no old code
        // unsubscribes from the "<prefix>_OTHER" topic.
        final String DEFAULT_COUNTRY = "OTHER";
        if (oldCountryCode == null) {
            oldCountryCode = "";
        }
        if (newCountryCode == null) {
            newCountryCode = "";
        }

        if (oldCountryCode.length() == 0) {
            oldCountryCode = DEFAULT_COUNTRY;
        }
        // The topic is the OEM prefix, an underscore and the country code, joined and then passed
        // through ByteCodecUtils.concatStrings.
        String topic = ByteCodecUtils.concatStrings(OEMMoudle.getInstance().getTopicPrefix() + "_" + oldCountryCode);
        // The old topic is always unsubscribed before the new one is subscribed. If both codes are
        // equal, the same topic is unsubscribed and then subscribed again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);

        if (newCountryCode.length() == 0) {
            newCountryCode = DEFAULT_COUNTRY;
        }
        topic = ByteCodecUtils.concatStrings(OEMMoudle.getInstance().getTopicPrefix() + "_" + newCountryCode);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        // Every call also subscribes to the "<prefix>_ALL" topic, whatever the countries are.
        FirebaseMessaging.getInstance().subscribeToTopic(ByteCodecUtils.concatStrings(OEMMoudle.getInstance().getTopicPrefix() + "_" + "ALL"));
    }

    public static void gotoMediaPlay(Context context, Device device, List<Channel> checkedChannels) {
        // Opens the multi-cell player: same as gotoMediaPlayWithChannels with isSingleCellPlay
        // false.
        gotoMediaPlayWithChannels(context, device, checkedChannels, false);
    }

    private static Uri takePhotoWithFileProvider(Activity activity) {
        // 7.0 以上使用FileProvider，生成一个临时图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns null when no app can handle ACTION_IMAGE_CAPTURE, and then nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Wraps account_photo_temp_1.jpg in a content Uri, since Android 7 and later do not
            // allow file Uris to be passed to other apps.
            Uri uriForFile = FileProvider.getUriForFile(activity,
                    FILE_PROVIDER_AUTHORITY,
                    getAccountPhotoFile());
            List<ResolveInfo> resInfoList =
                    activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Write access is granted to every package that could answer the capture Intent,
            // because the user may pick any of them.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uriForFile, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            // The camera writes the photo to the Uri in EXTRA_OUTPUT, and the result comes back
            // under request code 143. The same Uri is returned so the caller can read or crop the
            // photo.
            activity.startActivityForResult(intent, 143);
            return uriForFile;
        }
        return null;
    }

    public static void gotoMediaPlayWithChannels(Context context,
                                                 Device device,
                                                 List<Channel> checkedChannels,
                                                 boolean isSingleCellPlay) {
        Bundle bundleMediaPlay = new Bundle();

        // A shared device (getIsShared() == 1) uses share type 1, and every other device uses 4.
        // The type is the middle part of each channel UUID.
        int deviceShareType = 4;
        if (device.getIsShared() == 1) {
            deviceShareType = 1;
        }

        // A UUID is the serial, the share type and the channel number joined by "$". For example,
        // serial ABC, shared, channel 2 gives "ABC$1$2". Exactly one channel is sent as
        // CHANNEL_UUID; any other count is sent as CHANNEL_UUID_ARRAY.
        if (checkedChannels.size() == 1) {
            String strUuidDevice = device.getSN() + "$" + deviceShareType + "$"
                    + checkedChannels.get(0).getNum();
            bundleMediaPlay.putString("CHANNEL_UUID", strUuidDevice);
        } else {
            ArrayList<String> alChannelUuidList = new ArrayList<>();
            for (Channel ch : checkedChannels) {
                String strUuidChannel = device.getSN() + "$" + deviceShareType +
                        "$" + ch.getNum();
                alChannelUuidList.add(strUuidChannel);
            }
            // Only in the list branch is the first channel's number passed as the cell to open. An
            // empty list with isSingleCellPlay true throws IndexOutOfBoundsException here.
            if (isSingleCellPlay) {
                bundleMediaPlay.putInt("channelNum", checkedChannels.get(0).getNum());
            }
            bundleMediaPlay.putStringArrayList("CHANNEL_UUID_ARRAY", alChannelUuidList);
        }
        // IS_VIDEO_ONLINE is always sent as true, and InitSingleCellPlay repeats the flag for both
        // branches.
        bundleMediaPlay.putBoolean("IS_VIDEO_ONLINE", true);
        bundleMediaPlay.putBoolean("InitSingleCellPlay", isSingleCellPlay);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(bundleMediaPlay).navigation();
    }

    private static Uri takePhotoToUri(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Pre-Android 7 branch of takePhoto: a plain file Uri to account_photo_temp_1.jpg, the
        // same file the FileProvider branch uses, so later steps read one path either way.
        Uri photoUri = CommonHelper.getAccountPhotoUriAlt();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 143);
        return photoUri;
    }

    public static void gotoSettingVideoRemindRegion(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, PreviewSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        // Unlike gotoSettingVideoRemind, no "channel_id" extra is sent.
        intent.putExtra("IS_REMIND_REGION", true);
        activity.startActivityForResult(intent, 203);
    }

    public static void deleteDeviceAsync(DHDevice dhDevice) {
        // The work runs on a background scheduler, so the caller returns before any cleanup has
        // happened.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String deviceId = dhDevice.getDeviceId();
                // The serial is the key for every store cleared below: logic data, the alarm
                // configuration preference, the memory cache (device and its channels), the device
                // and channel tables, and the AP info rows.
                LogicHelper.removeDeviceData(deviceId);
                String alarmKey = deviceId;
                AppPreferences.setDeviceAlarmConfig(alarmKey, "");

                ServiceProviders.getDeviceCacheManager().removeDevice(deviceId);
                ServiceProviders.getDeviceCacheManager().removeDeviceChannels(deviceId);
                DeviceManager.getInstance().deleteDevice(deviceId);
                ChannelManager.getInstance().deleteChannelsBySn(deviceId);
                SharedAccountManager.getInstance().hasAccount(deviceId);
                ApInfoManager.getInstance().deleteByDevice(deviceId);
                // Views are told to refresh once the device is gone from the cache and the
                // database, before its messages and images are cleared.
                EventBus.getDefault().post(new EventPayload("DELETE_DEVICE_REFRESH_VIEW") {
                });
                // 删除设备消息
                UniChannelLatestMessageInfo.ChildType childType = DeviceHelper.isH1gModel(dhDevice.getDeviceModelName())
                        ? UniChannelLatestMessageInfo.ChildType.Ap : UniChannelLatestMessageInfo.ChildType.Channel;
                MessageManager.getInstance().deleteDeviceMessages(childType.ordinal(), deviceId);

                // The channel count comes from the cached DHDevice that was removed above; the
                // object is still held by this method.
                clearDeviceCache(deviceId, dhDevice.getChannelNum());
                MediaPlayUtils.savePanoramaUrl(deviceId);
                MediaPlayUtils.putUserScopedPref("CHANNEL_ZOOM_FOCUS", deviceId);
                MediaPlayUtils.putUserScopedPref("CHANNEL_ZOOM_FOCUS_OLD", deviceId);
                Bundle bundleUuid = new Bundle();
                // Subscribers of "event_message_device_deleted" receive the serial under
                // DEVICE_SNCODE.
                bundleUuid.putString("DEVICE_SNCODE", deviceId);
                EventBus.getDefault().post(new MessageEvent("event_message_device_deleted", bundleUuid));

                // 删除设备后上报分享信息
                List<DHDevice> dhDevices = ServiceProviders.getDeviceCacheManager().getDeviceList();
                List<Device> temps = new ArrayList<>();
                if (dhDevices != null) {
                    for (DHDevice device : dhDevices) {
                        temps.add(DeviceMapper.toDevice(device));
                    }
                }
                try {
                    ShareInfoList shareInfoList =
                            DeviceChannelHelper.getInstance().getCache();
                    // The home preset is merged and sent before the away preset. An exception from
                    // either one is only printed, so the device stays deleted locally even if the
                    // upload fails.
                    DeviceChannelHelper.mergeItems(temps, shareInfoList, "home", deviceId);
                    ServiceProviders.getSaasProvider().setPresetDeviceActionConfig(
                            DeviceChannelHelper.findItem(shareInfoList, "home"), 10000);
                    DeviceChannelHelper.mergeItems(temps, shareInfoList, "away", deviceId);
                    ServiceProviders.getSaasProvider().setPresetDeviceActionConfig(
                            DeviceChannelHelper.findItem(shareInfoList, "away"), 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void gotoSettingVideoRemindType(Activity activity, String deviceId, String remindRegionPlayType) {
        Intent intent = new Intent(activity, PreviewSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("remindRegionPlayType", remindRegionPlayType);
        activity.startActivityForResult(intent, 203);
    }

    public static void deleteDeviceLocalAsync(Device device) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Same order as deleteDeviceAsync, keyed by getSN(), with these differences: the
                // cached channels are not removed here, messages use the Ap child type when the
                // device has the "AGW" ability, covers are cleared for getChannelCount() channels,
                // and the remaining device list comes from the DeviceManager database.
                LogicHelper.removeDeviceData(device.getSN());
                String alarmKey = device.getSN();
                AppPreferences.setDeviceAlarmConfig(alarmKey, "");

                ServiceProviders.getDeviceCacheManager().removeDevice(device.getSN());
                DeviceManager.getInstance().deleteDevice(device.getSN());
                ChannelManager.getInstance().deleteChannelsBySn(device.getSN());
                SharedAccountManager.getInstance().hasAccount(device.getSN());
                ApInfoManager.getInstance().deleteByDevice(device.getSN());
                EventBus.getDefault().post(new EventPayload("DELETE_DEVICE_REFRESH_VIEW") {
                });
                // 删除设备消息
                UniChannelLatestMessageInfo.ChildType childType = CommonHelper.hasAgwAbility(device)
                        ? UniChannelLatestMessageInfo.ChildType.Ap : UniChannelLatestMessageInfo.ChildType.Channel;
                MessageManager.getInstance().deleteDeviceMessages(childType.ordinal(), device.getSN());

                clearDeviceCache(device.getSN(), device.getChannelCount());
                MediaPlayUtils.savePanoramaUrl(device.getSN());
                MediaPlayUtils.putUserScopedPref("CHANNEL_ZOOM_FOCUS", device.getSN());
                MediaPlayUtils.putUserScopedPref("CHANNEL_ZOOM_FOCUS_OLD", device.getSN());
                Bundle bundleUuid = new Bundle();
                bundleUuid.putString("DEVICE_SNCODE", device.getSN());
                EventBus.getDefault().post(new MessageEvent("event_message_device_deleted", bundleUuid));

                // 删除设备后上报分享信息
                List<Device> temps = DeviceManager.getInstance().listDevices();
                try {
                    ShareInfoList shareInfoList =
                            DeviceChannelHelper.getInstance().getCache();
                    // Same home-then-away order as in deleteDeviceAsync. Exceptions are printed
                    // and not passed on.
                    DeviceChannelHelper.mergeItems(temps, shareInfoList, "home", device.getSN());
                    ServiceProviders.getSaasProvider().setPresetDeviceActionConfig(
                            DeviceChannelHelper.findItem(shareInfoList, "home"), 10000);
                    DeviceChannelHelper.mergeItems(temps, shareInfoList, "away", device.getSN());
                    ServiceProviders.getSaasProvider().setPresetDeviceActionConfig(
                            DeviceChannelHelper.findItem(shareInfoList, "away"), 10000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void gotoCoverSetting(Activity activity, String deviceId, int requestCode) {
        Intent intent = new Intent(activity, CoverSettingActivity.class);
        intent.putExtra("devSN", deviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void loadDeviceCover(Device device, MLImageView ivCover) {
        // A null device or view leaves the view untouched.
        if (device == null || ivCover == null) {
            return;
        }
        String coverPath = "";
        String childId;
        int num = 0;
        // In channel cover mode, only a single-channel device has a cover, taken from channel "0";
        // any other count shows the default background. Device cover mode reads the device cover
        // (childId null).
        if (device.getDevCoverMode() == AppConstant.COVER_MODE_CHANNEL) {
            if (device.getChannelCount() != 1) {
                ivCover.setImageResource(R.drawable.default_bg);
                return;
            }
            childId = String.valueOf(num);
        } else {
            childId = null;
        }

        // The cover path is derived from the serial and child id. coverPath is only a marker that
        // the file exists, and the bitmap is decoded from the raw path.
        File coverFile = new File(AppUtils.getCoverPath(device.getSN(), childId));
        if (coverFile.exists()) {
            coverPath = FilePathKt.appendFilePrefix(coverFile.getPath());
        }

        // The default image is set first, so it remains when the file is missing or cannot be
        // read.
        ivCover.setImageResource(R.drawable.default_bg);
        if (!TextUtils.isEmpty(coverPath)) {
            ivCover.setImageBitmap(BitmapUtils.decodeBitmap(coverFile.getPath()));
        }
    }

    public static void gotoDeviceInfo(Activity activity, String deviceId, int requestCode) {
        Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("devSN", deviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getFilePathFromUri(Context context, Uri imageUri) {
        String path = null;
        String scheme = imageUri.getScheme();
        // A Uri without a scheme, or with the file scheme, is already a path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = imageUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content Uris are resolved through the MediaStore DATA column. An empty cursor, a
            // missing column or any other scheme gives null.
            String[] fileColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver()
                    .query(imageUri, fileColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whenever it was returned, even when no row was read.
                cursor.close();
            }
        }
        return path;
    }

    public static boolean hasLocalRecordAbility(Device device) {
        if (device == null) {
            return false;
        }
        List<String> abilities = device.getAbility();
        if (abilities == null) {
            return false;
        }
        // An exact, case-sensitive match: "localrecord" would not match here, though
        // deviceHasAbility would accept it.
        return abilities.contains("LocalRecord");
    }

    public static boolean hasAgwAbility(Device device) {
        if (device == null) {
            return false;
        }
        List<String> abilities = device.getAbility();
        if (abilities == null) {
            return false;
        }
        // Exact, case-sensitive match, as in hasLocalRecordAbility. deleteDeviceLocalAsync uses
        // this to choose the Ap message type.
        return abilities.contains("AGW");
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the system service or the process list is unavailable, the answer is false, so the
        // app is treated as in the foreground.
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Only processes at foreground importance are checked. The app counts as foreground
            // when its package name is listed in any of them.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean hasAudioEncodeControlV2(Device device, int currentChannelNum) {
        if (device == null) {
            return false;
        }
        // Multi-channel devices keep this ability per channel, read from the channel table.
        // Single-channel devices keep it on the device. A missing channel row gives false.
        if (device.getChannelCount() > 1) {
            Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), currentChannelNum);
            return channelHasAbility(channel, "AudioEncodeControlV2");
        } else {
            return deviceHasAbility(device, "AudioEncodeControlV2");
        }
    }

    public static boolean isType11Device(Device device) {
        // True only for a non-null device whose type number is 11.
        if (device == null || device.getDeviceType() != 11) {
            return false;
        }
        return true;
    }

    public static boolean isLnwCamera(Device device) {
        // The device must be non-null; the model is matched through DeviceHelper's C26E group
        // check.
        return DeviceHelper.isIpcC26eGroupModel(device.getDeviceModel());
    }

    public static boolean isCaDevice11(Device device) {
        // Adds a check of the signed-in user's country against "CA" in any letter case. The user
        // info must be available, or this throws.
        return isType11Device(device) && "CA"
                .equalsIgnoreCase(ServiceProviders.getAccountProvider().getUserInfo()
                        .getCountry());
    }

    public static boolean isChannelOnline(Device device, int channelNum) {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        // Any status other than 0 counts as online, including status 3, which
        // isChannelOnlineOrStandby treats as standby.
        return channel != null && channel.getOnlineStatus() != 0;
    }

    public static boolean hasCloseCameraAbility(Device device, int currentChannelNum) {
        if (device == null) {
            return false;
        }
        // Same per-channel versus per-device split as hasAudioEncodeControlV2, for the
        // "CloseCamera" ability.
        if (device.getChannelCount() > 1) {
            Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), currentChannelNum);
            return channelHasAbility(channel, "CloseCamera");
        } else {
            return deviceHasAbility(device, "CloseCamera");
        }
    }

    public static boolean channelHasAbility(Channel channel, String abilityStr) {
        if (channel == null) {
            return false;
        }
        List<String> abilities = channel.getAbility();
        if (abilities == null) {
            return false;
        }
        // The comparison ignores case, and a null channel or null ability list gives false.
        for (String ability : abilities) {
            if (ability.equalsIgnoreCase(abilityStr)) {
                return true;
            }
        }
        return false;
    }

    public static void logout(Context context, String logoutMsg, boolean isLogout) {
        // Subscribers drop their cached data before the token is cleared and before the login page
        // opens.
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        MediaPlayUtils.removePanoramaUrl(context);
        String token = ServiceProviders.getAccountProvider().getLoginToken();
        // The token must not be null. LogicHelper records the logout for that user id and token
        // before the token is cleared.
        if (token.length() > 0) {
            LogicHelper.recordLogout(String.valueOf(ServiceProviders.getAccountProvider().getUserId()), token);
            ServiceProviders.getAccountProvider().clearToken();
        }
        // The device cache is cleared on a background thread, while setCacheReady(false) on the
        // next line runs at once, so readers see the cache as not ready even before it is emptied.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (ServiceProviders.getDeviceCacheManager() != null) {
                        ServiceProviders.getDeviceCacheManager().clearCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ServiceProviders.getDeviceCacheManager().setCacheReady(false);
        DeviceInfoCache.getInstance().clear();
        // greenChannel skips ARouter interceptors, so the login route opens even if interceptors
        // would block it. NEW_TASK with CLEAR_TASK removes every screen below it.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("logoutMsg", logoutMsg).withBoolean("isLogout", isLogout).navigation(context);
    }

    public static boolean deviceHasAbility(Device device, String abilityStr) {
        if (device == null) {
            return false;
        }
        List<String> abilities = device.getAbility();
        if (abilities == null) {
            return false;
        }
        // A case-insensitive match over the device's own list; channel abilities are not
        // consulted.
        for (String ability : abilities) {
            if (ability.equalsIgnoreCase(abilityStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same steps as logout, but it does not call setCacheReady(false), it also clears stored
     * account info, and the login page gets no isLogout extra.
     */
    public static void logoutAndClearUser(Context context, String logoutMsg) {
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        ServiceProviders.getAccountProvider().getUserInfo();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        MediaPlayUtils.removePanoramaUrl(context);
        String token = ServiceProviders.getAccountProvider().getLoginToken();
        if (token.length() > 0) {
            LogicHelper.recordLogout(String.valueOf(ServiceProviders.getAccountProvider().getUserId()), token);
            ServiceProviders.getAccountProvider().clearToken();
        }
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    if (ServiceProviders.getDeviceCacheManager() != null) {
                        ServiceProviders.getDeviceCacheManager().clearCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        DeviceInfoCache.getInstance().clear();
        // Runs after the device info cache is cleared and before the login page is opened.
        ServiceProviders.getAccountProvider().clearAccountInfo();
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("logoutMsg", logoutMsg).navigation(context);
    }

    /**
     * 设备能力与通道能力合并后判断是否具有指定能力
     */
    public static boolean deviceOrChannelHasAbility(Device device, Channel channel, String abilityStr) {
        if (device == null) {
            return false;
        }
        // A null device list is treated as empty, so only the channel's abilities are checked
        // then.
        List<String> abilities = device.getAbility();
        if (abilities == null) {
            abilities = new ArrayList<>();
        }
        if (channel != null && channel.getAbility() != null) {
            // Channel abilities are appended to the device's list, so one case-insensitive scan
            // covers both. A null channel or null channel list leaves the device list alone.
            abilities.addAll(channel.getAbility());
        }
        for (String ability : abilities) {
            if (ability.equalsIgnoreCase(abilityStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 逐步降低质量压缩，直到不超过 55KB 或质量降到 0
     */
    private static byte[] compressBitmapToLimit(Bitmap bitmap, ByteArrayOutputStream bos, int quality) {
        // Each pass writes one JPEG into bos and checks its size in whole kilobytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        byte[] bytes = bos.toByteArray();
        int nextQuality = quality - 5;
        // Integer division means 57343 bytes counts as 55 KB and stops, while 57344 bytes counts
        // as 56 KB and goes on. Starting at quality 50, the steps are 50, 45, ... 5, and quality 0
        // is never tried.
        if (bytes.length / 1024 > 55 && nextQuality > 0) {
            // bos is reset so it holds only the latest pass, and the return value is read from
            // bos. The recursive call's own result is therefore not needed.
            bos.reset();
            compressBitmapToLimit(bitmap, bos, nextQuality);
        }
        return bos.toByteArray();
    }

    public static boolean isDeviceType1(Device device) {
        // True only for a non-null device with type number 1.
        return device != null && device.getDeviceType() == 1;
    }

    /**
     * 设备是否支持Wifi
     */
    public static boolean hasWifiAbility(Device device, Channel channel) {
        if (device == null) {
            return false;
        }
        int channelCount = device.getChannelCount();
        boolean hasWifi = device.hasAbility("WIFI");

        // For multi-channel devices only the device's own "WIFI" ability counts. A single-channel
        // device also passes when its channel has it.
        if (channelCount > 1) {
            return hasWifi;
        } else {
            return hasWifi || (channel != null && channel.hasAbility("WIFI"));
        }
    }

    public static boolean isDeviceType5(Device device) {
        // True only for a non-null device with type number 5.
        if (device == null || device.getDeviceType() != 5) {
            return false;
        }
        return true;
    }

    public static boolean checkPermission(Activity activity, String permission) {
        // Runtime permissions do not exist before Marshmallow, so the permission is always
        // reported as granted there.
        if (!isMarshmallowOrAbove()) {//return true if prior to M
            return true;
        }
        // If the package lookup fails, the target stays -1 and the ContextCompat check is used.
        int targetSdkVersion = -1;
        try {
            targetSdkVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // Apps targeting M or later ask the Activity directly; the result is true only on
            // PERMISSION_GRANTED.
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDeviceType6(Device device) {
        // True only for a non-null device with type number 6.
        if (device == null || device.getDeviceType() != 6) {
            return false;
        }
        return true;
    }

    public static byte[] readCompressedImage(Context context, Uri imageUri) {
        Bitmap oldBitmap = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = null;
        try {
            String fileImagePath = CommonHelper.getFilePathFromUri(context, imageUri);
            // Only Uris that resolve to a file path can be read, because the decode below works on
            // the file path. Any other Uri gives null.
            if (fileImagePath == null) {
                return null;
            }

            oldBitmap = MediaStore.Images.Media
                    .getBitmap(context.getContentResolver(), imageUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode only reads the width and height into opts.
            opts.inJustDecodeBounds = true;
            oldBitmap = BitmapFactory.decodeFile(fileImagePath, opts);
            opts.inJustDecodeBounds = false;

            //取得图片大小
            int size = Math.max(opts.outWidth, opts.outHeight);
            int realSample = 1;
            if (size > 800) {
                // size / 800 is integer division before the square root. For 3200 that is 4, then
                // sqrt 2, ceil 2, sample 4. For 2000 it is 2, sqrt 1.41, ceil 2, sample 4. For
                // 1000 it is 1, sqrt 1, ceil 1, sample 2.
                double log = Math.sqrt((double) (size / 800));
                double exp = Math.ceil(log);
                realSample = (int) Math.pow(2, exp);
                LogUtils.verbose("ImageCompress",
                        log + "  " + exp + "  realSample:" + realSample);
            }
            if (realSample < 1) {
                realSample = 1;
            }
            opts.inSampleSize = realSample;
            // The second decode uses the sample size, and compression then starts at quality 50.
            oldBitmap = BitmapFactory.decodeFile(fileImagePath, opts);
            data = compressBitmapToLimit(oldBitmap, bos, 50);
            bos.close();
        } catch (Exception e) {
            // Any failure is printed and null is returned.
            e.printStackTrace();
        } finally {
            if (oldBitmap != null) {
                // The last decoded bitmap is recycled on every path once its bytes have been
                // taken, so the caller gets only bytes.
                oldBitmap.recycle();
            }
        }
        return data;
    }

    public static boolean isSpecialErrorCode(int errorCode) {
        // True only for the five listed codes; any other value, including 0, gives false.
        return errorCode == 217 || errorCode ==
                201 || errorCode == -2147483548 ||
                errorCode == -2147483498 || errorCode == -2147483531;
    }

    public static void copyToClipboard(Context context, String content, String hint) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The whole content string replaces the clipboard, and the hint toast confirms the copy.
        cmb.setText(content);
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }

    public static boolean isCallIdle() {
        // Busy while a call preview or a video door call screen is open.
        return !(LCConfiguration.isInCallPreview || LCConfiguration.isVideoDoorCalling);
    }

    /**
     * The app's sound setting, as IApp.setSoundEnabled stores it ("PLAY_SOUND_ENABLED"); on until
     * the user turns it off.
     */
    public static boolean isRingSoundEnabled() {
        return PrefsStore.getInstance(ResProvider.appContext).getBooleanOrDefault("PLAY_SOUND_ENABLED", true);
    }

    public static Uri getAccountPhotoUri() {
        // The crop output file, account_photo_temp.jpg, is kept apart from the capture file
        // account_photo_temp_1.jpg, so the crop never overwrites its own input.
        String photoCachePath = AppUtils.getPhotoCachePath();
        return Uri.fromFile(new File(photoCachePath, "account_photo_temp.jpg"));
    }

    /**
     * A device's name and firmware can be changed while the device can be reached.
     */
    public static boolean isDeviceEditable(Device device) {
        return isDeviceOnlineOrNonPlatform(device);
    }

    /**
     * A device of several channels: its settings are kept per channel.
     */
    public static boolean isChannelLevelDevice(Device device) {
        // A null device counts as not channel-level.
        return device != null && device.getChannelCount() > 1;
    }

    /**
     * The IPC-C26EI camera (any model name holding it) shows its own brightness pictures.
     */
    public static boolean isC26eiDevice(Device device) {
        return device != null && device.getDeviceModel() != null
                && device.getDeviceModel().toUpperCase().contains("IPC-C26EI");
    }

    public static boolean isDeviceOnlineOrNonPlatform(Device device) {
        if (null == device) {
            // A null device is never online.
            return false;
        }
        // Devices with platform below 1 always count as online. Others need getIsOnline() to be
        // exactly "true", case-sensitive; a missing flag counts as offline.
        if (!devPlatformAtLeast1(device)) {
            return true;
        } else if ("true".equals(device.getIsOnline())) {
            return true;
        }
        return false;
    }

    public static File getAccountPhotoFile() {
        String photoCachePath = AppUtils.getPhotoCachePath();
        // The capture file that takePhotoWithFileProvider wraps in a content Uri and that
        // cropImage reads on Android 7 and later.
        return new File(photoCachePath, "account_photo_temp_1.jpg");
    }

    public static boolean isDevPlatform1(Device device) {
        // True only for a non-null device with platform exactly 1.
        return device != null && device.getDevPlatform() == 1;
    }

    public static Uri getAccountPhotoUriAlt() {
        String photoCachePath = AppUtils.getPhotoCachePath();
        // The same capture file as getAccountPhotoFile, as a plain file Uri for the pre-Android 7
        // camera path.
        return Uri.fromFile(new File(photoCachePath, "account_photo_temp_1.jpg"));
    }

    public static boolean isGuideShownForKey(String key) {
        // A new dialog instance is created only to ask whether the guide for this key was shown.
        return GuideArraysTapDialog.newInstance().isGuideShown(key);
    }

    public static Uri cropImage(Activity activity, Uri imageUri, boolean isLandscape, boolean needGrantPermission) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On Android 7 and later, with needGrantPermission set, the passed Uri is replaced by the
        // MediaStore Uri of the capture file account_photo_temp_1.jpg, and this app is granted
        // read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && needGrantPermission) {
            File imageFile = getAccountPhotoFile();
            imageUri = CommonHelper.getImageUriFromFile(activity, imageFile);
            activity.grantUriPermission(activity.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop result goes to account_photo_temp.jpg. The returned Uri is where the caller
        // reads the cropped image after request 144 completes.
        Uri outputUri = CommonHelper.getAccountPhotoUri();
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        int xRatio = 1;
        int yRatio = 1;
        // Square 1:1 crop by default and 5:3 when landscape.
        if (isLandscape) {
            xRatio = 5;
            yRatio = 3;
        }
        intent.putExtra("aspectX", xRatio);
        intent.putExtra("aspectY", yRatio);
        intent.putExtra("scale", true);
        // return-data false makes the crop app write to EXTRA_OUTPUT instead of sending the bitmap
        // back in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 144);
        return outputUri;
    }

    public static boolean isDeviceType4(Device device) {
        // True only for a non-null device with type number 4.
        if (device == null || device.getDeviceType() != 4) {
            return false;
        }
        return true;
    }

    private static void clearImageCache(String cache) {
        // The file is deleted first. Memory and disk cache entries are then removed under the same
        // file-prefixed path that loadDeviceCover builds, so the old cover is not shown from
        // cache.
        FileUtils.deletePath(cache);
        String prefixedFilePath = FilePathKt.appendFilePrefix(cache);
        ServiceProviders.getImageLoader().removeMemoryCache(prefixedFilePath);
        ServiceProviders.getImageLoader().removeDiskCache(prefixedFilePath);
    }

    /**
     * Whether the channel shows a battery level: its model is one that reports power
     * (DeviceHelper.isElectricSupportedModel) or it has the "Electric" ability, as on the device list.
     */
    public static boolean hasBattery(Device device, int channelNum) {
        // The device must be non-null. A missing channel row gives false.
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        return channel != null && (DeviceHelper.isElectricSupportedModel(channel.getChannelDevModel())
                || channelHasAbility(channel, "Electric"));
    }

    public static boolean isChannelOnlineOrStandby(Device device, int channelNum) {
        Channel channel = ChannelManager.getInstance().getChannel(device.getSN(), channelNum);
        // Status 1 or 3 passes; every other value, including 0, fails.
        return channel != null && (channel.getOnlineStatus() == 1 || channel.getOnlineStatus() == 3);
    }

    public static Channel findChannelByNum(List<Channel> channels, int num) {
        // The list must be non-null. The first channel with the number wins, and null means none
        // matched.
        for (Channel channel : channels) {
            if (channel.getNum() == num)
                return channel;
        }
        return null;
    }

    public static boolean isLoggedIn(Context context) {
        // LogicHelper is initialised on demand so this can be called before application start-up
        // finishes.
        if (LogicHelper.getAppContext() == null) {
            LogicHelper.init(context);
        }
        String token = ServiceProviders.getAccountProvider().getLoginToken();
        // Logged in means a non-empty login token; the token itself must not be null.
        return token.length() > 0;
    }

    public static String decryptSn(String encryptedDeviceSn) {
        String sn = null;
        // The database holds a secret per encrypted serial. When one exists, the login token and
        // that secret go to AesDecrypt256, whose result is returned. A null or empty secret
        // returns the input unchanged.
        String deviceSecret = DeviceManager.getInstance().getDeviceEncryptPwd(encryptedDeviceSn);
        if (deviceSecret != null && deviceSecret.length() != 0) {
            sn = RalbeRaComponentApi.instance().AesDecrypt256(ServiceProviders.getAccountProvider()
                    .getLoginToken(), deviceSecret);
        } else {
            sn = encryptedDeviceSn;
        }
        return sn;
    }

    public static boolean isL871T8OrT4(String devModel) {
        // Exact model match ignoring case, so "l871t4" also passes.
        return "L871T8".equalsIgnoreCase(devModel) || "L871T4".equalsIgnoreCase(devModel);
    }

    public static List<DeviceLoginParams> buildDeviceLoginParams(List<Device> loginDevices) {
        ArrayList<DeviceLoginParams> list = new ArrayList<>();
        // A null or empty list returns an empty list, never null.
        if (loginDevices != null && loginDevices.size() > 0) {
            for (int i = 0; i < loginDevices.size(); i++) {
                Device dev = loginDevices.get(i);

                String encPassword = dev.getPassWord();
                String userName = dev.getUserName();
                String user = ServiceProviders.getAccountProvider().getLoginToken();
                // Each device's stored password is decrypted with the current login token before
                // it is put into the login parameters.
                String password = RalbeRaComponentApi.instance().AesDecrypt256(user, encPassword);

                boolean isForceRTSP =
                        PrefsStore.getInstance(ServiceProviders.getAppProvider().getAppContext()).getBooleanOrDefault("isForceRTSP", false);
                // Platform-2 devices get login type 1, and all others get 0.
                int devPlatformType = isDevPlatform2(dev) ? 1 : 0;
                int port = 35000;
                // Platform 2 starts at 554. Unless RTSP is forced, a device with RTSV2 or PBSV2
                // uses its private media port when that is set and not "0". One with RTSV1 or
                // PBSV1 uses the private port or else 8086. Otherwise, a positive RTSP port
                // replaces 554. Example: RTSV1 with an empty private port gives 8086.
                if (isDevPlatform2(dev)) {
                    port = 554;
                    if (!isForceRTSP && DeviceUtils.containsAnyFeature(dev.getAbilityString(), "RTSV2", "PBSV2")) {
                        if (!TextUtils.isEmpty(dev.getPrivateMediaPort()) && !String.valueOf(dev.getPrivateMediaPort()).equals("0")) {
                            port = Integer.parseInt(dev.getPrivateMediaPort());
                        }
                    } else if (!isForceRTSP && DeviceUtils.containsAnyFeature(dev.getAbilityString(), "RTSV1", "PBSV1")) {
                        if (!TextUtils.isEmpty(dev.getPrivateMediaPort()) && !String.valueOf(dev.getPrivateMediaPort()).equals("0")) {
                            port = Integer.parseInt(dev.getPrivateMediaPort());
                        } else
                            port = 8086;
                    } else if (dev.getRtspPort() > 0) {
                        port = dev.getRtspPort();
                    }
                } else {
                    // Other platforms use their stored port, or 35000 when it is empty. A
                    // non-numeric port throws NumberFormatException here, as it does for the
                    // private port above.
                    if (TextUtils.isEmpty(dev.getPort())) {
                        port = 35000;
                    } else {
                        port = Integer.parseInt(dev.getPort());
                    }
                }
                DeviceLoginParams single = new DeviceLoginParams(dev.getSN(), devPlatformType, port, userName, password);
                List<ExtP2PInfo> extlist = new ArrayList<>();
                ExtP2PInfo tsInfo = new ExtP2PInfo();
                // The RTSP port used for the extra TCP entry is the device's own when positive,
                // otherwise 554.
                int rtspPort = dev.getRtspPort() > 0 ? dev.getRtspPort() : 554;
                int tsPort = 554;
                // TSV2 and TSV1 both take the private media port when it is set and not "0";
                // otherwise the TS port stays 554.
                if (DeviceUtils.containsFeature(dev.getAbilityString(), "TSV2")) {
                    if (!TextUtils.isEmpty(dev.getPrivateMediaPort()) && !String.valueOf(dev.getPrivateMediaPort()).equals("0")) {
                        tsPort = Integer.parseInt(dev.getPrivateMediaPort());
                    }
                } else if (DeviceUtils.containsFeature(dev.getAbilityString(), "TSV1")
                        && !TextUtils.isEmpty(dev.getPrivateMediaPort())
                        && !String.valueOf(dev.getPrivateMediaPort()).equals("0")) {
                    tsPort = Integer.parseInt(dev.getPrivateMediaPort());
                }
                tsInfo.setType(devPlatformType);
                tsInfo.setDstPort(tsPort);
                // Every device gets a TS entry typed like its login type. Platform-2 devices also
                // get a type 0 entry on the RTSP port, so their list has two entries and the
                // others have one.
                extlist.add(tsInfo);

                if (isDevPlatform2(dev)) {
                    ExtP2PInfo tcpInfo = new ExtP2PInfo();
                    tcpInfo.setDstPort(rtspPort);
                    tcpInfo.setType(0);
                    extlist.add(tcpInfo);
                }
                single.setExtP2PInfo(extlist);
                list.add(single);
            }
        }
        return list;
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Drawable getScaledDrawable(Activity context, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // Bounds are set to the intrinsic size because setCompoundDrawables draws nothing for a
        // drawable without bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static boolean isMediaPlayActivityTop() {
        // True also for subclasses of MediaPlayActivity, and false when no activity is on top.
        return ActivityUtils.getTopActivity() instanceof MediaPlayActivity;
    }

    public static Uri getImageUriFromFile(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Without a row, a new MediaStore row is inserted for an existing file; a missing file
        // gives null.
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    public static boolean devPlatformAtLeast1(Device device) {
        // True for any platform number from 1 up, and false for a null device.
        return device != null && device.getDevPlatform() >= 1;
    }

    public static void fetchFcmToken(final IApp.ResultCallback2 callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<String> task) {
                // The completion listener reports only a successful token. On failure, the failure
                // listener reports a single empty string instead, so the callback runs once per
                // outcome.
                if (task.isSuccessful()) {
                    callback.onResult(new String[]{task.getResult()});
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@androidx.annotation.NonNull Exception e) {
                callback.onResult(new String[]{""});
            }
        });
    }

    public static boolean hasVcmAbility(Device device) {
        if (device == null) {
            return false;
        }
        List<String> list = device.getAbility();
        // A null or empty ability list is treated as having no VCM ability; the match ignores
        // case.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (String item : list) {
            if (item.equalsIgnoreCase("VCM")) {
                return true;
            }
        }
        return false;
    }

    public static void showBindEmailDialog(final FragmentActivity activity) {
        final BaseDialogFragment bindEmailDialog = new LCAlertDialog.Builder(activity)
                .setTitleRes(R.string.user_account_info_please_bind_email_for_account_safe)
                .setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.user_account_info_bind, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isCheckBoxChecked) {
                        ServiceProviders.getAccountProvider().gotoBindEmail(activity, 3000);
                    }
                })
                .build();
        // The dialog's class name is the fragment tag.
        bindEmailDialog.show(activity.getSupportFragmentManager(), bindEmailDialog.getClass().getName());
    }

    public static boolean isDevPlatform2(Device device) {
        // True only for a non-null device with platform exactly 2.
        return device != null && device.getDevPlatform() == 2;
    }

    public static void navigateToAddDevice(Context ctx, Bundle data) {
        // Opens the add-device route with no extras.
        ARouter.getInstance().build("/adddevices/activity/AddDevActivity").navigation();
    }

    public static boolean isDevPlatform2BySn(String sn) {
        // Looks the serial up in the device table; an unknown serial gives false.
        Device device = DeviceManager.getInstance().getDevice(sn);
        return device != null && device.getDevPlatform() == 2;
    }

    public static void gotoAddDevice(FragmentActivity activity) {
        // Accounts that still need an email bound see the bind dialog instead of the add-device
        // page.
        if (ServiceProviders.getAccountProvider().needBindEmail()) {
            CommonHelper.showBindEmailDialog(activity);
        } else {
            ARouter.getInstance().build("/adddevices/activity/AddDevActivity").navigation();
        }
    }

    public static boolean hasAlarmAbility(Device device, Channel channel) {
        // A null device, a null channel or a null alarm type list gives false.
        if (device != null && channel != null) {
            List<String> alarmTypes = channel.getAlarmTypes();
            if (alarmTypes != null) {
                String type;
                // Platform 2 is tested first, so a platform-2 device of type 1 is judged by
                // "motionDetect", not by the three-type rule. Platform-2 type 4 looks for
                // "alarmPIR".
                if (isDevPlatform2(device)) {
                    type = isDeviceType4(device) ? "alarmPIR" : "motionDetect";
                } else if (CommonHelper.isDeviceType1(device)) {
                    // A type-1 device needs all three types present.
                    return alarmTypes.contains("PreventRemove") &&
                            alarmTypes.contains("PassiveInfrared") &&
                            alarmTypes.contains("CallNoAnswered");
                } else {
                    // Every other device needs "VideoMotion". All checks are exact, case-sensitive
                    // matches.
                    type = "VideoMotion";
                }
                return alarmTypes.contains(type);
            }
        }
        return false;
    }

    public static void gotoAiDetection(Activity activity, String deviceId, int channelNum) {
        Intent intent = new Intent(activity, AiDetectionActivity.class);
        intent.putExtra("devSN", deviceId);
        intent.putExtra("channelNum", channelNum);
        activity.startActivityForResult(intent, 203);
    }

    public static boolean hasWhiteLightAbility(Device device) {
        if (device == null) {
            return false;
        }

        List<String> listAbility = device.getAbility();
        if (listAbility == null || listAbility.isEmpty()) {
            return false;
        }

        for (String ability : listAbility) {
            // Compared with the WhiteLight enum name, ignoring case.
            if (UniDeviceInfo.Abilitys.WhiteLight.name().equalsIgnoreCase(ability)) {
                return true;
            }
        }
        return false;
    }

    public static void gotoAiSmartZone(Activity activity, String deviceId, boolean isFromImageRotate) {
        Intent intent = new Intent(activity, AiSmartZoneActivity.class);
        intent.putExtra("devSN", deviceId);
        intent.putExtra("isFromImageRotate", isFromImageRotate);
        // The rotate flag tells AiSmartZoneActivity where the launch came from; the result returns
        // under code 203.
        activity.startActivityForResult(intent, 203);
    }

    public static boolean isDeviceType10(Device device) {
        // True only for a non-null device with type number 10.
        if (device == null || device.getDeviceType() != 10) {
            return false;
        }
        return true;
    }

    public static void gotoBuyCloudServer(Activity activity, Channel channel) {

        if (channel == null) {
            return;
        }

        try {
            // The state parameter is "0" followed by the cloud state number, so 3 becomes "03" and
            // 12 becomes "012".
            int cloudState = channel.getCloudState();

            String language = LocaleHelper.getLocaleCode(activity);
            String entryUrl = ServiceProviders.getAccountProvider().getUserInfo().getEntryUrl();

            String clientId = OEMMoudle.getInstance().getClientId();
            // The page URL is built from the user's entry URL. The client id, user name, serial
            // and channel number are then appended as query parameters.
            String url = entryUrl + "/SampleHomeYOUR_APP_ID_SampleHomephone1113_viewWeb/cloudPage.html?client-id=" + clientId + "&";
            String userName = ServiceProviders.getAccountCustomProvider().getUsername(3);
            url += "username=" + userName;

            String devSN = channel.getDeviceSN();
            url += "&device=" + devSN;

            int channelNum = channel.getNum();
            url += "&channel=" + channelNum;

            // The language code, the auth query from RalbeRaHelper, the app id and the project id
            // end the URL.
            url += "&state=" + "0" + cloudState + "&lan=" + language +
                    RalbeRaHelper.buildAuthQuery() +
                    "&appId=" + ServiceProviders.getAppProvider().getAppId() +
                    "&projectId=" + ServiceProviders.getAppProvider().getProjectId();

            LogUtils.debug("CloudPage", "CommonHelper.gotoBuyCloudServer, url:" + url);
            Intent intent = new Intent();
            intent.putExtra("WEBTITLE", channel.getName());
            intent.putExtra("URL", url);
            intent.putExtra("HELP", true);
            intent.putExtra("TITLE", activity.getResources().getString(R.string.common_help));
            // The help page is chosen by language code and carries the same client, app and
            // project ids.
            String helpUrl = entryUrl + "/viewWeb/help_" + language + ".html?lan=" + language + "&client-id="
                    + OEMMoudle.getInstance().getClientId() + "&appId=" +
                    ServiceProviders.getAppProvider().getAppId() + "&projectId=" +
                    ServiceProviders.getAppProvider().getProjectId();
            intent.putExtra("HELP_URL", helpUrl);
            intent.setClass(activity, CommonWebViewActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clearDeviceCache(String deviceId, int channelCount) {
        // For every image cache folder, each channel cover from "0" to count-1 is cleared, then
        // the device cover. A count of 2 clears channels "0" and "1"; a count of 0 clears only the
        // device cover.
        for (String cachePath : AppUtils.getImageCacheDirs()) {
            for (int i = 0; i < channelCount; ++i) {
                String channelId = String.valueOf(i);
                String coverPath = AppUtils.getChannelCoverName(deviceId, channelId);
                clearImageCache(cachePath + coverPath);
            }
            clearImageCache(cachePath + AppUtils.getDeviceCoverName(deviceId));
        }
        // Posted once after every folder is cleared, so cover views reload once.
        EventBus.getDefault().post(new EventPayload(AppConstant.DEVICE_COVER_UPDATE) {
        });
    }

    /*
    * enum ClickType 用于标记点击了哪个图标
    * */
    public enum ClickType {
        WIFI_STATE
    }

    public static void gotoChannelList(Activity activity, String deviceId, int remindRegionPlayType) {
        Intent intent = new Intent(activity, ChannelListActivity.class);
        intent.putExtra("devSN", deviceId);
        intent.putExtra("selectchanneltype", remindRegionPlayType);
        // The selection type doubles as the request code, as in the rename launchers.
        activity.startActivityForResult(intent, remindRegionPlayType);
    }

    public static Uri takePhoto(Activity activity) {
        Uri imageUri = null;
        // Camera permission is checked before storage permission, so at most one toast is shown,
        // and null is returned when either is missing.
        if (!CommonHelper.checkPermission(activity, Manifest.permission.CAMERA)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_camera_permission),
                    Toast.LENGTH_SHORT).show();
        } else if (!CommonHelper.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_open_storage_permission),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Android 7 and later need the FileProvider branch, which can also return null when no
            // camera app exists. Both branches write to account_photo_temp_1.jpg.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = takePhotoWithFileProvider(activity);
            } else {
                imageUri = takePhotoToUri(activity);
            }
        }
        return imageUri;
    }

    /**
     * Called once at application start (AppInit), so LogicHelper has the application context
     * before any page reads the login token.
     */
    public static void init(Context context) {
        LogicHelper.init(context.getApplicationContext());
    }

    /**
     * Points the SaaS client, before login, at the cloud server of the server configuration
     * (tokenSvrAddr with its http or https port, whichever httpsEnable selects), signing with the
     * configuration's client key pair, as prepareForLogin does.
     */
    public static void initTelberenClient() {
        prepareForLogin();
    }

    /**
     * Forgets what is cached for the last signed-in user: message caches, the loaded device list
     * and the images held in memory.
     */
    public static void clearUserCache() {
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        ServiceProviders.getDeviceCacheManager().setCacheReady(false);
        ServiceProviders.getImageLoader().clearMemoryCache();
    }

    /**
     * After the server configuration was loaded again: the P2P server list and the SaaS client
     * are set up anew from it.
     */
    public static void clearCache() {
        // The SaaS client is set up again through prepareForLogin before the app provider clears
        // its cache.
        initTelberenClient();
        ServiceProviders.getAppProvider().clearCache();
    }

    /**
     * Starts the app again from its launcher page in a new task, then ends this process.
     */
    public static void restartApp(Context context, String logoutMsg, boolean isLogout) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch Intent nothing starts, and the process is left running.
        if (intent == null) {
            return;
        }
        // CLEAR_TASK with NEW_TASK starts the launcher page as the only screen. The logout message
        // and flag go to it as extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("logoutMsg", logoutMsg);
        intent.putExtra("isLogout", isLogout);
        context.startActivity(intent);
        // The current process is killed right after startActivity, so any code after this call
        // does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
