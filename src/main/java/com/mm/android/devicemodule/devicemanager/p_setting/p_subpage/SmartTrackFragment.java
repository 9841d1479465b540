/*
 * Shows two data-bound setting rows for one channel. initData binds a SmartTrackPresenter to the
 * main row and loads it. setReservedEnabled, part of ReservedContract.View2, shows or hides a
 * second row driven by AutoZoomFocusPresenter. That second presenter is created the first time the
 * call is true, and it is bound and loaded only if its view model reports the setting available.
 * onDestroyView unbinds the main row and, if it was bound, the second one.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AutoZoomFocusPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SmartTrackPresenter;
import com.mm.android.devicemodule.contract2.ReservedContract;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartTrackFragment<T extends PresenterContract> extends BaseManagerFragment<T> implements ReservedContract.View2,
        CommonTitle.OnTitleClickListener {

    protected View rootView;
    protected CommonTitle titleBar;
    /**
     * Created lazily on the first setReservedEnabled(true) and reused on later calls, so the
     * second row is bound and loaded at most once.
     */
    protected AutoZoomFocusPresenter trackPresenter;
    /**
     * Container of the second row, hidden in initView and bound only when trackPresenter's setting
     * is available.
     */
    protected View optionalView;

    @Override
    protected void initData() {
        if (null == getArguments()) {
            return;
        }
        // The same "DHCHANNEL_INFO" key is read again in setReservedEnabled, so both presenters
        // get the same channel.
        DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        final BaseSettingPresenter settingPresenter;

        settingPresenter = new SmartTrackPresenter<>(this, channel);

        // Binds the main row to the presenter before loadData fetches its value.
        DeviceSettingItemBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.automatic_tracking_view));
        binding.setIncludedItem(settingPresenter);
        settingPresenter.loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dev_setting_smart_tracking, container, false);
        return rootView;
    }

    @Override
    protected void initView(View content) {
        // Hidden until setReservedEnabled(true) decides otherwise.
        optionalView = rootView.findViewById(R.id.ll_container_setting);
        optionalView.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {

    }

    public static SmartTrackFragment newInstance(DHChannel channel) {
        SmartTrackFragment fragment = new SmartTrackFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.automatic_tracking_title);
        titleBar.setTitleResources(R.drawable.common_title_back_selector, 0, R.string.dev_mgr_setting_auto_track_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setReservedEnabled(boolean isChecked) {
        if (isChecked) {
            if (trackPresenter == null) {
                trackPresenter = new AutoZoomFocusPresenter<>(this, (DHChannel) getArguments()
                        .getSerializable("DHCHANNEL_INFO"));
                // When the setting is unavailable the row is never bound, so onDestroyView finds
                // no binding for it and skips that unbind.
                if (trackPresenter.getViewModel().isAvailable()) {
                    DeviceSettingItemBinding binding = DataBindingUtil.bind(optionalView);
                    binding.setIncludedItem(trackPresenter);
                    trackPresenter.loadData();
                }
            }

            // Availability is checked on every call, so an unavailable setting stays hidden even
            // while the main setting is on.
            optionalView.setVisibility(trackPresenter.getViewModel().isAvailable() ? View.VISIBLE : View.GONE);
        } else {
            // Turning the main setting off hides the second row but keeps its presenter and
            // binding for the next true call.
            optionalView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind is called on the binding from initData, and on the one from setReservedEnabled
        // when that view was bound.
        DeviceSettingItemBinding binding = DataBindingUtil.getBinding(rootView.findViewById(R.id.automatic_tracking_view));
        binding.unbind();
        binding = DataBindingUtil.getBinding(optionalView);
        if (binding != null) {
            binding.unbind();
        }
    }
}
