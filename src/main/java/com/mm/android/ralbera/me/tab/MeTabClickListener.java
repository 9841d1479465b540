/*
 * A single click handler for every row of the me tab. It switches on the view id and either opens
 * a Flutter page through FlutterBoost with an empty argument map, navigates to an ARouter path, or
 * starts an Android intent. The shopping row builds an offers URL from the cached device list and
 * opens it with ACTION_VIEW. The context given at construction is kept for the listener's lifetime
 * and used for intents and resources.
 */
package com.mm.android.ralbera.me.tab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.ralbera.me.settings.GeofenceActivity;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.WebUrls;
import com.mm.android.usermodule.provider.UserAccountManager;

import app.api.config.ServiceProviders;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeTabClickListener extends BaseSubscriptionHandler {
    private final Context context;

    public MeTabClickListener(final Context context) {
        this.context = context;
    }

    /**
     * Builds the shop offers URL from the models of owned devices; repeated models appear once.
     * Example: owned models A and B, region US gives base +
     * "/offers/?model[]=A&model[]=B&region=US". Order follows HashSet iteration, so it is not
     * fixed. With no owned devices it is "/offers/?region=US".
     */
    private Uri buildOfferUri() {
        // Only devices whose share status is "owner" add a model. The set keeps one entry per
        // model string.
        List<DHDevice> mDeviceList = ServiceProviders.getDeviceCacheManager().getDeviceList();
        Set<String> modelSet = new HashSet<>();

        for (DHDevice device : mDeviceList) {
            if (device.getShareStatus().equals("owner")) {
                if (!modelSet.contains(device.getDeviceModel())) {
                    modelSet.add(device.getDeviceModel());
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder(UserAccountManager.getBaseUrl() + "/offers/?");
        for (String model : modelSet) {
            // Each model is appended as given and followed by '&', so the region parameter always
            // comes after '?' or '&'.
            stringBuilder.append("model[]=" + model + "&");
        }
        stringBuilder.append("region=" + UserAccountManager.getRegionCode());
        return Uri.parse(stringBuilder.toString());
    }

    @Override
    public void onClick(final View view) {
        // The base handler runs before the id switch. Ids not listed fall to default and do
        // nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.me_settings:
                FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/accountSetting").arguments(new HashMap<String, Object>()).build());
                break;
            case R.id.me_local_file:
                FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/localFile").arguments(new HashMap<String, Object>()).build());
                break;
            case R.id.me_about:
                FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/about").arguments(new HashMap<String, Object>()).build());
                break;
            case R.id.tv_auto_testing:
                // This route and the notification route call navigation() with no context, unlike
                // the Alexa and device routes, which pass the stored context.
                ARouter.getInstance().build("/MineModule/activity/AutoTestingActivityPath").navigation();
                break;
            case R.id.me_feedback:
                FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/feedback").arguments(new HashMap<String, Object>()).build());
                break;
            case R.id.me_notification:
                ARouter.getInstance().build("/MineModule/activity/AccountNotificationActivityPath").navigation();
                break;
            case R.id.me_Geofence:
                context.startActivity(new Intent(context, GeofenceActivity.class));
                break;
            case R.id.me_alexa:
                ARouter.getInstance().build("/MineModule/activity/AmazonAlexaAccountActivityPath").navigation(context);
                break;
            case R.id.me_google_assistant:
                // The web view screen gets its title under "WEBTITLE" and a URL under "URL",
                // derived from the account's region code.
                Intent intent = new Intent();
                intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_google_assistant_text));
                intent.putExtra("URL", WebUrls.getGooglePageUrl(UserAccountManager.getRegionCode()));
                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
                break;
            case R.id.me_my_devices:
                ARouter.getInstance().build("/MineModule/activity/RearrangeDevicesActPath").navigation(context);
                break;
            case R.id.me_suggest:
                FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/suggest").arguments(new HashMap<String, Object>()).build());
                break;
            case R.id.me_shopping:
                Intent shopping = new Intent(Intent.ACTION_VIEW);
                shopping.setData(buildOfferUri());
                // Any exception from startActivity is swallowed, for example when no app can open
                // the URL. The tap then has no visible effect.
                try {
                    context.startActivity(shopping);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }
}
