/*
 * View contract for the alarm settings screen, the largest in this package. The caller pushes
 * feature switches through boolean setters, and per-channel data through setChannelState,
 * updateAlarmStatus and setChannelAlarmMap. Load, save, switch and siren failures are reported
 * with a BusinessException. The no-argument boolean queries let the caller read back what the view
 * holds before it builds a request.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.HashMap;

public interface AlarmSettingView {
    void resetAlarmState();
    /**
     * Pairs a boolean switch value with the BusinessException; showSirenFailure has the same
     * shape.
     */
    void showSwitchFailure(boolean enabled, BusinessException exception);
    void refreshAlarmView();
    void setChannelState(int channelId, boolean enabled);
    void onSirenStopped();
    void setFlashEnabled(boolean enabled);
    void setAudioAlarmEnabled(boolean enabled);
    void showPreviewReset();
    void onSaveSuccess();
    void setBlindEnabled(boolean enabled);
    void showTamperSettings();
    void showSirenSettings();
    void setVideoLossEnabled(boolean enabled);
    void showAlarmDetails();
    void setEmailEnabled(boolean enabled);
    boolean isEmailEnabled();
    void setVoiceEnabled(boolean enabled);
    /**
     * The only query here that takes arguments: a Device and an int capability code.
     */
    boolean isDeviceSupported(Device device, int capability);
    void setAreaEnabled(boolean enabled);
    /**
     * setAlarmSchedule and setAlarmOutput share one shape: a display name, an int id and an
     * enabled flag.
     */
    void setAlarmSchedule(String scheduleName, int strategyId, boolean enabled);
    void showPreviewUrl(String url);
    void hideProDialog();
    void showToastInfo(int resId);
    void showToastInfo(String message);
    void showToastInfo(String message, int duration);
    /**
     * Keys are boxed Integer and values boxed Boolean, so get on a missing key returns null, and
     * unboxing that null throws NullPointerException.
     */
    void setChannelAlarmMap(HashMap<Integer, Boolean> alarmMap);
    boolean isIntelligentEnabled();
    void refreshIntelligent();
    void setMotionEnabled(boolean enabled);
    void setBuzzerEnabled(boolean enabled);
    boolean isPtzLinked();
    /**
     * Takes a link flag plus an int value; resetPtzLink and isPtzLinked are the matching reset and
     * query.
     */
    void setPtzLink(boolean linked, int value);
    void setOutputEnabled(boolean enabled);
    void setAlarmOutput(String outputName, int outputId, boolean enabled);
    void setPushEnabled(boolean enabled);
    void setTamperEnabled(boolean enabled);
    void onPreviewClosed();
    void showChannelList();
    void onAreaCleared();
    void showLoadingMask();
    void setSensitivityEnabled(boolean enabled);
    void setRecordEnabled(boolean enabled);
    void setStrobeEnabled(boolean enabled);
    void showLoadFailure(BusinessException exception);
    void showSaveFailure(BusinessException exception);
    void showPlanSettings();
    void onFetchComplete();
    void showSirenFailure(boolean enabled, BusinessException exception);
    void showRecordSettings();
    void resetPtzLink();
    void updateAlarmStatus(int channelId, int status);
    void showSensitivity();
    void onOutputChanged();
    /**
     * Overloads setAreaEnabled(boolean) above, and a call with no arguments resolves here, so keep
     * the two apart when changing an implementation.
     */
    void setAreaEnabled();
    void onSwitchOff();
    void setPreviewEnabled(boolean enabled);
    void onAreaDrawn();
    void refreshSwitchState();
    void onConfigChanged();

    /**
     * Read-back queries with no arguments, of the same kind as isEmailEnabled and isPtzLinked
     * above; several pair with a setter, such as setMotionEnabled.
     */
    boolean isMotionEnabled();
    boolean isVideoLossEnabled();
    boolean isBlindEnabled();
    boolean isVoiceEnabled();
    boolean isAreaEnabled();
    boolean isPreviewEnabled();
    boolean isRecordEnabled();
    boolean isSnapEnabled();
    boolean isAudioAlarmEnabled();
    boolean isOutputEnabled();
}
