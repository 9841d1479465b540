/*
 * Share user contract: it shows a list of user strings and updates a share action at a position.
 */
package com.mm.android.ralbera.devices.setting.view.contract;

import java.util.List;

public interface ShareUserView {
    void showProDialog(String message);
    void hideProDialog();
    void viewFinish();
    void showShareUsers(List<String> users);
    void updateShareStatus(int position, int action);
}
