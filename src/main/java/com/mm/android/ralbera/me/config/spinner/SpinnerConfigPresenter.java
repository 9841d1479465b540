/*
 * Builds the three option lists for a local settings screen (channel or PTZ step, capture mode,
 * push time) and marks the stored choice in each from AppPreferences. It then hands each list to
 * the ConfigSpinnerView. The lists are kept in fields so that onSettingChanged can later leave
 * only the chosen item checked, write the new value back to AppPreferences and push the same list
 * to the view again. loadAll, or the matching load method, has to run before onSettingChanged;
 * otherwise that list is empty and only the preference is written.
 */
package com.mm.android.ralbera.me.config.spinner;

import android.content.Context;

import com.mm.android.ralbera.me.config.contract.ConfigSpinnerView;
import com.mm.android.ralbera.share.views.spinner.CommonSpinnerItem;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SpinnerConfigPresenter {

    private Context context;
    private ConfigSpinnerView view;
    private ArrayList<CommonSpinnerItem> channelItems = new ArrayList<>();
    private ArrayList<CommonSpinnerItem> captureModeItems = new ArrayList<>();
    private ArrayList<CommonSpinnerItem> pushTimeItems = new ArrayList<>();

    public SpinnerConfigPresenter(Context context, ConfigSpinnerView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Compares each item's index with selectedPosition and checks only the item at that position.
     * A position outside the list unchecks every item.
     */
    private void selectExclusive(List<CommonSpinnerItem> items, int selectedPosition) {
        for (CommonSpinnerItem item : items) {
            item.isChecked = (selectedPosition == items.indexOf(item));
        }
    }

    public void loadCaptureModes() {
        String[] captureModes = context.getResources().getStringArray(R.array.local_cfg_capture_mode);
        for (int i = 0; i < captureModes.length; i++) {
            CommonSpinnerItem item = new CommonSpinnerItem(captureModes[i], i);
            // The stored capture mode is used directly as the array index, so a stored 1 checks
            // the second string in the resource array.
            if (AppPreferences.getCaptureMode() == i) {
                item.isChecked = true;
            }
            captureModeItems.add(item);
        }
        view.setCaptureModeItems(captureModeItems);
    }

    public void loadAll() {
        loadChannels();
        loadCaptureModes();
        loadPushTimes();
    }

    /**
     * Offers the fixed values 1 to 8. The stored PTZ step is one-based while the item position is
     * zero-based, so a stored step of 3 checks the item at position 2.
     */
    public void loadChannels() {
        for (int i = 0; i < 8; i++) {
            int channel = i + 1;
            CommonSpinnerItem item = new CommonSpinnerItem(String.valueOf(channel), i);
            if (AppPreferences.getPtzStep() == channel) {
                item.isChecked = true;
            }
            channelItems.add(item);
        }
        view.setPtzItems(channelItems);
    }

    public void loadPushTimes() {
        String[] pushTimes = context.getResources().getStringArray(R.array.local_cfg_push_time);
        for (int i = 0; i < pushTimes.length; i++) {
            CommonSpinnerItem item = new CommonSpinnerItem(pushTimes[i], i);
            if (AppPreferences.getPushTime() == i) {
                item.isChecked = true;
            }
            pushTimeItems.add(item);
        }
        view.setPushTimeItems(pushTimeItems);
    }

    /**
     * requestCode picks the list: 201 is channels, 202 is capture mode and 203 is push time. Any
     * other code changes nothing.
     */
    public void onSettingChanged(int index, int requestCode) {
        switch (requestCode) {
            case 201:
                selectExclusive(channelItems, index);
                // Converts the zero-based position back to the one-based step, so index 2 stores
                // step 3, matching the check in loadChannels.
                AppPreferences.setPtzStep(index + 1);
                view.setPtzItems(channelItems);
                break;
            case 202:
                selectExclusive(captureModeItems, index);
                AppPreferences.setCaptureMode(index);
                view.setCaptureModeItems(captureModeItems);
                break;
            case 203:
                selectExclusive(pushTimeItems, index);
                AppPreferences.setPushTime(index);
                view.setPushTimeItems(pushTimeItems);
                break;
        }
    }

}
