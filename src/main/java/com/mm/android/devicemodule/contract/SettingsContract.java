/*
 * Declares a settings screen contract. The presenter toggles and checks a password, starts,
 * confirms and deletes settings, and holds a title and a device. The view receives status,
 * visibility, lock, edit, save and switch flags, plus label, tip, info and status message text.
 */
package com.mm.android.devicemodule.contract;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SettingsContract {
    public interface Presenter extends PresenterContract {
        void setPasswordEnabled(boolean enabled);

        /**
         * Returns a boolean, not the password text.
         */
        boolean getPassword();

        void checkPassword(String psw);

        void startSettings();

        void confirmSettings();

        void deleteSettings(String title);

        void setTitleText(String titleText);

        String getTitle();

        DHDevice getDevice();
    }

    public interface View2 extends BaseView {

        void setStatus(int status);


        void setVisibleFlag(boolean visible);

        void setLocked(boolean locked);

        void setEditing(boolean editable);

        void setSaving(boolean isSaving);



        void setSwitchEnabled(boolean enabled);

        void showLabel(String title, CharSequence label);
        void showTip(String title, CharSequence tip);
        void showInfo(String status, String detailText, String connectState);

        void setVerified(boolean isVerified);

        void showStatusMessage(String message);
    }
}
