/*
 * Shows one channel setting in a single data-bound row. newInstance puts the DHChannel in the
 * arguments and onCreateView keeps the inflated root. initData then builds a SmartLocatePresenter
 * for that channel, sets it as the row's bound item and asks it to load. The presenter holds what
 * the row shows, and the fragment supplies only the title bar and back navigation.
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
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SmartLocatePresenter;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartLocateFragment<T extends PresenterContract> extends BaseManagerFragment<T> implements BaseView, CommonTitle.OnTitleClickListener {

    /**
     * Kept from onCreateView because initData finds the bound row through it.
     */
    protected View rootView;
    protected CommonTitle titleBar;

    @Override
    protected void initData() {
        // Without arguments there is no channel, so no presenter is built and the row stays
        // unbound.
        if (null == getArguments()) {
            return;
        }
        DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        final BaseSettingPresenter settingPresenter;

        settingPresenter = new SmartLocatePresenter<>(this, channel);

        // Attaches a DeviceSettingItemBinding to the included row, sets the presenter as its item,
        // and then loadData fetches the value.
        DeviceSettingItemBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.smart_locate_view));
        binding.setIncludedItem(settingPresenter);
        settingPresenter.loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dev_setting_smart_locates, container, false);
        return rootView;
    }

    @Override
    protected void initView(View content) {

    }

    /**
     * Left empty because the presenter is built in initData from the channel argument.
     */
    @Override
    public void initPresenter() {
    }

    public static SmartLocateFragment newInstance(DHChannel channel) {
        SmartLocateFragment fragment = new SmartLocateFragment();
        Bundle extras = new Bundle();
        extras.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.smart_locate_title);
        titleBar.setTitleResources(R.drawable.common_title_back_selector, 0, R.string.dev_mgr_setting_smart_locate);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Hands back navigation to the activity and does nothing once the fragment is detached.
        if (id == CommonTitle.ID_LEFT && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
