/*
 * Screen callbacks the pairing presenter uses to show the countdown and to move to success or
 * failure.
 */
package app.adddevices.view;

import com.mm.android.adddevices.addinterface.AddDeviceBaseView;

/**
 * AP配置可视接口
 */
public interface PairView extends AddDeviceBaseView {

    void gotoHubCameraSuccess();

    void updateCountDownView(long time);

    void gotoApPairFailed();
    void gotoApPairSucceed();


}
