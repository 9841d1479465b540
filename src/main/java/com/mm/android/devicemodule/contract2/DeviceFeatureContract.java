/*
 * Declares a feature view and presenter. The view has sixteen methods: two take strings for a name
 * and a value, two take booleans for visibility and enabled state, and the rest take no arguments.
 * The presenter has load, save, set-state, reset and toggle calls, five boolean queries and a
 * visibility setter.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface DeviceFeatureContract {
    interface DeviceFeatureView extends BaseView {
        void showFeatureName(String name);

        void showFeatureValue(String state);

        void showFeatureTip();

        void setFeatureVisible(boolean visible);

        void setFeatureEnabled(boolean enabled);

        void showFeatureOn();

        void showFeatureOff();

        void showFeatureError();

        void hideFeature();

        void showFeatureLoading();

        void showFeatureList();

        void hideFeatureList();

        void showFeatureDialog();

        void showFeatureSaved();

        void showFeatureWarning();

        void showFeatureEmpty();
    }

    interface DeviceFeaturePresenter extends PresenterContract {
        void loadFeature();

        void saveFeature();

        void setFeatureState(boolean on);

        void resetFeature();

        void toggleFeature();

        boolean isFeatureReady();

        boolean isFeatureLocked();

        boolean isFeatureSupported();

        boolean isFeatureOn();

        boolean isFeatureAvailable();

        void setFeatureVisibility(boolean visible);
    }
}
