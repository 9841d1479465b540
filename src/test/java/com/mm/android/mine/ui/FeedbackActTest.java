/*
 * Exercises the feedback form with a signed-in account against CloudStandIn, with appStart() run
 * after login in setUp. fill builds a FeedbackAct or takes one, finds its inputs by hint through
 * field, types a name, an optional e-mail and a problem, then clicks the first view whose text is
 * the send label. Tests then either wait for cloud.server.feedbacks() to hold the report and read
 * its JSON keys, or check the invalid-e-mail toast and that nothing arrived. The device test seeds
 * the device cache first so the form offers a device to choose.
 */
package com.mm.android.mine.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.unifiedapimodule.saas.ISaasService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.appStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The problem report the main page's rating prompt opens (FeedbackAct). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FeedbackActTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        appStart();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The report form filled in: name, e-mail and the problem (the fields it requires). */
    private static View fill(String email) {
        // Each call builds a new activity, so two fill calls in one test use two separate forms.
        FeedbackAct page = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        // Lets the form attach before its fields are searched; if field finds nothing, the setText
        // calls below throw on null.
        ShadowLooper.idleMainLooper();
        return fill(page, email);
    }

    private static View fill(FeedbackAct page, String email) {
        ViewGroup form = page.findViewById(R.id.fragment_container);
        field(form, R.string.mine_full_name).setText("Meg Ryan");
        // With null the e-mail field is left as the form built it, which is how the
        // missing-address case is driven.
        if (email != null) {
            field(form, R.string.mine_email_address).setText(email);
        }
        field(form, R.string.mine_describe_problem).setText("The doorbell does not ring");
        // Processes the text changes before the send button is looked up and clicked.
        ShadowLooper.idleMainLooper();
        ArrayList<View> send = new ArrayList<>();
        // The send button is matched by its visible text and the first match is clicked, so the
        // form is expected to hold exactly one.
        form.findViewsWithText(send, page.getString(R.string.mine_send), View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        return form;
    }

    /** The form's field the user finds by its hint. */
    private static TextView field(ViewGroup form, int hint) {
        // The hint resource is read once as a string, and each TextView's hint goes through
        // String.valueOf before comparing, so a view with no hint is compared as "null".
        String text = form.getContext().getString(hint);
        // Depth-first: a nested group is searched fully before its later siblings, so the first
        // matching field in layout order wins; null is returned when nothing matches.
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof ViewGroup) {
                TextView found = field((ViewGroup) child, hint);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && text.contentEquals(String.valueOf(((TextView) child).getHint()))) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void reportReachesTheCloud() throws Exception {
        View form = fill(ACCOUNT);
        // The title is read from the root view because it sits outside the form's container.
        assertEquals("Feedback", ((TextView) form.getRootView().findViewById(R.id.title_center)).getText().toString());
        // Sending happens off the click, so the check waits until the server holds at least one
        // report.
        CloudStandIn.idleUntil(() -> !cloud.server.feedbacks().isEmpty());

        List<JsonObject> held = cloud.server.feedbacks();
        // The report is the first held entry, read by its content, name and email keys.
        assertEquals("The doorbell does not ring", held.get(0).get("content").getAsString());
        assertEquals("Meg Ryan", held.get(0).get("name").getAsString());
        assertEquals(ACCOUNT, held.get(0).get("email").getAsString());
    }

    @Test
    public void aReportWithAnInvalidEmailIsRefused() throws Exception {
        // None at all is refused the same way.
        fill(null);
        ShadowLooper.idleMainLooper();
        // The first attempt's toast is read through CloudStandIn.lastToast, the second through
        // ShadowToast directly.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalidEmailTip), CloudStandIn.lastToast());

        fill("meg-at-example");
        ShadowLooper.idleMainLooper();

        // The app's toasts may carry their own styled text view.
        Toast toast = ShadowToast.getLatestToast();
        CharSequence shown = toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalidEmailTip), String.valueOf(shown));
        // Neither attempt reached the server.
        assertTrue(cloud.server.feedbacks().isEmpty());
    }

    @Test
    public void aReportNamesTheDeviceChosenForIt() throws Exception {
        ISaasService saas = ServiceProviders.getSaasProvider();
        // One device is added, so the cached list has exactly one entry for the picker.
        saas.requestAddDeviceBySerial("", "5J0ABC1234", "Cam#1234", "admin", "", "", 10000);
        // The device list the main page loaded (with devices, the report must name one).
        ServiceProviders.getDeviceCacheManager().saveDevicePage(-1L, true, saas.getDeviceList(-1L, 50, "bindAndShare", "true", 10000));
        FeedbackAct page = Robolectric.buildActivity(FeedbackAct.class).setup().get();
        ShadowLooper.idleMainLooper();

        page.findViewById(R.id.tv_choose_device).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView devices = page.findViewById(R.id.deviceList);
        // The picker's adapter fills later; a count of 1 means the seeded device is there.
        CloudStandIn.idleUntil(() -> devices.getAdapter().getItemCount() == 1);
        // A RecyclerView has no child views until measured and laid out; 480 by 800 leaves room
        // for the row so getChildAt(0) exists.
        devices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 480, 800);
        devices.getChildAt(0).performClick();
        // The choice is confirmed before the form is filled, so the report carries the device.
        page.findViewById(R.id.confirmButton).performClick();
        ShadowLooper.idleMainLooper();
        fill(page, ACCOUNT);
        CloudStandIn.idleUntil(() -> !cloud.server.feedbacks().isEmpty());

        // The chosen device is the first element of the report's devices array, identified by its
        // serial.
        JsonObject named = cloud.server.feedbacks().get(0).getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("5J0ABC1234", named.get("deviceId").getAsString());
    }

    @Test
    public void aTurnedScreenShowsTheFormOnce() throws Exception {
        ActivityController<FeedbackAct> turned = Robolectric.buildActivity(FeedbackAct.class).setup();
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity as a rotation would; a restored form plus a
        // newly added one would show two send buttons.
        turned.recreate();
        ShadowLooper.idleMainLooper();

        ArrayList<View> send = new ArrayList<>();
        ViewGroup form = turned.get().findViewById(R.id.fragment_container);
        form.findViewsWithText(send, turned.get().getString(R.string.mine_send), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, send.size());
    }
}
