/*
 * Holds the display state of one row on a device settings page, as observable fields for data
 * binding plus plain fields for navigation data. Presenters set it through chained setters that
 * return the same instance. Several setters keep related fields in step: setting a target marks
 * the row as having one, and setting an icon marks it as having an image. setChecked and
 * setSubText decide whether the row currently shows a switch state or a text.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * 设备设置子页面，通用配置项
 */
public class SettingViewModel {

    // 通用
    private String targetName;
    private Class targetClass;
    private Bundle extras;
    public final ObservableField<String> label = new ObservableField<>();
    public final ObservableField<String> subText = new ObservableField<>();
    private int position;
    /**
     * True after setChecked, and false again after a non-empty setSubText; it tells whether the
     * row's last update was a switch state or a message.
     */
    private boolean stateSet;
    public final ObservableBoolean checked = new ObservableBoolean();
    public final ObservableBoolean visible = new ObservableBoolean();

    // 可用的，可切换的，加载的，可显示的，是站在视觉直接角度去控制booleanField的
    public final ObservableBoolean enabled = new ObservableBoolean();
    public final ObservableBoolean toggleable = new ObservableBoolean();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean showArrow = new ObservableBoolean();
    public final ObservableField<String> iconName = new ObservableField<>();
    public final ObservableField<Integer> iconRes = new ObservableField<>();
    public final ObservableBoolean hasTarget = new ObservableBoolean();
    public final ObservableField<String> summary = new ObservableField<>();

    public final ObservableBoolean shown = new ObservableBoolean();
    private boolean hasImage;
    /**
     * Changed only through setDisabled, and kept separate from the enabled field.
     */
    private boolean disabled;

    {
        // Defaults: rows start visible, enabled, toggleable, shown and not loading, so presenters
        // only change what differs.
        visible.set(true);
        enabled.set(true);
        toggleable.set(true);
        loading.set(false);
        shown.set(true);
    }

    public SettingViewModel() {

    }

    public SettingViewModel setEnabled(boolean enable) {
        enabled.set(enable);
        return this;
    }

    /**
     * Also sets enabled to the same value, so a row that is not toggleable is disabled too; a
     * later setEnabled call can change enabled again.
     */
    public SettingViewModel setToggleable(boolean toggleable) {
        this.toggleable.set(toggleable);
        this.enabled.set(toggleable);
        return this;
    }

    public SettingViewModel setHasTarget(boolean hasTarget) {
        this.hasTarget.set(hasTarget);
        return this;
    }

    public SettingViewModel setTargetClass(Class clazz) {
        targetClass = clazz;
        // hasTarget follows whichever of setTargetClass and setTargetName was called last, so
        // setting one to null clears hasTarget even if the other is set; for example
        // setTargetClass(X) then setTargetName(null) leaves hasTarget false.
        setHasTarget(clazz != null);
        return this;
    }

    public SettingViewModel setTargetName(String action) {
        targetName = action;
        setHasTarget(action != null);
        return this;
    }

    public SettingViewModel setLabel(String label) {
        this.label.set(label);
        return this;
    }

    /**
     * An empty or null text leaves stateSet as it is. For example, setChecked(true) then
     * setSubText("") keeps stateSet true, while setSubText("Load failed") makes it false.
     */
    public SettingViewModel setSubText(String subText) {
        this.subText.set(subText);

        if (!TextUtils.isEmpty(subText)) {
            this.stateSet = false;
        }

        return this;
    }

    /**
     * Clears the sub-text so that a state and an old message are never shown together.
     */
    public SettingViewModel setChecked(boolean checked) {
        this.stateSet = true;
        this.checked.set(checked);
        this.subText.set("");

        return this;
    }

    public SettingViewModel setShown(boolean shown) {
        this.shown.set(shown);
        return this;
    }

    public SettingViewModel setShowArrow(boolean showArrow){
        this.showArrow.set(showArrow);
        return this;
    }

    public SettingViewModel setSummary(String summary){
        this.summary.set(summary);
        return this;
    }

    public SettingViewModel setIconRes(int iconRes){
        // hasImage is set by either icon setter, and no setter resets it.
        hasImage=true;
        this.iconRes.set(iconRes);
        return this;
    }

    public SettingViewModel setIconName(String iconUrl){
        hasImage=true;
        this.iconName.set(iconUrl);
        return this;
    }

    public SettingViewModel setExtras(Bundle extras){
        this.extras=extras;
        return this;
    }

    public SettingViewModel setPosition(int position){
        this.position=position;
        return this;
    }

    public void setVisible(boolean visible){
        this.visible.set(visible);
    }

    public boolean isChecked() {
        return checked.get();
    }

    public String getSubText() {
        return subText.get();
    }

    public String getTargetName() {
        return targetName;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public int getPosition() {
        return position;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getSummary() {
        return summary.get();
    }

    public boolean hasImage() {
        return hasImage;
    }

    public boolean isStateSet() {
        return stateSet;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public SettingViewModel setDisabled(boolean disable) {
        // Only disabling touches enabled: setDisabled(true) forces enabled to false, but
        // setDisabled(false) clears the flag without turning enabled back on.
        if (disable) {
            this.enabled.set(false);
        }

        disabled = disable;
        return this;
    }

    public boolean isShown() {
        return shown.get();
    }
}
