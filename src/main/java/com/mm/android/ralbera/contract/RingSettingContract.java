/*
 * Defines the ring setting screen's presenter and view. The presenter starts and stops loading,
 * sets mute and visibility, resets, and answers state questions such as connection, support,
 * recording and permission. The view gets one no-argument callback per user action, plus setters
 * for the enabled state, name, password and switch.
 */
package com.mm.android.ralbera.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface RingSettingContract {

    interface RingSettingPresenter extends PresenterContract{
        void startLoad();
        boolean isConnected();
        void stop();
        void onStart();
        void setMute(boolean isMute);
        boolean isEnabled();
        boolean isSupported();
        void reset();
        boolean isRecording();
        void setVisible(boolean isVisible);
        boolean hasPermission();
    }

    interface RingSettingView extends BaseView{
        void onToggle();
        void onAdd();
        void onDelete();
        void onEdit();
        void onPlay();
        void onBack();
        void onShare();
        void onRefresh();
        void onClear();
        void onSelectAll();
        void onDone();
        void onCancelSelect();
        void setEnabled(boolean enabled);
        void showName(String name);
        void showPassword(String password);
        void setSwitch(boolean isOn);
    }

}
