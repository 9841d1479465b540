/*
 * Hosts a device's detail screen. The screen's state arrives as presenter callbacks that swap the
 * fragment shown in the middle container. initPresenter creates a DeviceInfoPresenter, and
 * initData passes the launch intent to it. Deletion, rename and offline callbacks each put a
 * different fragment into that container, and the other callbacks change nothing. A delete event
 * for the device itself, meaning one without a child id, closes the activity.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.CommonMidFragment;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.HubCameraMidFragment;
import com.mm.android.devicemodule.devicemainpage.p_detail.hub_sensor.HubSensorMidFragment;
import com.mm.android.devicemodule.contract.DeviceDetailContract;
import com.mm.android.devicemodule.apsettings.presenter.DeviceInfoPresenter;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * ARouter registers this path, so other modules can open the activity by this string without a
 * compile-time reference.
 */
@Route(path = "/DHDeviceModule/activity/DeviceDetailActivity")
public class DeviceDetailActivity<T extends DeviceDetailContract.Presenter> extends BaseMvpFragmentActivity<T> implements DeviceDetailContract.View2 {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_detail);
    }

    protected boolean shouldShowBackButton() {
        return true;
    }

    protected void initListener() {
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The cast to T is unchecked, so T must be a type that DeviceInfoPresenter satisfies. The
        // presenter has to exist before initData runs, because initData calls it straight away.
        mPresenter = (T) new DeviceInfoPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The presenter reads the device to show from the launching intent.
        mPresenter.onNewIntent(getIntent());
    }

    @Override
    public void onDeviceDeleted(DHDevice device) {
        HubSensorMidFragment fragment = HubSensorMidFragment.newHubSensorInstance(device);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment the container holds, so only one middle fragment is ever
        // attached.
        transaction.replace(R.id.mid_fragment_container, fragment);
        // commit runs the transaction later rather than immediately, and it throws if called after
        // the activity's state has been saved.
        transaction.commit();
    }

    /**
     * Updates, shares and coming online leave the current middle fragment in place.
     */
    @Override
    public void onDeviceUpdated(DHDevice device) {

    }

    @Override
    public void onDeviceShared(DHDevice device) {

    }

    @Override
    public void onDeviceRenamed(DHDevice device) {
        HubCameraMidFragment fragment = HubCameraMidFragment.newHubCameraInstance(device);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mid_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onDeviceOnline(DHDevice device) {

    }

    @Override
    public void onDeviceOffline(DHDevice device) {
        CommonMidFragment fragment = CommonMidFragment.newInstanceWithDevice(device);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mid_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class handles the event first, so its behaviour is kept for every event type.
        super.onMessageEvent(event);
        String action = event.getText();
        // Close only when the event concerns the device itself, not one of its children
        if (event instanceof ActionEvent) {
            // The action is matched case-insensitively. A deleted action must carry a non-null
            // bundle, because the bundle is read without a check.
            if (ActionEvent.DEVICE_DELETED_ACTION.equalsIgnoreCase(action) && !((ActionEvent) event).getBundle().containsKey("child_id")) {
                finish();
            }
        }
    }
}
