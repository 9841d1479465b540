/*
 * Presenter for the config screen. It acts as the click handler, and as the ConfigSpinnerView that
 * SpinnerConfigPresenter fills with three option lists. A click opens CommonSpinnerActivity with
 * the list and title for one event id: 201 is PTZ, 202 is capture mode, 203 is push time. The
 * result comes back through onSpinnerResult, which passes the chosen value and its event id to
 * SpinnerConfigPresenter. loadSettings has to run before any click, or the spinner gets the
 * initial empty lists.
 */
package com.mm.android.ralbera.me.config.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ralbera.me.config.contract.ConfigFinishListener;
import com.mm.android.ralbera.me.config.contract.ConfigSpinnerView;
import com.mm.android.ralbera.me.config.spinner.SpinnerConfigPresenter;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.ralbera.share.views.spinner.CommonSpinnerActivity;
import com.mm.android.ralbera.share.views.spinner.CommonSpinnerItem;
import com.mm.android.ralbera.utils.GeometryUtils;
import com.mm.android.lorex.R;

import java.util.ArrayList;

public class ConfigPresenter extends BaseSubscriptionHandler implements ConfigSpinnerView {

    private Activity activity;
    private ConfigFinishListener finishListener;

    private SpinnerConfigPresenter spinnerPresenter;

    /**
     * The lists start empty. Each setter replaces the whole field with the list it receives.
     */
    public ArrayList<CommonSpinnerItem> ptzItems = new ArrayList<CommonSpinnerItem>();
    public ArrayList<CommonSpinnerItem> captureModeItems = new ArrayList<CommonSpinnerItem>();
    public ArrayList<CommonSpinnerItem> pushTimeItems = new ArrayList<CommonSpinnerItem>();

    public ConfigPresenter(Activity activity, ConfigFinishListener listener) {
        this.activity = activity;
        finishListener = listener;

        // Passing this lets SpinnerConfigPresenter push its lists back through the
        // ConfigSpinnerView setters.
        spinnerPresenter = new SpinnerConfigPresenter(activity, this);
    }

    @Override
    public void setPtzItems(ArrayList<CommonSpinnerItem> items) {
        ptzItems = items;
    }

    @Override
    public void setCaptureModeItems(ArrayList<CommonSpinnerItem> items) {
        captureModeItems = items;
    }

    public void loadSettings() {
        spinnerPresenter.loadAll();
    }

    /**
     * The bundle carries the list under "items", the id as a string under "eventId", and a
     * localized "title". For an id outside 201–203 the bundle stays empty, but the spinner screen
     * is still started.
     */
    public void openSpinner(int eventId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (eventId) {
            case 201:
                bundle.putSerializable("items", ptzItems);
                bundle.putString("eventId", String.valueOf(eventId));
                bundle.putString("title", activity.getString(R.string.me_function_config_ptz));
                break;
            case 202:
                bundle.putSerializable("items", captureModeItems);
                bundle.putString("eventId", String.valueOf(eventId));
                bundle.putString("title", activity.getString(R.string.me_function_config_capture_mode));
                break;
            case 203:
                bundle.putSerializable("items", pushTimeItems);
                bundle.putString("eventId", String.valueOf(eventId));
                bundle.putString("title", activity.getString(R.string.me_function_config_push_time));
                break;
            default:
                break;
        }
        intent.putExtras(bundle);
        intent.setClass(activity, CommonSpinnerActivity.class);
        // Request code 118 is the one that onSpinnerResult checks for.
        activity.startActivityForResult(intent, 118);
        activity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    public void onSpinnerResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            // The id comes back as a string. For example, "202" becomes 202 and selects capture
            // mode. Text that is not an integer ends the call without a change.
            String temp = data.getStringExtra("eventId");
            if (!GeometryUtils.isInteger(temp)) return;
            int id = Integer.valueOf(temp);
            // When "item_selected_ids" is missing, 0 is passed as the value.
            int value = data.getIntExtra("item_selected_ids", 0);
            spinnerPresenter.onSettingChanged(value, id);
        }
    }

    @Override
    public void onClick(final View view) {
        // The base handler runs first. Then the view id picks the action, and title_left closes
        // the screen through the listener.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                finishListener.viewFinish();
                break;
            case R.id.capture_mode:
                openSpinner(202);
                break;
            case R.id.ptz_length:
                openSpinner(201);
                break;
            case R.id.push_length:
                openSpinner(203);
                break;
        }
    }

    @Override
    public void setPushTimeItems(ArrayList<CommonSpinnerItem> items) {
        pushTimeItems = items;
    }
}
