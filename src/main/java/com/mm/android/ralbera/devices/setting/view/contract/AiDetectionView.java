/*
 * Contract between AI detection logic and its screen. Most methods push state into the view, such
 * as per-channel detection state, labelled thresholds, object and face toggles, rule and target
 * lists, and a whole AiDetectionInfo. The boolean queries let the caller read what the view
 * currently reports before it acts. Failures arrive through showDetectionFailure, and the saving
 * dialog is opened and closed by two separate calls, showSavingDialog and hideProDialog.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface AiDetectionView {
    void showToastInfo(String message);
    void showToastInfo(int resId);
    void showToastInfo(String message, int duration);
    void showDetectionResult(String result);
    boolean isDetectionSupported();
    /**
     * Takes a channel number and an int state code, not a boolean flag.
     */
    void updateDetectionState(int channel, int state);
    void onDetectionStart();
    /**
     * Receives a display string together with the BusinessException behind it.
     */
    void showDetectionFailure(String error, BusinessException exception);
    void onDetectionStop();
    boolean isAlarmEnabled();
    void setDetectionThreshold(String label, int value);
    void showDetectionTip(String tip);
    boolean isAiRunning();
    boolean isAiAvailable();
    void setObjectDetection(String label, boolean selected);
    void onApplyChanges();
    void onResetDetection();
    void showSavingDialog();
    void hideProDialog();
    void setFaceDetection(String label, boolean selected);
    void showDetectionInfo(AiDetectionInfo info);
    void setRuleEnabled(String rule, boolean enabled);
    void refreshDetection();
    /**
     * setRuleList applies a single enabled flag to the whole list, while setTargetList takes an
     * int selected position.
     */
    void setRuleList(List<String> rules, boolean enabled);
    void setTargetList(List<String> targets, int selected);
    void onDetectionReady();
}
