/*
 * Contract for a device-detail screen, on top of the base toast, dialog and finish calls: reading
 * and setting the device name, the next-button text, a more-settings section, label choice, two
 * switches, the summer-time range and UTC zone text, several dialogs, and navigation to upgrade,
 * time-zone, summer-time and add-another screens.
 */
package com.mm.android.adddevices.addinterface;

import android.content.Intent;

public interface AddDeviceDetailView extends AddDeviceBaseView {

    String getDevName();

    void setNextText(int textRes);

    void setDevName(String name);

    void showMoreSettingLayout(boolean show);

    void navToDeviceUpgrade();

    void showMoreSetting();

    void showLinkCamerasDialog();

    void showNvrDialog();

    void showHubSirenDisabledDialog();

    void showHubPairCamerasDialog();

    void setSumSwitch(boolean enabled);

    boolean getSumSwitch();

    boolean getDefSwitch();

    void defSwitchChange(boolean checked);

    void setDateTimeFrom(String dateTime);

    void setDateTimeTo(String dateTime);

    void setTimeZoneUTC(String utc);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void gotoTimeZone(int timeZoneChooseCode);

    void gotoSummerTime(String timezone,String timeFrom,String timeTo);

    void gotoAddAnother(String result);

    void selectLabelName(int labelIndex);

    boolean isHubCameraPair();
}
