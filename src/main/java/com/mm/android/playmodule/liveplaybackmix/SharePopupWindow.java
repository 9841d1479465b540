/*
 * Shows a full-width share menu as a popup with a layout animation that replays on each show.
 * Tapping the device or live entry posts a ShareEvent carrying "share_device" or "share_live" on
 * the default EventBus, and a tap on any registered view dismisses the popup. The constructor
 * inflates the content and wires clicks through initViews. dismiss clears the text and icon
 * references, so showAsDropDown looks them up again from the content view before applying the flag
 * from setLiveShareHidden. Set that flag before showing, because it is only read there.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;

import org.greenrobot.eventbus.EventBus;

public class SharePopupWindow extends AutoDismissPopupWindow implements View.OnClickListener {
    private TextView shareDeviceText = null;
    private TextView shareLiveText = null;
    private ImageView closeIcon = null;
    private RelativeLayout container = null;
    /**
     * Read only in showAsDropDown; true hides the live-share entry on the next show, false shows
     * it.
     */
    private boolean liveShareHidden = false;

    public SharePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflatedView = inflater.inflate(R.layout.share_popup_window, null);
        setContentView(inflatedView);
        setBackgroundDrawable(inflatedView.getContext().getResources().getDrawable(R.drawable.share_popup_background));
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        initViews(inflatedView);
        setAnimationStyle(R.style.share_popup_animation);
        // The controller is kept in a field so that each showAsDropDown can reattach it to the
        // container, which replays the item animation on every show and not just the first.
        layoutAnimation = AnimationUtils.loadLayoutAnimation(container.getContext(), R.anim.share_popup_layout_animation);
        container.setLayoutAnimation(layoutAnimation);
    }

    private void initViews(View containerView) {
        this.shareDeviceText = (TextView) containerView.findViewById(R.id.share_device_text);
        this.shareLiveText = (TextView) containerView.findViewById(R.id.share_live_text);
        this.closeIcon = (ImageView) containerView.findViewById(R.id.share_close_icon);
        this.container = (RelativeLayout) containerView.findViewById(R.id.share_container);
        // The container listens too, so a tap on its empty area reaches onClick, matches neither
        // entry id and only dismisses without posting an event.
        this.container.setOnClickListener(this);
        this.shareDeviceText.setOnClickListener(this);
        this.shareLiveText.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
    }

    public boolean isLiveShareHidden() {
        return this.liveShareHidden;
    }

    @Override
    public void dismiss() {
        // The container is not cleared here, so showAsDropDown can still set its animation and
        // visibility after a dismiss.
        super.dismiss();
        this.shareDeviceText = null;
        this.shareLiveText = null;
        this.closeIcon = null;
    }

    public void onClick(View view) {
        // A tap judged a fast double click is ignored completely, including the dismiss, so the
        // popup stays open.
        if (!ViewUtils2.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.share_device_text) {
                EventBus.getDefault().post(new ShareEvent("share_device"));
            } else if (id == R.id.share_live_text) {
                EventBus.getDefault().post(new ShareEvent("share_live"));
            }
            dismiss();
        }
    }

    LayoutAnimationController layoutAnimation;

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        container.setLayoutAnimation(layoutAnimation);
        container.setVisibility(View.VISIBLE);
        // Null only after dismiss has run; initViews then also registers this popup as click
        // listener on the looked-up views again.
        if (shareLiveText == null) {
            initViews(getContentView());
        }
        if (shareLiveText != null) {
            // 8 is GONE and 0 is VISIBLE. A re-show after dismiss, which cleared this view, looks
            // it up again above.
            shareLiveText.setVisibility(this.liveShareHidden ? View.GONE : View.VISIBLE);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void setLiveShareHidden(boolean hidden) {
        this.liveShareHidden = hidden;
    }
}
