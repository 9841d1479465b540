/*
 * Runs Wi-Fi setup through LCSmartConfig for the device whose serial number is cached in
 * AddDeviceCache, using the SSID and password from the arguments bundle. startConfig() starts the
 * config, prepares a player for the pairing audio file, then starts a device search and a
 * 60-second timer. The search callback and the timer post messages to a Handler. While the view is
 * active, the Handler stops audio and config and routes to the device init, edit or failure page.
 * Audio playback is driven from outside through playAudio, pauseAudio, rewindAudio and
 * releaseAudio, while destroy() tears down the search and the timer.
 */
package com.mm.android.adddevices.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.helper.WifiHelper;
import com.lorreno.common.configwifi.LCSmartConfig;
import com.mm.android.adddevices.addinterface.SmartConfigView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceFlowHelper;
import com.mm.android.adddevices.helper.CallbackCountDownTimer;
import com.mm.android.adddevices.helper.DeviceSearchManager;
import com.mm.android.adddevices.model.DeviceAddModelImpl;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbera.dhcommonlib.base.BaseClickListener;

import java.io.File;

public class SmartConfigPresenter extends BaseClickListener implements DeviceSearchManager.DeviceSearchListener {

    /**
     * Name of the pairing audio file inside AppUtils.getAudioFolderPath(). startSmartConfig
     * deletes it, and prepareAudioFile plays whatever is there afterwards.
     */
    private static final String AUDIO_PAIR_FILE_NAME = "Audiopair.wav";

    /**
     * SUCCESS and FAILED come from the search and the timer. GO_EDIT_PAGE and GO_INIT_PAGE are
     * posted by notifyConfigResult as a second step.
     */
    private static final int MSG_CONFIG_SUCCESS = 1;
    private static final int MSG_CONFIG_FAILED = 2;
    private static final int MSG_GO_EDIT_PAGE = 3;
    private static final int MSG_GO_INIT_PAGE = 4;
    /**
     * Search timeout. With the 1000 ms tick set in startDeviceSearch, the timer runs 60 ticks
     * before posting MSG_CONFIG_FAILED.
     */
    private static final int CONFIG_TIMEOUT_MS = 60 * 1000;

    private SmartConfigView view;
    private String deviceSn;
    private Context context;
    private String ssid;
    private String ssidPassword;
    private boolean isConfigStarted;
    private MediaPlayer mediaPlayer;
    private DeviceSearchManager searchManager;
    private CallbackCountDownTimer countDownTimer;
    private DeviceAddModelImpl model;
    private boolean isPasswordRequired;
    /**
     * Stops playAudio from restarting a running player, and stops rewindAudio from acting on one
     * that is not playing.
     */
    private boolean isPlaying = false;

    /**
     * Found device's network info. Both success paths set it before posting MSG_CONFIG_SUCCESS,
     * because the handler reads its init status and hands it to the init page.
     */
    DEVICE_NET_INFO_EX deviceNetInfo;
    WifiHelper wifiUtil;


    public SmartConfigPresenter(SmartConfigView view, Context context, Bundle bundle) {
        this.view = view;
        this.context = context;
        this.wifiUtil = new WifiHelper(context.getApplicationContext());
        readArguments(bundle);
    }

    /**
     * Failures in setDataSource or prepare are only printed. mediaPlayer is still assigned, and
     * playAudio's own catch covers a later start error.
     */
    private void prepareMediaPlayer(String filepath) {
        mediaPlayer = new MediaPlayer();
        try {
            LogUtils.debug("AudioConfig   : ", "setDataSource MediaPlayer : " + filepath);
            mediaPlayer.setDataSource(filepath);
            LogUtils.debug("AudioConfig   : ", "prepare MediaPlayer");
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareAudioFile() {
        String filePath = AppUtils.getAudioFolderPath();
        File audioFile = new File(filePath);
        if (!audioFile.exists()) {
            boolean ret = audioFile.mkdirs();
            if (!ret) {
                return;
            }
        }
        audioFile = new File(audioFile, AUDIO_PAIR_FILE_NAME);
        // Without the file, mediaPlayer stays null, and every audio method then does nothing.
        if (audioFile.exists() && !TextUtils.isEmpty(audioFile.getAbsolutePath())) {
            prepareMediaPlayer(audioFile.getAbsolutePath());
        }
    }

    private void readArguments(Bundle bundle) {
        // A null bundle leaves model, ssid, ssidPassword and deviceSn all null.
        if (bundle != null) {
            model = new DeviceAddModelImpl();
            ssid = bundle.getString("ssid");
            ssidPassword = bundle.getString("ssidPassword");
            // The serial number comes from the shared cache, not from the bundle.
            deviceSn = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
        }
    }

    /**
     * A device whose last init-status bit is 1 goes to the init page, and any other goes to the
     * edit page. The choice is posted as a new message, so it is handled after the current success
     * message.
     */
    private void notifyConfigResult() {
        int ret;
        if (!isDeviceInitialized(deviceNetInfo)) {
            ret = MSG_GO_EDIT_PAGE;
        } else {
            ret = MSG_GO_INIT_PAGE;
        }
        handler.obtainMessage(ret).sendToTarget();
    }

    private boolean isDeviceInitialized(DEVICE_NET_INFO_EX deviceNetInfo) {
        // Only the last element of the bit array from ByteCodecUtils.byteToBits is tested.
        byte[] initStatus = ByteCodecUtils.byteToBits(deviceNetInfo.byInitStatus);
        return initStatus[initStatus.length - 1] == 1;
    }

    private void startSmartConfig() {
        ScanResult connectedWifi = wifiUtil.getConnectedScanResult();
        String capabilities = "";
        // With no connected network, or no capabilities string, an empty string is passed on.
        if (connectedWifi != null && connectedWifi.capabilities != null) {
            capabilities = connectedWifi.capabilities;
        }

        //保存的文件
        String filePath = AppUtils.getAudioFolderPath();
        File audioFile = new File(filePath);
        if (!audioFile.exists()) {
            boolean ret = audioFile.mkdirs();
            // If the audio folder cannot be created, LCSmartConfig is never started.
            if (!ret) {
                return;
            }
        }
        audioFile = new File(audioFile, AUDIO_PAIR_FILE_NAME);
        // An old pairing file is deleted before LCSmartConfig is given the same path.
        if (audioFile.exists()) {
            audioFile.delete();
        }

        boolean isSave = true;
        int frequency = 11000;
        int encryptionFlag = 1;
        // isPasswordRequired switches isSave to false and encryptionFlag to 0. Otherwise true and
        // 1 are sent, and frequency is passed as is.
        if(isPasswordRequired) {
            isSave = false;
            encryptionFlag = 0;
        }

        LCSmartConfig.startConfig(deviceSn, ssid, ssidPassword, capabilities,
                LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL,
                audioFile.getAbsolutePath(), isSave, frequency, encryptionFlag);
    }

    private void startDeviceSearch() {
        searchManager = DeviceSearchManager.getInstance();
        // A device the search manager already knows succeeds at once without adding a listener.
        // Otherwise this presenter registers and a search starts.
        deviceNetInfo = searchManager.findDevice(deviceSn);
        if (deviceNetInfo != null) {
            handler.obtainMessage(MSG_CONFIG_SUCCESS).sendToTarget();
        } else {
            searchManager.addSearchListener(this);
            searchManager.startSearch();
        }

        // The timer starts on both paths and is cancelled only by destroy().
        countDownTimer = new CallbackCountDownTimer(CONFIG_TIMEOUT_MS, 1000, new CallbackCountDownTimer.FinishCallback() {
            @Override
            public void onFinish() {
                handler.obtainMessage(MSG_CONFIG_FAILED).sendToTarget();
            }
        });
        countDownTimer.start();
    }

    /**
     * Runs on the Looper of the thread that built this presenter. Messages that arrive while the
     * view is inactive are dropped without any page change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view.isViewActive()) {
                switch (msg.what) {
                    case MSG_GO_INIT_PAGE:
                        view.goDevInitPage(deviceNetInfo);
                        break;
                    case MSG_GO_EDIT_PAGE:
                        view.goDevEditPage();
                        break;
                    case MSG_CONFIG_SUCCESS:
                        // Success rewinds the audio and stops LCSmartConfig, then posts the page
                        // choice as a separate message.
                        rewindAudio();
                        stopSmartConfig();
                        notifyConfigResult();
                        break;
                    case MSG_CONFIG_FAILED:
                        view.goSmartConfigFailedPage();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onDeviceFound(String serialNo, DEVICE_NET_INFO_EX netInfo) {
        if (netInfo != null) {
            // The ID bytes are decoded as trimmed UTF-8 and compared ignoring case. A null
            // deviceSn never matches.
            String sn = ByteCodecUtils.decodeUtf8Trimmed(netInfo.szDeviceID);
            LogUtils.debug(" 330840", " sn = " + sn);
            if (sn.equalsIgnoreCase(deviceSn)) {
                deviceNetInfo = netInfo;
                handler.obtainMessage(MSG_CONFIG_SUCCESS).sendToTarget();
                // Removing the listener after the first match keeps later finds of this device
                // from being reported here.
                DeviceSearchManager.getInstance().removeSearchListener(this);
            }
        }
    }


    public void pauseAudio() {
        if (mediaPlayer != null) {
            LogUtils.debug("AudioConfig   : ", "pause MediaPlayer");
            mediaPlayer.pause();
            isPlaying = false;
        }
    }

    /**
     * Loops the prepared file. While isPlaying is set, repeated calls do nothing.
     */
    public void playAudio() {
        if (!isPlaying) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setLooping(true);
                    LogUtils.debug("AudioConfig   : ", "start MediaPlayer");
                    mediaPlayer.start();
                    isPlaying = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopSmartConfig() {
        LCSmartConfig.stopConfig();
    }

    /**
     * Frees the player. After this, only prepareAudioFile, reached through startConfig, creates a
     * new one.
     */
    public void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            LogUtils.debug("AudioConfig   : ", "release MediaPlayer");
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }


    /**
     * Order matters: the pairing file is deleted and its path handed to LCSmartConfig before
     * prepareAudioFile looks for it. The search and timer start last.
     */
    public void startConfig() {
        startSmartConfig();
        prepareAudioFile();
        startDeviceSearch();
    }



    /**
     * Stopping and then preparing again lets playAudio restart the player from the beginning. Does
     * nothing unless audio is playing.
     */
    public void rewindAudio() {
        if (isPlaying) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    LogUtils.debug("AudioConfig   : ", "prepare MediaPlayer");
                    mediaPlayer.prepare();
                    isPlaying = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The audio player is left alone here, so releaseAudio() must be called separately. stopSearch
     * runs only while a search is still in progress.
     */
    public void destroy() {
        if (searchManager != null) {
            searchManager.removeSearchListener(this);
        }
        if (searchManager != null && searchManager.isSearching()) {
            searchManager.stopSearch();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        AddDeviceFlowHelper.release();
    }
}
