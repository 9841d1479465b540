/*
 * A RelativeLayout that inflates the panorama layout and switches its children among a build
 * prompt, a loading state, a building state with progress, a loaded image inside a horizontal
 * scroll, and failure states. Outside code drives it by calling the on*, show* and set* methods;
 * each one sets the visibility of the start layout, loading bar, building layout and scroll view,
 * and some also forward the event to the PlayerListener. Clicks and touches on the image go the
 * other way and become listener callbacks. A stored preference flag makes the first-use hint
 * appear only until it has been shown once.
 */
package com.mm.android.playmodule.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.animation.AnimationEndListener;
import com.mm.android.mobilecommon.animation.AnimationStartListener;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.ralbera.R;

public class PanoramaView extends RelativeLayout implements View.OnClickListener {

    public static final String TAG = "PTZ";

    private RelativeLayout panoramaContainer;
    private FrameLayout controlsLayout;

    private ImageView displayImage;
    private TextView statusText;
    private TextView titleText;
    private ImageView actionButton;
    private ImageView statusIcon;
    private ProgressBar loadingBar;
    private LinearLayout progressLayout;
    private ProgressBar buildProgressBar;
    private RelativeLayout buildingLayout;
    private LinearLayout startButtonLayout;
    private View overlayView;
    private HorizontalScrollView panoramaScroll;
    private ImageView firstShownHint;
    private ImageView touchIndicator;
    private ImageView hintImage;

    protected final DisplayImageOptions imageOptions = DisplayImageOptions.builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();

    //用于存储当前图像宽高
    private int panoramaWidth;
    private int panoramaHeight;

    /**
     * Set to an EmptyPlayerListener in initViews, so callbacks have a target before
     * setPanoramaListener is called; the null checks matter only if null is passed there.
     */
    private PlayerListener panoramaListener;
    /**
     * Pixel width used for the touch indicator's right margin; it stays 0 until setScreenWidth is
     * called.
     */
    private int screenWidth;

    /**
     * Becomes true only in onLoadingCompleted with a non-null bitmap and is never reset here;
     * onBuildingStopped uses it to choose between showing the scroll view and the failed state.
     */
    private boolean panoramaLoaded = false;

    private int winId;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because every findViewById there looks up children
        // that this call attaches to this view.
        LayoutInflater.from(context).inflate(R.layout.panorama_view,this);
        initViews();
    }

    private void showPanoramaControls(int orientation) {
        controlsLayout.setVisibility(VISIBLE);
        actionButton.setVisibility(VISIBLE);
        if (panoramaListener != null) {
            panoramaListener.onPanoramaShown(orientation);
        }
    }

    /**
     * Writes false under the key that shouldShowFirstHint reads with a default of true, so later
     * loads skip the hint.
     */
    private void showFirstHint() {
        firstShownHint.setVisibility(View.VISIBLE);
        PrefsStore.getInstance(getContext()).putBoolean("media_play_is_panorama_first_shown",
                false);
    }

    /**
     * Centers the indicator on the touch by using half its dimension width as a radius: for a 40
     * px indicator, rawX 300 and screenWidth 1080, the left margin is 280 and the right margin is
     * 1080 - 300 - 20 = 760. It then fades from alpha 1 to 0 over 1500 ms and is hidden when the
     * fade ends.
     */
    private void showTouchIndicator(float rawX) {
        int indRadius = getResources().getDimensionPixelSize(R.dimen.panorama_touch_indicator_width) / 2;
        int rightMargin = screenWidth - (int) rawX - indRadius;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int) rawX - indRadius, 0, rightMargin, 0);
        touchIndicator.setLayoutParams(params);
        touchIndicator.setVisibility(View.VISIBLE);
        LoadingAnimatorFactory.animateAlpha(touchIndicator, 1, 0, 1500, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                touchIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the raw screen x together with the view-local x and y, so the listener can work in
     * either space.
     */
    private void dispatchTouch(float rawX, float x, float y) {
        if (panoramaListener == null) {
            return;
        }
        panoramaListener.onPanoramaTouched(rawX, x, y);
    }

    private void hideFirstHint() {
        firstShownHint.setVisibility(View.GONE);
    }

    private void initViews() {
        panoramaContainer = (RelativeLayout) findViewById(R.id.panorama_container);
        statusText = (TextView) findViewById(R.id.panorama_status_text);
        statusIcon = (ImageView) findViewById(R.id.panorama_status_icon);
        actionButton = (ImageView) findViewById(R.id.panorama_action_button);
        overlayView = findViewById(R.id.panorama_overlay);
        titleText = (TextView) findViewById(R.id.panorama_title);
        controlsLayout = (FrameLayout) findViewById(R.id.panorama_controls);
        startButtonLayout = (LinearLayout) findViewById(R.id.panorama_start_layout);
        loadingBar = (ProgressBar) findViewById(R.id.panorama_loading_bar);
        buildingLayout = (RelativeLayout) findViewById(R.id.panorama_building_layout);
        progressLayout = (LinearLayout) findViewById(R.id.panorama_progress_layout);
        buildProgressBar = (ProgressBar) findViewById(R.id.panorama_build_progress);
        panoramaScroll = (HorizontalScrollView) findViewById(R.id.panorama_scroll);
        displayImage = (ImageView) findViewById(R.id.panorama_image);
        touchIndicator = (ImageView) findViewById(R.id.panorama_touch_indicator);
        firstShownHint = (ImageView) findViewById(R.id.panorama_first_hint);
        hintImage = (ImageView) findViewById(R.id.panorama_hint_image);

        panoramaListener = new EmptyPlayerListener();

        actionButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        startButtonLayout.setOnClickListener(this);

        // Acts only on ACTION_UP. Returning false leaves the event unconsumed, so the image's own
        // onTouchEvent still runs.
        displayImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isFirstHintVisible()) hideFirstHint();
                    showTouchIndicator(event.getRawX());
                    dispatchTouch(event.getRawX(), event.getX(), event.getY());
                }
                return false;
            }
        });

    }

    /**
     * A missing key counts as true, so the hint shows until showFirstHint stores false.
     */
    private boolean shouldShowFirstHint() {
        return PrefsStore.getInstance(getContext()).
                getBooleanOrDefault("media_play_is_panorama_first_shown", true);
    }

    private boolean isFirstHintVisible() {
        return firstShownHint.getVisibility() == View.VISIBLE;
    }

    /**
     * In landscape it runs a 200 ms linear translation of the container based on the panorama
     * image height dimension, and shows the controls when that animation starts. In portrait it
     * shows the controls at once. Either way the listener receives the given orientation.
     */
    public void animateLayout(boolean isLandScape,final int orientation) {
        if (isLandScape) {
            int targetHeight = getResources().getDimensionPixelSize(R.dimen.panorama_image_height);
            LoadingAnimatorFactory.animateTranslation(panoramaContainer, targetHeight, 0, 200, new LinearInterpolator(), new AnimationStartListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showPanoramaControls(orientation);
                }
            });
        } else {
            showPanoramaControls(orientation);
        }
    }

    /**
     * This is the view's laid-out size, which is 0 before layout. The getPanoramaImage* methods
     * instead return the bitmap's original pixel size.
     */
    public int getDisplayImageHeight() {
        return displayImage.getHeight();
    }

    public int getDisplayImageWidth() {
        return displayImage.getWidth();
    }

    /**
     * Original bitmap size from the last successful onLoadingCompleted; it is 0 until then.
     */
    public int getPanoramaImageHeight() {
        return panoramaHeight;
    }

    public int getPanoramaImageWidth() {
        return panoramaWidth;
    }

    public int getWinID() {
        return this.winId;
    }

    public void hideHintImage() {
        hintImage.setVisibility(GONE);
    }

    public boolean isPanoramaLoaded() {
        return panoramaLoaded;
    }

    /**
     * Notifies the listener first and then hides the start layout, building layout, scroll view
     * and loading bar; nothing is made visible here.
     */
    public void onBuildingCompleted() {
        if (panoramaListener != null) {
            panoramaListener.onBuildingFinished();
        }
        LogUtils.debug(TAG, "onBuildingPanoramaCompleted: ");
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        startButtonLayout.setVisibility(GONE);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A null listener is possible only after setPanoramaListener(null).
        if (panoramaListener == null) return;
        int id = v.getId();
        if (id == R.id.panorama_start_layout
                || id == R.id.panorama_status_icon
                || id == R.id.panorama_overlay
                || id == R.id.panorama_status_text) {
            // The branch depends on the text shown. When statusText holds the has-panorama prompt
            // from setBuildPromptState(true), the listener gets onExistingPanoramaPromptClicked.
            // Any other text, including the build-failed text or an empty string, leads to
            // onBuildPromptClicked.
            if (TextUtils.equals(statusText.getText().toString(), statusText.getResources().getString(R.string.panorama_prompt_has_panorama))) {
                panoramaListener.onExistingPanoramaPromptClicked();
            } else {
                panoramaListener.onBuildPromptClicked();
            }
        } else if (id == R.id.panorama_action_button) {
            if (isFirstHintVisible()) {
                hideFirstHint();
            }
            panoramaListener.onActionButtonClicked();
        } else if (id == R.id.panorama_title) {
            panoramaListener.onTitleClicked();
        }
    }

    /**
     * hasPanorama is only logged. The start layout is made clickable with the failed text, so
     * tapping it reaches onBuildPromptClicked.
     */
    public void onBuildingFailed(boolean hasPanorama) {
        loadingBar.setVisibility(GONE);
        LogUtils.debug(TAG, "onBuildingPanoramaFailed: hasPanorama == " + hasPanorama);
        startButtonLayout.setVisibility(VISIBLE);
        startButtonLayout.setClickable(true);
        statusText.setText(R.string.panorama_build_failed);
        statusIcon.setVisibility(VISIBLE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);

        if (panoramaListener != null) {
            panoramaListener.onBuildingFinished();
        }
    }

    /**
     * Resets the build bar to 0 and clears the status text before notifying the listener.
     */
    public void onBuildingStarted() {
        loadingBar.setVisibility(GONE);
        LogUtils.debug(TAG, "onBuildingPanoramaStarted: ");
        actionButton.setImageResource(R.drawable.panorama_action_building);
        hideHintImage();
        buildingLayout.setVisibility(View.VISIBLE);
        buildProgressBar.setProgress(0);
        startButtonLayout.setVisibility(View.GONE);
        statusText.setText("");
        panoramaScroll.setVisibility(View.GONE);

        if (panoramaListener != null) {
            panoramaListener.onBuildingStarted();
        }
    }

    /**
     * Handles three cases. With no panorama it shows the build prompt, which also reports
     * onBuildingFinished. With a panorama that was never loaded it enters the failed state without
     * the hint image and reports onLoadingFailed. Otherwise it returns to the loaded image.
     */
    public void onBuildingStopped(boolean hasPanorama) {
        loadingBar.setVisibility(GONE);
        LogUtils.debug(TAG, "onBuildingPanoramaStoped: hasPanorama == " + hasPanorama);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);

        if (!hasPanorama) {
            showBuildPrompt();
        } else if (!panoramaLoaded) {
            onLoadingFailed(false);
        } else {
            startButtonLayout.setVisibility(GONE);
            // In this branch panoramaLoaded is true, so the scroll view becomes visible.
            panoramaScroll.setVisibility(panoramaLoaded ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike showBuildPrompt, this does not notify the listener. The text it picks decides which
     * callback onClick fires later.
     */
    public void setBuildPromptState(boolean hasPanorama) {
        hideHintImage();

        loadingBar.setVisibility(GONE);
        startButtonLayout.setVisibility(VISIBLE);
        startButtonLayout.setClickable(true);
        statusText.setText(hasPanorama ? R.string.panorama_prompt_has_panorama : R.string.panorama_prompt_build);
        statusIcon.setVisibility(VISIBLE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);

    }

    public void setPanoramaListener(PlayerListener listener) {
        this.panoramaListener = listener;
    }

    /**
     * Each call restarts a 1500 ms fade of the progress layout from 1 to 0.5 and snaps it back to
     * 1 at the end, giving one pulse per update. The bar value itself changes at once.
     */
    public void setProgress(int progress) {
        LogUtils.debug(TAG, "setProgress:   " + progress);
        LoadingAnimatorFactory.animateAlpha(progressLayout, 1.0f, 0.5f, 1500, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressLayout.setAlpha(1.0f);
            }
        });
        buildProgressBar.setProgress(progress);
    }

    /**
     * Should be in the same pixel space as MotionEvent.getRawX, since showTouchIndicator subtracts
     * one from the other.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setWinID(int winId) {
        this.winId = winId;
    }

    /**
     * The start layout is shown but made non-clickable, so taps on it do not reach onClick while
     * loading.
     */
    public void onLoadingStarted() {
        LogUtils.debug(TAG, "onLoadingPanoramaStart: ");
        startButtonLayout.setVisibility(VISIBLE);
        startButtonLayout.setClickable(false);
        statusIcon.setVisibility(GONE);
        statusText.setText(R.string.panorama_loading);
        loadingBar.setVisibility(VISIBLE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);
        hideHintImage();
    }

    /**
     * A null bitmap returns early and leaves the current state unchanged. Otherwise the image is
     * fitted to the fixed height dimension with its aspect ratio kept.
     */
    public void onLoadingCompleted(Bitmap loadedImage) {
        LogUtils.debug(TAG, "onLoadingPanoramaComplete: loadedImage");
        if (loadedImage == null) return;
        panoramaLoaded = true;
        loadingBar.setVisibility(GONE);
        startButtonLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(VISIBLE);

        actionButton.setImageResource(R.drawable.panorama_action_idle);

        int original_width = loadedImage.getWidth();
        int originalHeight = loadedImage.getHeight();
        int targetHeight = getResources().getDimensionPixelSize(R.dimen.panorama_image_height);
        // Multiplying before dividing keeps precision: a 4000x1000 bitmap with a 200 px target
        // height gives 200 * 4000 / 1000 = 800.
        int targetWidth = targetHeight * original_width / originalHeight;
        ViewGroup.LayoutParams params = displayImage.getLayoutParams();
        params.width = targetWidth;
        params.height = targetHeight;

        // Stores the unscaled size, not the displayed one.
        this.panoramaWidth = original_width;
        this.panoramaHeight = originalHeight;

        displayImage.setLayoutParams(params);
        // Scales by targetHeight / originalHeight, which is 0.2 in the 4000x1000 example, so the
        // bitmap matches the layout params set above.
        Bitmap scaledImage = BitmapUtils.scale(loadedImage, (float) targetHeight / originalHeight);
        displayImage.setImageBitmap(scaledImage);
        hideHintImage();

        if (shouldShowFirstHint()) {
            showFirstHint();
        }
    }

    /**
     * Leaves a blank, clickable prompt. The hint image is shown only when requested, and the
     * listener is notified last.
     */
    public void onLoadingFailed(boolean showImageOnFail) {
        LogUtils.debug(TAG, "onLoadingPanoramaFailed: ");
        loadingBar.setVisibility(GONE);
        startButtonLayout.setVisibility(VISIBLE);
        startButtonLayout.setClickable(true);
        statusText.setText("");
        statusIcon.setVisibility(GONE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);

        if (showImageOnFail) {
            showHintImage();
        }

        if (panoramaListener != null) {
            panoramaListener.onLoadingFailed();
        }
    }

    public void showLoadingState() {
        LogUtils.debug(TAG, "onLoadingPanoramaStart: ");
        startButtonLayout.setVisibility(VISIBLE);
        startButtonLayout.setClickable(false);
        statusIcon.setVisibility(GONE);
        statusText.setText(R.string.panorama_loading);
        loadingBar.setVisibility(VISIBLE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        buildingLayout.setVisibility(GONE);
        panoramaScroll.setVisibility(GONE);
        hideHintImage();
    }

    /**
     * Uses the same layout as onBuildingStarted but sets the given progress and makes no listener
     * call.
     */
    public void onBuildingProgress(int progress) {
        loadingBar.setVisibility(GONE);
        LogUtils.debug(TAG, "onUpdateBuildingPanoramaProgress: ");
        actionButton.setImageResource(R.drawable.panorama_action_building);
        buildingLayout.setVisibility(View.VISIBLE);
        buildProgressBar.setProgress(progress);
        startButtonLayout.setVisibility(View.GONE);
        statusText.setText("");
        panoramaScroll.setVisibility(View.GONE);
    }

    /**
     * Also forces the action button visible and reports onBuildingFinished. It leaves the building
     * layout and the start layout's clickability as they were.
     */
    public void showBuildPrompt() {
        LogUtils.debug(TAG, "showBuildPanoramaFirst: ");
        hideHintImage();
        startButtonLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        statusText.setText(R.string.panorama_prompt_build);
        statusIcon.setVisibility(View.VISIBLE);
        actionButton.setImageResource(R.drawable.panorama_action_idle);
        loadingBar.setVisibility(View.GONE);
        panoramaScroll.setVisibility(View.GONE);
        if (panoramaListener != null) {
            panoramaListener.onBuildingFinished();
        }
    }

    public void showHintImage() {
        hintImage.setVisibility(VISIBLE);
    }

}
