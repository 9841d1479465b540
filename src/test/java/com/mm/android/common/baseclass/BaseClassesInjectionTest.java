package com.mm.android.common.baseclass;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.MeTabFragment;
import com.mm.android.ralbera.me.myprofile.ModifyAccPwdActivity;
import com.mm.android.ralbera.me.settings.GeofenceActivity;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base fragment and activity inflate the pages' layouts and inject their @BindView fields and
 * @OnClick methods (app.ui.inject.ViewInjector): the me tab's rows and the exit dialog's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseClassesInjectionTest {

    @Test
    public void theMeTabsBoundRowOpensItsPage() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        // Sets up the Firebase init provider under the app's authority before the main page is
        // built, as DeviceStandIn.start does.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the tab fragments are added
        // before the fragment manager is scanned.
        ShadowLooper.idleMainLooper();
        MeTabFragment me = null;
        // If no fragment is a MeTabFragment, me stays null and the click below fails with a
        // NullPointerException; if there are several, the last one found is used.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeTabFragment) {
                me = (MeTabFragment) fragment;
            }
        }

        me.getView().findViewById(R.id.me_Geofence).performClick();

        // Takes the intent recorded by the row's click handler; it is null if no page was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GeofenceActivity.class.getName(), next.getComponent().getClassName());
        cloud.stop();
    }

    @Test
    public void theExitDialogsButtonsCancelOrLeaveThePasswordPage() {
        ModifyAccPwdActivity page = Robolectric.buildActivity(ModifyAccPwdActivity.class).setup().get();
        // The bound title shows its Save action as text.
        assertEquals("Save", ((TextView) page.findViewById(R.id.me_myprofile_password_edit_title)
                .findViewById(R.id.title_right)).getText().toString());

        // Back is sent as a single key-down event, which the page answers with its exit dialog
        // rather than by finishing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DialogFragment dialog = shownDialog(page);
        dialog.getView().findViewById(R.id.exit_cancel).performClick();
        // Runs the dismissal's posted work so the dialog's removal is visible to shownDialog.
        ShadowLooper.idleMainLooper();
        assertNull(shownDialog(page));
        assertFalse(page.isFinishing());

        // A second back press must show the dialog again, because cancel only dismissed it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shownDialog(page).getView().findViewById(R.id.exit_confirm).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Executes pending fragment transactions first, so a dialog shown or dismissed a moment ago is
     * reflected; returns null once the dialog is gone.
     */
    private static DialogFragment shownDialog(ModifyAccPwdActivity page) {
        page.getFragmentManager().executePendingTransactions();
        return (DialogFragment) page.getFragmentManager().findFragmentByTag("");
    }
}
