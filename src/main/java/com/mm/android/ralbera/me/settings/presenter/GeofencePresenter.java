/*
 * Supports a geofence screen. It converts between stored coordinate strings, map LatLng values and
 * street addresses, reads the device location, loads the device list, sends a geofence preset to
 * the SaaS provider and measures distances. Device lists reach the DeviceListView; location,
 * address and distance come back as return values; the preset result arrives as a Handler message
 * with what 1. onClick maps the back button and each geofence bottom-bar button to a single
 * DeviceListView method.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.mm.android.ralbera.devicelist.source.DeviceListLoader;
import com.mm.android.ralbera.devicelist.source.DeviceSourceListener;
import com.mm.android.ralbera.me.settings.viewcontract.DeviceListView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.usermodule.provider.UserAccountManager;
import app.api.config.ServiceProviders;
import app.provider.BusinessRunnable;

import java.util.List;
import java.util.Locale;

public class GeofencePresenter extends BaseSubscriptionHandler {

    private final FragmentActivity activity;
    private final DeviceListView   view;

    public GeofencePresenter(FragmentActivity activity, DeviceListView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Expects "latitude,longitude"; for example, "45.5,-73.6" gives LatLng(45.5, -73.6). A null or
     * empty string returns null, while a string with no comma or with non-numeric parts throws
     * from the array index or from parseDouble.
     */
    public LatLng parseLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            String[] split = location.split(",");
            double la = Double.parseDouble(split[0]);
            double lng = Double.parseDouble(split[1]);
            LogUtils.debug("GeofenceActivity", "generateLocation" + la + " lng:" + lng);
            return new LatLng(la, lng);
        }
        return null;
    }

    /**
     * Asks the Geocoder, in the default locale, for at most one address and returns that address's
     * first address line.
     */
    public String getAddressFromLocation(double latitude, double longitude) {
        String addressLine;
        Geocoder geocoder = new Geocoder(this.activity, Locale.getDefault());
        LogUtils.debug("getFromLocation:", "---------> latitude:" + latitude + ", longitude:" +
                longitude);
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            LogUtils.debug("getAddress()", "得到位置当前" + addresses + "'\n" + "经度：" +
                    addresses.get(0).getLongitude() + "\n" + "纬度：" + addresses.get(0)
                            .getLatitude() + "\n" +
                    "纬度：国家：" + addresses.get(0).getCountryName() + "\n" +
                    "code" + addresses.get(0).getCountryCode() + "\n" +
                    "城市：" + addresses.get(0).getLocality() + "\n" +
                    "名称：" + addresses.get(0).getAddressLine(1) + "\n" +
                    "街道：" + addresses.get(0).getAddressLine(0));
            addressLine = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            addressLine = null;
            e.printStackTrace();
        }
        return addressLine;
    }

    /**
     * A new DeviceListLoader is made on each call. Only loaded and updated lists reach the view;
     * the other listener callbacks are empty.
     */
    public void loadDevices() {
        DeviceListLoader deviceListLoader = new DeviceListLoader();
        deviceListLoader.addListener(new DeviceSourceListener<List<Device>>() {
            @Override
            public void onDeviceListChanged(List<Device> deviceCatalogs) {

            }

            @Override
            public void onDeviceListLoaded(List<Device> devices) {
                view.showDeviceList(devices);
            }

            @Override
            public void onDeviceListUpdated(List<Device> devices) {
                view.showDeviceList(devices);
            }

            @Override
            public void onErrorOccurred(String msg, int code) {

            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onProgressChanged(int progress) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
        deviceListLoader.loadDevices();
    }

    /**
     * Returns the last known location at once and also registers listener for GPS and network
     * updates every 3000 ms with no minimum distance, so fresher fixes arrive through the
     * listener. The lookup tries the best enabled provider for coarse, low-power criteria, then
     * GPS, then network. The first non-null fix wins, and null is returned if no provider has one.
     */
    public Location requestGpsLocation(Context context, LocationListener listener) {
        LocationManager locationManager = getLocationManager(context);
        LogUtils.debug("GeofenceActivity", "getGpsInfo: " + locationManager);
        Location mPlencli = null;
        try {
            Criteria mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
            mCriteria.setAltitudeRequired(false);
            mCriteria.setBearingRequired(false);
            mCriteria.setCostAllowed(true);
            mCriteria.setPowerRequirement(Criteria.POWER_LOW);
            String providerName = null;
            if (locationManager != null) {
                // When no provider is enabled, getBestProvider returns null and the fallbacks below
                // are tried.
                providerName = locationManager.getBestProvider(mCriteria, true);
                // getLastKnownLocation is skipped when no provider is enabled, so it is never
                // called with a null name.
                mPlencli = providerName == null ? null : locationManager.getLastKnownLocation(providerName);
            }
            if (locationManager != null && mPlencli == null) {
                mPlencli = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (locationManager != null && mPlencli == null) {
                mPlencli = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0,
                                                       listener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0,
                                                       listener);
            }
            if (mPlencli != null) {
                LogUtils.debug("32752", "getBestProvider worked! -> Longitude: " + mPlencli
                        .getLongitude() + " & Latitude: " + mPlencli.getLatitude());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        return mPlencli;

    }

    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The account email is read on the calling thread before the work is built. execute calls
     * setGeoFencePreset with the account timeout and posts the boolean result as message what 1,
     * skipping the post when getHandler returns null.
     */
    public void sendGeofenceRequest(final String devSN, final String locationName, final String locationDesc,
                                    final boolean on_off, HandlerProvider handler) {
        final String userPasswd = UserAccountManager.getInstance().getEmail();
        new BusinessRunnable(handler.getHandler()) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ServiceProviders.getSaasProvider().setGeoFencePreset(userPasswd, devSN, locationName,
                        locationDesc, on_off, UserAccountManager.TIMEOUT_MS);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    /**
     * Returns the distance in meters from Location.distanceBetween. If either point is null, the
     * array keeps its default and 0.0 is returned, which looks the same as two equal points.
     */
    public double calculateDistance(LatLng currentLatLng, LatLng desLatLng) {
        /**
         * 计算两点间距离
         */
        float[] distance = new float[1]; // 结果集
        if (currentLatLng != null && desLatLng != null)
            Location.distanceBetween(currentLatLng.latitude, currentLatLng.longitude, desLatLng
                    .latitude, desLatLng.longitude, distance); // 计算两点间距离
        return distance[0];
    }

    /**
     * Each id maps to one DeviceListView call as written, and unknown ids do nothing. Changing a
     * case changes which view method that button triggers.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                this.view.onSaveFailed();
                break;
            case R.id.bottom_operator_bar_geofence_save_btn:
                this.view.onConnectFailed();
                break;
            case R.id.bottom_operator_bar_geofence_notification_btn:
                this.view.showNoDevice();
                break;
            case R.id.bottom_operator_bar_geofence_modify_btn:
                this.view.onConnectSuccess();
                break;
            case R.id.bottom_operator_bar_geofence_enable_btn:
                this.view.onPasswordError();
                break;
            case R.id.bottom_operator_bar_geofence_disable_btn:
                this.view.onDevicesEmpty();
                break;
            default:
        }
    }

}
