package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * The state of one row on a device settings page: what it shows (title, subtitle, value, icon,
 * switch), whether it is visible, enabled and clickable, and where a click leads (an activity
 * class or a route path, with its extras and request code). The setters return the builder so
 * that a row can be described in one chain; the observable fields are what
 * include_device_setting_item binds to.
 */
public class SettingItemBuilder {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> subtitle = new ObservableField<>();
    /** The value text at the end of the row. */
    public final ObservableField<String> redTipText = new ObservableField<>();
    public final ObservableField<Integer> iconResource = new ObservableField<>();
    public final ObservableField<String> iconText = new ObservableField<>();
    /** The whole row is shown. */
    public final ObservableBoolean containerVisible = new ObservableBoolean(true);
    /** The row takes clicks. */
    public final ObservableBoolean selectedFlag = new ObservableBoolean(true);
    /** The row is enabled. */
    public final ObservableBoolean selectedState = new ObservableBoolean(true);
    public final ObservableBoolean enabledState = new ObservableBoolean(true);
    /** The switch of a checkable row is on. */
    public final ObservableBoolean iconSelected = new ObservableBoolean();
    /** The row shows a value or a switch at its end instead of the plain arrow. */
    public final ObservableBoolean hiddenFlag = new ObservableBoolean();
    /** Something new waits behind the row (for example a firmware upgrade). */
    public final ObservableBoolean redTipFlag = new ObservableBoolean();
    public final ObservableBoolean textSizeFlag = new ObservableBoolean();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean clickIntercepted = new ObservableBoolean();

    private Class<?> targetClass;
    private String routePath;
    private Bundle extras;
    private int requestCode;
    private String description;
    private boolean checkable;
    private boolean loaded;
    private boolean supported = true;
    private boolean arrowVisible = true;

    public SettingItemBuilder setTitle(String title) {
        this.title.set(title);
        return this;
    }

    public SettingItemBuilder setLabel(String label) {
        return setTitle(label);
    }

    public SettingItemBuilder setSubtitle(String subtitle) {
        this.subtitle.set(subtitle);
        return this;
    }

    public SettingItemBuilder setSubTitle(String subtitle) {
        return setSubtitle(subtitle);
    }

    public SettingItemBuilder setSubText(String subText) {
        return setSubtitle(subText);
    }

    public SettingItemBuilder setSummary(String summary) {
        return setValue(summary);
    }

    /** Sets the value text at the end of the row; null hides it again (unless checkable). */
    public SettingItemBuilder setValue(String value) {
        this.redTipText.set(value);
        return updateRowEnd();
    }

    public SettingItemBuilder setName(String name) {
        return setValue(name);
    }

    /** A short note at the end of the row, such as why it can't be changed. */
    public SettingItemBuilder setHint(String hint) {
        return setValue(hint);
    }

    public SettingItemBuilder setContent(String content) {
        return setValue(content);
    }

    public String getValue() {
        return redTipText.get();
    }

    public SettingItemBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public SettingItemBuilder setVisible(boolean visible) {
        this.containerVisible.set(visible);
        return this;
    }

    public SettingItemBuilder setShown(boolean shown) {
        return setVisible(shown);
    }

    public boolean isVisible() {
        return containerVisible.get();
    }

    /** A row for a feature the device lacks is not shown. */
    public SettingItemBuilder setEnable(boolean supported) {
        return setVisible(supported);
    }

    /** A row the user may not change (a share without the configure right) shows greyed. */
    public SettingItemBuilder setNoPermission(boolean noPermission) {
        return setDisabled(noPermission);
    }

    public SettingItemBuilder setClickable(boolean clickable) {
        this.selectedFlag.set(clickable);
        return this;
    }

    public SettingItemBuilder setEnabled(boolean enabled) {
        this.selectedState.set(enabled);
        this.enabledState.set(enabled);
        return this;
    }

    public boolean isEnable() {
        return selectedState.get();
    }

    /** A disabled row shows greyed and takes no clicks. */
    public SettingItemBuilder setDisabled(boolean disabled) {
        setEnabled(!disabled);
        return setClickable(!disabled);
    }

    /** Greys the row's text while it still takes clicks. */
    public SettingItemBuilder setDisabledStyle(boolean disabledStyle) {
        this.enabledState.set(!disabledStyle);
        return this;
    }

    /** A locked row (no right to configure) shows greyed and does not open its page. */
    public SettingItemBuilder setLocked(boolean locked) {
        setDisabledStyle(locked);
        return setClickable(!locked);
    }

    public SettingItemBuilder setCheckable(boolean checkable) {
        this.checkable = checkable;
        return updateRowEnd();
    }

    public SettingItemBuilder setArrowVisible(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
        return updateRowEnd();
    }

    /** The end of the row shows the arrow, or else the value text or switch. */
    private SettingItemBuilder updateRowEnd() {
        hiddenFlag.set(!arrowVisible || checkable || redTipText.get() != null);
        return this;
    }

    /** Setting a switch state makes the row a switch row. */
    public SettingItemBuilder setChecked(boolean checked) {
        if (!checkable) {
            setCheckable(true);
        }
        this.iconSelected.set(checked);
        return this;
    }

    public boolean isChecked() {
        return iconSelected.get();
    }

    public SettingItemBuilder setOn(boolean on) {
        return setChecked(on);
    }

    public boolean isOn() {
        return isChecked();
    }

    public SettingItemBuilder setSwitchOn(boolean on) {
        return setChecked(on);
    }

    public boolean isSwitchOn() {
        return isChecked();
    }

    /** Makes the row a switch row whose switch takes taps only while enabled. */
    public SettingItemBuilder setSwitchEnable(boolean enable) {
        setCheckable(true);
        return setEnabled(enable);
    }

    /** Shows why the row's state could not be read, in place of its value. */
    public SettingItemBuilder setErrorText(String errorText) {
        return setValue(errorText);
    }

    public SettingItemBuilder setHasNew(boolean hasNew) {
        this.redTipFlag.set(hasNew);
        this.textSizeFlag.set(hasNew);
        return this;
    }

    public SettingItemBuilder setIconRes(int iconRes) {
        this.iconResource.set(iconRes);
        return this;
    }

    public SettingItemBuilder setImageUrl(String imageUrl) {
        this.iconText.set(imageUrl);
        return this;
    }

    public boolean hasImage() {
        Integer res = iconResource.get();
        return (res != null && res != 0) || iconText.get() != null;
    }

    public boolean isIconVisible() {
        return hasImage();
    }

    public boolean isActionTextVisible() {
        return checkable;
    }

    public boolean isRedTipTextDefault() {
        return redTipText.get() == null && !checkable;
    }

    public SettingItemBuilder setTargetActivity(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public SettingItemBuilder navigateTo(Class<?> targetClass) {
        return setTargetActivity(targetClass);
    }

    public SettingItemBuilder setTargetClass(Class<?> targetClass) {
        return setTargetActivity(targetClass);
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public SettingItemBuilder setRoutePath(String routePath) {
        this.routePath = routePath;
        return this;
    }

    public String getRoutePath() {
        return routePath;
    }

    public SettingItemBuilder setBundle(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public SettingItemBuilder setExtras(Bundle extras) {
        return setBundle(extras);
    }

    public Bundle getBundle() {
        return extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public SettingItemBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public SettingItemBuilder setLoading(boolean loading) {
        this.loading.set(loading);
        return this;
    }

    public boolean isLoading() {
        return loading.get();
    }

    public SettingItemBuilder setDataLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A row for a feature the device lacks is not shown (and loads nothing). */
    public SettingItemBuilder setSupported(boolean supported) {
        this.supported = supported;
        return setVisible(supported);
    }

    public boolean isAvailable() {
        return supported && isEnable();
    }
}
