package com.mm.android.devicemodule;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.config.ServiceProviders;

/**
 * The cloud stand-in with a signed-in account that has one camera bound under a name, and what
 * the app's start (AppInit, the manifest's providers) sets up before the main page shows it.
 */
public final class DeviceStandIn {
    public static final String ACCOUNT = "eve@example.org";
    public static final String PASSWORD = "Secret#2024";
    public static final String DEVICE_ID = "5J0A1B2C3D";
    public static final String DEVICE_NAME = "Front door";

    public final CloudStandIn cloud;

    private DeviceStandIn(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    public static DeviceStandIn start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
        ServiceProviders.getSaasProvider().requestAddCloudDevice("", DEVICE_ID, "admin", "pass1234", "", "", false, 10000);
        ServiceProviders.getSaasProvider().modifyDeviceName(DEVICE_ID, null, DEVICE_NAME, 10000);
        if (!ServiceProviders.getImageLoader().isInited()) {
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        return new DeviceStandIn(cloud);
    }

    public void stop() {
        cloud.stop();
    }
}
