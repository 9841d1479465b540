package app.shared.modules.device.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;

import java.util.ArrayList;

/**
 * The smart cruise page's presenter: the channel's cruise switch, mode, collection stay time and
 * cruise periods.
 */
public interface SmartCruisePresenter extends PresenterContract {
    void dispatchIntentData(Intent intent);

    void loadCruiseConfig();

    DHChannel getDevice();

    void setCruiseEnable(boolean enable);

    /** 0 panorama, 1 collection. */
    void setCruiseMode(int mode);

    int getStayTime();

    void setStayTime(int stayTime);

    boolean isCollectionCruiseSupported();

    boolean isCollectionCountEnough();

    ArrayList<CruiseConfig> getCruisePeriods();

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
