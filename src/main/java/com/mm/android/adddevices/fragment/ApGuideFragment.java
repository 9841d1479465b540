/*
 * Shows the AP setup guide, whose next button opens the AP pairing step. The button is found in
 * onCreateChildView and wired in onActivityCreated, so the view exists before the listener is set.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.widget.CommonTitle;

import com.mm.android.ralbera.R;
import androidx.annotation.NonNull;

public class ApGuideFragment extends BaseAddDeviceFragment implements View.OnClickListener {
    public static final String TAG = "GatewayListFragment";
    private TextView mNext;

    private void init() {
        mNext.setOnClickListener(this);
    }

    private void initView(View view) {
        mNext = (TextView) view.findViewById(R.id.next_button);
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.setupTitle(0, View.VISIBLE, R.string.ap_guide_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view id are ignored.
        if (id == R.id.next_button) {
            // The empty Bundle means the pairing step gets no arguments from this screen.
            AddDeviceNavigator.showApPairing(this,new Bundle());
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ap_guide, container, false);
        initView(view);
        return view;
    }


}
