/*
 * Shows one image-validation dialog per activity, reusing the fragment found under DIALOG_TAG so
 * repeated calls update it instead of stacking copies.
 */
package com.mm.android.devicemodule.devicemanager.views;

import androidx.fragment.app.FragmentActivity;

public class ValidCodeDialogs {

    private static final String DIALOG_TAG = "IMAGE_VALID_CODE_DIALOG";

    public static void showImageValidCodeDialog(FragmentActivity activity, String registrationResult) {
        if (activity == null) {
            return;
        }
        LCImageValidCodeDialog dialog = (LCImageValidCodeDialog) activity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        if (dialog == null) {
            dialog = new LCImageValidCodeDialog();
        }

        // The value is passed to setSessionId even when the dialog is already shown, and show runs
        // only when it is not yet added.
        dialog.setSessionId(registrationResult);

        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        }
    }
}
