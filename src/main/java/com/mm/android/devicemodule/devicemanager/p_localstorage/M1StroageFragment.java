/*
 * Shows the storage capacity and media type of one device. newInstance stores the serial under
 * "device_id" as an argument. initData creates a DeviceModelImpl and requests the storage media
 * info through a MessageCallback that shows and hides progress and delivers the result. Status 1
 * with usable info fills the primary status view, and the other outcomes show the empty layout.
 * Both status views start at zero capacity.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.StroageMediaInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;

public class M1StroageFragment extends BaseManagerFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    /**
     * Compared against the reported media ignoring case to choose the type label; any other value
     * leaves the label untouched.
     */
    public static final String MEDIA_TF = "TF";
    public static final String MEDIA_SSD = "SSD";

    private StorageStatusView primaryStatusView;
    private StorageStatusView secondaryStatusView;
    private CommonTitle titleBar;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private MessageCallback storageHandler;
    private DeviceManageModel storageModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_manager_m1storage_fragment2, container, false);
    }

    @Override
    protected void initData() {

        storageModel = new DeviceModelImpl();
        loadStorageInfo(getArguments().getString("device_id"));
    }

    private void loadStorageInfo(String deviceId)
    {

        // The callback holds the fragment through a WeakReference. msg.what 1 means obj is a
        // StroageMediaInfo, and any other value is a failure.
        storageHandler = new MessageCallback(new WeakReference(this))
        {

            @Override
            protected void handleBusiness(Message msg)
            {
                int status = msg.what;
                Object obj = msg.obj;
                if (status == 1)
                {
                    StroageMediaInfo info = (StroageMediaInfo)obj;
                    showStorageInfo(info);
                }
                else
                {
                    if (obj instanceof BusinessException) {
                        int errorCode = ((BusinessException)obj).errorCode;
                    }
                    // On failure the primary view is hidden and both layouts are shown.
                    primaryStatusView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showProgress() {
                M1StroageFragment.this.showProgressDialog();
            }

            @Override
            protected void hideProgress()
            {
                M1StroageFragment.this.cancelProgressDialog();
            }
        };
        // The request starts only after the callback exists, so progress and results have
        // somewhere to go.
        storageModel.getStorageMediaInfo(deviceId, storageHandler);
    }


    public static M1StroageFragment newInstance(String serial) {
        M1StroageFragment fragment = new M1StroageFragment();
        Bundle args = new Bundle();
        args.putString("device_id", serial);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected View initTitle(View root) {
        titleBar = (CommonTitle) root.findViewById(R.id.titleBar);
        titleBar.initView(R.drawable.mobile_common_back_selector, 0, R.string.devices_management_smart_life);
        titleBar.setOnTitleClickListener(this);
        return null;
    }

    @Override
    protected void initView(View root) {
        primaryStatusView = root.findViewById(R.id.primaryStatusView);
        secondaryStatusView = root.findViewById(R.id.secondaryStatusView);
        contentLayout = root.findViewById(R.id.contentLayout);
        emptyLayout = root.findViewById(R.id.emptyLayout);

        // Zero placeholders stay until a result arrives.
        primaryStatusView.showCapacity(0L,0L);
        secondaryStatusView.showCapacity(0L,0L);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommonTitleClick(int btnIndex) {
        if (btnIndex == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    private void showStorageInfo(StroageMediaInfo info) {
        // Without info or its pair, both layouts are shown and the status views keep their zero
        // values.
        if (info == null || info.getPair() == null) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The pair's first and second values go in the same order to both updateSpace and
        // showCapacity.
        primaryStatusView.updateSpace(info.getPair().first, info.getPair().second);
        primaryStatusView.showCapacity(info.getPair().first, info.getPair().second);

        if (MEDIA_TF.equalsIgnoreCase(info.getMedia())) {
            primaryStatusView.setStorageType(R.string.m1_tf_card);
        } else if (MEDIA_SSD.equalsIgnoreCase(info.getMedia())) {
            primaryStatusView.setStorageType(R.string.m1_ssd);
        }

        // On success both layouts are hidden, the reverse of the failure and empty cases.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }
}
