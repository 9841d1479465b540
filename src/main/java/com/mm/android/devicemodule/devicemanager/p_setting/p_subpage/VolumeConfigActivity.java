/*
 * Configures the shared single-setting page for device volume with an AlarmSoundPresenter, and
 * usesDeviceVolume returns true.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import app.api.config.ServiceProviders;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.presenter.AlarmSoundPresenter;
import com.mm.android.devicemodule.devicemanager.presenter.AsyncChannelPresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 *@ Desc:  设备音量 界面
 */


public class VolumeConfigActivity<T extends AsyncChannelPresenter> extends BaseSingleConfigActivity {

    @Override
    protected boolean usesDeviceVolume() {
        return true;
    }

    @Override
    AsyncChannelPresenter createPresenter(){
        return new AlarmSoundPresenter<>(this);
    }

    @Override
    PageTexts createPageTexts() {
        PageTexts pt = new PageTexts();
        pt.setItemTitle(getString(R.string.dev_mgr_volume_config))
                .setCenterTitle(getString(R.string.dev_mgr_volume_config));
        // Reads presenter, so the base class must have created it before createPageTexts runs. The
        // value text is set only for a cached device that isAgwDevice accepts, and for any other
        // device no value text is set.
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDeviceById(((AsyncChannelPresenter) presenter).getDeviceId());
        if (null != device && DeviceAbilityUtils.isAgwDevice(device)) {
            pt.setValueText(getString(R.string.dev_mgr_speak_device));
        }
        return pt;
    }
}
