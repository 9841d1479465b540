/*
 * Defines a settings screen whose presenter loads settings, reports loading and save availability,
 * sets an enabled flag and has a release step. Its view handles cancel, save, reboot, refresh and
 * retry, and shows loading, switch state and error text.
 */
package com.mm.android.ralbera.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface SettingContract {

    interface SettingPresenter extends PresenterContract {
        void loadSettings();
        boolean isLoading();
        void setEnabled(boolean enable);
        boolean isSaveEnabled();
        void release();
    }

    interface SettingView extends BaseView {
        void onCancel();
        void onSave();
        void onReboot();
        void hideLoading();
        void onRefresh();
        void showSwitchLoading();
        void onRetry();
        void hideVolumeLoading();
        void showSwitchState(boolean isEnable, boolean enable);
        void showError(String errorMessage);
    }
}
