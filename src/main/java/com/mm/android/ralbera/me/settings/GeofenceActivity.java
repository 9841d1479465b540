/*
 * Lets the user pick a circular home area on a Google map, save it to the server and to
 * per-account preferences, and register it as a Play services geofence. onCreate reads the stored
 * circle, picks a starting state from location permission and the stored enabled flag, and builds
 * the GoogleApiClient that onStart connects. Once onMapReady fires, initCurrentLocation places the
 * camera. Each camera move turns the screen center and the overlay circle's right edge into
 * mapCenter and mapEdge, whose distance is the radius. The presenter's DeviceListView callbacks
 * then drive the save or disable requests. The `status` field decides which views and map gestures
 * are active, but only setStatus refreshes them; paths that assign `status` directly wait for a
 * later setStatus call.
 */
package com.mm.android.ralbera.me.settings;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.settings.helper.DeviceChannelHelper;
import com.mm.android.ralbera.me.settings.presenter.GeofencePresenter;
import com.mm.android.ralbera.me.settings.viewcontract.DeviceListView;
import com.mm.android.ralbera.services.GeofenceTransitionsIntentService;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.DialogExtensionKt;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.usermodule.code.CancelAccountPopup;
import com.mm.android.usermodule.provider.UserAccountManager;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own map, camera and my-location listener, GoogleApiClient callback, geofencing
 * result callback and presenter view. The presenter gets it as both context and DeviceListView.
 */
public class GeofenceActivity extends BaseFragmentActivity implements
        OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback,
        DeviceListView {

    private static final String TAG = "GeofenceActivity";

    /**
     * Request code used when opening the system location-source settings; onActivityResult matches
     * it and runs initCurrentLocation again.
     */
    public static final int REQUEST_CODE_GPS_SETTINGS = 0x1000;
    /**
     * These two intervals (10 s normal, 5 s fastest) are read only by buildLocationRequest.
     */
    public static final long LOCATION_INTERVAL_MS = 10000;
    public static final long FASTEST_LOCATION_INTERVAL_MS = 5000;

    /**
     * Zoom used by moveMapTo whenever the requested zoom is zero or negative, and when centering
     * on the current fix in initCurrentLocation.
     */
    private static final int DEFAULT_MAP_ZOOM = 15;
    /**
     * Values held in `status`. updateViewsForStatus and updateMapGestures switch on them.
     * STATE_UNUSED changes neither views nor gestures.
     */
    public static final int STATE_EDITING = 1;
    public static final int STATE_UNUSED = 2;
    public static final int STATE_ENABLED = 3;
    public static final int STATE_DISABLED = 4;
    public static final int STATE_NO_PERMISSION = 5;
    public static final int STATE_FAILED = 6;

    // Minimum radius of the armed area, in meters.
    public static final int MIN_RADIUS_METERS = 500;

    /**
     * Wraps the location permission check and request; created in onCreate before any method that
     * calls hasLocationPermission.
     */
    private PermissionHelper permissionHelper;

    private SupportMapFragment mapFragment;

    private GeofencePresenter presenter;

    /**
     * Saved circle: center plus a point on its rim, so the radius is the distance between them.
     * loadSavedGeofence fills both from preferences, and onConnectFailed overwrites them with
     * mapCenter and mapEdge. Both stay null when nothing is stored.
     */
    private LatLng geofenceCenter;
    private LatLng geofenceEdge;

    /**
     * One worker thread with a queue of one that discards the oldest entry. If a lookup is running
     * and one is queued, a new submission replaces the queued one. A burst of camera moves
     * therefore geocodes at most the running center and the newest one.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new ArrayBlockingQueue(1), new ThreadPoolExecutor.DiscardOldestPolicy());
    private GoogleApiClient googleApiClient;

    /**
     * addGeofenceToList appends one Geofence each time buildGeofencingRequest runs, and the whole
     * list goes into the request.
     */
    private final List<Geofence> geofenceList = new ArrayList<>();

    /**
     * Filled by removeGeofences and addGeofences from getGeofencePendingIntent. Once set, the same
     * intent is reused, so removals target what was added.
     */
    private PendingIntent geofencePendingIntent;
    /**
     * Preset device action config from fetchConfigTable's success branch; showDeviceList merges
     * device entries into it.
     */
    private ShareInfoList geofenceConfig;

    /**
     * Starts at 0, which is none of the STATE_ constants, until initStatus or a permission
     * callback assigns one.
     */
    private int status = 0;

    /**
     * Non-null while the inside/outside dialog from showSaveResultDialog exists. onSaveFailed
     * ignores the back key while it is attached, and onAlertConfirmed clears it.
     */
    private BaseDialogFragment areaAlertDialog;
    /**
     * Map point under the overlay circle's right edge, recomputed on each camera change. Its
     * distance from mapCenter is the radius being edited.
     */
    private LatLng mapEdge;

    /**
     * Map point under the center of the map view. Set from each camera change, and from the last
     * fix in initCurrentLocation before any camera move.
     */
    private LatLng mapCenter;

    // Title bar
    private CommonTitle titleBar;

    private RelativeLayout mapCoverLayout;
    private TextView mapCoverText;

    // Map layout
    private RelativeLayout mapLayout;

    // Circle layout
    private RelativeLayout armAreaCircleLayout;
    /**
     * Shows the radius as whole meters below 1000 and as km at or above it.
     */
    private TextView armAreaRadiusText;

    // Bottom bar
    private LinearLayout disableStatusBar;
    /**
     * Each handled state shows exactly one of the disable, edit and modify bars.
     */
    private LinearLayout editStatusBar;
    private LinearLayout modifyStatusBar;

    private Button enableButton;
    private View saveButton;
    private TextView editLocationText;
    private Button notificationButton;
    private Button modifyButton;
    private Button disableButton;
    private TextView modifyLocationText;

    /**
     * Null until onMapReady; moveMapTo, onCameraChange and the gesture toggles return early while
     * it is null.
     */
    private GoogleMap googleMap;
    /**
     * Latest fix, first from presenter.requestGpsLocation and then from locationListener.
     * onMyLocationButtonClick and showSaveResultDialog read it.
     */
    private Location lastLocation;

    /**
     * Zoom recorded by the last user camera change. scaleMapForRadius adjusts from it,
     * onConnectFailed stores it, and the stored copy is restored by initCurrentLocation.
     */
    private float mapZoomLevel;

    /**
     * moveMapTo sets this false. The next onCameraChange sets it back to true and returns before
     * marking the area changed or rescaling. That way camera moves made in code are not counted as
     * user edits.
     */
    private boolean ignoreCameraChange = true;
    /**
     * Set by user camera changes and by returning from settings, cleared by onGeofenceSaved.
     * onSaveFailed offers to discard changes only when this is true and the state is editing.
     */
    private boolean areaChanged = false;

    /**
     * Each holder keeps a handler whose Handler is passed to an asynchronous request. In the shown
     * handlers, msg.what == 1 means success and otherwise msg.obj is a BusinessException.
     */
    private HandlerProvider enableCallback;
    private HandlerProvider awayCallback;
    private HandlerProvider saveCallback;
    private HandlerProvider configCallback;

    /**
     * Receives geocoded addresses posted by updateAddress's worker task; arg1 carries the state
     * the lookup was made for.
     */
    private final HandlerProvider uiHandler;
    /**
     * Keeps lastLocation current while the presenter's GPS request is active.
     */
    private final LocationListener locationListener;

    /**
     * Both handlers are built here because they are final fields that refer back to the activity.
     */
    public GeofenceActivity() {
        this.uiHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                LogUtils.d(TAG, "handleMessage: " + msg.obj);
                // The state saved when the lookup was queued picks the target: editing fills the
                // edit bar, enabled fills the modify bar, and any other state drops the address.
                switch (msg.arg1) {
                    case STATE_EDITING:
                        GeofenceActivity.this.editLocationText.setText((String) msg.obj);
                        break;
                    case STATE_ENABLED:
                        GeofenceActivity.this.modifyLocationText.setText((String) msg.obj);
                }
            }
        };
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only stores the fix; the camera is not moved.
                GeofenceActivity.this.lastLocation = location;
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }
        };
    }

    /**
     * Clearing the reference lets onSaveFailed handle the back key normally again.
     */
    private void onAlertConfirmed(LCAlertDialog dialog, int id, boolean isCheckd) {
        areaAlertDialog.dismiss();
        areaAlertDialog = null;
    }

    /**
     * Gives back null as the Kotlin Unit; the lambda in onSaveFailed returns null itself.
     */
    private Unit finishActivity() {
        finish();
        return null;
    }

    /**
     * Keys are the account ID as a string. Both the center and rim strings must be non-empty;
     * otherwise the previous values are kept, which are null on first start. Runs again in
     * onResume, so changes written while the activity was in the background are picked up.
     */
    private void loadSavedGeofence() {
        String circleCenter = AppPreferences.getGeofenceCircleCenter(String.valueOf(UserAccountManager.getInstance().getAccountId()));
        String circleEdge = AppPreferences.getGeofenceCircleRadiusLatLng(String.valueOf(UserAccountManager.getInstance().getAccountId()));
        if (!TextUtils.isEmpty(circleCenter) && !TextUtils.isEmpty(circleEdge)) {
            this.geofenceCenter = this.presenter.parseLocation(circleCenter);
            this.geofenceEdge = this.presenter.parseLocation(circleEdge);
        }
    }

    /**
     * Shows the edit bar and gestures, then geocodes mapCenter into the edit bar. updateAddress
     * skips the lookup while mapCenter is null.
     */
    private void enterEditMode() {
        setStatus(STATE_EDITING);
        updateAddress(mapCenter, STATE_EDITING);
    }

    /**
     * The only shown path that refreshes both views and gesture settings. Code that assigns
     * `status` directly relies on a later call here.
     */
    private void setStatus(int status) {
        LogUtils.d(TAG, "modifyCurStatus:状态为 " + status);
        this.status = status;
        updateViewsForStatus();
        updateMapGestures();
    }

    /**
     * A zoom of 0 or below, such as a stored zoom that was never written, becomes 15. clear()
     * removes map overlays. The flag is reset so the camera change this move causes is not treated
     * as a user edit.
     */
    private void moveMapTo(LatLng target, float zoom) {
        if (googleMap == null) return;

        if (zoom <= 0) zoom = DEFAULT_MAP_ZOOM;
        ignoreCameraChange = false;

        googleMap.clear();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }

    /**
     * Read-only map: gestures and the my-location button are off, but the my-location dot stays
     * on. The camera listener stays attached, so moves made in code still refresh mapCenter,
     * mapEdge and the address.
     */
    @SuppressLint("MissingPermission")
    private void disableMapGestures() {
        if (googleMap == null) return;

        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(null);
        googleMap.setOnCameraChangeListener(this);
    }

    /**
     * Editing map: full gestures and the my-location button, with the compass and map toolbar
     * hidden.
     */
    @SuppressLint("MissingPermission")
    private void enableMapGestures() {
        if (googleMap == null) return;

        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.setOnCameraChangeListener(this);
    }

    /**
     * Runs from the permission popup's confirm button and starts the permission request flow
     * again.
     */
    private void refreshAfterPermission() {
        checkLocationPermission();
    }

    private void scaleMapForRadius(double curRadius) {

        // zoomTo = log2(2^zoom × radius/500) = zoom + log2(radius/500). Example: at zoom 15 a 250
        // m radius gives ratio 0.5 and zoomTo 14. One step out doubles the ground distance under
        // the fixed overlay, so the radius becomes about 500 m. A radius of 500 m or more returns
        // at once.
        double zoomRatio = curRadius / MIN_RADIUS_METERS;
        if (zoomRatio >= 1) {
            return;
        }

        // Zoom out until the circle covers at least the minimum radius.
        double zoomTo = Math.log10(Math.pow(2, mapZoomLevel) * zoomRatio) / Math.log10(2);

        // googleMap is not re-checked here; the only caller, onCameraChange, has already returned
        // when it is null.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo((float) zoomTo));

        LogUtils.d(TAG, "scaleMapForMinRadius mCurMapZoomLevel:" + mapZoomLevel + ",curRadius:" + curRadius + ",scale:" + zoomRatio + ",zoomTo:" + zoomTo);
    }

    private boolean hasLocationPermission() {
        return permissionHelper.hasLocationPermission();
    }

    /**
     * After 500 ms, shows the account popup centered on the window; its confirm re-requests
     * location permission. Handler() binds to the looper of the calling thread, which is the main
     * thread in initStatus.
     */
    private void showDelayedPopup() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CancelAccountPopup permissionPopup = new CancelAccountPopup(GeofenceActivity.this);
                permissionPopup.setOnConfirmListener(new CancelAccountPopup.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        GeofenceActivity.this.refreshAfterPermission();
                    }
                });
                permissionPopup.showAtLocation(GeofenceActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        }, 500);
    }

    /**
     * Maps `status` onto the cover, map, circle overlay and bottom bars. STATE_UNUSED leaves every
     * view as it was, and unknown values are only logged.
     */
    private void updateViewsForStatus() {
        switch (status) {
            case STATE_EDITING:
                mapCoverLayout.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);

                armAreaCircleLayout.setVisibility(View.VISIBLE);

                editStatusBar.setVisibility(View.VISIBLE);
                modifyStatusBar.setVisibility(View.GONE);
                disableStatusBar.setVisibility(View.GONE);

                break;
            case STATE_DISABLED:
                mapCoverLayout.setVisibility(View.GONE);
                mapLayout.setVisibility(View.VISIBLE);

                armAreaCircleLayout.setVisibility(View.GONE);

                editStatusBar.setVisibility(View.GONE);
                modifyStatusBar.setVisibility(View.GONE);
                disableStatusBar.setVisibility(View.VISIBLE);

                break;
            case STATE_ENABLED:
                // In the enabled state without permission, the cover replaces the map and circle,
                // but the modify bar stays visible.
                mapCoverLayout.setVisibility(hasLocationPermission() ? View.GONE : View.VISIBLE);
                mapLayout.setVisibility(hasLocationPermission() ? View.VISIBLE : View.GONE);
                armAreaCircleLayout.setVisibility(hasLocationPermission() ? View.VISIBLE : View.GONE);
                editStatusBar.setVisibility(View.GONE);
                disableStatusBar.setVisibility(View.GONE);
                modifyStatusBar.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_PERMISSION:
                mapCoverLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.GONE);

                armAreaCircleLayout.setVisibility(View.GONE);
                editStatusBar.setVisibility(View.GONE);
                modifyStatusBar.setVisibility(View.GONE);
                disableStatusBar.setVisibility(View.VISIBLE);

                // Only this state replaces the cover text; STATE_FAILED shows whatever text the
                // cover already holds.
                mapCoverText.setText(getResources().getText(R.string.mobile_common_permission_explain_access_location));

                break;
            case STATE_FAILED:
                mapCoverLayout.setVisibility(View.VISIBLE);
                mapLayout.setVisibility(View.GONE);
                armAreaCircleLayout.setVisibility(View.GONE);
                editStatusBar.setVisibility(View.GONE);
                modifyStatusBar.setVisibility(View.GONE);
                disableStatusBar.setVisibility(View.VISIBLE);
                break;
            case STATE_UNUSED:
                break;
            default:
                LogUtils.d(TAG, "updateUIByStauts:状态不合理 " + status);
        }
    }

    /**
     * Removes every geofence registered with the cached intent. The result goes to onResult, which
     * only logs it.
     */
    @SuppressLint("MissingPermission")
    private synchronized void removeGeofences() {
        geofencePendingIntent = getGeofencePendingIntent();
        LocationServices.GeofencingApi.removeGeofences(googleApiClient, geofencePendingIntent).setResultCallback(this);
    }

    @SuppressLint("MissingPermission")
    private synchronized void addGeofences() {
        // The request built below appends a new Geofence from the current geofenceCenter and the
        // current mapCenter/mapEdge distance.
        geofencePendingIntent = getGeofencePendingIntent();
        LogUtils.d("HomeAway", "GeofenceAct#getGeofencePendingIntent" + (geofencePendingIntent == null ? 0 : geofencePendingIntent.hashCode()) + "," + geofencePendingIntent);
        LocationServices.GeofencingApi.addGeofences(googleApiClient, buildGeofencingRequest(), geofencePendingIntent).setResultCallback(this);
    }

    private void checkLocationPermission() {
        permissionHelper.requestLocationPermission(new PermissionHelper.PermissionListener() {
            @Override
            public void onGiveUp() {
            }

            @Override
            public boolean onDenied() {
                return false;
            }

            @Override
            public void onGranted() {
                // Assigns the state without refreshing views; initCurrentLocation applies it with
                // setStatus once the map is ready.
                GeofenceActivity.this.status = GeofenceActivity.this.isGeofenceEnabled() ? STATE_ENABLED : STATE_DISABLED;
                GeofenceActivity.this.loadMapAsync();
            }
        });
    }

    /**
     * onMapReady receives the result.
     */
    private void loadMapAsync() {
        mapFragment.getMapAsync(this);
    }

    /**
     * With permission, the map loads and the state waits for initCurrentLocation to apply it.
     * Without permission, an enabled area still shows its address in the modify bar; otherwise the
     * no-permission cover shows. The popup offering the permission request appears in both
     * permission-less cases.
     */
    private void initStatus() {
        if (hasLocationPermission()) {
            loadMapAsync();
            status = isGeofenceEnabled() ? STATE_ENABLED : STATE_DISABLED;
        } else {
            if (isGeofenceEnabled()) {
                setStatus(STATE_ENABLED);
                updateAddress(geofenceCenter, STATE_ENABLED);
            } else {
                setStatus(STATE_NO_PERMISSION);
            }
            showDelayedPopup();
        }
    }

    private void initGoogleApiClient() {
        // Only the location services API is added. The client is connected in onStart, and its
        // callbacks are this activity.
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        buildLocationRequest();
    }

    private void showSaveResultDialog() {
        // Checks whether the current fix is outside the circle. For example, with a radius of 800
        // m and the user 1200 m from the center, the outside title and message are chosen. The
        // dialog is kept in areaAlertDialog so the back key waits for it.
        LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        double radius = presenter.calculateDistance(mapCenter, mapEdge);
        boolean isOut = presenter.calculateDistance(mapCenter, location) > radius;
        areaAlertDialog = new LCAlertDialog.Builder(this).setTitleRes(isOut ? R.string.home_away_outside_area_dialog_title : R.string.home_away_inside_area_dialog_title).setMessageRes(isOut ? R.string.home_away_outside_area_dialog_detail : R.string.home_away_inside_area_dialog_detail).setRightButton(R.string.mobile_common_confirm, (dialog, id, isCheckd) -> onAlertConfirmed(dialog, id, isCheckd)).build();
        areaAlertDialog.show(getSupportFragmentManager(), null);
    }

    private void findViews() {
        titleBar = findViewById(R.id.me_settings_title);
        mapCoverLayout = findViewById(R.id.map_cover_rlLayout);
        mapCoverText = findViewById(R.id.map_cover_layout_tv);
        mapLayout = findViewById(R.id.map_rlLayout);
        armAreaCircleLayout = findViewById(R.id.arm_area_circle_rlLayout);
        armAreaRadiusText = findViewById(R.id.arm_area_radius_tv);
        disableStatusBar = findViewById(R.id.bottom_operator_bar_disable_status_llLayout);
        enableButton = findViewById(R.id.bottom_operator_bar_geofence_enable_btn);
        editStatusBar = findViewById(R.id.bottom_operator_bar_edit_status_llLayout);
        saveButton = findViewById(R.id.bottom_operator_bar_geofence_save_btn);
        editLocationText = findViewById(R.id.edit_status_bar_display_current_location_tv);
        modifyStatusBar = findViewById(R.id.bottom_operator_bar_modify_status_llLayout);
        notificationButton = findViewById(R.id.bottom_operator_bar_geofence_notification_btn);
        modifyButton = findViewById(R.id.bottom_operator_bar_geofence_modify_btn);
        disableButton = findViewById(R.id.bottom_operator_bar_geofence_disable_btn);
        modifyLocationText = findViewById(R.id.modify_status_bar_display_current_location_tv);
    }

    private void bindClickListeners() {
        // The presenter handles the title bar and all five action buttons.
        titleBar.setOnTitleClickListener(presenter);
        saveButton.setOnClickListener(presenter);
        notificationButton.setOnClickListener(presenter);
        modifyButton.setOnClickListener(presenter);
        disableButton.setOnClickListener(presenter);
        enableButton.setOnClickListener(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the presenter must exist before loadSavedGeofence parses locations,
        // the views must be found before initStatus calls setStatus, and the client must be built
        // before onStart connects it.
        super.onCreate(savedInstanceState);
        LogUtils.d("32752", "GeofenceActivity onCreate() execute");
        setContentView(R.layout.activity_me_tab_geofence);
        permissionHelper = new PermissionHelper(this);
        findViews();
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        presenter = new GeofencePresenter(this, this);
        loadSavedGeofence();
        initStatus();
        bindClickListeners();
        initGoogleApiClient();
    }

    /**
     * If the GPS provider is off, offers the location settings screen; its result brings control
     * back here through REQUEST_CODE_GPS_SETTINGS. With GPS on, a null fix stops here. Otherwise
     * it centers mapCenter on the fix, applies the pending state, and places the camera on either
     * the fix or the stored circle.
     */
    private void initCurrentLocation() {

        lastLocation = this.presenter.requestGpsLocation(this, this.locationListener);

        LocationManager locationManager = presenter.getLocationManager(this);

        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Android 10 and newer get a different hint string.
            int message = CommonUtils.isAndroid10OrAbove() ? R.string.me_tab_geofence_gps_permission_hint_Q : R.string.me_tab_geofence_gps_permission_hint;
            new LCAlertDialog.Builder(GeofenceActivity.this)
                    .setTitleRes(R.string.geofence_no_permission_request_dialog_title)
                    .setMessageRes(message)
                    .setLeftButton(R.string.mobile_common_cancel, null)
                    .setRightButton(R.string.mobile_common_common_go_setting, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int id, boolean isCheckd) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_GPS_SETTINGS);
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show(GeofenceActivity.this.getSupportFragmentManager(), null);
        } else {

            if (lastLocation == null) {
                return;
            }

            this.mapCenter = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());

            // Applies the state that was assigned directly by initStatus, a permission callback or
            // onActivityResult.
            setStatus(status);

            boolean hasCircleArea = false;

            String geofence = AppPreferences.getGeofenceCircleCenter(String.valueOf(UserAccountManager.getInstance().getAccountId()));
            float geofenceCircleRadius = AppPreferences.getGeofenceCircleRadius(String.valueOf(UserAccountManager.getInstance().getAccountId()));
            // A stored circle needs a non-empty center string and a stored radius other than -1.
            // With the enabled flag also set, the state becomes enabled; this assignment does not
            // refresh the views.
            if (!TextUtils.isEmpty(geofence) && geofenceCircleRadius != -1) {
                hasCircleArea = true;
                if (isGeofenceEnabled()) {
                    status = STATE_ENABLED;
                }
            }

            // A disabled state, or editing with no stored circle, centers on the current fix. The
            // no-permission, failed and unused states leave the camera alone.
            if (status == STATE_DISABLED || (status == STATE_EDITING && !hasCircleArea)) {
                moveMapTo(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), DEFAULT_MAP_ZOOM);
            } else if (status == STATE_ENABLED || status == STATE_EDITING) {
                // Reaching here while editing implies a stored center. In the enabled state the
                // center string comes straight from preferences.
                geofenceCenter = presenter.parseLocation(geofence);

                float mapZoomLevel = AppPreferences.getGeofenceZoomLevel(String.valueOf(UserAccountManager.getInstance().getAccountId()));
                moveMapTo(geofenceCenter, mapZoomLevel);

                if (geofenceCircleRadius < 1000) {
                    // Example: 750 becomes "750m". At 2600, 2600/1000f = 2.6 rounds to "3km".
                    armAreaRadiusText.setText(Math.round(geofenceCircleRadius / 1f) + "m");
                } else {
                    armAreaRadiusText.setText(Math.round(geofenceCircleRadius / 1000) + "km");
                }
            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Recenters on the last fix at the current zoom. Returning false also lets the map run its
        // default move to the user's location.
        moveMapTo(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), mapZoomLevel);
        return false;
    }

    protected void buildLocationRequest() {
        // Balanced-power priority, 10 s interval, 5 s fastest interval.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(LOCATION_INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_LOCATION_INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d("32752", "GeofenceActivity onStart()  -> mGoogleApiClient.connect");
        googleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("32752", "GeofenceActivity onStop()  -> mGoogleApiClient.disconnect");
        // disconnect is called only while a connection attempt is still pending.
        if (googleApiClient.isConnecting()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored circle each time the activity returns to the foreground.
        loadSavedGeofence();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Only the editing state gets gestures. Unused and no-permission leave the map settings as
     * they are, and unknown values are logged.
     */
    private void updateMapGestures() {
        switch (status) {
            case STATE_EDITING:
                enableMapGestures();
                return;
            case STATE_DISABLED:
            case STATE_ENABLED:
            case STATE_FAILED:
                disableMapGestures();
                return;
            case STATE_UNUSED:
            case STATE_NO_PERMISSION:
                return;
            default:
                LogUtils.d(TAG, "updateUIByStauts:状态不合理 " + status);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        View view = mapFragment.getView();
        if (view == null) return;

        if (googleMap == null) return;

        // The radius is measured on screen from the map view's center to the overlay circle's
        // right edge on the same row, then turned into map coordinates.
        mapCenter = googleMap.getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));

        // Before layout, getRight() is 0, so 7/8 of the view width is used instead; with a 1080 px
        // wide view that is x = 945.
        int screenDistance = armAreaCircleLayout.getRight() != 0 ? armAreaCircleLayout.getRight() : (view.getWidth() * 7 / 8);
        mapEdge = googleMap.getProjection().fromScreenLocation(new Point(screenDistance, view.getHeight() / 2));

        // Every camera change, including moves made in code, refreshes the address for the current
        // state.
        updateAddress(mapCenter, status);

        // A move made by moveMapTo ends here after re-arming the flag, so it neither marks the
        // area changed nor rescales.
        if (!ignoreCameraChange) {
            ignoreCameraChange = true;
            return;
        }

        areaChanged = true;

        mapZoomLevel = cameraPosition.zoom;
        double distance = presenter.calculateDistance(mapCenter, mapEdge);
        int temp = (int) Math.round(distance);

        // Zoom gestures are on only in the editing state, so the 500 m minimum is enforced only
        // while editing.
        if (googleMap.getUiSettings().isZoomGesturesEnabled()) {
            scaleMapForRadius(distance);
        }

        LogUtils.d(TAG, "onCameraChange: start " + "mArmAreaRadiusTv");
        if (temp < 1000) {
            armAreaRadiusText.setText(temp + "m");
        } else {
            // temp is an int, so the division truncates before rounding; 2700 m shows as "2km".
            armAreaRadiusText.setText(Math.round(temp / 1000) + "km");
        }

        LogUtils.d(TAG, "onCameraChange: end " + "mArmAreaRadiusTv");
        LogUtils.d(TAG, "onMapLongClick: " + mapCenter + "radiusLoaction" + mapCenter + "cameraPosition" + cameraPosition.target + "view.getHeight()/2:" + view.getHeight() / 2 + "view.getWidth()/2" + view.getWidth() / 2 + " \n temp:" + temp + "\n mCurMapZoomLevel" + mapZoomLevel);
        LogUtils.d(TAG, "onCameraChange: " + "start");
        LogUtils.d(TAG, "onCameraChange: " + "end");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored first, because initCurrentLocation's camera calls need it.
        this.googleMap = googleMap;
        initCurrentLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The username and login token are kept in the bundle so onRestoreInstanceState can hand
        // them back to the account provider after the process is recreated.
        outState.putString("userName", ServiceProviders.getAccountCustomProvider().getUsername(4));
        outState.putString("token", ServiceProviders.getAccountProvider().getLoginToken());
        LogUtils.d("32752", "onSaveInstanceState -> userName:" + ServiceProviders.getAccountCustomProvider().getUsername(4));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d("32752", "onRestoreInstanceState -> userName:" + savedInstanceState.getString("userName"));
        // Restores the account token from the values saved in onSaveInstanceState.
        ServiceProviders.getSaasProvider().setAccountToken(savedInstanceState.getString("userName"), savedInstanceState.getString("token"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("32752", "GeofenceActivityonActivityResult execute");
        // The result code is ignored; each case re-checks the real state instead.
        switch (requestCode) {
            case REQUEST_CODE_GPS_SETTINGS:
                LogUtils.d(TAG, "onActivityResult request -> GPS_REQUEST_CODE");
                initCurrentLocation();
                areaChanged = true;
                break;
            // 291 is the request code onPasswordError uses for the app details settings screen. If
            // permission is now held, the activity starts from the disabled state and reloads the
            // map.
            case 291:
                LogUtils.d(TAG, "onActivityResult request -> REQUEST_CODE_PERMISSION");
                if (hasLocationPermission()) {
                    status = STATE_DISABLED;
                    loadMapAsync();
                }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.d(TAG, googleApiClient.isConnected() ? "onConnected: Google_Api_Client: It was connected on (onConnected) function, working as it should." :
                "onConnected: It was NOT connected on (onConnected) function, It is definetly bugged.");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Tries to reconnect as soon as the connection is suspended.
        googleApiClient.connect();
        LogUtils.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtils.d(TAG, "onConnectionFailed: 连接失败了 :" + connectionResult.getErrorMessage());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and passed to onSaveFailed, which decides whether to prompt or
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onSaveFailed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Geocoding runs on the executor thread. The LatLng and state are captured when the task is
     * submitted, so later camera moves do not alter a queued lookup. The result is posted to
     * uiHandler for the main thread.
     */
    private void updateAddress(LatLng mapCenter, int state) {
        if (mapCenter == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String addr = presenter.getAddressFromLocation(mapCenter.latitude, mapCenter.longitude);
                Message msg = Message.obtain();
                msg.obj = addr;
                msg.arg1 = state;
                uiHandler.sendMessage(msg);
            }
        });
    }

    private void fetchConfigTable() {
        // Requests the preset device action config for the account email. On success the config is
        // kept and the presenter loads devices; on failure the progress dialog closes and an error
        // toast appears.
        LogUtils.d(" 330840", " 获取配置表");
        List<String> params = new ArrayList<>();
        params.add(UserAccountManager.getInstance().getEmail());
        this.configCallback = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    GeofenceActivity.this.geofenceConfig = (ShareInfoList) msg.obj;
                    GeofenceActivity.this.presenter.loadDevices();
                    return;
                }
                GeofenceActivity.this.onRefresh();
                GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
            }
        };
        ServiceProviders.getAccountProvider().getPresetDeviceActionConfig(params, this.configCallback.getHandler());
    }

    @Override
    public void showNoDevice() {
        // Opens the notification type settings screen.
        startActivity(new Intent(this, GeofenceNotificationTypeSettingActivity.class));
    }

    @Override
    public void showDeviceList(List<Device> devices) {
        // Merges the devices into the "home" entry. Only when that merge reports a difference are
        // both "home" and "away" pushed. The save finishes after the "away" push succeeds; the
        // "home" push has no callback.
        DeviceChannelHelper.mergeItems(devices, this.geofenceConfig, "home", "");
        if (DeviceChannelHelper.isDifference()) {
            LogUtils.d("330840", " 设置配置表");
            ServiceProviders.getAccountProvider().setPresetDeviceActionConfig(DeviceChannelHelper.findItem(this.geofenceConfig, "home"), null);
            DeviceChannelHelper.mergeItems(devices, this.geofenceConfig, "away", "");
            this.awayCallback = new HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    GeofenceActivity.this.onRefresh();
                    if (msg.what == 1) {
                        GeofenceActivity.this.onGeofenceSaved();
                    } else {
                        GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    }
                }
            };
            ServiceProviders.getAccountProvider().setPresetDeviceActionConfig(DeviceChannelHelper.findItem(this.geofenceConfig, "away"), this.awayCallback.getHandler());
            return;
        }
        // Nothing changed, so the save finishes at once.
        onRefresh();
        onGeofenceSaved();
    }

    private void onGeofenceSaved() {
        // The old registration is removed before the new one is added, and the camera returns to
        // the saved center and zoom.
        setStatus(STATE_ENABLED);
        // The modify bar gets the address of the newly saved center.
        updateAddress(mapCenter, STATE_ENABLED);
        removeGeofences();
        addGeofences();
        moveMapTo(mapCenter, mapZoomLevel);
        // Clearing the flag means a back press after saving finishes without the discard prompt.
        areaChanged = false;
        showSaveResultDialog();
    }

    /**
     * Sends the disable request (flag false) for the stored center. The size is twice the current
     * map radius, with the radius floored at 500 m: 320 m sends "1000.0" and 800 m sends "1600.0".
     * A reply with a false body gets a generic error toast.
     */
    @Override
    public void onDevicesEmpty() {
        onLoadSuccess();
        double radius = presenter.calculateDistance(this.mapCenter, this.mapEdge);
        this.enableCallback = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                GeofenceActivity.this.onRefresh();
                if (msg.what != 1) {
                    GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                } else if ((Boolean) msg.obj) {
                    // STATE_DISABLED when location permission is held, and STATE_NO_PERMISSION
                    // otherwise. The enabled flag is cleared before the
                    // registered geofences are removed.
                    GeofenceActivity.this.setStatus(GeofenceActivity.this.hasLocationPermission() ? STATE_DISABLED : STATE_NO_PERMISSION);
                    AppPreferences.setGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()), false);
                    GeofenceActivity.this.removeGeofences();
                } else {
                    GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage(BusinessException.withNullPoint()));
                }
            }
        };
        // Longitude is sent before latitude, and the size is passed as a string.
        this.presenter.sendGeofenceRequest(String.valueOf(this.geofenceCenter.longitude), String.valueOf(this.geofenceCenter.latitude), String.valueOf((radius <= 500.0d ? 500.0d : radius) * 2.0d), false, this.enableCallback);
    }

    @Override
    public void onResult(@NonNull Result result) {
        // Only logs the outcome of geofence additions and removals.
        LogUtils.d(TAG, "onResult: " + result.getStatus().toString());
        LogUtils.d(TAG, "onResult: " + result.getStatus().isSuccess());
        LogUtils.d(TAG, "onResult: " + result.getStatus().getStatusMessage());
    }

    /**
     * Enters edit mode, asking for location permission first if needed. If the user gives up on
     * the request, the enabled view is shown instead.
     */
    @Override
    public void onConnectSuccess() {
        if (hasLocationPermission()) {
            enterEditMode();
        } else {
            permissionHelper.requestLocationPermission(new PermissionHelper.PermissionListener() {
                @Override
                public void onGranted() {
                    // This pre-assignment is overwritten by setStatus inside enterEditMode.
                    GeofenceActivity.this.status = STATE_EDITING;
                    GeofenceActivity.this.enterEditMode();
                }

                @Override
                public boolean onDenied() {
                    return false;
                }

                @Override
                public void onGiveUp() {
                    GeofenceActivity.this.setStatus(STATE_ENABLED);
                }
            });
        }
    }

    @Override
    public void onConnectFailed() {
        // Saving needs both map points, which are only set by a camera change or by
        // initCurrentLocation; without them nothing happens. The progress dialog shown here stays
        // up through fetchConfigTable until a later callback hides it.
        if (mapCenter != null && mapEdge != null) {
            onLoadSuccess();
            geofenceCenter = mapCenter;
            geofenceEdge = mapEdge;
            // The radius is captured here and used by the callback, so later camera moves cannot
            // change what gets stored.
            double radius = presenter.calculateDistance(geofenceCenter, geofenceEdge);
            saveCallback = new HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1) {
                        GeofenceActivity.this.onRefresh();
                        GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                    } else if ((Boolean) msg.obj) {
                        // A radius of 500 m or less is stored as the 500 m minimum, with zoom 15
                        // and the label forced to "500m".
                        if (radius <= 500.0d) {
                            mapZoomLevel = 15.0f;
                            armAreaRadiusText.setText("500m");
                        }
                        AppPreferences.setGeofenceZoomLevel(String.valueOf(UserAccountManager.getInstance().getAccountId()), mapZoomLevel);
                        // Center and rim are written as "latitude,longitude" strings under the
                        // account ID, and the enabled flag is set before the config table is
                        // fetched.
                        String center = geofenceCenter.latitude + "," + geofenceCenter.longitude;
                        String edge = geofenceEdge.latitude + "," + geofenceEdge.longitude;
                        AppPreferences.setGeofenceCircleCenter(String.valueOf(UserAccountManager.getInstance().getAccountId()), center);
                        AppPreferences.setGeofenceCircleRadiusLatLng(String.valueOf(UserAccountManager.getInstance().getAccountId()), edge);
                        AppPreferences.setGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()), true);
                        // A small radius is stored as 500.011 rather than its measured value.
                        AppPreferences.setGeofenceCircleRadius(String.valueOf(UserAccountManager.getInstance().getAccountId()), (float) (radius <= 500.0d ? 500.011d : radius));
                        fetchConfigTable();
                    } else {
                        GeofenceActivity.this.onRefresh();
                        GeofenceActivity.this.showToast(ErrorMessageUtils.getErrorMessage(BusinessException.withNullPoint()));
                    }
                }
            };
            // Same encoding as the disable request, but with the enable flag true. For example, a
            // radius of 300 m sends "1000.0".
            presenter.sendGeofenceRequest(this.geofenceCenter.longitude + "", this.geofenceCenter.latitude + "", String.valueOf((radius <= 500.0d ? 500.0d : radius) * 2.0d), true, saveCallback);
        }
    }

    @Override
    public void onSaveFailed() {
        // While the inside/outside dialog is attached, the back key does nothing.
        if (!(areaAlertDialog == null || !areaAlertDialog.isAdded())) {
            return;
        }
        // Passes requireQuit whether an edit is pending; its final lambda finishes the activity.
        boolean hasUnsavedChanges = areaChanged && status == STATE_EDITING;
        DialogExtensionKt.requireQuit(this, hasUnsavedChanges, R.string.common_is_abandon_change, R.string.common_change_not_save_hint, R.string.common_cancel, R.string.device_manager_exit, () -> {
            finishActivity();
            return null;
        });
    }

    @Override
    public void onLoadSuccess() {
        // Shows the progress dialog that the request flows later close through onRefresh.
        showProgressDialog("", false);
    }

    @Override
    public void onRefresh() {
        // Closes the progress dialog opened by onLoadSuccess.
        hideProgressDialog();
    }

    @Override
    public void onPasswordError() {
        // With permission, the map reloads and the state becomes enabled or editing depending on
        // the stored flag. The stored center is geocoded, and the area is marked changed so
        // leaving while editing prompts first.
        if (hasLocationPermission()) {
            loadMapAsync();
            // The address is shown for the stored center.
            int targetStatus = isGeofenceEnabled() ? STATE_ENABLED : STATE_EDITING;
            status = targetStatus;
            updateAddress(geofenceCenter, targetStatus);
            areaChanged = true;
            return;
        }

        // Without permission, offers the app details settings screen; returning comes back through
        // request code 291 in onActivityResult.
        int message = CommonUtils.isAndroid10OrAbove() ? R.string.me_tab_geofence_gps_permission_hint_Q : R.string.me_tab_geofence_gps_permission_hint;
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.geofence_no_permission_request_dialog_title)
                .setMessageRes(message)
                .setLeftButton(R.string.mobile_common_cancel, null)
                .setRightButton(R.string.mobile_common_common_go_setting, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int id, boolean isCheckd) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 291);
                        dialog.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), null);
    }

    private GeofencingRequest buildGeofencingRequest() {
        addGeofenceToList();
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With both initial triggers, Play services fires at once if the device is already inside
        // or already outside the area when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    /**
     * The center comes from geofenceCenter, but the size comes from the current mapCenter/mapEdge
     * distance. These are the same circle only after onConnectFailed has copied the map points
     * across.
     */
    private Geofence buildGeofence() {
        double diameter = presenter.calculateDistance(mapCenter, mapEdge);
        if (diameter <= 100.0d) {
            diameter = 100.0d;
        }
        Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId("geofence");
        // The center-to-edge distance is passed as the circle radius in meters and is floored at
        // 100 m. The fence does not expire. Transition type 3 is ENTER | EXIT.
        return builder.setCircularRegion(geofenceCenter.latitude, geofenceCenter.longitude, (float) diameter).setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(3).build();
    }

    private void addGeofenceToList() {
        geofenceList.add(buildGeofence());
    }

    /**
     * Creates a service PendingIntent for the transitions service with request code 0.
     * FLAG_CANCEL_CURRENT replaces any matching intent, and FLAG_MUTABLE lets Play services add
     * the geofencing event extras. The result is not cached here; the callers store it in the
     * field.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        return PendingIntent.getService(this, 0, new Intent(this, GeofenceTransitionsIntentService.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * On the EventBus message "geofenceConfigUpdates", matched case-insensitively, re-registers
     * the geofence on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if ("geofenceConfigUpdates".equalsIgnoreCase(event.getText())) {
            removeGeofences();
            addGeofences();
        }
    }

    /**
     * Per-account enabled flag. It is set after a successful enable in onConnectFailed and cleared
     * after a successful disable in onDevicesEmpty.
     */
    private boolean isGeofenceEnabled() {
        return AppPreferences.isGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()));
    }
}
