/*
 * Shows one-time guide images over the video area, one at a time. Each tap advances to the next
 * guide. Call loadRecordGuides, loadPlaybackGuides or loadZoomGuides first: each one rebuilds the
 * guides list from a resource array of keys, skipping keys already set to true in PrefsStore and
 * guides whose conditions are not met. onCreateDialog then inflates the guide layout, fires the
 * show listener if any guides exist, and calls attachGuideView. That method places a single
 * ImageView in the FrameLayout around media_play_content. Tapping marks the current key as seen,
 * then swaps in the next unseen guide or dismisses the dialog.
 */
package com.mm.android.playmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideArraysTapDialog extends BaseDialogFragment {
    /**
     * Guides in display order, taken from the order of the resource array. Each entry holds a
     * gravity, a top margin, an image resource and a preference key.
     */
    private final ArrayList<PlayParams> guides = new ArrayList<>();

    private DialogInterface.OnDismissListener dismissListener;

    private DialogInterface.OnShowListener showListener;

    /**
     * Returns the first guide at or after start whose key is not yet true. With a null store, it
     * returns the entry at start. For example, if index 1 is already seen, start 1 returns index
     * 2, or null when there are no more.
     */
    private PlayParams findGuideFrom(int start, PrefsStore prefsStore) {
        for (int i = start; i < guides.size(); i++) {
            if (prefsStore == null || !prefsStore.getBooleanOrDefault(guides.get(i).getKey(), false))
                return guides.get(i);
        }

        return null;
    }

    public static GuideArraysTapDialog newInstance() {
        return new GuideArraysTapDialog();
    }

    /**
     * 封装引导view
     * @param root 装载引导view的上层view
     */
    public void attachGuideView(final View root) {
        // The dialog dismisses itself when there is no activity, no guides, or no
        // media_play_content view. It returns without dismissing when the store is null, the
        // parent is not a FrameLayout, or every guide has been seen.
        if (getActivity() == null || guides.size() == 0) {
            dismissAllowingStateLoss();
            return ;
        }

        View media_play_content = root.findViewById(R.id.media_play_content);
        if (null == media_play_content) {
            dismissAllowingStateLoss();
            return ;
        }
        final PrefsStore prefsStore  = PrefsStore.getInstance(getActivity().getApplicationContext());
        if (prefsStore == null) {
            return ;
        }

        ViewParent viewParent = media_play_content.getParent();

        if (viewParent instanceof FrameLayout) {
            PlayParams p  = findGuideFrom(0, prefsStore);
            if (p == null)
                return ;

            final FrameLayout frameLayout = (FrameLayout)viewParent;
            // A single ImageView is reused for every guide. Its tag records which guide it is
            // currently showing.
            final ImageView v = new ImageView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = p.getGravity();
            layoutParams.setMargins(0, p.getTopMargin(), 0, 0);
            v.setLayoutParams(layoutParams);
            v.setScaleType(ImageView.ScaleType.CENTER);
            v.setImageResource(p.getImageRes());

            v.setTag(p);
            // Taps anywhere on the frame are handled, not only taps on the image.
            frameLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    PlayParams currentPlayParams = (PlayParams)v.getTag();
                    if (currentPlayParams == null) {
                        dismissAllowingStateLoss();
                        return;
                    } else {
                        // Saving the key as true means this guide is skipped the next time the
                        // guides are loaded or advanced.
                        if (currentPlayParams.getKey() != null)
                            prefsStore.putBoolean(currentPlayParams.getKey(), true);
                    }

                    int position = 0;
                    PlayParams nextPlayParams = null;
                    // Matches the current guide by identity. For the last entry, nextPlayParams
                    // stays null, so the dialog is dismissed.
                    for (position = 0; position < guides.size(); position++) {
                        if (currentPlayParams == guides.get(position) && position < guides.size() - 1) {
                            nextPlayParams = findGuideFrom(position + 1, prefsStore);
                            break;
                        }
                    }

                    // Moves the same view to the next guide's position and image instead of adding
                    // a new view.
                    if (nextPlayParams != null) {
                        v.setTag(nextPlayParams);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();
                        layoutParams.gravity = nextPlayParams.getGravity();
                        layoutParams.setMargins(0, nextPlayParams.getTopMargin(), 0, 0);
                        v.setLayoutParams(layoutParams);
                        v.setScaleType(ImageView.ScaleType.CENTER);
                        v.setImageResource(nextPlayParams.getImageRes());
                        return;
                    }
                    dismissAllowingStateLoss();
                }
            });
            frameLayout.addView(v);
        }
    }

    /**
     * 加载录像状态的引导
     * @param isShowWindow 是否显示窗口
     */
    public void loadRecordGuides(boolean isShowWindow) {
        // Adds guides in the order of the array and skips any key that is already set. The
        // continue-record guide is centered with a -20 top margin. The scale guide is left out
        // when isShowWindow is true; otherwise it is placed 4/5 of the screen width down, for
        // example 864 px on a 1080 px display.
        String[] tags = getContext().getResources().getStringArray(R.array.record_guide_keys);
        if (tags == null || tags.length == 0) {
            return;
        }

        PrefsStore prefsStore  = PrefsStore.getInstance(getContext());
        guides.clear();

        for (String tag : tags) {
            if (prefsStore != null && prefsStore.getBooleanOrDefault(tag, false)) {
                continue;
            }
            if (TextUtils.equals(tag, "media_play_continue_record_guide")) {
                guides.add(new PlayParams(Gravity.CENTER, -20, R.mipmap.continue_record_guide, tag));
            } else if (TextUtils.equals(tag, "media_play_continue_record_scale_guide")) {
                if (isShowWindow) {
                    continue;
                }
                guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL, getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, R.mipmap.continue_record_scale_guide, tag));
            }
        }
    }

    /**
     * 加载回放的引导
     * @param chls 当前正在播放的通道的集合
     * @param devInfo 设备信息对象
     * @param mediaRecPlayer 播放控件
     * @param isPTZOpened 云台是否开启
     */
    public void loadPlaybackGuides(List<String> chls, UniChannelInfo chlInfo,
                                   UniDeviceInfo devInfo, LCVideoView mediaRecPlayer, boolean isPTZOpened) {
        // Returns before clearing the list when the player is null, so the previous guides stay.
        if (mediaRecPlayer == null) {
            return;
        }
        String[] tags = getContext().getResources().getStringArray(R.array.playback_guide_keys);
        if (tags == null || tags.length == 0) {
            return;
        }

        PrefsStore prefsStore  = PrefsStore.getInstance(getContext());
        guides.clear();

        for (String tag : tags) {
            if (prefsStore != null && prefsStore.getBooleanOrDefault(tag, false)) {
                continue;
            }
            if (TextUtils.equals(tag, "media_play_is_tc5s_first_shown")) {
                // The TC5S guides appear only when exactly one channel is playing on a device the
                // user owns, not one shared with them, whose type is CE_TC5S. Their keys add the
                // user id and "1" or "2", so each user sees both guides once.
                if (chls == null || chls.size() != 1) {
                    continue;
                }
                if ((devInfo != null) && !devInfo.isShareFrom() && (devInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S)) {
                    if (prefsStore != null && !prefsStore.getBooleanOrDefault(tag
                            + ServiceProviders.getUserProvider().getUserId()
                            + "1", false)) {
                        guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                96, R.mipmap.tc5s_guide_1, tag
                                + ServiceProviders.getUserProvider().getUserId()
                                + "1"));
                    }
                    if (prefsStore != null && !prefsStore.getBooleanOrDefault(tag
                            + ServiceProviders.getUserProvider().getUserId()
                            + "2", false)) {
                        guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                                96, R.mipmap.tc5s_guide_2, tag
                                + ServiceProviders.getUserProvider().getUserId()
                                + "2"));
                    }
                }

            } else if (TextUtils.equals(tag, "media_play_slide_guide_shown")) {
                // The slide guide is needed only when the player has more than one page.
                if (mediaRecPlayer.getPageSize() <= 1) {
                    continue;
                }
                guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        96, R.mipmap.slide_guide, tag));
            } else if (TextUtils.equals(tag, "media_play_record_check_guide")) {
                if (!DeviceHelper.hasCcrpAbility(chlInfo)) {
                    continue;
                }
                // The record-check guide needs the channel's Ccrp ability. It is placed at half
                // the screen width minus ScreenUtils.dip2px of 30.
                guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        getContext().getResources().getDisplayMetrics().widthPixels / 2 - ScreenUtils.dip2px(getContext(), 30), R.mipmap.record_check_guide, tag));
            } else if (TextUtils.equals(tag, "media_play_ptz_check_guide")) {
                // The PTZ guide needs both the PTZ ability and PTZ currently being open.
                if (!MediaPlayFuncSupportUtils.hasPtzAbility(chlInfo, devInfo) || !isPTZOpened) {
                    continue;
                }
                guides.add(new PlayParams(Gravity.CENTER | Gravity.BOTTOM, 0, R.mipmap.ptz_check_guide, tag));
            }
        }
    }

    /**
     * 加载zoom效果的引导
     * @param chlInfo 通道对象
     * @param devInfo 设备对象
     */
    public void loadZoomGuides(UniChannelInfo chlInfo, UniDeviceInfo devInfo) {
        // The focus guide is added whenever it has not been seen. The panorama guide also needs
        // the panorama ability.
        String[] tags = getContext().getResources().getStringArray(R.array.zoom_guide_keys);
        if (tags == null || tags.length == 0) {
            return;
        }

        PrefsStore prefsStore  = PrefsStore.getInstance(getContext());
        guides.clear();

        for (String tag : tags) {
            if (prefsStore != null && prefsStore.getBooleanOrDefault(tag, false)) {
                continue;
            }
            if (TextUtils.equals(tag, "media_play_zoom_focus_guide")) {
                guides.add(new PlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                        96, R.mipmap.zoom_focus_guide, tag));
            } else if (TextUtils.equals(tag, "media_play_panorama_guide")) {
                if (!MediaPlayFuncSupportUtils.hasPanoramaAbility(chlInfo, devInfo)) {
                    continue;
                }
                guides.add(new PlayParams(Gravity.CENTER | Gravity.BOTTOM, 0, R.mipmap.panorama_guide, tag));
            }
        }
    }

    public void setListeners(DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // Both listeners must be given together, because onCreateDialog fires the show listener
        // and onDismiss forwards to the dismiss listener. If either is null, this throws and keeps
        // the earlier pair.
        if (showListener == null || dismissListener == null) {
            throw new NullPointerException("show and dismiss must be pair!");
        }

        this.showListener = showListener;
        this.dismissListener = dismissListener;
    }

    @Override
    public Context getContext() {
        // The application-context fallback lets the load methods read resources before the
        // fragment is attached.
        Context context = super.getContext();
        if (context == null) {
            context = ServiceProviders.getAppProvider().getAppContext();
        }
        return context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog instead of the base one. The inflated guide layout must contain
        // media_play_content, or attachGuideView dismisses at once.
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_style_common);

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_guide_arrays_layout, null, false);

        dialog.setContentView(view);

        if (showListener != null && guides.size() > 0) {
            // Fired here, before the window actually appears, and only when at least one guide is
            // pending.
            showListener.onShow(dialog);
        }

        attachGuideView(view);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards the dismissal to the caller's listener after the base handling.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }
}
