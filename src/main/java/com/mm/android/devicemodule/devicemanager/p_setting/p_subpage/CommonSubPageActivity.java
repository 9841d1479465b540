/*
 * Picks the page fragment for a sub-page type through a string switch, creating a new fragment on
 * each call, and finishes the screen when the type has no page. Back presses go to that fragment
 * first.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingSubPageAIHumanCarFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;

/**
 * Hosts one device setting sub-page. The extra "DEVICE_SETTING_SUB_PAGE_TYPE" names the page;
 * all extras (device or channel, ids) become the page fragment's arguments. An unknown or missing
 * type closes the screen.
 */
public class CommonSubPageActivity extends BaseSingleFragmentActivity<BaseFragment> {

    @Override
    protected BaseFragment createFragment() {
        // With no extras at all the type is null, which createPage treats like an unknown type.
        String type = getIntent().getExtras() == null ? null
                : getIntent().getExtras().getString("DEVICE_SETTING_SUB_PAGE_TYPE");
        BaseFragment fragment = createPage(type);
        if (fragment == null) {
            // finish() does not end this method, so null is still returned to the base class.
            finish();
        }
        return fragment;
    }

    private static BaseFragment createPage(String type) {
        if (type == null) {
            return null;
        }
        // A switch on a String compares with equals, so the type must match a DeviceConstant value
        // exactly, case included.
        switch (type) {
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_SMART_TRACK:
                return new SmartTrackFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_SMART_LOCATE:
                return new SmartLocateFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_DEVICE_ELECTRIC:
                return new DeviceElectricFragment();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_BRIGHTNESS_SETTING:
                return new WhiteLightSettingFragment();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_LOCAL_ALARM:
                return new LocalAlarmFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_LINKAGE_SCOUT_SIREN:
                return new LinkageScoutSirenFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_SCENE_MODE_SETTING:
                return new SceneModeSettingFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_SIREN_SETTING:
                return new SirenSettingFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_DEVICE_CARRIER:
                return new DeviceCarrierFragment();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_AI_HUMAN_CAR:
                return new DeviceSettingSubPageAIHumanCarFragment();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_NOTIFICATION_CHIME:
                return new NotificationChimeFragment<>();
            case DeviceConstant.DeviceSettingSubPage.SUB_PAGE_PERFORMANCE_MODE:
                return new PerformanceModeFragment<>();
            // Any other type gives no page, and createFragment then closes the screen.
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The page may handle back itself (for example to ask about unsaved changes).
        if (contentFragment == null || !contentFragment.onBackPressed()) {
            // Default back handling runs when there is no fragment or the fragment did not take
            // the press.
            super.onBackPressed();
        }
    }
}
