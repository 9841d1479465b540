package app.shared.modules.device.mvp.contract;

import com.mm.android.mobilecommon.base.mvp.IBaseView;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

/** The smart cruise page as its presenter sees it. */
public interface SmartCruiseView extends IBaseView {
    void updateView(CruiseConfig cruiseConfig);

    void setControlsEnabled(boolean enabled);

    void dismissDialog();

    void showRemainTimeTip();

    void showCruisePeriodTip();

    void showCollectionCountTip();
}
