/*
 * Pairs a view for cruise settings with a presenter that holds a DHChannel and its list of
 * CruiseConfig. The view is told about add, delete, edit and save events and gets a CruiseConfig
 * to show. The presenter takes item events by int index and reports an enabled flag, a current
 * index and whether anything changed.
 */
package com.mm.android.devicemodule.contract2;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.IBasePresenter;
import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

public interface CruiseConfigContract {
    interface View2 extends IBaseView {
        void setCruiseEnabled(boolean status);

        void onAddCruise();

        void onDeleteCruise();

        void onEditCruise();

        void onCruiseSaved();

        void viewFinish();

        void showCruiseConfig(CruiseConfig cruiseConfig);
    }
    interface Presenter extends IBasePresenter {
        DHChannel getChannel();

        ArrayList<CruiseConfig> getCruiseConfigs();

        void onCreateCruise();

        void onPresetSelected(int cruiseIndex);

        void onCruiseToggle(boolean status);

        void onItemRemoved(int index);

        boolean isCruiseEnabled();

        /**
         * Has the same arguments as Android's Activity.onActivityResult, so the screen can forward
         * activity results to the presenter.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        boolean hasChanged();

        int getCruiseIndex();
    }
}
