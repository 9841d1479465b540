/*
 * Builds, shows and returns the popup for a requested AppConstant.PopWindowType. Callers first set
 * any context a type needs through the setters (channel, share id and link, stream values), then
 * call createPopWindow. createPopWindow dims the activity window, routes to one private create
 * method by type and by whether a Device was supplied, and restores full opacity when the window
 * is dismissed. Each create method inflates a layout, sizes and shows the window, then calls
 * setupViews, so subclasses bind their views and start any work once the window is on screen.
 * createPtzPop calls onPlaced instead.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.ralbera.devices.setting.view.contract.DeviceListView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class PopWindowFactory {

    /**
     * Set through setChannel. Its number is read only for DevElectricity and DevWifiPop, so it
     * must be set before those types are requested.
     */
    private Channel channel;
    /**
     * Static, so a value set through any factory instance is the one the next CopyShareLinkPop
     * uses.
     */
    private static long shareId;
    private String shareLink;
    private String streamUrl;
    private String streamTitle;

    /**
     * Landscape fills the space under the play controls. Portrait shows a small square rudder in
     * the play container's bottom-right corner.
     */
    @TargetApi(19)
    private BasePopWindow createPtzPop(final Activity activity, boolean isLand) {
        // Each create method inflates with a null parent, so the window size comes from the
        // PopupWindow constructor and setters rather than the layout root.
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.ptz_layout, null);
        // Starts as match-parent. Both placement branches below then override the height, and
        // portrait also overrides the width.
        RudderPopWindow window = new RudderPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAnimationStyle(R.style.preview_portrait_talk_style);

        if (isLand){
            View ptzBottomView = activity.findViewById(R.id.play_control);
            int[] location = new int[2];
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int screenHeight = wm.getDefaultDisplay().getHeight();
            ptzBottomView.getLocationOnScreen(location);
            // Height is the screen height minus the bottom edge of play_control. For example, a
            // 1080 px screen with the control's top at 900 and height 80 gives bottomY 980 and a
            // 100 px window shown as a dropdown below it.
            int bottomY = location[1] + ptzBottomView.getMeasuredHeight();
            int popWindowHeight = screenHeight - bottomY;
            window.setHeight(popWindowHeight);
            window.showAsDropDown(ptzBottomView);
        }else{
            // The square's side is RudderPopWindow.smallSizeDp converted to pixels. The window
            // sits 35 dp above the container's bottom edge.
            int rudderSize = ViewUtils2.dp2px(activity, RudderPopWindow.smallSizeDp);
            window.setHeight(rudderSize);
            window.setWidth(rudderSize);
            View ptzParent = activity.findViewById(R.id.play_container);
            window.showAtLocation(ptzParent, Gravity.BOTTOM | Gravity.RIGHT, 0, ViewUtils2.dp2px(activity, 35));
        }
        // Lets the window adjust to the chosen placement. This path never calls setupViews.
        window.onPlaced(activity, isLand);
        return window;
    }

    /**
     * Three bottom-sheet variants share pop_choose_photo at 117 dp high and differ only in the
     * window class that binds the choices.
     */
    private BasePopWindow createPhotoPop(final Activity activity) {
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_choose_photo, null);
        PhotoSourceUriPopWindow window = new PhotoSourceUriPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 117));
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        // Anchored to the decor view at the bottom with no offset, and setupViews runs only after
        // showing.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    private BasePopWindow createDeviceCoverPop(final Activity activity) {
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_choose_photo, null);
        TakePhotoPopWindow window = new TakePhotoPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 117));
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    private BasePopWindow createLiveSharePop(final Activity activity) {
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_choose_photo, null);
        PhotoSourcePopWindow window = new PhotoSourcePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 117));
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    /**
     * isSharing is set before setupViews runs, so the value is in place when the window binds its
     * views. createPopWindow passes true for DeviceSharePop and false for DeviceShareCancelPop.
     */
    private BasePopWindow createDeviceSharePop(final Activity activity, final boolean isSharing) {
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_device_share, null);
        ShareConfirmPopWindow window = new ShareConfirmPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.setSharing(isSharing);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    /**
     * The share link is set after construction but before setupViews. The shareId argument comes
     * from the static field.
     */
    private BasePopWindow createCopyShareLinkPop(final Activity activity, long shareId, String shareLink){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_copy_share_link, null);
        // 237 dp high. Unlike the other bottom windows, the share id is a constructor argument.
        ShareLinkPopWindow window = new ShareLinkPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 237),shareId);
        window.setShareLink(shareLink);
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Configures the window in the order setDeviceId, init, setStreamType, all before it is shown
     * and before setupViews.
     */
    private BasePopWindow createStreamTypePop(final Activity activity, String streamType, String deviceItemId){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_choose_stream_stype, null);
        StreamSelectPopWindow window = new StreamSelectPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 138));
        window.setDeviceId(deviceItemId);
        window.init(activity);
        window.setStreamType(streamType);
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    /**
     * The activity must implement DeviceListView, or the cast throws ClassCastException. The same
     * object is passed to the window both as the activity and as that view.
     */
    private BasePopWindow createThirdPartyBellPop(final Activity activity, final String deviceSn) {
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pop_third_party_bell, null);
        DeviceListView view = (DeviceListView) activity;
        BellTypePopWindow window = new BellTypePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils2.dp2px(activity, 331), activity, view, deviceSn);
        window.setAnimationStyle(R.style.preview_portrait_talk_style);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Full-screen popup that renders qrContent as a QR image. No animation style is set for this
     * one or for the other full-screen windows below.
     */
    private BasePopWindow createScanCodePop(final Activity activity, String qrContent){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_settings_scan_code, null);
        QrCodePopWindow window = new QrCodePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, qrContent);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    private BasePopWindow createElectricityPop(final Activity activity, String deviecSn, int channelId){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_electricity_popwindow, null);
        // Its setupViews starts the electricity request at once, so the query runs each time this
        // popup is created.
        ElectricityPopWindow window = new ElectricityPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, deviecSn, channelId);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    private BasePopWindow createDevRestartGuidePop(final Activity activity){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_add_restart_guide, null);
        RestartGuidePopWindow window = new RestartGuidePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Reuses RestartGuidePopWindow with the arrow layout and a different hint text. That window's
     * setupViews looks up dev_restart_guide_close, so device_add_arrow_guide must contain that
     * button.
     */
    private BasePopWindow createAddDeviceArrowPop(final Activity activity){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_add_arrow_guide, null);
        TextView title = (TextView) contentView.findViewById(R.id.hint_content);
        title.setText(R.string.add_device_arrow);
        RestartGuidePopWindow window = new RestartGuidePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Same as the arrow guide, but with the Wi-Fi two-step hint text.
     */
    private BasePopWindow createWifiGuideHitPop(final Activity activity){
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_add_arrow_guide, null);
        TextView title = (TextView) contentView.findViewById(R.id.hint_content);
        title.setText(R.string.add_device_wifi_guide_two_step_hint);
        RestartGuidePopWindow window = new RestartGuidePopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Like createElectricityPop, but its setupViews starts the Wi-Fi query instead.
     */
    private BasePopWindow createWifiPop(final Activity activity, String deviceSn, int channelId) {
        View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.device_wifi_popwindow, null);
        WifiPopWindow window = new WifiPopWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, deviceSn, channelId);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
        window.setupViews(activity);
        return window;
    }

    /**
     * Returns the shown window, or null when the type has no case in the branch chosen by device,
     * for example DevCodePop with a null device.
     */
    public BasePopWindow createPopWindow(final Activity activity, boolean isLand, AppConstant.PopWindowType type, Device device){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity window to half opacity for every type but PTZPop. The dismiss listener
        // later sets alpha on this same params object back to 1.
        if (type != AppConstant.PopWindowType.PTZPop){
            params.alpha=0.5f;
            activity.getWindow().setAttributes(params);
        }
        BasePopWindow window = null;
        // Types that need no device are handled here and device-bound types in the else branch, so
        // passing a device with, say, PhotoPOP yields null.
        if (device == null){
            switch (type){
                case PhotoPOP:
                    window = createPhotoPop(activity);
                    break;
                case PTZPop:
                    window = createPtzPop(activity, isLand);
                    break;
                case DeviceCoverPOP:
                    window = createDeviceCoverPop(activity);
                    break;
                case DeviceSharePop:
                    window = createDeviceSharePop(activity, true);
                    break;
                case DeviceShareCancelPop:
                    window = createDeviceSharePop(activity, false);
                    break;
                case LiveSharePop:
                    window = createLiveSharePop(activity);
                    break;
                case CopyShareLinkPop:
                    window = createCopyShareLinkPop(activity,shareId, shareLink);
                    break;
                case StreamTypePop:
                    window = createStreamTypePop(activity, streamUrl, streamTitle);
                    break;
                case DevRestartGuidePop:
                    window = createDevRestartGuidePop(activity);
                    break;
                case AddDeviceArrow:
                    window = createAddDeviceArrowPop(activity);
                    break;
                case WifiGuideHitPop:
                    window = createWifiGuideHitPop(activity);
                    break;
            }
        }else {
            switch (type){
                case DevCodePop:
                    // Builds the QR payload from the device; serial ABC and model X1 give
                    // {DeviceID:ABC,DT:X1}.
                    String qr = "{DeviceID:" + device.getSN() + ",DT:" + device.getDeviceModel() + "}";
                    window = createScanCodePop(activity, qr);
                    break;
                case DevElectricity:
                    // Uses the channel set through setChannel, not one taken from device.
                    window = createElectricityPop(activity, device.getSN(), channel.getNum());
                    break;
                case DevWifiPop:
                    window = createWifiPop(activity, device.getSN(), channel.getNum());
                    break;
                case AddThirdPartyBellPop:
                    window = createThirdPartyBellPop(activity, device.getSN());
                    break;
            }
        }
        // Attaches the opacity restore to every created window. PTZ windows get it too, so their
        // dismissal sets alpha to 1 even though it was never lowered.
        if (window != null){
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity on dismissal, whatever closed the window: its own
                    // button, an outside touch or a dismiss() call.
                    params.alpha=1f;
                    activity.getWindow().setAttributes(params);
                }
            });
        }
        return window;
    }

    /**
     * Value passed to createStreamTypePop as its streamType.
     */
    public void setStreamUrl(String streamUrl){
        this.streamUrl = streamUrl;
    }

    /**
     * Value passed to createStreamTypePop as its deviceItemId.
     */
    public void setStreamTitle(String streamTitle){
        this.streamTitle = streamTitle;
    }

    public void setShareId(long shareId){
        PopWindowFactory.shareId = shareId;
    }

    public void setShareLink(String shareLink){
        this.shareLink = shareLink;
    }

    public void setChannel(Channel channel){
        this.channel = channel;
    }

    public enum PopWindowType{
        DEVOPTIONS,

        WIFI,
        WIFI_SIGNAL,
        POWER,
        SIGNAL,
        SIMCARD,
        NO_SIMCARD,
        LAN,
        LOCK
    }
}
