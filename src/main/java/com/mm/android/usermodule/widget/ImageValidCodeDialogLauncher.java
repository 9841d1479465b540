/*
 * Shows the image-code dialog for an activity, reusing the instance already registered under a
 * fixed fragment tag so that repeated calls do not stack several dialogs.
 */
package com.mm.android.usermodule.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ImageValidCodeDialogLauncher {


    private static final String TAG = "IMAGE_VALID_CODE_DIALOG";

    public static void show(FragmentActivity activity, String bizType) {
        if (activity == null) {
            return;
        }

        // The tag lookup returns the dialog if it is still attached, or else a fresh one is built;
        // either way it gets the new bizType before showing.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        LCImageValidCodeDialog dialog = (LCImageValidCodeDialog) fragment;
        if (dialog == null) {
            dialog = new LCImageValidCodeDialog();
        }
        dialog.setBizType(bizType);
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), TAG);
        }

    }
}
