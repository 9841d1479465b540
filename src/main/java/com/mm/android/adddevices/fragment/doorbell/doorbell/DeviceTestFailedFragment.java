/*
 * Shows the screen reached when a device test has failed and offers three ways forward. The views
 * are looked up in onCreateChildView. They are wired to this fragment as click listener only after
 * the activity is created. onClick then opens a learn-more web page, returns to chime setup for
 * the cached device, or continues to time zone setup.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.res.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;

import androidx.annotation.NonNull;

public class DeviceTestFailedFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    TextView mGuideTv;
    TextView mTip1;
    TextView mTip2;
    TextView mLink;
    TextView mReturn;
    TextView mContinue;

    /**
     * The argument is not stored: the fragment gets an empty arguments Bundle, so no state
     * survives through it.
     */
    public static DeviceTestFailedFragment newInstance(int mProductMinorType){
        DeviceTestFailedFragment fragment = new DeviceTestFailedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The six TextViews are cached here and used by initView and onClick, so they must be
        // found before onActivityCreated runs.
        View mView = inflater.inflate(R.layout.fragment_device_test_failed, container, false);
        mGuideTv = mView.findViewById(R.id.tv_guide);
        mTip1 = mView.findViewById(R.id.tv_tip1);
        mTip2 = mView.findViewById(R.id.tv_tip2);
        mLink = mView.findViewById(R.id.tv_link);
        mReturn = mView.findViewById(R.id.tv_return);
        mContinue = mView.findViewById(R.id.tv_continue);
        return mView;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(0, 8, R.string.device_test_failed_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateChildView, so the link, return and continue views already exist
        // when the listeners are attached.
        initView();//具体的界面操作
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }

    private void initView() {
        mLink.setOnClickListener(this);
        mReturn.setOnClickListener(this);
        mContinue.setOnClickListener(this);
        AddDeviceCache.instance().getDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The three branches are told apart by view id, and a click on any other view does
        // nothing.
        if(vId == R.id.tv_link){
            //问题
            Intent intent = new Intent();
            // The title is left empty and isTitleFollowHTML is set to true; the URL comes from the
            // web URL provider.
            intent.putExtra("WEBTITLE", "");
            intent.putExtra("isTitleFollowHTML", true);
            intent.putExtra("URL", ServiceProviders.getWebViewUrlProvider().getAddDeviceLearnMore());

            intent.setClass(getActivity(), CommonWebViewActivity.class);
            startActivity(intent);
        }else if(vId == R.id.tv_return){
            // The serial number is read from the shared add-device cache, so that cache must hold
            // device info before this button is pressed.
            AddDeviceCache mDataCache = AddDeviceCache.instance();
            AddDeviceInfo deviceInfo = mDataCache.getDeviceInfo();
            AddDeviceNavigator.showChimeSetup(this, deviceInfo.getDeviceSN());
        }else if(vId == R.id.tv_continue){
            // Continue skips chime setup and goes straight to the time zone step.
            AddDeviceNavigator.showTimeZone(this);
        }
    }
}
