/*
 * Asks the user whether the chime test worked. Success moves on to the time-zone step, and failure
 * opens the test-failed screen. onCreateChildView posts an add-device event with the chime title,
 * then inflates the layout and binds two buttons and an image. onActivityCreated later attaches
 * the click listeners and sets a fixed device picture.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.baseclass.BaseFragment;

public class TestChimeFragment extends BaseFragment implements View.OnClickListener {

    private TextView mFirstButton;
    private TextView mSecondButton;

    private ImageView mDeviceImage;

    /**
     * Always returns the same drawable, whatever device is being added.
     */
    private int getDevImageResource() {
        return R.drawable.test_chime_device;
    }

    private void init() {
        mFirstButton.setOnClickListener(this);
        mSecondButton.setOnClickListener(this);

        // Runs after the listeners are set, and relies on mDeviceImage being bound in
        // onCreateChildView.
        initView();
    }

    private void initView() {
        mDeviceImage.setImageResource(getDevImageResource());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.test_chime_success) {  // test success
            AddDeviceNavigator.showTimeZone(this);
        } else if (id == R.id.test_chime_fail) {   // test fail
            AddDeviceNavigator.showDeviceTestFailed(this, 0);
        }
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posted every time the view is created, so a recreated view posts the event again before
        // inflating.
        AddDeviceNavigator.postAddDeviceEvent(8, 0, R.string.test_chime_title);
        View view = inflater.inflate(R.layout.fragment_test_chime, container, false);
        mFirstButton = view.findViewById(R.id.test_chime_success);
        mSecondButton = view.findViewById(R.id.test_chime_fail);
        mDeviceImage = view.findViewById(R.id.device_image);

        return view;
    }
}
