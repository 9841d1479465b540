package com.mm.android.ralbera.deviceshare;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.devices.setting.view.AddShareActivity;
import com.mm.android.ralbera.devices.setting.view.ShareListActivity;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a device with another account from its settings (the friend then sees it), and take the share back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceShareTest {
    private static final String OWNER = "olga@example.org";
    private static final String FRIEND = "fred@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * Serial of the device added in setUp; the share pages and the server's share lookup are keyed
     * by it.
     */
    private static final String DEVICE = "7F01A2B3C4D5E";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(OWNER, PASSWORD);
        cloud.register(FRIEND, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(OWNER, PASSWORD, 0, 0, true, false);
        // Adds the device while the owner is signed in, so the owner holds it before any share
        // page opens.
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", DEVICE, "admin123", "admin", "", "", 10000);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aShareIsSentListedAndRemoved() throws Exception {
        ActivityController<ShareListActivity> list = openShareList();
        list.get().findViewById(R.id.share_list_add).performClick();
        AddShareActivity add = sendShareTo(list.get(), FRIEND);
        CloudStandIn.idleUntil(add::isFinishing);
        // Exactly one share, to the friend, once the add page has finished.
        assertEquals(Collections.singletonList(FRIEND), cloud.server.shares(DEVICE));

        // Sends the list page through onPause and onResume before its adapter is expected to show
        // the new share.
        list.pause().resume();
        ListView shares = list.get().findViewById(R.id.share_list);
        CloudStandIn.idleUntil(() -> shares.getAdapter().getCount() == 1);
        // Builds row 0's view straight from the adapter and clicks its cancel button, which asks
        // for confirmation as a send does.
        shares.getAdapter().getView(0, null, shares).findViewById(R.id.share_list_item_cancel).performClick();
        confirm();
        CloudStandIn.idleUntil(() -> cloud.server.shares(DEVICE).isEmpty());
        CloudStandIn.idleUntil(() -> shares.getAdapter().getCount() == 0);
    }

    @Test
    public void theFriendSeesTheSharedDeviceInItsDeviceList() throws Exception {
        // The new name is what the friend's list is matched on below, with the shared mark
        // appended.
        ServiceProviders.getSaasProvider().modifyDeviceName(DEVICE, null, "Garage", 10000);
        ActivityController<ShareListActivity> list = openShareList();
        list.get().findViewById(R.id.share_list_add).performClick();
        CloudStandIn.idleUntil(sendShareTo(list.get(), FRIEND)::isFinishing);

        ServiceProviders.getAccountProvider().logout();
        UserAccountManager.getInstance().loginWithLocation(FRIEND, PASSWORD, 0, 0, true, false);
        if (!ServiceProviders.getImageLoader().isInited()) {
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listed under its owner's name, marked as shared with this account.
        CloudStandIn.idleUntil(() -> DeviceStandIn.texts(main.getWindow().getDecorView()).contains("Garage(shared)"));
    }

    @Test
    public void sharesToYourselfOrToAnUnknownAccountAreRefused() throws Exception {
        ActivityController<ShareListActivity> list = openShareList();
        list.get().findViewById(R.id.share_list_add).performClick();
        AddShareActivity add = sendShareTo(list.get(), null);

        ((EditText) add.findViewById(R.id.common_edit_text_content)).setText(OWNER.toUpperCase());
        add.findViewById(R.id.title_right).performClick();
        String notToSelf = add.getString(R.string.device_settings_share_not_to_self);
        CloudStandIn.idleUntil(() -> notToSelf.equals(latestToast()));

        ((EditText) add.findViewById(R.id.common_edit_text_content)).setText("nobody@example.org");
        add.findViewById(R.id.title_right).performClick();
        // An address that no account has gets past the self check to the confirm popup, and is
        // refused only after confirming.
        confirm();
        String notExist = add.getString(R.string.device_settings_share_user_not_exist);
        CloudStandIn.idleUntil(() -> notExist.equals(latestToast()));
        assertTrue(cloud.server.shares(DEVICE).isEmpty());
    }

    /** The device settings page opened for sharing, as the device pages open it; it opens the share list. */
    private ActivityController<ShareListActivity> openShareList() {
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("device_id", DEVICE)
                .putExtra("DEVICE_SETTING_TYPE_PARAM", Constants.DeviceSettingType.DEV_SHARE.ordinal());
        Activity page = Robolectric.buildActivity(DeviceSettingActivity.class, settings).setup().get();
        // The settings page starts the share list during setup, so the intent is already recorded;
        // if none was started, next is null and the check throws.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), next.getComponent().getClassName());
        // Built from that very intent, so the list gets whatever extras the settings page put in
        // it.
        return Robolectric.buildActivity(ShareListActivity.class, next).setup();
    }

    /** The add-share page the list opened; with an account given, it is entered and sent. */
    private AddShareActivity sendShareTo(Activity list, String account) {
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddShareActivity.class.getName(), next.getComponent().getClassName());
        AddShareActivity add = Robolectric.buildActivity(AddShareActivity.class, next).setup().get();
        // With a null account the page is returned untouched, for a caller that types its own
        // entries.
        if (account != null) {
            ((EditText) add.findViewById(R.id.common_edit_text_content)).setText(account);
            add.findViewById(R.id.title_right).performClick();
            confirm();
        }
        return add;
    }

    /** The latest toast's text; the app's toasts carry it in their own view. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : textIn(view);
    }

    /**
     * Searches depth first and returns the first TextView's text; a view that is neither a
     * TextView nor a ViewGroup gives null. For a layout holding an image and then a text view, the
     * image gives null and the loop goes on to the text view.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static void confirm() {
        // Answers the most recent popup window with its OK button. It assumes one is showing,
        // since a null popup makes the next call throw.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.device_share_ok).performClick();
    }
}
