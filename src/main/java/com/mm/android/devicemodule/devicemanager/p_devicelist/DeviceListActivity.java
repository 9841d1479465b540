/*
 * Hosts the device list fragment and lets other components observe every touch on the screen.
 * Registered TouchListeners receive each MotionEvent in dispatchTouchEvent before normal view
 * dispatch, and the device list fragment is added once on first creation.
 */
package com.mm.android.devicemodule.devicemanager.p_devicelist;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * The ARouter path lets other modules open this activity by that string instead of by class.
 */
@Route(path = "/DHDeviceModule/activity/DeviceListActivity")
public class DeviceListActivity extends BaseFragmentActivity {

    /**
     * Listeners stay for the activity's lifetime, because nothing shown removes them.
     */
    private ArrayList<TouchListener> touchListeners = new ArrayList<>();

    /**
     * Listeners are appended without a duplicate check, so one registered twice is called twice
     * per event.
     */
    public void addTouchListener(TouchListener list) {
        touchListeners.add(list);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners only observe the event. onTouch returns nothing, so they cannot consume it,
        // and super still dispatches every event afterwards.
        for (TouchListener i : touchListeners) {
            i.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        DeviceListFragment deviceList;
        // The fragment is added only on first creation; the fragment manager restores it after
        // recreation.
        if (savedInstanceState == null) {
            deviceList = new DeviceListFragment<>();
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.b(R.id.comment, deviceList).a();
        }
    }

    public interface TouchListener {
        void onTouch(MotionEvent ev);
    }
}
