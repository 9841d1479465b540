/*
 * Shows the smart config failure page with restart and retry links, which are looked up in
 * onCreateChildView and given click listeners in onActivityCreated. Retry pops the back stack to
 * return to the previous entry.
 */
package com.mm.android.adddevices.smartconfig;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

/**
 * 一键配置失败时的结果页面.
 */
public class SmartConfigResultFragment extends BaseAddDeviceFragment implements TitleClickListener,
        View.OnClickListener {
    private TextView mRestart;
    private TextView mRetry;

    private void init() {
        mRestart.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        // setFlags replaces all existing paint flags with underline alone, which is why
        // anti-aliasing is turned back on in the next line.
        mRestart.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRestart.getPaint().setAntiAlias(true);
    }

    public static SmartConfigResultFragment newInstance() {
        SmartConfigResultFragment instance = new SmartConfigResultFragment();
        return instance;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(0, View.GONE, R.string.smart_config_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateChildView, so mRestart and mRetry are already set when the listeners
        // are attached.
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_restart) {
        } else if (id == R.id.tv_retry) {
            // Removes this page's back stack entry, showing whatever fragment was beneath it.
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_result_fail, container,
                false);
        mRestart = (TextView) view.findViewById(R.id.tv_restart);
        mRetry = (TextView) view.findViewById(R.id.tv_retry);
        return view;
    }
}
