/*
 * Presenter for a channel's local recording settings screen. onNewIntent resolves the device and
 * channel from the device cache and uses their abilities to decide which switches and rows the
 * view shows. It then starts up to two asynchronous reads: the switch status query and the current
 * record stream type. User actions come back through setDeviceAbility, setChannelAbility and
 * setStreamType, and each reply is handled by a MessageCallback that returns early when the view
 * is not active. The pending switch name and value live in abilityName and abilityEnabled, and the
 * last confirmed stream type lives in currentStreamType; requests and their callbacks share these
 * fields. unInit cancels the callbacks and releases the model, so no other call should follow it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelAlarmContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStoragePeriodListActivity;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceLocalRecordPresenter<T extends ChannelAlarmContract.View2> extends BasePresenter<T> implements ChannelAlarmContract.Presenter {

    protected String deviceId;
    protected DHDevice device;
    protected DHChannel channel;
    protected DeviceManageModel model;
    /**
     * Built only for single-channel devices with LocalRecord and null otherwise, which
     * setStreamType checks. The order main, then extra1, matches the positions that
     * selectStreamType computes.
     */
    private ArrayList<String> streamTypes;
    /**
     * Last stream type the device reported or accepted. Null or empty means unknown, and
     * selectStreamType then reads it again instead of opening the selector.
     */
    private String currentStreamType;

    public DeviceLocalRecordPresenter(T view) {
        super(view);

        model = new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Without extras, or without either id, the method returns before touching the view, and
        // device and channel keep their previous values.
        if (null == intent || null == intent.getExtras()) {
            return;
        }

        deviceId = intent.getStringExtra("device_id");
        String channelId = intent.getStringExtra("channel_id");
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId)) {
            return;
        }

        // Both come from the local cache, not from a request. If either is missing, the screen
        // stays in its default state and no reads start.
        device = ServiceProviders.getDeviceCacheManager().getDeviceById(deviceId);
        channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId,channelId);
        if (null == device || null == channel) {
            return;
        }

        if(!DeviceHelper.hasSeniorConfigure(channel)){
            viewRef.get().hideSeniorConfigure();
        }

        // Names are split by scope because the status query takes device-level and channel-level
        // names as separate lists.
        List<String> deviceAbilities = new ArrayList<>();
        List<String> channelAbilities = new ArrayList<>();

        //判断是否支持本地录像
        if (device.hasAbility("LocalStorageEnable")) {
            viewRef.get().showLocalStorageEnable(true);
            deviceAbilities.add(DHDevice.AbilitysSwitch.localStorageEnable.name());
        } else {
            viewRef.get().showLocalStorageEnable(false);
        }
        // The local record switch is offered for LocalRecord or ChnLocalStorage unless the device
        // also reports LocalRecordV2, which hides the row. Example: a 4-channel device with
        // ChnLocalStorage queries localRecord per channel, while a 1-channel device with the same
        // ability queries it at device level.
        if (device.hasAbility("LocalRecord") || channel.hasAbilityInDevice("ChnLocalStorage")) {
            if (!device.hasAbility("LocalRecordV2")) {
                // Multi-channel devices with channel storage keep the switch per channel
                if ((channel.hasAbilityInDevice("ChnLocalStorage") && device.getChannelNum() > 1)) {
                    channelAbilities.add(DHDevice.AbilitysSwitch.localRecord.name());
                } else {
                    deviceAbilities.add(DHDevice.AbilitysSwitch.localRecord.name());
                }
                viewRef.get().showLocalRecord(true);
            } else {
                viewRef.get().showLocalRecord(false);
            }
        } else {
            viewRef.get().showLocalRecord(false);
        }
        // The status query runs when a device-level or a channel-level ability was collected.
        // A channel-level localRecord on its own also starts a query.
        if (deviceAbilities.size() > 0 || channelAbilities.size() > 0) {
            loadAbilities(deviceAbilities, channelAbilities);
        }
        // The stream type row exists only for single-channel devices with LocalRecord. Its current
        // value is read right away and arrives in streamTypeCallback.
        if(1 == device.getChannelNum() && device.hasAbility("LocalRecord")){
            streamTypes = new ArrayList<>();
            streamTypes.add(InterfaceConstant.RecordStreamType.main.name());
            streamTypes.add(InterfaceConstant.RecordStreamType.extra1.name());

            viewRef.get().showStreamType(true);
            model.getDeviceTimeValue(deviceId,channel.getChannelId(),streamTypeCallback);
        }else{
            viewRef.get().showStreamType(false);
        }

    }

    private void loadAbilities(List<String> deviceAbilities, List<String> channelAbilities) {
        // A new callback is built for each query and stored in abilityCallback, replacing any
        // earlier one, so unInit cancels only the latest query.
        abilityCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    AbilityStatusInfo entity = (AbilityStatusInfo) msg.obj;
                    if (entity != null) {
                        if (entity.getDeviceMap() != null) {
                            HashMap<String, String> abilityStatusMap = entity.getDeviceMap();
                            if (abilityStatusMap != null) {
                                // A status counts as on only for the string "on", compared
                                // ignoring case. Any other value, including null, unchecks the
                                // switch.
                                for (String key : abilityStatusMap.keySet()) {
                                    if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(key)) {
                                        viewRef.get().setLocalRecordChecked("on".equalsIgnoreCase(abilityStatusMap.get(key)));
                                    }
                                    if (DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(key)) {
                                        viewRef.get().setLocalStorageEnableChecked("on".equalsIgnoreCase(abilityStatusMap.get(key)));
                                    }
                                    if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(key)) {
                                        viewRef.get().setLocalRecordChecked("on".equalsIgnoreCase(abilityStatusMap.get(key)));
                                    }
                                }
                            }
                        }

                        // Channel status is applied after device status, so when both carry
                        // localRecord the view ends with the channel value. The channel id is
                        // parsed as an int to pick the element: channel "2" reads element 2, and a
                        // non-numeric id throws NumberFormatException.
                        if (entity.getChannelArray() != null) {
                            HashMap<String, String> channelStatus = entity.getChannelArray().get(Integer.valueOf(channel.getChannelId()).intValue());
                            if (channelStatus != null) {
                                for (String key : channelStatus.keySet()) {
                                    if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(key)) {
                                        viewRef.get().setLocalRecordChecked("on".equalsIgnoreCase(channelStatus.get(key)));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any reply other than what == 1 is reported as a load failure without reading
                    // msg.obj.
                    viewRef.get().showAbilityError(R.string.ability_load_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().showAbilityLoading(false);
            }

            @Override
            public void onStart() {
                // The loading indicator brackets the query; onFinish clears it.
                viewRef.get().showAbilityLoading(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().queryChannelAbilities(deviceId, channel.getChannelId(), deviceAbilities, channelAbilities, abilityCallback);
    }

    @Override
    public void openLocalStoragePeriodList() {
        // The flag is true exactly when the channel lacks senior configure. The view's context
        // must be an Activity for the cast to succeed.
        boolean isMainLocalStorageConfig = !DeviceHelper.hasSeniorConfigure(channel);
        LocalStoragePeriodListActivity.launch((Activity) viewRef.get().getContextInfo(),deviceId,channel.getChannelId(),isMainLocalStorageConfig);
    }

    protected String abilityName;
    private boolean abilityEnabled;

    @Override
    public void setChannelAbility(String name, boolean enabled) {
        // These fields are shared with setDeviceAbility and read by switchCallback, so the
        // callback always acts on the name and value of the most recent call.
        this.abilityName = name;
        this.abilityEnabled = enabled;

        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channel.getChannelId(), name, enabled, switchCallback);
    }

    @Override
    public void setDeviceAbility(String name, boolean enabled) {
        this.abilityName = name;
        this.abilityEnabled = enabled;
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, name, enabled, switchCallback);
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public DHChannel getChannel() {
        return channel;
    }

    @Override
    public ArrayList<String> getStreamTypes() {
        return streamTypes;
    }


    @Override
    public void selectStreamType() {

        // An unknown current type is read again instead of opening the selector. Otherwise extra1
        // maps to position 1 and anything else to 0, matching the order of streamTypes.
        if(TextUtils.isEmpty(currentStreamType)){
            loadStreamTypes();
        }else{
            int position = InterfaceConstant.RecordStreamType.extra1.name().equalsIgnoreCase(currentStreamType)?1:0;
            viewRef.get().showStreamTypeSelector(position);
        }
    }

    @Override
    public void setStreamType(int position) {

        // Rejects out-of-range positions and the case where streamTypes was never built, for
        // example on a multi-channel device.
        if(position < 0 || null == streamTypes || streamTypes.size() <= position)
            return;

        final String finalStreamType = streamTypes.get(position);

        if(TextUtils.isEmpty(finalStreamType))
            return;


        model.setChannelValue(deviceId, channel.getChannelId(), finalStreamType, new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {

                if(!viewRef.get().isViewActive())
                    return;

                if (msg.what == 1) {
                    // Only a true result commits finalStreamType to currentStreamType and returns
                    // before the generic failure toast.
                    if ((boolean) msg.obj) {
                        viewRef.get().onStreamTypeChanged();
                        currentStreamType = finalStreamType;
                        viewRef.get().showToastInfo(R.string.stream_type_set_success);
                        viewRef.get().setStreamTypeText(getStreamTypeText(currentStreamType));
                        return;
                    }else{

                        // A false result puts the label back to the last confirmed type, then
                        // falls through to the generic failure toast.
                        if (!TextUtils.isEmpty(currentStreamType)) {
                            viewRef.get().setStreamTypeText(getStreamTypeText(currentStreamType));
                        }

                    }
                } else {

                    if (!TextUtils.isEmpty(currentStreamType)) {
                        viewRef.get().setStreamTypeText(getStreamTypeText(currentStreamType));
                    }

                   // The NoSupportMediaSet error gets its own message and skips the generic one.
                   if(msg.obj instanceof BusinessException && ((BusinessException) msg.obj).errorDescription.equals("NoSupportMediaSet")){
                       viewRef.get().showToastInfo(R.string.stream_type_not_supported);
                       return;
                   }
                }

                viewRef.get().showToastInfo(R.string.stream_type_set_failed);
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        });
    }


    private void loadStreamTypes(){
        // Reuses streamTypeCallback, so a reload updates currentStreamType and the label the same
        // way the first read did.
        model.getDeviceTimeValue(deviceId,channel.getChannelId(),streamTypeCallback);
    }

    private String getStreamTypeText(String streamType){
        // Anything other than extra1, including null or empty, is labelled main.
        if(!TextUtils.isEmpty(streamType) && InterfaceConstant.RecordStreamType.extra1.name().equalsIgnoreCase(streamType)){
            return viewRef.get().getContextInfo().getString(R.string.stream_type_extra);
        }else{
            return viewRef.get().getContextInfo().getString(R.string.stream_type_main);
        }
    }

    // Receives the current record stream type of the channel
    MessageHandler streamTypeCallback = new MessageCallback<T>(viewRef) {
        @Override
        protected void handleBusiness(Message msg) {

            if (!viewRef.get().isViewActive())
                return;

            // The senior configure flag is pushed on every reply, success or not, because it
            // depends only on the cached channel.
            boolean hasSeniorConfigure = DeviceHelper.hasSeniorConfigure(channel);
            viewRef.get().setSeniorConfigure(hasSeniorConfigure);
            if (msg.what == 1) {
                // A null or empty reply is still stored, which leaves the type unknown so that the
                // next selectStreamType reads it again.
                currentStreamType = (String) msg.obj;
                if(!TextUtils.isEmpty(currentStreamType)){
                    viewRef.get().setStreamTypeText(getStreamTypeText(currentStreamType));
                }else{
                    viewRef.get().setStreamTypeText(viewRef.get().getContextInfo().getString(R.string.stream_type_unavailable));

                }
            }else{
                viewRef.get().setStreamTypeText(viewRef.get().getContextInfo().getString(R.string.stream_type_unavailable));
            }
        }

        @Override
        protected void onFinish() {
            viewRef.get().showStreamTypeLoading(false);
        }

        @Override
        public void onStart() {
            viewRef.get().showStreamTypeLoading(true);
        }
    };

    // Applies the switch result, or restores the previous state on failure
    MessageHandler switchCallback = new MessageCallback<T>(viewRef) {

        @Override
        protected void handleBusiness(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            // A successful call that returns false changes nothing. On error, the switch is set to
            // the opposite of the requested value: a failed request to turn localRecord on leaves
            // it unchecked, and the error tip is shown.
            if (msg.what == 1) {
                if ((boolean) msg.obj) {
                    if (DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(abilityName)) {
                        viewRef.get().setLocalStorageEnableChecked(abilityEnabled);
                    } else if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(abilityName)) {
                        viewRef.get().setLocalRecordChecked(abilityEnabled);
                    }
                }
            } else {
                if (DHDevice.AbilitysSwitch.localStorageEnable.name().equalsIgnoreCase(abilityName)) {
                    viewRef.get().setLocalStorageEnableChecked(!abilityEnabled);
                } else if (DHDevice.AbilitysSwitch.localRecord.name().equalsIgnoreCase(abilityName)) {
                    viewRef.get().setLocalRecordChecked(!abilityEnabled);
                }
                viewRef.get().showToastInfo(ErrorMessageUtils.getErrorTip((BusinessException) msg.obj));
            }
        }

        @Override
        protected void onFinish() {
            viewRef.get().showSwitchLoading(abilityName, false);
        }

        @Override
        public void onStart() {
            // The loading indicator is tied to the switch named in abilityName at the time the
            // request starts.
            viewRef.get().showSwitchLoading(abilityName, true);
        }
    };

    /**
     * Stays null until loadAbilities runs, which is why unInit checks it first.
     */
    MessageHandler abilityCallback;



    @Override
    public void unInit() {
        // Each pending callback is cancelled and dropped, and the model is released.
        if (null != abilityCallback) {
            abilityCallback.cancel();
            abilityCallback = null;
        }

        if (null != switchCallback) {
            switchCallback.cancel();
            switchCallback = null;
        }

        if (null != model) {
            model.unInit();
            model = null;
        }

        if(null != streamTypeCallback){
            streamTypeCallback.cancel();
            streamTypeCallback = null;
        }

    }
}
