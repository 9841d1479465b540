/*
 * Draws and switches the overlay that sits over one video window: the cover image, the lock,
 * start, refresh and replay buttons, loading progress, hint text, the close button, the rotate
 * loading view, and small marks such as recording, mute, zoom and PTZ-limit icons. Most overlay
 * views are inflated from ViewStubs or created in code only when first shown, so a hide call made
 * before then does nothing. The button and hint methods set two fields, action and state. action
 * picks which CoverActionListener callback a lock-icon click fires, and onPreviewChanged saves
 * state and later restores it. setPlayer must come before the methods that query the
 * PlayerWindowManager. Two java.util.Timer tasks tick once a second on a background thread and
 * post their view work back through the root view.
 */
package com.mm.android.playmodule.coverview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.config.ServiceProviders;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.PlayerWindowManager;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.lorreno.videoview.command.DevRecordCamera;
import com.lorreno.videoview.command.Encryptable;
import com.lorreno.videoview.command.LocalFileCamera;
import com.lorreno.videoview.command.RecordSource;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.image.FileImageDecoder;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance serves one window, named by windowId. It is also the click listener for the lock
 * icon, the close button and the rotate icon.
 */
public class CoverViewHolder implements View.OnClickListener {

    private static final String TAG = "CoverViewHolder";

    /**
     * These are the values action can take. ACTION_REFRESH serves both the refresh and the replay
     * button. The field starts at 0, which matches none of them, so a lock-icon click before any
     * button is shown fires nothing.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_START_PLAY = 1;
    private static final int ACTION_REFRESH = 2;
    private static final int ACTION_LOCK = 3;
    private static final int ACTION_AUTH_LOCK = 5;

    /**
     * The state values set here are: 0 for a window with a start, refresh or replay button,
     * progress or nothing; 1 for the lock and auth-lock buttons; 2 for a hint; 3 for play ended or
     * paused; 5 for the rotate loading view.
     */
    private int state = 0;
    /**
     * Holds the state taken when the preview hint appears and is read back when the hint goes
     * away. A value of 0 lets action decide instead.
     */
    private int savedAction = 0;
    public static final int MAX_VISIBLE_ITEMS = 4;

    /**
     * Callbacks for clicks on this window's overlay. Each one receives windowId, so one listener
     * can serve several holders.
     */
    public interface CoverActionListener {
        void onStartPlayClick(int windowId);

        void onCloseClick(int windowId, String tag);

        void onSmartLocateClick(int windowId);

        void onLockClick(int windowId);

        void onCheckPreviewClick(int windowId);

        void onAuthLockClick(int windowId);

        void onRefreshClick(int windowId);
    }

    private final Context context;
    private final ViewGroup rootView;
    private final int windowId;

    /**
     * Created together with the rotate layout in ensureRotateLayout, with an 800 ms run. It stays
     * null until then, which is why hideRotatingLoading checks it.
     */
    private ObjectAnimator rotateAnimator;
    private final DisplayImageOptions imageOptions;
    private ImageView coverImage;
    private LinearLayout progressLayout;
    private RelativeLayout closeLayout;
    private LinearLayout lockLayout;
    private TextView lockText;
    private ImageView lockIcon;
    private Button checkPreviewButton;
    private ImageView zoomIcon;
    private ImageView recordingIcon;
    private ImageView muteIcon;

    private ImageView rotateIcon;
    private TextView rotateText;
    private ViewGroup rotateLayout;
    private TextView hintText;
    private TextView progressText;
    private LoadingView progressView;
    /**
     * Set by showLoadingWithSize and updateOverlay. In single-window layout it picks the short
     * close-button text and skips the extra button padding.
     */
    private boolean compact = false;
    private CoverActionListener listener;

    private final boolean enabled = true;
    private TextView debugInfoText;
    private int action;

    /**
     * Starts true, and each updateLayoutForSplit resets it to whether the split has a single
     * window. The refresh, replay and auth-lock buttons show their text label only while it is
     * true.
     */
    private boolean showLabel = true;

    private PlayerWindowManager player;
    private TextView speedText;
    private Timer speedTimer;
    private Timer durationTimer;
    /**
     * Average KB/s over the last four one-second samples, written on the speed timer's thread.
     */
    private float streamSpeed;
    /**
     * Grows through addStreamBytes and is read once a second by the speed timer. lastStreamBytes
     * holds its value at the previous tick.
     */
    private long totalStreamBytes;
    private long lastStreamBytes;
    /**
     * Play time counted by the duration timer. It is advanced on the UI thread, one second per
     * tick.
     */
    private long elapsedMillis;
    /**
     * Rolling window of the four most recent per-second byte deltas, oldest at index 0.
     */
    private final long[] speedSamples = new long[4];

    /**
     * Ids of the two PTZ-limit marks, one per axis. They are used to find, reuse and later remove
     * those marks in the root.
     */
    private final int VIEW_ID_PTZ_LIMIT_HORIZONTAL = R.id.ptz_limit_horizontal;
    private final int VIEW_ID_PTZ_LIMIT_VERTICAL = R.id.ptz_limit_vertical;
    /**
     * Keyed by view id and filled lazily by getRemoveRunnable, so each id keeps a single removal
     * Runnable.
     */
    private final ConcurrentHashMap<Integer, Runnable> pendingRemovals = new ConcurrentHashMap<>();
    private int progressValue = 0;

    /**
     * Advances the shown percentage by a random step and reposts itself on progressText until it
     * reaches 99, so the text never reads 100%. Because it is posted on progressText,
     * hideWaitingProgress can drop a pending tick through that same view.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("countProgress", "countProgress run progress = " + progressValue);
            if (progressValue >= 99) {
                progressValue = 99;
                if (progressText == null) {
                    return;
                }
            } else {
                // random is in [0, 10). The step adds its integer part (0 to 9), and the delay
                // casts random to long before multiplying, so 6.7 adds 6 and waits 600 ms.
                // Example: at 95 a step of 6 gives 101, which falls through to the clamp and shows
                // 99%.
                double random = Math.random() * 10;
                progressValue += (int) random;
                if (progressValue < 99) {
                    if (progressText != null) {
                        progressText.setText(progressValue + "%");
                        progressText.postDelayed(progressRunnable, (long) random * 100);
                    }
                    return;
                }

                progressValue = 99;
                if (progressText == null) {
                    return;
                }
            }

            progressText.setText("99%");
        }
    };

    /**
     * Fixed ids for views created in code, so they can be found again in the root and removed.
     */
    private final int VIEW_ID_PREVIEW_HINT = 0x12345678;

    private static final int VIEW_ID_P2P_TALK = 0x12345667;

    /**
     * Only the cover image is looked up here; every other overlay is inflated or created on first
     * use. The root is cast to ViewGroup, so it must be one. windowId is passed back in every
     * listener callback.
     */
    public CoverViewHolder(View rootView, int windowId) {
        this.windowId = windowId;
        this.rootView = (ViewGroup) rootView;
        this.context = rootView.getContext();
        this.coverImage = (ImageView) rootView.findViewById(R.id.cover_image);
        // Default options: cover_default stands in while loading, for an empty URI and on failure,
        // with memory and disk caching and EXIF handling. The loads below clone these and set
        // resetViewBeforeLoading to false.
        this.imageOptions = DisplayImageOptions.builder()
                .showImageOnLoading(R.drawable.cover_default)
                .showImageForEmptyUri(R.drawable.cover_default)
                .showImageOnFail(R.drawable.cover_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(Boolean.TRUE)
                .build();
        // The root's tag doubles as the slot where cancelAnimator looks for a running fade, so it
        // starts cleared.
        this.getRootView().setTag(null);
    }

    /**
     * Shows a local drawable as the cover and hides the progress and close overlays.
     */
    public void showImageResource(int imageResId) {
        this.coverImage.setVisibility(View.VISIBLE);
        this.coverImage.setImageDrawable(this.context.getResources().getDrawable(imageResId));
        this.setProgressVisible(false);
        this.setCloseVisible(false);
    }

    /**
     * Loads with the caller's listener and decoder. An empty URL loads nothing and leaves the
     * current picture, though the cover is still made visible and progress is hidden. Unlike
     * loadCoverImageWithProgress, it leaves the close overlay as it is.
     */
    public void loadImageWithListener(String url, ImageLoadListener listener, FileImageDecoder decoder) {
        this.coverImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ServiceProviders.getImageLoader().displayImage(
                    url,
                    this.coverImage,
                    DisplayImageOptions.builder()
                            .cloneFrom(this.imageOptions)
                            .resetViewBeforeLoading(Boolean.FALSE)
                            .build(),
                    listener,
                    decoder
            );
        }
        this.setProgressVisible(false);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too fast after the previous one are dropped, so one tap cannot fire a
        // callback twice.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        LogUtils.debug(TAG, "onClick action == " + this.action);
        int id = view.getId();
        // A lock-icon click fires the callback that matches the last button shown. ACTION_NONE and
        // the initial 0 fire nothing. The replay button reuses ACTION_REFRESH, so it reports
        // onRefreshClick.
        if (id == R.id.lock_icon) {
            if (this.listener == null) {
                return;
            }

            if (this.action == ACTION_REFRESH) {
                this.listener.onRefreshClick(this.getWindowId());
            } else if (this.action == ACTION_START_PLAY) {
                this.listener.onStartPlayClick(this.getWindowId());
            } else if (this.action == ACTION_LOCK) {
                this.listener.onLockClick(this.getWindowId());
            } else if (this.action == ACTION_AUTH_LOCK) {
                this.listener.onAuthLockClick(this.getWindowId());
            }
        } else if (id == R.id.close_camera_button) {
            if (this.listener == null) {
                return;
            }
            this.listener.onCloseClick(this.getWindowId(), "BTN_TAG_CLOSE_CAMERA");
        } else if (id == R.id.rotate_icon) {
            if (this.listener == null) {
                return;
            }
            this.listener.onSmartLocateClick(this.getWindowId());
        }
    }

    public void loadCoverImage(String url, boolean bg) {
        loadCoverImageWithProgress(url, true, bg);
    }

    /**
     * With an empty URL the default cover is set directly. Otherwise the image loader fetches the
     * URL. In both cases the progress and close overlays are hidden afterwards, and loadCoverImage
     * passes showProgress as true.
     */
    public void loadCoverImageWithProgress(String url, boolean showProgress, boolean bg) {
        this.coverImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            // player must already be set through setPlayer. A window with no source falls back to
            // a plain load without the decoder.
            PlayerSource source = this.player.getWindowSource(this.windowId);
            DisplayImageOptions options = this.imageOptions;
            // Local file URLs get options with the same placeholders but no memory or disk
            // caching.
            if (url.startsWith("file://")) {
                options = DisplayImageOptions.builder()
                        .showImageOnLoading(R.drawable.cover_default)
                        .showImageForEmptyUri(R.drawable.cover_default)
                        .showImageOnFail(R.drawable.cover_default)
                        .considerExifParams(Boolean.TRUE)
                        .build();
            }
            // The decoder is built with the source's device id. This requires the source to be a
            // RecordSource; any other PlayerSource type fails the cast with a ClassCastException.
            if (showProgress && source != null) {
                ServiceProviders.getImageLoader().displayImage(
                        url,
                        this.coverImage,
                        DisplayImageOptions.builder()
                                .cloneFrom(options)
                                .resetViewBeforeLoading(Boolean.FALSE)
                                .build(),
                        new DhImageDecoder(((RecordSource) source).getDeviceId2())
                );
            } else {
                ServiceProviders.getImageLoader().displayImage(
                        url,
                        this.coverImage,
                        DisplayImageOptions.builder()
                                .cloneFrom(options)
                                .resetViewBeforeLoading(Boolean.FALSE)
                                .build()
                );
            }
        } else {
            this.coverImage.setImageResource(R.drawable.cover_default);
        }
        this.setProgressVisible(false);
        this.setCloseVisible(false);
    }

    private ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * A fade started by fadeOutAndHide ends by setting GONE, so it is cancelled before the root is
     * made visible. bringToFront then moves the root last among its parent's children, so it draws
     * above its siblings.
     */
    public void showRootView() {
        this.cancelAnimator(this.getRootView());
        this.getRootView().setVisibility(View.VISIBLE);
        this.getRootView().bringToFront();
    }

    public int getState() {
        return this.state;
    }

    public void resetCover() {
    }

    public int getWindowId() {
        return this.windowId;
    }

    public void setStatusText(String text) {
    }

    public void hideCloseButton() {
        this.setCloseVisible(false);
    }

    /**
     * Shows the locked icon, without a label, over a visible cover image. ACTION_LOCK routes a
     * click to onLockClick, and state 1 lets onPreviewChanged bring this button back after a
     * preview hint.
     */
    public void showLockButton() {
        LogUtils.debug(TAG, "showLockBtn");
        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(R.drawable.lock_icon_locked);
        this.lockIcon.setTag(R.drawable.lock_icon_locked);
        this.setLockBackground(R.color.lock_layout_bg_light);
        this.lockText.setText("");
        this.lockText.setVisibility(View.GONE);
        this.setProgressVisible(false);
        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        // cancelAnimator must come first. Cancelling a cover fade runs its cancel listener, which
        // sets the cover GONE, so the VISIBLE below has to follow it.
        this.cancelAnimator(this.coverImage);
        this.coverImage.setVisibility(View.VISIBLE);
        this.action = ACTION_LOCK;
        this.state = 1;
        LogUtils.debug("120524", "showLockBtn()  winId==" + this.windowId + "----mAction == " + this.action + "----mState==" + this.state);
    }

    /**
     * Hides the check-preview button and shows the lock layout again with whatever icon it last
     * held. This also lifts the block that showStartPlayButton obeys.
     */
    public void hideCheckPreview() {
        LogUtils.debug(TAG, "hideCheckPreview");
        this.setCheckPreviewVisible(false);
        this.setLockLayoutVisible(true);
    }

    /**
     * Replaces any button with the play-ended hint over an empty window and leaves action as it
     * was. state 3 is what onPreviewChanged later maps back to this method. setLockBackground does
     * nothing if the lock layout was never inflated.
     */
    public void showPlayEnded() {
        this.setLockBackground(R.color.lock_layout_bg_dark);
        this.setHintVisible(true);
        this.hintText.setText(R.string.play_ended);
        this.setLockLayoutVisible(false);
        this.setProgressVisible(false);
        this.coverImage.setVisibility(View.GONE);
        this.state = 3;
    }

    /**
     * A window that cannot play for a state of its channel (offline, camera closed, sleeping,
     * waking up, no recording) shows that state as text over the cover, with no button.
     */
    public void showStateHint(int textResId) {
        this.setLockLayoutVisible(false);
        this.setProgressVisible(false);
        this.setCheckPreviewVisible(false);
        this.setHintVisible(true);
        this.hintText.setText(textResId);
        // ACTION_NONE and state 2 match the preview hint. A later onPreviewChanged(true) therefore
        // leaves savedAction as it was, and onPreviewChanged(false) with savedAction 0 then calls
        // onPlayBegin2.
        this.action = ACTION_NONE;
        this.state = 2;
    }

    /**
     * Removes any earlier talk label first, so at most one is in the root. The label is built on
     * the application context and given RelativeLayout rules for the bottom-left corner.
     */
    public void showP2pTalkView(String text) {
        this.removeP2pTalkView();
        Context context = ServiceProviders.getAppProvider().getAppContext();
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.p2p_talk_text));
        textView.setId(VIEW_ID_P2P_TALK);
        // removeP2pTalkView finds the label by this tag, not by its id.
        textView.setTag("P2pTalkView");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setLayoutParams(layoutParams);
        this.getRootView().addView(textView);
    }

    public void fadeOutCoverImage() {
        fadeOutAndHide(this.coverImage);
    }

    /**
     * Shows or withdraws the preview hint. Showing saves the current state in savedAction and
     * switches the window to the hint over a visible cover. Withdrawing hides the cover and
     * rebuilds the earlier overlay from savedAction, or from action when nothing was saved.
     */
    public void onPreviewChanged(boolean hint) {
        this.setHintVisible(hint);
        if (hint) {
            // Remember the state so it can be restored when the hint goes away
            int state = this.state;
            // State 1 saves 1, state 3 saves 3 and state 0 saves 0. States 2 and 5 leave
            // savedAction untouched, so showing the hint twice keeps the first value instead of
            // saving the hint's own state 2.
            if (state != 0) {
                if (state == 1) {
                    this.savedAction = 1;
                } else if (state == 3) {
                    this.savedAction = 3;
                }
            } else {
                this.savedAction = 0;
            }

            // Cancel before making the cover visible, since a cancelled fade sets the view GONE.
            this.cancelAnimator(this.coverImage);
            this.coverImage.setVisibility(View.VISIBLE);
            if (this.hintText != null) {
                this.hintText.setText(R.string.preview_hint);
            }

            this.setLockLayoutVisible(false);
            this.setProgressVisible(false);
            this.setCheckPreviewVisible(false);
            this.state = 2;
        } else {
            this.coverImage.setVisibility(View.GONE);
            int savedAction = this.savedAction;
            // A saved 1 reshows whichever lock button action still names; other actions show
            // nothing. A saved 3 reshows the play-ended hint. Example: setPausedState sets state
            // 3, the hint comes and goes, and the window ends in showPlayEnded. With 0, action
            // chooses instead: none clears to the playing overlay, while start play and refresh
            // bring back those buttons.
            if (savedAction != 0) {
                if (savedAction == 1) {
                    if (this.action == 3) {
                        this.showLockButton();
                    } else if (this.action == 5) {
                        this.showAuthLockButton();
                    }
                } else if (savedAction == 3) {
                    this.showPlayEnded();
                }
            } else if (this.action == ACTION_NONE) {
                this.onPlayBegin2();
            } else if (this.action == ACTION_START_PLAY) {
                this.showStartPlayButton();
            } else if (this.action == ACTION_REFRESH) {
                this.showRefreshButton();
            }
        }
    }

    public void onPreviewStop() {
    }

    /**
     * Does nothing when no view with this id is in the root, so a delayed removal for a view
     * already gone has no effect.
     */
    private void removeViewById(int id) {
        View targetView = this.getRootView().findViewById(id);
        if (targetView == null) {
            return;
        }
        this.getRootView().removeView(targetView);
    }

    /**
     * Returns one cached Runnable per view id, created on first request. Reusing the same instance
     * is what lets removeCallbacks cancel a removal posted earlier, because Handler callbacks are
     * matched by identity.
     */
    private Runnable getRemoveRunnable(int viewId) {
        Runnable runnable = pendingRemovals.get(viewId);
        if (runnable == null) {
            final int finalViewId = viewId;
            runnable = new Runnable() {
                @Override
                public void run() {
                    removeViewById(finalViewId);
                }
            };
            pendingRemovals.put(viewId, runnable);
        }
        return runnable;
    }

    public void onPreviewPause() {
    }

    private void setLockBackground(int resId) {
        if (this.lockLayout == null) {
            return;
        }
        this.lockLayout.setBackgroundResource(resId);
    }

    /**
     * Builds a one-line stream summary in the bottom-right corner while the window plays and
     * logging is enabled; otherwise it hides that line and the talk label. Example: an encrypted,
     * Encryptable ChannelSource of type 1 on stream 0, without the window flag, at 1280x720, reads
     * "MTS:HTTPS:ENCRYPT-play-0 1280x720".
     */
    public void updateDebugInfo() {
        int windowId = this.getWindowId();
        // Uses player without a null check, so setPlayer must have been called.
        PlayState playState = this.player.getPlayState(windowId);
        if (playState != PlayState.PLAYING || !LogUtils.isLoggable()) {
            this.hideDebugInfo();
            this.removeP2pTalkView();
            return;
        }

        PlayerSource source = this.player.getWindowSource(windowId);
        // A source that is not Encryptable leaves whatever debug line and talk label are already
        // shown.
        if (!(source instanceof Encryptable)) {
            return;
        } else {
            String streamSuffix = "";
            // Only channel sources get the talk label, and only while the window is open. Stream
            // mode 0 reads P2P and any other mode reads RTSP. Stream index 0 gives the suffix -0
            // and any other index gives -1.
            if (source instanceof ChannelSource) {
                if (this.player.isWindowOpen(windowId)) {
                    if (LCSDK_Talk.getCurStreamMode() == 0) {
                        this.showP2pTalkView("P2P talk");
                    } else {
                        this.showP2pTalkView("RTSP talk");
                    }
                }
                streamSuffix = ((ChannelSource) source).getStreamIndex2() == 0 ? "-0" : "-1";
            }

            String linkLabel = "MTS:";
            // With the window flag set, the link part comes from the device's P2P link type. This
            // path casts the source to RecordSource.
            if (this.player.isWindowFlagSet(windowId)) {
                linkLabel = this.getP2pLinkLabel((RecordSource) source);
            }

            String protocolLabel = "HTTPS:";
            // Source type 1 is labelled HTTPS and every other type RTSP.
            if (source.getType() != 1) {
                protocolLabel = "RTSP:";
            }

            String encryptLabel = "ENCRYPT-play";
            if (!((Encryptable) source).isEncrypted()) {
                encryptLabel = "NO-ENCRYPT-play";
            }

            // Cloud recordings always show the MTS, HTTPS and encrypted labels, replacing whatever
            // was chosen above.
            if (source instanceof CloudRecordCamera) {
                linkLabel = "MTS:";
                protocolLabel = "HTTPS:";
                encryptLabel = "ENCRYPT-play";
            }

            // The Pair is raw, so first and second are joined through their string forms.
            Pair size = this.player.getWindowSize(windowId);
            String sizeLabel = " " + size.first + "x" + size.second;
            this.showDebugInfo(linkLabel + protocolLabel + encryptLabel + streamSuffix + sizeLabel);
        }
    }

    /**
     * Maps the SDK's P2P link type for the device to a label: 0 gives P2P_LOCAL, 1 gives P2P_P2P,
     * 2 and -1 both give P2P_RELAY, and any other value gives P2P_NULL.
     */
    private String getP2pLinkLabel(RecordSource source) {
        int p2PLinkType = LCSDK_Login.getInstance().getP2PLinkType(source.getDeviceId2());
        if (p2PLinkType != -1) {
            if (p2PLinkType == 0) {
                return "P2P_LOCAL:";
            }

            if (p2PLinkType == 1) {
                return "P2P_P2P:";
            }

            if (p2PLinkType != 2) {
                return "P2P_NULL:";
            }
        }

        return "P2P_RELAY:";
    }

    /**
     * Keeps the lock layout visible but blank. The icon is cleared and its tag set to 0, which
     * clearLockIcon leaves alone, and action none makes a click on it fire nothing.
     */
    public void hideLockedButton() {
        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(0);
        this.lockIcon.setTag(0);
        this.lockText.setText("");
        this.lockText.setVisibility(View.GONE);
        this.setHintVisible(false);
        this.setProgressVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_NONE;
        this.state = 0;

        LogUtils.debug("120524",  " hideLockedBtn() winId=="+windowId
                + "----mAction == " +  action
                + "----mState=="+state);
    }

    /**
     * The zoom icon is created once, centred in the root, and reused. Every call shows it with the
     * matching image and posts its own hide 800 ms later.
     */
    public void showZoomIcon(ZoomType zoomType) {
        if (this.zoomIcon == null) {
            this.zoomIcon = new ImageView(this.context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            this.rootView.addView(this.zoomIcon, layoutParams);
        }

        this.zoomIcon.setImageResource(
                zoomType == ZoomType.ZOOM_IN ? R.drawable.zoom_in : R.drawable.zoom_out);
        this.zoomIcon.setVisibility(View.VISIBLE);
        this.zoomIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                zoomIcon.setVisibility(View.GONE);
            }
        }, 800);
    }

    /**
     * Marks the window as paused without touching the lock buttons, apart from their background.
     * state 3 makes a later onPreviewChanged(false) restore through showPlayEnded.
     */
    public void setPausedState() {
        this.setLockBackground(R.color.lock_layout_bg_light);
        this.setHintVisible(false);
        this.state = 3;
    }

    /**
     * Shown only when logging is enabled. Any earlier hint with the same id is removed first, so
     * at most one is present. The 40 top margin is in pixels, not dp.
     */
    public void showPreviewHint(String text) {
        if(!LogUtils.isLoggable()) return;
        this.removePreviewHint();
        Context context = ServiceProviders.getAppProvider().getAppContext();
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.preview_hint_text));
        textView.setAlpha(0.5f);
        textView.setId(VIEW_ID_PREVIEW_HINT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = 40;
        textView.setLayoutParams(layoutParams);
        this.getRootView().addView(textView);
    }

    public void setHintShown(boolean hint) {
        this.setHintVisible(hint);
    }

    /**
     * Takes "horizontal,vertical" limit values; input that does not split into exactly two parts
     * is ignored. Example: "1,-1" shows the left-edge and top-edge marks, while "0,1" shows only
     * the bottom-edge mark, since 0 is skipped.
     */
    public void showPtzLimit(String limits) {
        LogUtils.logFormatted("cacheLog ptzMove", "_", getClass().getSimpleName(),
                Thread.currentThread().getId(), "showPtzLimit " + limits);
        String[] split = limits.split(",");
        if (split.length == 2) {
            showPtzLimitIcon(split[0], true);
            showPtzLimitIcon(split[1], false);
        }
    }

    /**
     * Only "1" and "-1" draw a mark. "1" picks the left or bottom edge and "-1" the right or top
     * edge. The horizontal mark spans the full height and the vertical one the full width.
     */
    private void showPtzLimitIcon(String limit, boolean isHorizontal) {
        if (!"-1".equals(limit) && !"1".equals(limit)) {
            return;
        }

        // A mark still in the root is reused, so repeated limits update one view per axis instead
        // of stacking new ones.
        ImageView imageView = (ImageView) this.findOrCreateImageView(
                isHorizontal ? VIEW_ID_PTZ_LIMIT_HORIZONTAL : VIEW_ID_PTZ_LIMIT_VERTICAL);
        imageView.setImageResource(
                "1".equals(limit) ? (isHorizontal ? R.drawable.ptz_limit_left : R.drawable.ptz_limit_bottom)
                        : (isHorizontal ? R.drawable.ptz_limit_right : R.drawable.ptz_limit_top));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                isHorizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                isHorizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = "1".equals(limit) ? (isHorizontal ? Gravity.LEFT : Gravity.BOTTOM)
                : (isHorizontal ? Gravity.RIGHT : Gravity.TOP);
        imageView.setLayoutParams(layoutParams);
        int viewId = isHorizontal ? VIEW_ID_PTZ_LIMIT_HORIZONTAL : VIEW_ID_PTZ_LIMIT_VERTICAL;
        // showOrAddView adds a new view, or makes one already in the root visible again.
        this.showOrAddView(imageView, viewId);
        Runnable removeRunnable = this.getRemoveRunnable(viewId);
        // While the root is attached, its views share one handler, so this removeCallbacks also
        // drops a removal posted through the root. The 1150 ms countdown then restarts, so a mark
        // stays while limit updates keep arriving.
        imageView.removeCallbacks(removeRunnable);
        this.getRootView().postDelayed(removeRunnable, 500 + 650);
    }

    /**
     * Returns the root's view with this id, or a new ImageView carrying that id. A new one is not
     * added here; showOrAddView does that.
     */
    private View findOrCreateImageView(int viewId) {
        ImageView imageView = (ImageView) this.getRootView().findViewById(viewId);
        if (imageView == null) {
            Context context = this.getRootView().getContext();
            imageView = new ImageView(context);
            imageView.setId(viewId);
        }
        return imageView;
    }

    public void removePreviewHint() {
        TextView textView = (TextView) this.getRootView().findViewById(VIEW_ID_PREVIEW_HINT);
        if (textView == null) {
            return;
        }
        this.getRootView().removeView(textView);
    }

    /**
     * Finds the talk label by its tag and does nothing when none is present.
     */
    public void removeP2pTalkView() {
        TextView findViewById = (TextView) this.getRootView().findViewWithTag("P2pTalkView");
        if (findViewById == null) {
            return;
        }
        this.getRootView().removeView(findViewById);
    }

    /**
     * Creates the top-left time label once, with the duration_indicator drawable on its left, and
     * shows the play time counted by startDurationTimer, for example 00:01:05 after 65 seconds.
     */
    public void showSpeedText() {
        if (this.speedText == null) {
            this.speedText = new TextView(this.getRootView().getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.topMargin = dpToPx(24);
            layoutParams.leftMargin = dpToPx(15);
            this.speedText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.speedText.setTextColor(this.getRootView().getContext().getResources().getColor(R.color.duration_text));
            this.speedText.setTextSize(12.0f);
            Drawable drawable = this.getRootView().getContext().getResources().getDrawable(R.drawable.duration_indicator);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.speedText.setCompoundDrawables(drawable, null, null, null);
            this.speedText.setCompoundDrawablePadding(dpToPx(5));
            this.getRootView().addView(this.speedText, layoutParams);
        }

        this.speedText.setVisibility(View.VISIBLE);
        this.speedText.setText(formatDuration(this.elapsedMillis));
    }

    /**
     * Dark refresh button with its hint label. ACTION_REFRESH routes a click to onRefreshClick.
     * The cover image is hidden, unlike with the lock buttons.
     */
    public void showRefreshButton() {
        LogUtils.debug(TAG, "showRefreshBtn");
        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(R.drawable.refresh_icon);
        this.lockIcon.setTag(R.drawable.refresh_icon);
        this.lockText.setText(R.string.play_refresh_hint);
        // The label shows only in single-window layout, as recorded by updateLayoutForSplit.
        if (this.showLabel) {
            this.lockText.setVisibility(View.VISIBLE);
        } else {
            this.lockText.setVisibility(View.GONE);
        }
        this.setLockBackground(R.color.lock_layout_bg_dark);
        this.coverImage.setVisibility(View.GONE);
        this.setProgressVisible(false);
        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_REFRESH;
        this.state = 0;
        LogUtils.debug("120524", "showRefreshBtn() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
    }

    /**
     * Hides the lock layout only. The progress layout is hidden through hideWaitingProgress.
     */
    public void hideProgress() {
        this.setLockLayoutVisible(false);
    }

    /**
     * Picks the label from the error. Type 0 with code "101" has its own text, type 3 asks the app
     * provider for the text of the numeric code, and every other case keeps the generic refresh
     * hint.
     */
    public void showRefreshButtonWithError(String errorCode, int errorType) {
        int textResId = R.string.play_refresh_hint;
        if (errorType == 0 && TextUtils.equals(errorCode, "101")) {
            textResId = R.string.play_refresh_hint_101;
        } else if (errorType == 3) {
            // A code that is not a number, such as "abc" with type 3, keeps the generic hint.
            // parseInt on null also throws NumberFormatException and ends the same way.
            try {
                textResId = ServiceProviders.getAppProvider().getErrorStringId(Integer.parseInt(errorCode));
            } catch (NumberFormatException e) {
            }
        }

        this.setLockLayoutVisible(true);
        this.setLockBackground(R.color.lock_layout_bg_dark);
        this.lockIcon.setImageResource(R.drawable.refresh_icon);
        this.lockIcon.setTag(R.drawable.refresh_icon);
        this.lockText.setText(textResId);
        if (this.showLabel) {
            this.lockText.setVisibility(View.VISIBLE);
        } else {
            this.lockText.setVisibility(View.GONE);
        }
        this.coverImage.setVisibility(View.GONE);
        this.setProgressVisible(false);
        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_REFRESH;
        this.state = 0;
        LogUtils.debug("120524", "showRefreshBtn winId==" + this.windowId + "----mAction == " + this.action + "----mState==" + this.state);
    }

    /**
     * Clears a real icon but keeps an empty one. A tag of 0, set by hideLockedButton, is left
     * alone, and a nonzero tag is reset to null. The cast to Integer holds because this class
     * stores only drawable ids or 0 in that tag.
     */
    public void clearLockIcon() {
        if (this.lockIcon == null) {
            return;
        }
        if (this.lockIcon.getTag() != null && (Integer) this.lockIcon.getTag() != 0) {
            this.lockIcon.setImageResource(0);
            this.lockIcon.setTag(null);
        }
    }

    /**
     * Replay shares ACTION_REFRESH, so its click also reports onRefreshClick. It differs from
     * showRefreshButton only in icon, label and background.
     */
    public void showReplayButton() {
        LogUtils.debug(TAG, "showReplayBtn");
        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(R.drawable.replay_icon);
        this.lockIcon.setTag(R.drawable.replay_icon);
        this.lockText.setText(R.string.replay);
        if (this.showLabel) {
            this.lockText.setVisibility(View.VISIBLE);
        } else {
            this.lockText.setVisibility(View.GONE);
        }
        this.setLockBackground(R.color.lock_layout_bg_replay);
        this.coverImage.setVisibility(View.GONE);
        this.setHintVisible(false);
        this.setProgressVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_REFRESH;
        this.state = 0;
        LogUtils.debug("120524", "showReplayBtn() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
    }

    /**
     * Toggles the ability controls at child indexes 1 (smart locate) and 2 (regular cruise) of the
     * root, so it depends on the layout's child order. The fixed cover root is skipped.
     */
    public void setAbilityVisible(String ability, boolean visible) {
        ViewGroup rootView = this.getRootView();
        if (rootView.getId() == R.id.cover_root_fixed) {
            return;
        }

        if (UniDeviceInfo.AbilitysSwitch.smartLocate.name().equals(ability)) {
            rootView.getChildAt(1).setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (UniDeviceInfo.AbilitysSwitch.regularCruise.name().equals(ability)) {
            rootView.getChildAt(2).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideSpeedText() {
        if (this.speedText == null) {
            return;
        }
        this.speedText.setVisibility(View.GONE);
        this.speedText.setText("");
    }

    /**
     * Playing and paused windows get a visible root, and any other play state hides it. The fixed
     * cover root is never changed either way. This method needs player to be set.
     */
    public void updatePlayerVisibility() {
        if (this.player.getPlayState(this.windowId) == PlayState.PLAYING
                || this.player.getPlayState(this.windowId) == PlayState.PAUSE) {
            ViewGroup rootView = this.getRootView();
            if (rootView.getId() == R.id.cover_root_fixed) {
                return;
            }
            rootView.setVisibility(View.VISIBLE);
        } else {
            this.hideRoot();
        }
    }

    public void hideRoot() {
        ViewGroup rootView = this.getRootView();
        if (rootView.getId() == R.id.cover_root_fixed) {
            return;
        }
        this.getRootView().setVisibility(View.GONE);
    }

    /**
     * Does nothing while the check-preview button is visible, so that button wins over start play
     * until something hides it. Unlike the lock buttons, this leaves the cover image and progress
     * as they are.
     */
    public void showStartPlayButton() {
        LogUtils.debug(TAG, "showStartPlayBtn");
        if (this.checkPreviewButton != null
                && this.checkPreviewButton.getVisibility() == View.VISIBLE) {
            LogUtils.debug("casey", " mCheckPreviewLayout.getVisibility() == View.VISIBLE");
            return;
        }

        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(R.drawable.start_play_icon);
        this.lockIcon.setTag(R.drawable.start_play_icon);
        this.setLockBackground(R.color.lock_layout_bg_light);
        this.lockText.setVisibility(View.GONE);
        this.lockText.setText("");
        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_START_PLAY;
        this.state = 0;
        LogUtils.debug("120524", "showStartPlayBtn() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
    }

    public void hideStartPlayButton() {
        LogUtils.debug(TAG, "hideStartPlayBtn");
        this.setLockLayoutVisible(false);
        this.action = ACTION_NONE;
        this.state = 0;
        LogUtils.debug("120524", "hideStartPlayBtn() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
    }

    /**
     * Starts the loading animation for a window about to play. The label says record when the
     * source is a device recording or a local file, or when the window's MEDIA_CONTROLLER_STATE is
     * 4; otherwise it says live. This method needs player to be set.
     */
    public void showWaitingProgress() {
        LogUtils.debug("countProgress", "showWaitingProgress progress = " + this.progressValue);
        // Cancel any running fade first. Its cancel listener sets the layout GONE, which must
        // happen before the layout is made visible.
        this.cancelAnimator(this.progressLayout);
        this.setProgressVisible(true);
        // bringToFront makes the progress layout draw above overlays added to the root earlier.
        this.progressLayout.bringToFront();
        this.progressView.startLoading();
        this.progressValue = 0;
        PlayerSource source = this.player.getWindowSource(this.getWindowId());
        int state = this.player.getWindowIntByKey(this.getWindowId(), "MEDIA_CONTROLLER_STATE");
        if (source instanceof DevRecordCamera || source instanceof LocalFileCamera
                || state == 4) {
            this.progressText.setText(R.string.loading_record);
        } else {
            this.progressText.setText(R.string.loading_live);
        }
        this.setLockLayoutVisible(false);
        this.coverImage.setVisibility(View.GONE);
        this.setHintVisible(false);
        this.state = 0;
    }

    /**
     * A ViewStub leaves its parent once inflated, so looking it up a second time would return
     * null. The null check on progressLayout makes inflation happen once and fills all three
     * fields together. The layout starts GONE.
     */
    private void ensureProgressLayout(int stubId, int containerId, int progressViewId) {
        if(this.progressLayout == null) {
            ViewStub viewStub = (ViewStub) this.getRootView().findViewById(stubId);
            this.progressLayout = (LinearLayout) viewStub.inflate();
            this.progressText = (TextView) this.progressLayout.findViewById(containerId);
            this.progressView = (LoadingView) this.progressLayout.findViewById(progressViewId);
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. 24 dp at density 1.5 is 36.0 + 0.5,
     * cast to 36; at density 2.625 it is 63.0 + 0.5, giving 63.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates the rotate layout once and builds its loading animator from the icon with an 800 ms
     * run. Icon clicks go to onClick, which reports onSmartLocateClick.
     */
    private void ensureRotateLayout() {
        if (this.rotateLayout == null) {
            ViewStub viewStub = (ViewStub) this.getRootView().findViewById(R.id.rotate_layout_stub);
            this.rotateLayout = (ViewGroup) viewStub.inflate();
            this.rotateIcon = (ImageView) this.rotateLayout.findViewById(R.id.rotate_icon);
            this.rotateIcon.setOnClickListener(this);
            this.rotateText = (TextView) this.rotateLayout.findViewById(R.id.rotate_text);
            this.rotateIcon.setOnClickListener(this);
            this.rotateAnimator = LoadingAnimatorFactory.create(this.rotateIcon);
            this.rotateAnimator.setDuration(800);
        }
    }

    private void setRotateVisible(boolean visible) {
        if (visible) {
            ensureRotateLayout();
            this.rotateLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.rotateLayout == null) {
                return;
            }
            this.rotateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the lock layout on the first show and wires the lock icon to onClick. lockIcon and
     * lockText stay null until then, which is why every button method calls this before touching
     * them.
     */
    private void setLockLayoutVisible(boolean visible) {
        if (visible) {
            if (this.lockLayout == null) {
                ViewStub viewStub = (ViewStub) this.getRootView().findViewById(R.id.lock_layout_stub);
                this.lockLayout = (LinearLayout) viewStub.inflate();
                this.lockIcon = (ImageView) this.lockLayout.findViewById(R.id.lock_icon);
                this.lockIcon.setOnClickListener(this);
                this.lockText = (TextView) this.lockLayout.findViewById(R.id.lock_text);
            }

            this.lockLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.lockLayout == null) {
                return;
            }
            this.lockLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Once inflated, the close button reports onCloseClick with the tag BTN_TAG_CLOSE_CAMERA.
     */
    private void setCloseVisible(boolean visible) {
        if (visible) {
            if (this.closeLayout == null) {
                ViewStub viewStub = (ViewStub) this.getRootView().findViewById(R.id.close_layout_stub);
                this.closeLayout = (RelativeLayout) viewStub.inflate();
                this.closeLayout.findViewById(R.id.close_camera_button).setOnClickListener(this);
            }

            this.closeLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.closeLayout == null) {
                return;
            }
            this.closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The hint is a full-window TextView on the hint background, with centred white size-14 text.
     * It starts with the preview hint and callers replace the text.
     */
    private void setHintVisible(boolean visible) {
        if (visible) {
            if (this.hintText == null) {
                this.hintText = new TextView(this.getRootView().getContext());
                this.hintText.setBackgroundResource(R.color.hint_background);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                this.hintText.setText(R.string.preview_hint);
                this.hintText.setTextColor(Color.WHITE);
                this.hintText.setTextSize(14);
                this.hintText.setGravity(Gravity.CENTER);
                this.getRootView().addView(this.hintText, layoutParams);
            }
            this.hintText.setVisibility(View.VISIBLE);
        } else {
            if (this.hintText == null) {
                return;
            }
            this.hintText.setVisibility(View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            this.ensureProgressLayout(R.id.progress_layout_stub, R.id.progress_text, R.id.progress_loading_view);
            this.progressLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.progressLayout == null) {
                return;
            }
            this.progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the check-preview button once: 30 dp high, 10 dp side padding, centred. The listener
     * field is read at click time, so a listener set later is still used.
     */
    private void setCheckPreviewVisible(boolean visible) {
        if (visible) {
            if (this.checkPreviewButton == null) {
                this.checkPreviewButton = new Button(this.getRootView().getContext());
                this.checkPreviewButton.setBackgroundResource(R.drawable.check_preview_button_bg);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(30));
                layoutParams.gravity = Gravity.CENTER;
                this.checkPreviewButton.setPadding(dpToPx(10), 0, dpToPx(10), 0);
                this.checkPreviewButton.setText(R.string.check_preview);
                this.checkPreviewButton.setTextColor(Color.WHITE);
                this.checkPreviewButton.setTextSize(13);
                this.checkPreviewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onCheckPreviewClick(getWindowId());
                        }
                    }
                });
                this.getRootView().addView(this.checkPreviewButton, layoutParams);
            }

            this.checkPreviewButton.setVisibility(View.VISIBLE);
        } else {
            if (this.checkPreviewButton == null) {
                return;
            }
            this.checkPreviewButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the view when nothing with that id is in the root; otherwise it shows the view already
     * there. With findOrCreateImageView both paths act on the same instance.
     */
    private void showOrAddView(View view, int viewId) {
        View existingView = this.getRootView().findViewById(viewId);
        if (existingView == null) {
            this.getRootView().addView(view);
        } else {
            existingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A view's tag is where fadeOutAndHide keeps its animator. Cancelling triggers
     * onAnimationCancel, which resets alpha and sets the view GONE, and then the tag is cleared.
     * Other tag values, such as the lock icon's drawable id, are ignored.
     */
    private void cancelAnimator(View view) {
        if (view == null) {
            return;
        }

        if (view.getTag() instanceof ObjectAnimator) {
            ObjectAnimator animator = (ObjectAnimator) view.getTag();
            if (animator != null) {
                animator.cancel();
                view.setTag(null);
            }
        }
    }

    /**
     * Fades a view from opaque to transparent over 300 ms, then hides it. End and cancel both
     * restore alpha 1, set GONE, clear the tag and stop a running AnimationDrawable, so a later
     * show starts opaque and still.
     */
    private void fadeOutAndHide(final View view) {
        if (view == null) {
            return;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1.0f);
                view.setVisibility(View.GONE);
                view.setTag(null);
                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setAlpha(1.0f);
                view.setVisibility(View.GONE);
                view.setTag(null);
                if (view instanceof ImageView) {
                    Drawable drawable = ((ImageView) view).getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The animator is stored before start so that cancelAnimator can find and cancel the fade.
        view.setTag(objectAnimator);
        objectAnimator.start();
    }

    /**
     * Does nothing until the progress layout exists. After that it resets the loading view, fades
     * the layout out over 300 ms, and drops any pending progressRunnable tick on progressText.
     */
    public void hideWaitingProgress() {
        LogUtils.debug("countProgress", "hideWaitingProgress run progress = " + this.progressValue);
        if (this.progressLayout == null) {
            return;
        }
        this.progressView.resetAnimations();
        this.fadeOutAndHide(this.progressLayout);
        this.progressText.removeCallbacks(this.progressRunnable);
    }

    /**
     * setRotateVisible inflates the rotate layout if needed, so rotateIcon and rotateAnimator
     * exist by the next line. state 5 marks the rotate view.
     */
    public void showRotatingLoading() {
        this.setRotateVisible(true);
        this.rotateIcon.setImageResource(R.drawable.rotate_loading_icon);
        this.rotateAnimator.start();
        this.rotateText.setText(R.string.rotating_loading);
        this.state = 5;
    }

    /**
     * Hides the lock layout and readies the rotate layout in a disabled state. With hide it only
     * keeps the rotate layout GONE. Otherwise the icon is sized by the split and the loading
     * animation starts, with state 5.
     */
    public void showLoadingWithSize(int windowCount, boolean compact, boolean hide) {
        this.setLockLayoutVisible(false);
        this.ensureRotateLayout();
        this.rotateLayout.setEnabled(false);
        this.compact = compact;
        if (hide) {
            this.rotateLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams;
            float sizeDp;
            // Icon size by window count: 9 gives 36 dp, 4 gives 42 dp, and any other count 63 dp.
            // At density 2 these become 72, 84 and 126 px.
            if (windowCount == 9) {
                layoutParams = this.rotateIcon.getLayoutParams();
                sizeDp = 36.0f;
            } else if (windowCount == 4) {
                layoutParams = this.rotateIcon.getLayoutParams();
                sizeDp = 42.0f;
            } else {
                layoutParams = this.rotateIcon.getLayoutParams();
                sizeDp = 63.0f;
            }

            layoutParams.width = this.dpToPx(sizeDp);
            layoutParams.height = this.dpToPx(sizeDp);
            this.rotateIcon.setLayoutParams(layoutParams);
            this.rotateLayout.setVisibility(View.VISIBLE);
            this.rotateIcon.setImageResource(R.drawable.rotate_loading_icon);
            this.rotateAnimator.start();
            this.rotateText.setText(R.string.rotating_loading);
            this.state = 5;
        }
    }

    /**
     * Also works before the rotate layout was ever inflated, since both steps check for null.
     * end() makes the animator jump to its final values instead of stopping where it is.
     */
    public void hideRotatingLoading() {
        this.setRotateVisible(false);
        if (this.rotateAnimator != null) {
            this.rotateAnimator.end();
        }

        this.state = 0;
    }

    /**
     * Applies a new split layout. The lock and progress overlays fade back in, then text sizes,
     * icons and paddings follow. showLabel is set last, so only buttons shown after this call use
     * the new label rule.
     */
    public void updateLayoutForSplit(final boolean noPadding, boolean isNineSplit, final int windowCount) {
        LogUtils.info("cover", "isNineSplit:" + isNineSplit + "count" + windowCount);
        this.animateLockLayout(windowCount);
        this.updateLayoutForMode(noPadding, windowCount);
        this.showLabel = windowCount == 1;
    }

    /**
     * Fades the lock layout back in over 500 ms. Ten ms later it shows the lock label for a single
     * window and hides it for any other count. adjustProgressWidth runs first and inflates the
     * progress layout even if it is not shown.
     */
    private void animateLockLayout(int windowCount) {
        this.adjustProgressWidth(windowCount);
        if (this.lockLayout != null) {
            final TextView lockTextView = (TextView) this.lockLayout.findViewById(R.id.lock_text);
            // Alpha is set to 0 first so the fade starts from transparent. If lock_text is missing
            // the method returns here and the layout stays transparent.
            this.lockLayout.setAlpha(0.0f);
            if (lockTextView == null) {
                return;
            }
            this.lockLayout.animate()
                    .alpha(1.0f)
                    .setDuration(500)
                    .setListener(null);
            if (windowCount == 1) {
                lockTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockTextView.setVisibility(View.VISIBLE);
                    }
                }, 10);
            } else if (windowCount == 4) {
                lockTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockTextView.setVisibility(View.GONE);
                    }
                }, 10);
            } else {
                lockTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lockTextView.setVisibility(View.GONE);
                    }
                }, 10);
            }
        }
    }

    /**
     * Fades the progress layout in over 100 ms and resizes its loading view: 170 dp with the label
     * for one window, 140 dp for four and 100 dp for any other count, the last two without the
     * label. The width change is posted 10 ms or 5 ms later.
     */
    private void adjustProgressWidth(int windowCount) {
        this.ensureProgressLayout(R.id.progress_layout_stub, R.id.progress_text, R.id.progress_loading_view);
        if (this.progressLayout != null) {
            this.progressLayout.setAlpha(0.0f);
            if (this.progressText == null) {
                return;
            }
            this.progressLayout.animate()
                    .alpha(1.0f)
                    .setDuration(100)
                    .setListener(null);
            if (windowCount == 1) {
                this.progressText.setVisibility(View.VISIBLE);
                this.progressText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                        layoutParams.width = dpToPx(170);
                        progressView.setLayoutParams(layoutParams);
                    }
                }, 10);
            } else if (windowCount == 4) {
                this.progressText.setVisibility(View.GONE);
                this.progressText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                        layoutParams.width = dpToPx(140);
                        progressView.setLayoutParams(layoutParams);
                    }
                }, 5);
            } else {
                this.progressText.setVisibility(View.GONE);
                this.progressText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                        layoutParams.width = dpToPx(100);
                        progressView.setLayoutParams(layoutParams);
                    }
                }, 5);
            }
        }
    }

    /**
     * Adjusts overlay text and icons to the split. Hint text is 14 sp for one window and 12 sp
     * otherwise, and the rotate label shows only for one window. Views not created yet are
     * skipped.
     */
    private void updateLayoutForMode(boolean noPadding, int windowCount) {
        RelativeLayout layout = this.closeLayout;
        if (windowCount == 1) {
            if (this.lockIcon != null) {
                this.lockIcon.setPadding(0, 0, 0, 0);
            }

            if (this.hintText != null) {
                this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            if (this.rotateText != null) {
                this.rotateText.setVisibility(View.VISIBLE);
            }
        } else if (windowCount == 9) {
            if (this.lockIcon != null) {
                this.lockIcon.setPadding(0, 0, 0, 0);
            }

            if (this.hintText != null) {
                this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            if (this.rotateText != null) {
                this.rotateText.setVisibility(View.GONE);
            }
        } else {
            if (this.lockIcon != null) {
                this.lockIcon.setPadding(0, 0, 0, 0);
            }

            if (this.hintText != null) {
                this.hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            if (this.rotateText != null) {
                this.rotateText.setVisibility(View.GONE);
            }
        }
        // The close button's text and icon change 40 ms later in posted runnables. A missing
        // button ends the method here, which also skips the padding of the ability controls below.
        if (layout != null) {
            TextView closeButtonText = (TextView) layout.findViewById(R.id.close_camera_button);
            if (closeButtonText == null) {
                return;
            }

            if (windowCount == 1) {
                if (this.rotateIcon != null) {
                    ViewGroup.LayoutParams layoutParams = this.rotateIcon.getLayoutParams();
                    layoutParams.width = this.dpToPx(63.0F);
                    layoutParams.height = this.dpToPx(63.0F);
                    this.rotateIcon.setLayoutParams(layoutParams);
                }

                // Single window: large rotate icon, icon above the text, 14 sp. compact uses the
                // short close text without extra padding; otherwise the detailed text gets 20 dp
                // at the sides and 10 dp top and bottom. Four windows use an icon to the left with
                // no text, nine windows the small icon, and other counts leave the button alone.
                closeButtonText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeButtonText.setText(R.string.close_camera);
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.close_camera_icon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            closeButtonText.setCompoundDrawables(null, drawable, null, null);
                        }
                        closeButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        closeButtonText.setText(compact ? R.string.close_camera : R.string.close_camera_detail);
                        if (!compact) {
                            closeButtonText.setPadding(
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, context.getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.getResources().getDisplayMetrics()));
                        }
                    }
                }, 40);
            } else if (windowCount == 4) {
                closeButtonText.setText("");
                closeButtonText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.close_camera_icon);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            closeButtonText.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                }, 40);
            } else if (windowCount == 9) {
                closeButtonText.setText("");
                closeButtonText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.close_camera_icon_small);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            closeButtonText.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                }, 40);
            }
        }

        // Children 1 and 2 of the root are the ability controls that setAbilityVisible also
        // toggles. They get 3 dp top and bottom padding unless noPadding is set.
        ViewGroup rootView = this.getRootView();
        if (rootView.getId() == R.id.cover_root_fixed) {
            return;
        }
        View childAt = rootView.getChildAt(1);
        View childAt2 = rootView.getChildAt(2);
        if (noPadding) {
            childAt.setPadding(0, 0, 0, 0);
            childAt2.setPadding(0, 0, 0, 0);
        } else {
            childAt.setPadding(0, dpToPx(3), 0, dpToPx(3));
            childAt2.setPadding(0, dpToPx(3), 0, dpToPx(3));
        }
    }

    /**
     * The tip shows outside nine-split mode. The close button shows only in nine-split mode with a
     * window count other than 9. Example: isNineSplit true with 4 windows hides the tip and shows
     * the button, while isNineSplit false hides the button for any count.
     */
    public void showCloseOverlay(boolean isNineSplit, boolean noPadding, int windowCount) {
        this.setCloseVisible(true);
        this.closeLayout.findViewById(R.id.close_layout_tip).setVisibility(isNineSplit ? View.GONE : View.VISIBLE);
        this.closeLayout.findViewById(R.id.close_camera_button).setVisibility(
                windowCount == 9 || !isNineSplit ? View.GONE : View.VISIBLE);
        this.updateLayoutForMode(noPadding, windowCount);
    }

    /**
     * Cancels the speed timer and zeroes the byte total, the samples and the speed.
     * lastStreamBytes keeps its value, so after a restart the first delta is negative and that
     * tick reports zero.
     */
    public void stopSpeedTimer() {
        LogUtils.debug(TAG, "stopCalculateStreamSpeed: ");
        if (this.speedTimer != null) {
            this.speedTimer.cancel();
            this.speedTimer = null;
        }

        this.totalStreamBytes = 0L;
        this.speedSamples[0] = 0L;
        this.speedSamples[1] = 0L;
        this.speedSamples[2] = 0L;
        this.speedSamples[3] = 0L;
        this.streamSpeed = 0.0f;
    }

    /**
     * Starts at most one timer per holder, ticking every second from now. Each tick takes the
     * bytes added since the previous tick as the newest sample.
     */
    public void startSpeedTimer() {
        if (this.speedTimer == null) {
            this.speedTimer = new Timer();
            this.speedTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Average of the last four one-second byte counts, in KB/s
                    int bytesPerSecond = 0;
                    // Shift left: the oldest sample at index 0 drops out, and index 3 takes the
                    // newest delta.
                    System.arraycopy(speedSamples, 1, speedSamples, 0, 3);
                    speedSamples[3] = totalStreamBytes - lastStreamBytes;
                    // The sum counts only when the newest delta is positive, so a tick with no new
                    // bytes reports 0 even if older samples are positive. Example: a window of
                    // 100, 200, 300 and 424 sums to 1024, giving 1024 / 1024 / 4 = 0.25 KB/s.
                    if (speedSamples[3] > 0) {
                        for (int i = 0; i < 4; ++i) {
                            bytesPerSecond += speedSamples[i];
                        }
                    }

                    lastStreamBytes = totalStreamBytes;
                    streamSpeed = bytesPerSecond / 1024.0f / 4.0f;
                    if (streamSpeed <= 0.0f) {
                        streamSpeed = 0.0f;
                    }

                    // This code runs on the timer thread, so the visibility check is posted to the
                    // UI thread through the root. It acts only while the player reports not
                    // running.
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null && !player.isRunning()) {
                                updatePlayerVisibility();
                            }
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Resets elapsedMillis and ticks every second. Each tick is posted to the UI thread, where it
     * shows the current count and then adds one second, so the first text shown is 00:00:00. The
     * label changes only while the player is not running, but the count advances either way.
     */
    public void startDurationTimer() {
        if (this.durationTimer == null) {
            this.durationTimer = new Timer();
            this.elapsedMillis = 0L;
            this.durationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (speedText != null && player != null && !player.isRunning()) {
                                speedText.setText(formatDuration(elapsedMillis));
                            }

                            elapsedMillis += 1000L;
                        }
                    });
                }
            }, 0L, 1000L);
        }
    }

    /**
     * Stops the count and clears the label text without hiding the label.
     */
    public void stopDurationTimer() {
        if (this.durationTimer != null) {
            this.durationTimer.cancel();
            this.durationTimer = null;
        }

        this.elapsedMillis = 0L;
        if (this.speedText != null) {
            this.speedText.setText("");
        }
    }

    /**
     * Shows the close overlay without the tip. The close button's final visibility depends only on
     * show, hidden when true, because the later setVisibility replaces the one before
     * updateLayoutForMode. With show, the hint view covers the window on a transparent background
     * and keeps its last text.
     */
    public void updateOverlay(boolean noPadding, int windowCount, boolean compact, boolean show) {
        this.compact = compact;
        this.setCloseVisible(true);
        this.closeLayout.findViewById(R.id.close_layout_tip).setVisibility(View.GONE);
        this.closeLayout.findViewById(R.id.close_camera_button).setVisibility(
                windowCount == 9 || show ? View.GONE : View.VISIBLE);
        this.updateLayoutForMode(noPadding, windowCount);
        this.closeLayout.findViewById(R.id.close_camera_button).setVisibility(show ? View.GONE : View.VISIBLE);
        this.setLockLayoutVisible(false);
        this.setHintVisible(show);
        if (show) {
            // setHintVisible(true) just above guarantees hintText exists here.
            this.hintText.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Clears the recording mark set by showRecordingIcon and leaves other overlays untouched.
     */
    public void onCoverReset() {
        if (this.recordingIcon != null) {
            this.recordingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a window that records locally; the mark goes with the next cover reset.
     */
    public void showRecordingIcon() {
        if (this.recordingIcon == null) {
            this.recordingIcon = addCornerIcon(Gravity.TOP | Gravity.START);
        }
        this.recordingIcon.setImageResource(R.drawable.ic_live_option_record);
        this.recordingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A disabled sound shows the mute mark in the window's top-right corner.
     */
    public void setSoundEnabled(boolean enabled) {
        // The mute icon is created only the first time sound is disabled, so enabling sound before
        // that does nothing.
        if (this.muteIcon == null) {
            if (enabled) {
                return;
            }
            this.muteIcon = addCornerIcon(Gravity.TOP | Gravity.END);
            this.muteIcon.setImageResource(android.R.drawable.ic_lock_silent_mode);
        }
        this.muteIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Corner marks are appended to the root with FrameLayout parameters, so they draw above the
     * views already in it.
     */
    private ImageView addCornerIcon(int gravity) {
        ImageView icon = new ImageView(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        this.rootView.addView(icon, layoutParams);
        return icon;
    }

    /**
     * Clears the overlay for a window that started playing: no lock layout, label, hint,
     * check-preview button or close button, with action none and state 0. The cover image and
     * progress are left to other calls.
     */
    public void onPlayBegin2() {
        this.setLockLayoutVisible(false);
        if (this.lockText != null) {
            this.lockText.setVisibility(View.GONE);
            this.lockText.setText("");
        }

        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        this.action = ACTION_NONE;
        this.state = 0;
        LogUtils.debug("120524", "onPlayBegin() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
        this.hideCloseButton();
    }

    /**
     * Adds the count to totalStreamBytes, which the speed timer samples once a second on its own
     * thread.
     */
    public void addStreamBytes(int speed) {
        this.totalStreamBytes += speed;
    }

    /**
     * Switches the rotate view to its finished look: enabled, animation jumped to its end, loaded
     * icon and text. state stays 5.
     */
    public void showLoadedState() {
        this.setRotateVisible(true);
        this.rotateLayout.setEnabled(true);
        this.rotateAnimator.end();
        this.rotateIcon.setImageResource(R.drawable.rotate_loaded_icon);
        this.rotateText.setText(R.string.rotating_loaded);
        this.state = 5;
    }

    public void setCoverActionListener(CoverActionListener listener) {
        this.listener = listener;
    }

    /**
     * Reruns the lock and progress fade-in for a split without touching text sizes, close-button
     * icons or paddings.
     */
    public void refreshLockLayout(int windowCount) {
        this.animateLockLayout(windowCount);
    }

    /**
     * Sets state directly. onPreviewChanged saves only the values 0, 1 and 3.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setSpeedTextTop(int top) {
        if (this.speedText != null) {
            this.speedText.setPadding(
                    this.speedText.getLeft(),
                    top,
                    this.speedText.getPaddingRight(),
                    this.speedText.getPaddingBottom());
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS, dropping whole days and truncating seconds, so hours stay
     * below 24. Example: 90,061,500 ms is one day plus 3,661,500 ms, which gives 01:01:01.
     */
    public static String formatDuration(long durationMs) {
        long remainingMs = durationMs - durationMs / 86400000L * 86400000L;
        long hoursPart = remainingMs / 3600000L;
        remainingMs -= hoursPart * 3600000L;
        long minutesPart = remainingMs / 60000L;
        remainingMs -= minutesPart * 60000L;
        long secondsPart = remainingMs / 1000L;
        String hourStr = hoursPart < 10L ? "0" + hoursPart : hoursPart + "";
        String minuteStr = minutesPart < 10L ? "0" + minutesPart : minutesPart + "";
        String secondStr = secondsPart < 10L ? "0" + secondsPart : secondsPart + "";
        return hourStr + ':' + minuteStr + ':' + secondStr;
    }

    /**
     * Creates the bottom-right debug line once, 5 dp above the bottom edge and 10 dp from the
     * right, then shows the given text.
     */
    private void showDebugInfo(String info) {
        if (this.debugInfoText == null) {
            this.debugInfoText = new TextView(this.getRootView().getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.bottomMargin = dpToPx(5);
            layoutParams.rightMargin = dpToPx(10);
            this.debugInfoText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.debugInfoText.setTextColor(this.getRootView().getContext().getResources().getColor(R.color.debug_info_text));
            this.debugInfoText.setTextSize(12.0f);
            this.getRootView().addView(this.debugInfoText, layoutParams);
        }

        this.debugInfoText.setVisibility(View.VISIBLE);
        this.debugInfoText.setText(info);
    }

    public void hideDebugInfo() {
        if (this.debugInfoText == null) {
            return;
        }

        this.debugInfoText.setVisibility(View.GONE);
        this.debugInfoText.setText("");
    }

    /**
     * Must be called before loadCoverImageWithProgress with a URL, showWaitingProgress,
     * updateDebugInfo or updatePlayerVisibility, since those use player without a null check. The
     * timer tasks check for null first.
     */
    public void setPlayer(PlayerWindowManager player) {
        this.player = player;
    }

    /**
     * Like showLockButton, but with the auth-lock icon and label and ACTION_AUTH_LOCK, so a click
     * calls onAuthLockClick. state 1 lets onPreviewChanged bring it back.
     */
    public void showAuthLockButton() {
        LogUtils.debug(TAG, "showAuthLockBtn");
        this.setLockLayoutVisible(true);
        this.lockIcon.setImageResource(R.drawable.auth_lock_icon);
        this.lockIcon.setTag(R.drawable.auth_lock_icon);
        this.setLockBackground(R.color.lock_layout_bg_light);
        this.lockText.setText(R.string.auth_locked_hint);
        if (this.showLabel) {
            this.lockText.setVisibility(View.VISIBLE);
        } else {
            this.lockText.setVisibility(View.GONE);
        }
        this.setProgressVisible(false);
        this.setHintVisible(false);
        this.setCheckPreviewVisible(false);
        this.cancelAnimator(this.coverImage);
        this.coverImage.setVisibility(View.VISIBLE);
        this.action = ACTION_AUTH_LOCK;
        this.state = 1;
        LogUtils.debug("120524", "showAuthLockBtn() winId==" + this.windowId
                + "----mAction == " + this.action
                + "----mState==" + this.state);
    }

    /**
     * While this button is visible, showStartPlayButton does nothing.
     */
    public void showCheckPreview() {
        this.setLockLayoutVisible(false);
        this.setCheckPreviewVisible(true);
    }
}
