/*
 * Manages a device's ringtone and volume settings, with the device and channel ids taken from the
 * launching intent. Volume is stored on the device as a percentage and shown as one of six levels:
 * playPreview queries the percentage, setRingIndex writes a level converted back to a percentage,
 * and getRingNames and getRingIndex expose the level labels and current level. Ringtones come from
 * loadRings, which caches the returned RingstoneConfig and its ring list; setRingVolume sends the
 * chosen ring's index and, on success, updates the cached config. onNewIntent must run before any
 * request so deviceId is set, and loadRings must succeed before the ring-list methods read
 * ringBeans.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.RingtoneSettingsContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class RingtonePresenter<T extends RingtoneSettingsContract.RingtoneSettingsView, F extends DeviceManageModel>
        extends BasePresenter<T>
        implements RingtoneSettingsContract.RingtoneSettingsPresenter {

    /**
     * Looked up from the device cache in onNewIntent; read by isRingPlaying.
     */
    protected DHChannel channel;
    protected String deviceId, channelId;
    protected F model = (F) new DeviceModelImpl();
    /**
     * Six labels built in the constructor, position 0 for off and 1 to 5 for the levels, so a
     * label's position equals its volume level.
     */
    protected ArrayList<String> volumeLabels;
    /**
     * Set by a successful loadRings; setRingVolume updates its ring index in place.
     */
    protected RingstoneConfig ringtoneConfig;
    /**
     * Ring list from the config, null until loadRings succeeds; currentRingtoneName, getRingCount
     * and setRingVolume iterate or index it.
     */
    protected List<RingstoneConfig.RingBean> ringBeans;
    /**
     * Holds the percentage last returned by playPreview's query, 0 before any query; it is
     * converted to a level wherever it is shown.
     */
    protected int volumeLevel;
    MessageHandler  loadRingtoneTask;
    MessageHandler  setRingtoneTask;
    MessageHandler loadVolumeTask;
    MessageHandler setVolumeTask;

    public RingtonePresenter(T view) {
        super(view);
        volumeLabels = new ArrayList<>();
        // Labels are read once from the view's resources, so the view must be attached when the
        // presenter is built.
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_OFF));
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_LEVEL_1));
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_LEVEL_2));
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_LEVEL_3));
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_LEVEL_4));
        volumeLabels.add(viewRef.get().getContextInfo().getResources().getString(R.string.VOLUME_LEVEL_5));
    }

    /**
     * Buckets a percentage into 20-point bands with inclusive upper bounds: 0 or less gives 0, 1
     * to 20 gives 1, 35 gives 2, 100 gives 5, and anything above 100 falls through to 0.
     */
    private int  volumeLevelFromPercent(int percent){
        if (percent <= 0) {
            return 0;
        } else if (percent <= 20) {
            return 1;
        } else if (percent <= 40) {
            return 2;
        } else if (percent <= 60) {
            return 3;
        } else if (percent <= 80) {
            return 4;
        } else if (percent <= 100) {
            return 5;
        }
        return 0;
    }

    /**
     * Inverse mapping, level times 20; for example, level 3 gives 60, and levels outside 0 to 5
     * give 0.
     */
    private int percentFromVolumeLevel(int level){
        if(level==0){
            return 0;
        }
        if(level==1){
            return 20;
        }
        if(level==2){
            return 40;
        }
        if(level==3){
            return 60;
        }
        if(level==4){
            return 80;
        }
        if(level==5){
            return 100;
        }
        return 0;
    }

    /**
     * Finds the ring whose device index equals the config's current index; an empty name comes
     * back when none matches.
     */
    private String currentRingtoneName(){
        String ringName = "";
        for(RingstoneConfig.RingBean ring: ringBeans){
            if(ringtoneConfig.getRingIndex()==ring.getIndex()){
                ringName = ring.getName();
                break;
            }
        }
        return ringName;
    }

    @Override
    public void playPreview(){
         loadVolumeTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                // Results arriving after the view has gone inactive are dropped.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // obj carries an Integer percentage; for example, 55 is stored as is and shown
                    // with the label at level 3.
                    volumeLevel = (int) msg.obj;
                    viewRef.get().showRingUrl(volumeLabels.get(volumeLevelFromPercent(volumeLevel)));
                } else {
                    viewRef.get().hideRingDialog();
                }
            }

             // The isViewActive check guards only onMessage, not these start and finish hooks.
             @Override
             protected void onFinish() {
                 viewRef.get().showRingSaved();
             }

             @Override
             public void onStart() {
                 viewRef.get().showRingError();
             }
        };
        model.queryDeviceIntValue(deviceId, loadVolumeTask );
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getStringExtra("device_id");
            // Missing ids become empty strings, so the cache lookup never receives null.
            if (deviceId == null) {
                deviceId = "";
            }
            channelId = intent.getStringExtra("channel_id");
            if (channelId == null) {
                channelId = "";
            }
            // channel stays null if the cache has no entry, which isRingPlaying treats as true.
            channel = ServiceProviders.getDeviceCacheManager().getChannel(this.deviceId, this.channelId);
        }
    }

    @Override
    public ArrayList<String> getRingNames() {
        return volumeLabels;
    }

    @Override
    public int getRingIndex() {
        // Derived from the last queried percentage; for example, 40 gives 2.
        return volumeLevelFromPercent(volumeLevel);
    }

    @Override
    public int getRingCount() {
        // Returns the list position of the current ring; 0 comes back both for the first ring and
        // when none matches.
        int count = 0;
        RingstoneConfig.RingBean ring;
        for(int i = 0; i < ringBeans.size(); ++i) {
            ring = ringBeans.get(i);
            if (this.ringtoneConfig.getRingIndex() == ring.getIndex()) {
                count = i;
                break;
            }
        }
        return count;
    }

    @Override
    public boolean isRingPlaying() {
        // True when there is no cached channel or the channel is shared.
        if(channel==null||channel.isShared()){
            return  true;
        }
        return false;
    }

    @Override
    public void setRingIndex(final int index) {
        setVolumeTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The view shows the label for the requested level, but volumeLevel is not
                    // updated here, so getRingIndex still reflects the last query.
                    viewRef.get().showRingUrl(volumeLabels.get(index));
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }

            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The level goes out as a percentage; for example, index 2 sends 40.
        model.setDeviceIntFlag(deviceId, percentFromVolumeLevel(index), setVolumeTask);
    }

    @Override
    public boolean isRingEnabled() {
        return true;
    }

    @Override
    public boolean isRingSelectable() {
        return true;
    }

    @Override
    public void setRingVolume(final int index) {
        setRingtoneTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The cached config takes the chosen ring's device index, so
                    // currentRingtoneName then finds that ring.
                    ringtoneConfig.setRingIndex(ringBeans.get(index).getIndex());
                    viewRef.get().showRingTitle(currentRingtoneName());
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // index is a position in ringBeans; the ring's own index is what goes to the model, with
        // the local relate type.
        model.deleteRelateDevice(deviceId, ringBeans.get(index).getIndex(), DHDevice.RelateType.local, setRingtoneTask);
    }

    @Override
    public void loadRings(){
        loadRingtoneTask = new MessageCallback(viewRef) {
            @Override
            protected void onMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // Replaces both the cached config and the list, so positions taken from an
                    // older list no longer apply.
                    ringtoneConfig = (RingstoneConfig)msg.obj;
                    ringBeans = ringtoneConfig.getList();
                    viewRef.get().showRingTitle(currentRingtoneName());

                } else {
                    viewRef.get().showRingDefault();
                }
            }

            @Override
            protected void onFinish() {
                // showRingtoneList is called from the finish hook rather than from the success
                // branch.
                viewRef.get().showRingtoneList();
            }

            @Override
            public void onStart() {
                viewRef.get().showDownloading();
            }
        };
        model.loadRingtone(deviceId, DHDevice.RelateType.local, loadRingtoneTask);
    }

    @Override
    public List<RingstoneConfig.RingBean> getRingtoneList() {
        // Returns the cached list itself, which is null before loadRings succeeds.
        return ringBeans;
    }

    @Override
    public void unInit() {
        // Base cleanup runs first, then the model and each pending task are released and nulled so
        // later calls skip them.
        super.unInit();

        if(model!=null) {
            model.unInit();
            model = null;
        }
        if(loadRingtoneTask!=null){
            loadRingtoneTask.cancel();
            loadRingtoneTask = null;
        }
        if(setRingtoneTask!=null){
            setRingtoneTask.cancel();
            setRingtoneTask = null;
        }
        if(loadVolumeTask!=null){
            loadVolumeTask.cancel();
            loadVolumeTask = null;
        }
        if(setVolumeTask!=null){
            setVolumeTask.cancel();
            setVolumeTask = null;
        }
    }
}
