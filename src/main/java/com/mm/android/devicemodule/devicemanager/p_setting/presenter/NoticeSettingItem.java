package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.helper.DeviceHelper;

/**
 * Notice row of an AP settings page: shown only while the AP is offline, telling the user why its
 * other rows can't be read. It is display only, so it takes no clicks.
 */
public class NoticeSettingItem<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    public NoticeSettingItem(T view, DHAp ap) {
        super(view);
        boolean visible = ap != null && DeviceHelper.isApOffline(ap);
        viewModel.setVisible(visible);
        if (!visible) {
            return;
        }
        viewModel.setTitle(view.getContextInfo().getString(R.string.ap_offline_notice));
        viewModel.setClickable(false);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroy() {

    }
}
