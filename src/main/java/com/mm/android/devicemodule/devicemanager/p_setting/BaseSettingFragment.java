/*
 * Gives device setting screens a shared shell: the fragment_base_setting layout, a title bar, and
 * a top area plus three fixed TextView slots that subclasses fill through abstract init methods.
 * It defaults to a BaseDevicePresenter and closes the activity from the back button or from
 * viewFinish. When its view is torn down it posts an event asking for this device's cached entry
 * to be refreshed.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.helper.DeviceNavigator;
import com.mm.android.devicemodule.devicemanager.presenter.BaseDevicePresenter;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSettingFragment<T extends ProgressContract.Presenter> extends BaseItemFragment<T> implements ProgressContract.View2, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_setting, container, false);
    }

    @Override
    protected void setupViews(View view) {
        // Top items are set up first, then the slots in the order first, third, second; each init
        // receives its slot's TextView.
        initTopItems();
        TextView settingA = (TextView) view.findViewById(R.id.setting_first_item);
        TextView settingB = (TextView) view.findViewById(R.id.setting_second_item);
        TextView settingC = (TextView) view.findViewById(R.id.setting_third_item);
        initFirstItem(settingA);
        initThirdItem(settingC);
        initSecondItem(settingB);
    }

    protected abstract void initTopItems();

    protected abstract void initFirstItem(View settingA);

    protected abstract void initSecondItem(View settingB);

    protected abstract void initThirdItem(View settingC);


    @Override
    public void initPresenter() {
        // The cast is unchecked, so T must be a type that BaseDevicePresenter satisfies.
        presenter = (T) new BaseDevicePresenter<>(this);
    }

    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.setting_title);
        // The right-side text appears only when senior mode is off and logging is enabled;
        // otherwise 0 is passed for it. The title's bottom part is hidden.
        titleBar.setupTitle(R.drawable.common_title_back, !DeviceAbilityUtils.isSeniorMode() && LogUtils.isLoggable() ? R.string.device_setting : 0, R.string.device_setting);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 212 with RESULT_OK posts a device event for this device with an empty
        // second argument and is not forwarded to the rows. Every other result goes to the base
        // class, which hands it to each row presenter.
        if (requestCode == 212 && resultCode == Activity.RESULT_OK) {
            presenter.postDeviceEvent(presenter.getDeviceId(), "");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                if (getActivity() != null)
                    getActivity().finish();
                break;
            case CommonTitle.ID_RIGHT:
                // The right click opens the device info detail screen only while logging is
                // enabled.
                if (LogUtils.isLoggable()) DeviceNavigator.startDeviceInfoDetail(getActivity(), presenter
                        .getDeviceId());
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the rows are destroyed; listeners receive the device id under "device_id" so
        // they can refresh that device's cached data.
        ActionEvent event = new ActionEvent(ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION);
        Bundle extras = new Bundle();
        extras.putString("device_id", presenter.getDeviceId());
        event.setBundle(extras);
        EventBus.getDefault().post(event);
    }

    @Override
    public void viewFinish() {
        if (getActivity() != null)
            getActivity().finish();
    }
}
