/*
 * Hosts a Rudder control in a popup that switches between two layouts. While a channel is being
 * selected, a large rudder is centred on a white panel. Otherwise a small rudder sits on a
 * transparent square in the bottom-right corner. setupViews finds the rudder and container and
 * starts at the large size. onPlaced reapplies size and background for the current mode, and
 * onShowChanged also dismisses and re-shows the window with a matching size and anchor.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class RudderPopWindow extends BasePopWindow{

    Rudder rudder;
    RelativeLayout ptzContainer;
    /**
     * Shared by every instance and converted to pixels with the activity's density each time
     * setupViews or onPlaced runs. For example, 160 dp at a density of 2 gives 320 px.
     */
    public static int smallSizeDp = 160;
    public static int largeSizeDp = 240;
    /**
     * Pixel sizes cached from the last setupViews or onPlaced call. onShowChanged uses them
     * without recomputing.
     */
    int smallSizePx;
    int largeSizePx;
    Rudder.RudderListener rudderListener;
    RudderPopWindow(View view, int width, int height) {
        super(view, width, height);
        setOutsideTouchable(false);
        setFocusable(false);
    }

    @Override
    public void setupViews(Activity activity) {
        largeSizePx = ViewUtils2.dp2px(activity, largeSizeDp);
        smallSizePx = ViewUtils2.dp2px(activity, smallSizeDp);
        View view = getContentView();
        rudder = (Rudder) view.findViewById(R.id.rudder);
        ptzContainer = (RelativeLayout) view.findViewById(R.id.ptz_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        params.width = largeSizePx;
        params.height = largeSizePx;
        rudder.setLayoutParams(params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onPlaced(Activity activity, boolean isChannelSelecting) {
        largeSizePx = ViewUtils2.dp2px(activity, largeSizeDp);
        smallSizePx = ViewUtils2.dp2px(activity, smallSizeDp);
        View view = getContentView();
        rudder = (Rudder) view.findViewById(R.id.rudder);
        ptzContainer = (RelativeLayout) view.findViewById(R.id.ptz_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        if (isChannelSelecting) {
            params.width = largeSizePx;
            params.height = largeSizePx;
            ptzContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            ptzContainer.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            params.width = smallSizePx;
            params.height = smallSizePx;
        }
        rudder.setLayoutParams(params);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {
        // PopupWindow ignores a show call while it is already showing, so the window is closed
        // first and then shown again with the new size and position.
        dismiss();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rudder.getLayoutParams();
        if (isChannelSelecting) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ptzContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            params.width = largeSizePx;
            params.height = largeSizePx;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // removeRule needs API 17, which the TargetApi annotation on this method covers.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rudder.setLayoutParams(params);
            View playControl = activity.findViewById(R.id.play_control);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // Example: on a 1920 px tall display, with the play controls' top at 600 px and a
            // height of 120 px, the window height becomes 1920 - 600 - 120 = 1200 px.
            int height = wm.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            playControl.getLocationOnScreen(location);
            // fill the screen space below the play controls
            setHeight(height - location[1] - playControl.getMeasuredHeight());
            showAsDropDown(playControl);
        } else {
            setHeight(smallSizePx);
            setWidth(smallSizePx);
            ptzContainer.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            params.width = smallSizePx;
            params.height = smallSizePx;
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rudder.setLayoutParams(params);
            // Anchored to the bottom-right of the play container and raised 35 dp from its bottom
            // edge.
            showAtLocation((View) activity.findViewById(R.id.play_container), Gravity.BOTTOM | Gravity.RIGHT, 0, ViewUtils2.dp2px(activity, 35.0F));
        }
    }

    public void setRudderListener(Rudder.RudderListener rudderListener) {
        // Relies on rudder having been found by setupViews or onPlaced. Before either runs, rudder
        // is null.
        this.rudderListener = rudderListener;
        rudder.setRudderListener(rudderListener);
    }
}
