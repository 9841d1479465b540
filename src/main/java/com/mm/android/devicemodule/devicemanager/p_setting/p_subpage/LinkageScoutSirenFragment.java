/*
 * Hosts a single data-bound setting row for one DHAp under a title bar with a back button.
 * onCreate reads the DHAp from the arguments and closes the activity if it is absent. initData
 * reads the DHAp from the arguments again rather than from the field, builds a
 * LinkageSirenPresenter for it, sets that presenter as the included item of the setting_item
 * view's binding and asks it to load. onDestroyView fetches that same binding and unbinds it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.binding.DeviceSettingItemBinding;
import com.mm.android.devicemodule.contract2.EmptyContract2;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LinkageSirenPresenter;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Settings page for one DHAp. Its row content comes from a LinkageSirenPresenter bound into the
 * setting_item layout through data binding.
 */
public class LinkageScoutSirenFragment<T extends PresenterContract> extends BaseManagerFragment<T>
        implements EmptyContract2.View2, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleBar;
    private View rootView;
    private DHAp ap;
    protected DeviceModelImpl presenter;

    public static LinkageScoutSirenFragment newInstance(DHAp ap) {
        LinkageScoutSirenFragment fragment = new LinkageScoutSirenFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", ap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments without the DHAP_INFO key leave ap null, which closes the activity below.
        if (null != getArguments() && getArguments().containsKey("DHAP_INFO")) {
            ap = (DHAp) getArguments().getSerializable("DHAP_INFO");
        }
        if (ap == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.m_device_manager_linkage_scout_siren_fragment, container, false);
        return rootView;
    }

    @Override
    protected void initData() {

        if (null == getArguments()) {
            return;
        }
        // Reached only when arguments exist; with no arguments, no presenter is created and no
        // binding is attached.
        BaseSettingPresenter baseSettingPresenter =  new LinkageSirenPresenter<>(this, (DHAp) getArguments().getSerializable("DHAP_INFO"));
        // DataBindingUtil.bind attaches a DeviceSettingItemBinding to the already inflated
        // setting_item view, and the presenter is set on it before loadData is called.
        DeviceSettingItemBinding deviceSettingItemBinding = DataBindingUtil.bind(rootView.findViewById(R.id.setting_item));
        deviceSettingItemBinding.setIncludedItem(baseSettingPresenter);
        baseSettingPresenter.loadData();

    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected View initTitle(View rootView) {
        // Like the rest of this class, this reads the rootView field set in onCreateView; the
        // parameter is not used.
        titleBar = (CommonTitle) this.rootView.findViewById(R.id.title_bar_container);
        titleBar.initView(R.drawable.common_title_back_bg, 0, R.string.device_manager_setting);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding returns the binding that initData attached to setting_item, and unbind
        // releases it while the view is torn down.
        DeviceSettingItemBinding deviceSettingItemBinding = DataBindingUtil.getBinding(rootView.findViewById(R.id.setting_item));
        deviceSettingItemBinding.unbind();
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Only the left title button is handled; it forwards to the activity's back handling.
        switch (position) {
            case CommonTitle.ID_LEFT:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
