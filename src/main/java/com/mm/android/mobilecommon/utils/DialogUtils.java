/*
 * Shows and dismisses dialog fragments on a FragmentActivity, each under a fixed fragment tag so
 * that a repeated request finds the existing dialog instead of stacking a second one. Each public
 * method returns at once when the activity is null. The show methods look the dialog up by its
 * tag, build one only when none is found, and call show only when it is not yet added. Dismissal
 * looks up the same tag and dismisses allowing state loss.
 */
package com.mm.android.mobilecommon.utils;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.DHMultiChoiceDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    private static final String ALERT_DIALOG_TAG = "MobileAlertDialog";
    private static final String SINGLE_BTN_DIALOG_TAG = "SINGLE_BTN_DIALOG";
    private static final String DELETE_HUB_DIALOG_TAG = "DELETE_HUB_CAMERA_DIALOG";

    private static void dismissDialog( FragmentActivity activity, String tag ) {
        if ( activity == null ) {
            return;
        }
        // The fragment under the tag is cast to BaseDialogFragment, so the tag must only be used
        // by dialogs of that type.
        BaseDialogFragment alertDialog = ( BaseDialogFragment ) activity.getSupportFragmentManager()
                .findFragmentByTag ( tag );
        if ( alertDialog != null ) {
            // dismissAllowingStateLoss lets dismissal run even after the activity state is saved;
            // an IllegalStateException it still throws is swallowed, so such a dismiss is simply
            // dropped.
            try{
                alertDialog.dismissAllowingStateLoss();
            } catch ( IllegalStateException ignored ) {
            }
        }
    }

    /**
     * Only the dialog under ALERT_DIALOG_TAG is dismissed; dialogs shown under the other tags stay
     * open.
     */
    public static void dismissAlertDialog( FragmentActivity activity ) {
        dismissDialog ( activity, ALERT_DIALOG_TAG );
    }

    /**
     * Shows a multi-choice dialog whose title, message and three options come from string
     * resources; listener gets the item clicks, viewCreatedListener the created view and
     * onDismissListener the dismissal.
     */
    public static void showDeleteHubCameraDialog(FragmentActivity activity, DialogInterface
            .OnDismissListener onDismissListener, DHMultiChoiceDialog.ItemClickListener
                                                         listener, DHMultiChoiceDialog
                                                         .ViewCreatedListener viewCreatedListener) {
        if ( activity == null ) {
            return;
        }
        // An instance already added under the tag stays as it is and is not built or shown again.
        // The texts and listeners passed in this call then do not reach it.
        BaseDialogFragment deviceDeleteDialog = ( DHMultiChoiceDialog ) activity
                .getSupportFragmentManager()
                .findFragmentByTag ( DialogUtils.DELETE_HUB_DIALOG_TAG );
        if ( deviceDeleteDialog == null ) {
            List< String > items = new ArrayList<>();
            items.add ( activity.getString ( R.string.delete_hub_camera_option_first ) );
            items.add ( activity.getString ( R.string.delete_hub_camera_option_second ) );
            items.add ( activity.getString ( R.string.delete_hub_camera_option_third ) );
            deviceDeleteDialog = new DHMultiChoiceDialog.Builder ( activity )
                    .setTitleRes ( R.string.delete_hub_camera_title )
                    .setMessageRes ( R.string.delete_hub_camera_message )
                    .setItems ( items )
                    .setViewCreatedListener ( viewCreatedListener )
                    .setItemClickListener ( listener )
                    .setOnDismissListener ( onDismissListener )
                    .build ();
        }
        // A dialog found by tag is normally already added, so this returns without a second show;
        // a newly built one is not yet added and goes on to be shown.
        if ( deviceDeleteDialog.isAdded () ) {
            return;
        }
        // Showing under the tag is what lets the next call and the lookup above find this
        // instance.
        deviceDeleteDialog.show ( activity.getSupportFragmentManager
                (), DialogUtils.DELETE_HUB_DIALOG_TAG );
    }

    /**
     * Same as showSingleButtonDialogCancelable with cancelable set to true.
     */
    public static void showSingleButtonDialog ( FragmentActivity activity, LCAlertDialog.ButtonClickListener listener,
                                                String title, String msg, String rightBtn ) {
        showSingleButtonDialogCancelable ( activity, listener, title, msg, rightBtn, true );
    }

    /**
     * Builds an alert with only a right button, and listener is attached to that button.
     */
    public static void showSingleButtonDialogCancelable ( FragmentActivity activity, LCAlertDialog.ButtonClickListener
            listener, String title, String msg, String rightBtn, boolean cancelable ) {
        if ( activity == null ) {
            return;
        }
        // An existing dialog under this tag is kept as it is, and title, msg, rightBtn and
        // cancelable from this call are ignored.
        BaseDialogFragment dialog = ( LCAlertDialog ) activity.getSupportFragmentManager()
                .findFragmentByTag ( SINGLE_BTN_DIALOG_TAG );
        if ( dialog == null ) {
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder ( activity )
                    .setTitle ( title )
                    .setMessage ( msg )
                    .setCancelable ( cancelable )
                    .setRightButton ( rightBtn, listener );
            dialog = builder.build ();
        }
        // Same guard as in showDeleteHubCameraDialog: a dialog that is already added is not shown
        // twice.
        if ( dialog.isAdded () ) {
            return;
        }
        dialog.show ( activity.getSupportFragmentManager (), SINGLE_BTN_DIALOG_TAG );
    }
}
