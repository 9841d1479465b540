/*
 * Pairs a presenter whose single setter takes device, channel, snooze time and enable flag as
 * nullable strings with a view. The view is set up from a non-null status string and an int
 * duration and told whether a save succeeded. Unlike the other contracts, the view interface here
 * is named View.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SnoozeModeSettingContract {

    public interface Presenter extends IBasePresenter {
        void setSnoozeMode(@Nullable String device, @Nullable String channel, @Nullable String snoozeTime, @Nullable String enable);
    }

    public interface View extends IBaseView {
        void initSnoozeMode(@NotNull String status, int duration);

        void onSaveResult(boolean result);
    }

}
