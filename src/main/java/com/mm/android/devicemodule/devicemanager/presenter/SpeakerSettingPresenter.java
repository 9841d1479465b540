/*
 * Backs a speaker and ringtone settings screen. It loads the alarm gear, the talk gear and the
 * device volume through the model, and it loads the ringtone list from the SaaS provider on an Rx
 * subscription. It also builds the list of doorbells linked to a chime from the device cache and
 * the model. Loaded values are converted to gears and kept in alarmGear, talkGear, volumeGear and
 * ringList, which openSetting and openRingConfig pass to the next screen along with a request
 * code. onActivityResult reads the same codes back to update those fields, and unInit cancels the
 * model, the subscriptions and the stored callbacks.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.DeviceChannelContract;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.helper.ValueLevelUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class SpeakerSettingPresenter<T extends DeviceChannelContract.View2, F extends DeviceManageModel> extends
        BasePresenter<T> implements DeviceChannelContract.Presenter {
    /**
     * Mode values are passed to openSetting and to the view's setRingLoading. RING_ON and RING_OFF
     * mark the default ringtone list and the local ringtone list.
     */
    public static final int MODE_TALK = 2;
    public static final int MODE_SIREN = 1;
    public static final int MODE_RING_ON = 3;
    public static final int MODE_RING_OFF = 5;
    public static final int MODE_DS11_VOLUME = 4;

    /**
     * Gears start at -1 until a load or an activity result sets them, and they are forwarded as
     * they are to the gear setting screen.
     */
    private int alarmGear = -1;

    private int volumeGear = -1;
    private List<RingsInfo> ringList = new ArrayList<>();
    MessageHandler alarmCallback;
    MessageHandler talkCallback;
    MessageHandler sirenCallback;
    MessageHandler volumeCallback;
    MessageHandler ringCallback;
    HandlerProvider ringListCallback;
    HandlerProvider batchSettingCallback;

    private CompositeSubscription subscriptions;

    private RxSubscriptionManager ringtoneLoader;

    protected F model;
    /**
     * Holds the ids of devices that have a ringtone load in flight; loadRingList skips any id
     * already in this set.
     */
    private final Set<String> pendingRequests = new HashSet<>();

    public SpeakerSettingPresenter(T view) {
        super(view);
        subscriptions = new CompositeSubscription();
        model = (F) new DeviceModelImpl();
    }

    /**
     * Scans every channel and returns the last one whose id equals channelId, or null when none
     * match. TextUtils.equals treats two nulls as equal.
     */
    private DHChannel findChannel(@NonNull DHDevice dhDevice, String channelId) {
        DHChannel channel = null;
        for (DHChannel dhChannel : dhDevice.getChannels()) {
            if (TextUtils.equals(dhChannel.getChannelId(), channelId)) {
                channel = dhChannel;
            }
        }
        return channel;
    }

    @Override
    public void loadAlarmGear(String deviceId, String channelId, DHDevice dhDevice) {
        // Each call builds a new callback that replaces the field. Its onStart and onFinish turn
        // the speaker loading indicator on and off around the request.
        alarmCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                // Success means a what of 1 with an Integer in obj. A value of -1 in obj is
                // treated as a failure, the same as any other what.
                if (msg.what == 1) {
                    int value = (int) msg.obj;
                    if (value != -1) {
                        if (viewRef.get() != null) {
                            viewRef.get().showAlarmGear(formatAlarmGear(value));
                        }
                    }else{
                        viewRef.get().onAlarmGearFailed();
                    }
                }else{
                    viewRef.get().onAlarmGearFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setSpeakerLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setSpeakerLoading(true);
            }
        };
        DHChannel channel = findChannel(dhDevice, channelId);
        // If the channel or the device has the SPEAKERALARM ability, the value is read through
        // getDeviceCount with the speakerAlarm switch name; otherwise queryDeviceIntValue is used.
        if ((channel != null && channel.hasAbility("SPEAKERALARM")) || dhDevice.hasAbility("SPEAKERALARM")) {
            model.getDeviceCount(deviceId, channelId, DHDevice.AbilitysSwitch.speakerAlarm.name(), alarmCallback);
        } else {
            model.queryDeviceIntValue(deviceId, alarmCallback);
        }
    }

    private String formatAlarmGear(int value) {
        // Repeats the ability check from loadAlarmGear, but against the view's device and channel
        // id. The two must agree for the value to be scaled to match the way it was fetched.
        DHChannel channel = findChannel(viewRef.get().getDevice(), viewRef.get().getChannelId());
        if ((channel != null && channel.hasAbility("SPEAKERALARM")) || viewRef.get().getDevice().hasAbility("SPEAKERALARM")) {
            // When the device has the ability, the raw value is stored and shown unchanged.
            alarmGear = value;
        } else {
            // 报警音量是 5 档，对齐回显
            value = ValueLevelUtils.toLevelFive(value);
            alarmGear = value;
        }
        return value + "";
    }

    private int talkGear = -1;

    /**
     * Stores the converted value in talkGear, so openSetting hands the displayed gear to the next
     * screen.
     */
    private String formatTalkGear(int value) {
        // 对讲音量是 5 档，对齐回显
        value = ValueLevelUtils.toLevelFiveWithDefault(value);
        talkGear = value;
        return value + "";
    }

    @Override
    public void loadTalkGear(String deviceId, String channelId, DHDevice dhDevice) {
        talkCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    int value = (int) msg.obj;
                    if (value != -1) {
                        if (viewRef.get() != null) {
                            viewRef.get().showTalkGear(formatTalkGear(value));
                        }
                    }else{
                        viewRef.get().onTalkGearFailed();
                    }
                }else{
                    viewRef.get().onTalkGearFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setTalkLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setTalkLoading(true);
            }
        };
        DHChannel channel = findChannel(dhDevice, channelId);
        // Uses the same split as the alarm load: SPEAKERTALK reads through getDeviceCount with the
        // speakerTalk switch, and otherwise getDeviceState supplies the value.
        if ((channel != null && channel.hasAbility("SPEAKERTALK")) || dhDevice.hasAbility("SPEAKERTALK")) {
            model.getDeviceCount(deviceId, channelId, DHDevice.AbilitysSwitch.speakerTalk.name(), talkCallback);
        } else {
            model.getDeviceState(deviceId, talkCallback);
        }
    }

    @Override
    public void loadDeviceVolume(String deviceId, DHDevice dhDevice) {
        volumeCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onHandleMessage(Message msg) {
                if (msg.what == 1) {
                    int value = (int) msg.obj;
                    if (value != -1) {
                        if (viewRef.get() != null) {
                            viewRef.get().showVolumeLevel(getVolumeLevelText(value));
                        }
                    }else{
                        viewRef.get().onVolumeLevelFailed();
                    }
                }else{
                    viewRef.get().onVolumeLevelFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setSpeakerLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setSpeakerLoading(true);
            }
        };
        // Always uses queryDeviceIntValue. The reply goes through getVolumeLevelText, which also
        // sets volumeGear.
        model.queryDeviceIntValue(deviceId, volumeCallback);
    }

    @Override
    public String getVolumeLevelText(int percent) {
        // Maps a percentage to a label and a gear: 0 or below is off and gear 1, up to 30 is low
        // and 2, up to 60 is medium and 3, and up to 100 is high and 4. For example, 45 gives
        // medium and volumeGear 3, while 150 gives the off label and leaves volumeGear unchanged.
        if (percent <= 0) {
            volumeGear = 1;
            return ResProvider.INSTANCE.getString(R.string.volume_level_off);
        } else if (percent <= 30) {
            volumeGear = 2;
            return ResProvider.INSTANCE.getString(R.string.volume_level_low);
        } else if (percent <= 60) {
            volumeGear = 3;
            return ResProvider.INSTANCE.getString(R.string.volume_level_medium);
        } else if (percent <= 100) {
            volumeGear = 4;
            return ResProvider.INSTANCE.getString(R.string.volume_level_high);
        } else {
            return ResProvider.INSTANCE.getString(R.string.volume_level_off);
        }
    }

    @Override
    public void loadLinkedDoorbells(String deviceId) {
        // Only doorbells in the device cache that are not shared are offered. Each starts out with
        // the device id, the online state, and the device name stored as the chime id.
        List<DHDevice> getList = ServiceProviders.getDeviceCacheManager().getDeviceList();
        List<DHDevice> list = new ArrayList<>();
        for (DHDevice device : getList) {
            if (DeviceHelper.isDoorbellDevice(device) && !device.isShare()) {
                list.add(device);
            }
        }
        List<ChimeLinkedDoorbellBean> beans = new ArrayList<>();
        for (DHDevice device : list) {
            ChimeLinkedDoorbellBean bean = new ChimeLinkedDoorbellBean();
            bean.setDoorbellId(device.getDeviceId());
            bean.setChimeId(device.getName());
            bean.setOnline(device.isOnline());
            beans.add(bean);
        }
        // The local list is shown on any reply, so the user can still configure it after a
        // failure. The boolean tells the view whether remote data was merged in.
        ringListCallback = new HandlerProvider() {
            @Override
            public void onMessage(Message msg) {
                // Once the view is inactive nothing is done, not even hiding the progress dialog.
                if (viewRef.get().isViewActive()) {
                    viewRef.get().cancelProgressDialog();
                    if (msg.what == 1) {
                        List<ChimeLinkedDoorbellBean> beanList = (List<ChimeLinkedDoorbellBean>) msg.obj;
                        //已获取到关联列表
                        for (ChimeLinkedDoorbellBean localBean : beans) {
                            for (ChimeLinkedDoorbellBean remoteBean : beanList) {
                                if (Objects.equals(remoteBean.getDoorbellId(), localBean.getDoorbellId())) {
                                    localBean.setChimeId(remoteBean.getChimeId());
                                    localBean.setRingtoneIndex(remoteBean.getRingtoneIndex());
                                    localBean.setRingtoneName(remoteBean.getRingtoneName());
                                    localBean.setDoorbellName(remoteBean.getDoorbellName());
                                    localBean.setChimeName(remoteBean.getChimeName());
                                }
                            }
                        }
                        viewRef.get().showLinkedDoorbells(true, beans);
                    } else {
                        //请求失败,但最起码把能配置的列表显示出来
                        viewRef.get().showLinkedDoorbells(false, beans);
                    }
                }
            }
        };
        viewRef.get().showProgressDialog();
        model.getChannelEntityList(deviceId, ringListCallback.getHandler());

    }

    @Override
    public void saveLinkedDoorbells(String chimeId, List<ChimeLinkedDoorbellBean> beans) {
        // On success the screen closes after the toast; on failure it stays open so the user can
        // try again.
        batchSettingCallback = new HandlerProvider() {

            @Override
            public void onMessage(Message msg) {
                viewRef.get().cancelProgressDialog();
                if (msg.what == 1) {
                    viewRef.get().showToastInfo(R.string.save_success);
                    viewRef.get().viewFinish();
                } else {
                    viewRef.get().showToastInfo(R.string.save_failed);
                }
            }
        };
        // Each bean has the chime id written into its chime name field before the batch is sent.
        for (ChimeLinkedDoorbellBean bean : beans) {
            bean.setChimeName(chimeId);
        }
        model.setDeviceList(chimeId, beans, batchSettingCallback.getHandler());
    }

    @Override
    public void loadRingList(String deviceId, String chimeId, DHDevice dhDevice, boolean isDefault) {
        // A second call for the same device while a load is pending does nothing, even if
        // isDefault differs.
        if(!pendingRequests.contains(deviceId)){
            pendingRequests.add(deviceId);
            if (ringtoneLoader == null) {
                ringtoneLoader = new RxSubscriptionManager();
            }
            viewRef.get().setRingLoading(true, isDefault ? SpeakerSettingPresenter.MODE_RING_ON : SpeakerSettingPresenter.MODE_RING_OFF);
            // The subscription is added to subscriptions so that unInit can unsubscribe it and
            // stop callbacks to a finished view.
            subscriptions.add(ringtoneLoader.subscribeOnIo(new Subscriber<Pair<Boolean, List<RingsInfo>>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(final Throwable e) {
                    // The id is removed before the view check, so a later load can start even if
                    // this view has gone.
                    pendingRequests.remove(deviceId);
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    viewRef.get().setRingLoading(false, isDefault ? SpeakerSettingPresenter.MODE_RING_ON : SpeakerSettingPresenter.MODE_RING_OFF);
                    viewRef.get().onRingListFailed(isDefault);
                }

                @Override
                public void onNext(Pair<Boolean, List<RingsInfo>> result) {
                    pendingRequests.remove(deviceId);
                    if (!viewRef.get().isViewActive()) {
                        return;
                    }
                    viewRef.get().setRingLoading(false, isDefault ? SpeakerSettingPresenter.MODE_RING_ON : SpeakerSettingPresenter.MODE_RING_OFF);
                    // first is false when the provider threw. A true result with a null list only
                    // clears the loading state and keeps the previous ringList.
                    if (result.first) {
                        if (result.second != null) {
                            ringList = result.second;
                            viewRef.get().showRingList(ringList, isDefault);
                        }
                    } else {
                        viewRef.get().onRingListFailed(isDefault);
                    }
                }
            }, new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    boolean result = true;
                    List<RingsInfo> rinfos = null;
                    try {
                        // The default list passes null as the relation type and the other list
                        // passes the local relation name. A BusinessException is caught and
                        // reported as a false flag with a null list, so onNext sees it rather than
                        // onError.
                        rinfos = ServiceProviders.getSaasProvider().getRingsInfoList(deviceId, chimeId, isDefault ? null : DHDevice.RelateType.local.name(), 45000);
                    } catch (BusinessException e) {
                        result = false;
                        e.printStackTrace();
                    }
                    subscriber.onNext(new Pair(result, rinfos));
                }
            }));
        }
    }

    private void markCheckedRing(List<RingsInfo> ringsInfoList, int index) {
        for (RingsInfo ringsInfo : ringsInfoList) {
            // Only the entries whose index equals index end up checked and all others are cleared;
            // for example, index 2 checks only the ring whose getIndex is 2.
            ringsInfo.setChecked(index == ringsInfo.getIndex());
        }
    }

    @Override
    public void openRingConfig(String deviceId, String chimeId, int index) {
        markCheckedRing(ringList, index);

        // Opens the ring screen in default mode with request code 226, which onActivityResult
        // handles together with 228.
        DeviceNavigator.startRingConfig((Activity) viewRef.get().getContextInfo(), chimeId, deviceId, true, ringList, 226);
    }

    @Override
    public void openSetting(int mode, String deviceId, String chimeId) {
        // Each request code here is the one onActivityResult checks: 223 for alarm, 224 for talk,
        // 227 for volume, and 226 and 228 for the two ring lists. Unknown modes do nothing.
        switch (mode) {
            case MODE_SIREN:
                DeviceNavigator.startGearCurrencySetting((Activity) viewRef.get().getContextInfo(), deviceId, chimeId, alarmGear, "is_from_sound_srien", 223);
                break;
            case MODE_TALK:
                DeviceNavigator.startGearCurrencySetting((Activity) viewRef.get().getContextInfo(), deviceId, chimeId, talkGear, "is_from_sound_talk", 224);
                break;
            case MODE_RING_ON:
                DeviceNavigator.startRingConfig((Activity) viewRef.get().getContextInfo(), deviceId, chimeId, true, ringList, 226);
                break;
            case MODE_RING_OFF:
                DeviceNavigator.startRingConfig((Activity) viewRef.get().getContextInfo(), deviceId, chimeId, false, ringList, 228);
                break;
            case MODE_DS11_VOLUME:
                DeviceNavigator.startGearCurrencySetting((Activity) viewRef.get().getContextInfo(), deviceId, chimeId, volumeGear, "is_from_ds11_volume", 227);
                break;
            default:
                break;
        }
    }

    @Override
    public void unInit() {
        // Releases the model, unsubscribes all ring loads and cancels each stored MessageCallback,
        // so pending replies are dropped when the screen closes.
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }

        subscriptions = null;

        if (talkCallback != null) {
            talkCallback.cancel();
            talkCallback = null;
        }

        if (alarmCallback != null) {
            alarmCallback.cancel();
            alarmCallback = null;
        }

        if (volumeCallback != null) {
            volumeCallback.cancel();
            volumeCallback = null;
        }

        if (sirenCallback != null) {
            sirenCallback.cancel();
            sirenCallback = null;
        }

        if (ringCallback != null) {
            ringCallback.cancel();
            ringCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data leave every field as it was.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return;
        }
        if (requestCode == 223) {
            // A missing extra yields -1, so only values of 0 and above replace the stored gear.
            int value = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
            if (value >= 0) {
                alarmGear = value;
            }
        } else if (requestCode == 224) {
            int value = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
            if (value >= 0) {
                talkGear = value;
            }
        } else if (requestCode == 227) {
            int value = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
            if (value >= 0) {
                volumeGear = value;
            }
        } else if (requestCode == 226 || requestCode == 228) {
            List<RingsInfo> mylist = (List<RingsInfo>) data.getSerializableExtra("RINGSTONE_SETTING_VALUE");
            // An empty or missing list keeps the current ringList. Otherwise its contents are
            // replaced in place, keeping the same list object.
            if (mylist == null || mylist.size() <= 0) {
                return;
            }
            ringList.clear();
            ringList.addAll(mylist);
        }
    }
}
