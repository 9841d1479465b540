/*
 * Shows a choice between an electronic and a mechanical bell for one device and saves it through a
 * presenter. The constructor builds the presenter from the activity, list view and device id.
 * setupViews wires the two radio buttons so that a click marks one as selected and unmarks the
 * other. The confirm button reads that mark, sends the device id with a numeric type to the
 * presenter's saveConfig, and closes the window.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.mm.android.ralbera.devices.setting.presenter.ThirdPartyBellPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.DeviceListView;
import com.mm.android.lorex.R;

public class BellTypePopWindow extends BasePopWindow{
    
    /**
     * Created once per window in the constructor, with the same device id that is later passed
     * again to saveConfig.
     */
    private ThirdPartyBellPresenter bellController;
    private String deviceId;
    
    public BellTypePopWindow(View view, int width, int height, Activity activity ,
                             DeviceListView deviceListView, String deviceId) {
        super(view, width, height);
        bellController = new ThirdPartyBellPresenter(activity,deviceListView,deviceId);
        this.deviceId = deviceId;
    }

    @Override
    public void setupViews(Activity activity) {
        View view = getContentView();
        final RadioButton electronicBellRb = (RadioButton) view.findViewById(R.id.electronic_bell_rb);
        final RadioButton mechanicalBellRb = (RadioButton) view.findViewById(R.id.mechanical_bell_rb);
        Button thirdPartyBellConfirmBtn = (Button) view.findViewById(R.id.third_party_bell_confirm_btn);
        electronicBellRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sets the view's selected flag, not the RadioButton's checked state. The
                // confirm button reads only the selected flag, and each click clears the other
                // button's flag.
                electronicBellRb.setSelected(true);
                mechanicalBellRb.setSelected(false);
            }
        });
        mechanicalBellRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mechanicalBellRb.setSelected(true);
                electronicBellRb.setSelected(false);
            }
        });
        thirdPartyBellConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type;
                // Mechanical maps to 1 and electronic to 2, and mechanical is checked first. If
                // neither button was clicked, nothing is saved but the window still closes.
                if(mechanicalBellRb.isSelected()){
                    type = 1;
                    bellController.saveConfig(BellTypePopWindow.this.deviceId, type);
                }else if(electronicBellRb.isSelected()){
                    type = 2;
                    bellController.saveConfig(BellTypePopWindow.this.deviceId, type);
                }
                dismiss();
            }
        });
    }



    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {

    }
}
