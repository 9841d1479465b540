/*
 * A dialog fragment that shows a guide panel with a close image and a text whose top margin is set
 * before creation. It also drives a separate step-by-step overlay drawn over the activity's
 * content from guideItems. Each tap on the overlay host marks the current step's key as seen in
 * PrefsStore and advances to the next unseen item. When no unseen item remains, the overlay is
 * removed and the dialog is dismissed. The show and dismiss listeners are set as a pair before
 * creation. isGuideShown checks a per-user preference flag for a guide type.
 */
package com.mm.android.ralbera.share.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.entity.GuideItem;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Objects;

public class GuideArraysTapDialog extends BaseDialogFragment {

    private TextView guideTextView;
    private int topMargin;
    private FrameLayout rootLayout;
    private ArrayList<GuideItem> guideItems = new ArrayList<GuideItem>();
    private View.OnClickListener closeClickListener;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    private void applyTextMargin() {
        // Copies the current params to keep width and height, adds topMargin, and wraps the result
        // as RelativeLayout params; it runs from onCreateDialog, so setTopMargin must be called
        // before the dialog is created.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(guideTextView.getLayoutParams());
        layoutParams.setMargins(0, topMargin, 0, 0);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        guideTextView.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Returns the first item at or after start whose key isn't flagged true, or null; with a null
     * pref every item counts as unseen. Example: items A, B, C with A and B seen and start 0 gives
     * C.
     */
    private GuideItem findNextGuideItem(int start, PrefsStore pref) {
        for (int i = start; i < guideItems.size(); i++) {
            if (pref == null || !pref.getBoolean(guideItems.get(i).getKey())) {
                return guideItems.get(i);
            }
        }
        return null;
    }

    public void showGuideOverlay(View main) {
        if (getActivity() == null || guideItems == null || guideItems.size() == 0) {
            dismissAllowingStateLoss();
            return;
        }

        // The overlay is hosted by the parent of R.id.main; if that parent isn't a FrameLayout,
        // nothing is added and the dialog stays open.
        View root = main.findViewById(R.id.main);
        if (root == null) {
            dismissAllowingStateLoss();
            return;
        }

        // A null store returns without dismissing.
        final PrefsStore pref = PrefsStore.getInstance(getActivity().getApplicationContext());
        if (pref == null) {
            return;
        }

        ViewParent parent = root.getParent();

        if (parent instanceof FrameLayout) {
            // If every step is already flagged seen, no overlay is added.
            final GuideItem firstStep = findNextGuideItem(0, pref);
            if (firstStep == null) {
                return;
            }

            rootLayout = (FrameLayout) parent;
            final ImageView guideImage = new ImageView(getActivity());
            FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each item supplies gravity, top margin and image; width matches the frame and height
            // wraps the image.
            para.gravity = firstStep.getGravity();
            para.setMargins(0, firstStep.getTopMargin(), 0, 0);
            guideImage.setLayoutParams(para);
            guideImage.setScaleType(ImageView.ScaleType.CENTER);
            guideImage.setImageResource(firstStep.getImageRes());
            // The tag holds the step currently shown, and the click handler reads it to know where
            // it is in the sequence.
            guideImage.setTag(firstStep);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuideItem tag = (GuideItem) guideImage.getTag();
                    if (tag == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    // Marking the step seen persists it, so later calls to showGuideOverlay skip
                    // this step.
                    if (tag.getKey() != null && pref != null) {
                        pref.putBoolean(tag.getKey(), true);
                    }
                    GuideItem next = null;
                    // The position is found by identity; if the tag is the last item or isn't in
                    // the list, next stays null and the overlay closes.
                    for (int i = 0; i < guideItems.size(); i++) {
                        // This is an identity comparison, matching the exact GuideItem object
                        // stored as the tag.
                        if (tag == guideItems.get(i)) {
                            if (i < guideItems.size() - 1) {
                                next = findNextGuideItem(i + 1, pref);
                            }
                            break;
                        }
                    }
                    if (next == null) {
                        // Removes the image, clears the listener so later taps on the frame do
                        // nothing, then dismisses.
                        rootLayout.removeView(guideImage);
                        rootLayout.setOnClickListener(null);
                        dismissAllowingStateLoss();
                        return;
                    }
                    guideImage.setTag(next);
                    // Reuses the same ImageView and its params object, updating them in place for
                    // the next step.
                    FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
                    para.gravity = next.getGravity();
                    para.setMargins(0, next.getTopMargin(), 0, 0);
                    guideImage.setLayoutParams(para);
                    guideImage.setScaleType(ImageView.ScaleType.CENTER);
                    guideImage.setImageResource(next.getImageRes());
                }
            });
            rootLayout.addView(guideImage);
        }
    }

    public static GuideArraysTapDialog newInstance() {
        return new GuideArraysTapDialog();
    }

    public boolean isGuideShown(String guideType) {
        // Each array entry is a guide type; its flag key is the type followed by the current user
        // id, so flags are per user. The method returns true only when guideType is in the array
        // and that flag is true.
        String[] tips = getContext().getResources().getStringArray(R.array.guide_for_me_tab);
        if (tips == null || tips.length == 0) {
            return false;
        }
        PrefsStore pref = PrefsStore.getInstance(getContext());
        guideItems.clear();
        boolean have = false;
        for (int i = 0; i < tips.length; i++) {
            if (TextUtils.equals(tips[i], guideType) && pref != null && pref.getBoolean(tips[i] + ServiceProviders.getUserProvider().getUserId())) {
                have = true;
                break;
            }
        }
        return have;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * set close onclick listener
     *
     * @param listener listener
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        // A null listener throws NullPointerException at once.
        Objects.requireNonNull(listener, "listener should not be null!");
        this.closeClickListener = listener;
    }

    public void setShowAndDismissListeners(DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener) {
        // Either one null throws NullPointerException and keeps the previous pair.
        if (onShowListener == null || onDismissListener == null) {
            throw new NullPointerException("show and dismiss must be pair!");
        }

        this.onShowListener = onShowListener;
        this.onDismissListener = onDismissListener;
    }

    @Override
    public Context getContext() {
        // Falls back to the app context when the fragment has no context, so resources and prefs
        // can be read before attach.
        Context context = super.getContext();
        return context == null ? ServiceProviders.getAppProvider().getAppContext() : context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.mobile_common_checks_dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.user_experience_plan_guide_tap_dialog, null, false);
        mDialog.setContentView(view);

        // onShow is called directly during creation, before the dialog is on screen, and only when
        // guideItems is non-empty.
        if (onShowListener != null && guideItems != null && guideItems.size() > 0) {
            onShowListener.onShow(mDialog);
        }

        ImageView closeView = view.findViewById(R.id.guide_close_img);
        // Uses whatever listener was set before creation; a later setCloseClickListener call
        // doesn't reach this view.
        closeView.setOnClickListener(closeClickListener);

        guideTextView = view.findViewById(R.id.user_experience_plan_guide_tv);
        applyTextMargin();

        return mDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs each time the fragment pauses, not only on dismiss.
        CommonHelper.markUserExperiencePlanShown(ResProvider.appContext);
    }
}
