/*
 * Shows a one-time guide tip as a dialog fragment. The dialog inflates its own layout and puts a
 * configured image inside the FrameLayout that holds the layout's ll view. A tap removes the
 * image, records the tip key as true in PrefsStore and dismisses. GuideTapBuilder collects
 * gravity, top margin, image resource and key, and copies them onto a new dialog before it is
 * shown. The key is also written when the view is destroyed, as long as the fragment still has an
 * activity.
 */
package com.mm.android.playmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.R;

import org.jetbrains.annotations.NotNull;

public class MediaPlayGuideTapDialog extends BaseDialogFragment{


    /**
     * Parent container found at runtime; the guide image is added to it and later removed from it.
     */
    private FrameLayout frameLayout;

    private ImageView guideImage;

    /**
     * Top margin in pixels for the image; the getter clamps negatives to 0.
     */
    private int marginTop = 0;

    private int imageResource = 0;

    private int gravity = 0;
    /**
     * PrefsStore key that is set to true once the tip has been seen; without a key the dialog
     * closes itself at once.
     */
    private String tipKey;

    // Overlays the guide image on the layout's parent; a tap anywhere marks the tip as shown.
    public void initGuideView(View view) {
        // With no activity or no key there is nothing to attach or record. Since this runs from
        // onCreateDialog, the dialog closes during its own creation.
        if (getActivity() == null || TextUtils.isEmpty(tipKey)) {
            dismissAllowingStateLoss();
            return;
        }
        View ll = view.findViewById(R.id.ll);
        // The image is placed beside ll, in ll's parent, so a layout without ll cannot host the
        // guide.
        if (ll == null) {
            dismissAllowingStateLoss();
            return;
        }
        final PrefsStore preferences = PrefsStore.getInstance(getActivity().getApplicationContext());

        ViewParent parent = ll.getParent();
        // Any other parent type leaves the dialog open with no image and no tap handler.
        if (parent instanceof FrameLayout) {
            frameLayout = (FrameLayout) parent;
            guideImage = new ImageView(getActivity());
            // Full width and content height, so ScaleType.CENTER centres the drawable horizontally
            // without scaling it.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = getGravity();
            lp.setMargins(0, getMarginTop(), 0, 0);
            guideImage.setLayoutParams(lp);
            guideImage.setScaleType(ImageView.ScaleType.CENTER);
            guideImage.setImageResource(getImageResource());
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.removeView(guideImage);
                    preferences.putBoolean(tipKey, true);
                    dismissAllowingStateLoss();
                }
            });
            frameLayout.addView(guideImage);
        }
    }

    public int getGravity() {
        return gravity;
    }

    public String getTipKey() {
        return tipKey;
    }
    public int getMarginTop() {
        // The getter also writes the clamped value back, e.g. a stored -20 becomes 0 on the first
        // read.
        return marginTop = Math.max(marginTop, 0);
    }

    public int getImageResource() {
        return imageResource = Math.max(imageResource, 0);
    }

    public void setGravity(int gravity) {
        int temp = this.gravity;
        temp = Math.max(temp, 0);
        this.gravity = gravity;
    }

    public void setTipKey(String tipKey) {
        this.tipKey = tipKey;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with DialogStyle instead of using onCreateView. The guide is
        // attached right after setContentView, so ll already has its parent.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View root = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_media_play_guide_tap, null, false);
        dialog.setContentView(root);
        initGuideView(root);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without an activity PrefsStore cannot be reached, so the key is not recorded on this
        // path.
        if (getActivity() == null) {
            return;
        }
        PrefsStore preferences = PrefsStore.getInstance(getActivity().getApplicationContext());
        preferences.putBoolean(tipKey, true);
    }

    /**
     * Fields start at 0, so values never set reach the dialog as 0. Only an explicit -1 skips a
     * setter and keeps the dialog's own default, which is also 0.
     */
    public static class GuideTapBuilder {
        private int gravity;
        private String tipKey;
        private int marginTop;
        private int imageResource;

        public GuideTapBuilder() {
        }

        public MediaPlayGuideTapDialog build() {
            MediaPlayGuideTapDialog dialog = new MediaPlayGuideTapDialog();
            if (this.gravity != -1) {
                dialog.setGravity(this.gravity);
            }
            if (this.marginTop != -1) {
                dialog.setMarginTop(this.marginTop);
            }
            if (this.imageResource != -1) {
                dialog.setImageResource(this.imageResource);
            }
            // A null or empty key is not copied, which leaves tipKey null so initGuideView
            // dismisses the dialog.
            if (!TextUtils.isEmpty(this.tipKey)) {
                dialog.setTipKey(this.tipKey);
            }
            return dialog;
        }

        public GuideTapBuilder withGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public GuideTapBuilder withTipKey(String tipKey) {
            this.tipKey = tipKey;
            return this;
        }

        public GuideTapBuilder withMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public GuideTapBuilder withImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }
    }
}
