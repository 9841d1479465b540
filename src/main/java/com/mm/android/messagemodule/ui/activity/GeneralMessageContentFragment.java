/*
 * Presenter-driven view for a general alarm message. initPresenter builds an
 * AlarmMessageBasePresenter around this fragment and hands it the fragment arguments, which carry
 * the message info from DetailActivity. Once the view is created, requestData asks the presenter
 * to dispatch the message. Which of the three show methods then fills the icon, title, description
 * and percent views is left to the presenter.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.message.alarm.contract.AlarmMessageContract;
import app.message.alarm.presenter.AlarmMessageBasePresenter;
import com.mm.android.messagemodule.utils.AlarmMessageUtil;

import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

/**
 * T is only ever filled by an unchecked cast in initPresenter.
 */
public class GeneralMessageContentFragment<T extends AlarmMessageContract.AlarmMessagePresenter> extends BaseMvpFragment<T> implements AlarmMessageContract.AlarmMessageView {
    protected TextView titleView;
    protected TextView descriptionView;
    protected TextView percentView;
    protected ImageView iconView;

    /**
     * The percent text always gets "%" appended before formatting. For example, dsp "40" becomes
     * "40%" inside message_progress_format, while an empty dsp uses message_progress_empty
     * instead. The status string goes to the description line, and the device icon is picked from
     * type.
     */
    @Override
    public void showAlarmMessage(String type, String title, String dsp,
                                 String status) {
        if (TextUtils.isEmpty(dsp)) {
            dsp = getResources().getString(
                    R.string.message_progress_empty,
                    dsp + "%");
        } else {
            dsp = getResources().getString(
                    R.string.message_progress_format,
                    dsp + "%");
        }
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(AlarmMessageUtil.getDeviceIcon(type));
        titleView.setText(title);
        descriptionView.setText(status);
        percentView.setVisibility(View.VISIBLE);
        percentView.setText(dsp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is requested only once the view exists, so the show methods have views to write
        // into.
        requestData();
    }

    protected void findViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.message_icon);
        titleView = (TextView) view.findViewById(R.id.message_title);
        descriptionView = (TextView) view.findViewById(R.id.message_status);
        percentView = (TextView) view.findViewById(R.id.message_percent);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPresenter() {
        // The cast is unchecked. Arguments are parsed right away so the presenter holds the
        // message before dispatchAlarmMessage is called.
        T presenter = (T)new AlarmMessageBasePresenter<>(this);
        mPresenter = presenter;
        presenter.parseArguments(getArguments());
    }

    @Override
    protected void initView(View view) {
        initViews(view);
    }

    protected void initViews(View view) {
        findViews(view);
    }

    @Override
    public void showDefaultPage() {

        String title = getResources().getString(
                R.string.message_default_title);
        // The default page sets only the icon visibility and the title. The description and
        // percent views are left untouched.
        iconView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    public void showArmingMessage(UniAlarmMessageInfo armingMessage) {
        // The timestamp is formatted to second precision and joined to the message title by a
        // newline in one text view.
        String dateText = DateUtils.formatTime(armingMessage.getTime(),
                "yyyy-MM-dd HH:mm:ss");
        String dsp = dateText + "\n" + armingMessage.getTitle();
        iconView.setVisibility(View.VISIBLE);
        titleView.setText(dsp);
    }

    protected void requestData() {
        mPresenter.dispatchAlarmMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates here. The views are looked up through initView, then initViews, then
        // findViews.
        View view = inflater.inflate(
                R.layout.fragment_general_message_content,
                container, false);
        return view;
    }
}
