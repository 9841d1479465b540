/*
 * Shows PTZ controls, a panorama image and saved camera positions ("collection points") for the
 * video window that is selected in the host preview fragment. The pages sit in a ViewPager whose
 * order comes from pageModes. Most state for each window lives as window properties on the video
 * view: build state, panorama URL, build progress and the cached collection points. The fragment
 * reads and writes these and redraws the PanoramaView only when that window is the one on screen.
 * A build goes checkEncryptionBeforeBuild, then startBuildingPanorama, then a progress poll every
 * 2 s through progressHandler, then queryPanoramaUrl, then loadPanorama. setPreviewFragment must
 * be called first, because getVideoView and isFragmentActive return nothing useful without it.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.StreamSource;
import com.lorreno.videoview.command.RecordSource;
import com.lorreno.videoview.command.SnapPicCommand.SnapPicCallback;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.ChannelRequest2;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceItem;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.ViewEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.handler.ActivityHandler;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavoriteAdapter;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointNameDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.liveplaybackmix.model.FavoriteItemList;
import com.mm.android.playmodule.ui.HackyViewPager;
import com.mm.android.playmodule.ui.PanoramaView;
import com.mm.android.playmodule.ui.PlayerListener;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.VerticalSeekBar;
import com.mm.android.playmodule.utils.DhImageDecoder;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ViewPager page callbacks drive page-mode changes, PlayerListener receives clicks and touches
 * from PanoramaView, and PasswordCallback receives the result of the encryption password dialog.
 */
public class PanoramaViewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PlayerListener, VideoEncryptInputDialog.PasswordCallback {
    public static final String LOG_TAG = "PTZ";
    /**
     * pendingAction takes one of these two values and records why the password dialog was opened.
     * onConfirm and the image-load callbacks use it to decide whether to build or reload, and
     * whether to close the dialog.
     */
    private static final int ACTION_LOAD_PANORAMA = 0;
    private static final int ACTION_BUILD_PANORAMA = 1;
    /**
     * REQUEST_COLLECTION_SETTING is the request code for the collection point settings activity.
     * REQUEST_CHANNEL_SETTING is put into the bundle sent to the timed cruise setting screen.
     */
    private static final int REQUEST_COLLECTION_SETTING = 0x100;
    private static final int REQUEST_CHANNEL_SETTING = 0x101;
    /**
     * The message code of the delayed build-progress poll; progressHandler turns it into a
     * queryBuildProgress call.
     */
    private static final int MSG_QUERY_PROGRESS = 3;
    PanoramaView panoramaView;
    MediaLivePreviewFragment previewFragment;
    /**
     * Holds the layout id of the page to open, not a number of states; newInstance and
     * setPanoramaConfig replace 0 with the PTZ page layout.
     */
    private int panoramaViewState = 0;
    private RelativeLayout ptzTab;
    private RelativeLayout panoramaTab;
    private RelativeLayout favoriteTab;
    private HackyViewPager pager;
    private PanoramaPagerAdapter pagerAdapter;
    private boolean panoramaSupported;
    private boolean timedCruiseSupported;
    private boolean collectionPointSupported;
    /**
     * Window whose channel info drives the zoom controls and the add-favorite button; it comes
     * from the arguments or setPanoramaConfig, while other code reads the video view's own
     * selected window.
     */
    private int selectedWinId;
    /**
     * Ordered page layout ids; a pager position is an index into this list, and its size is the
     * adapter's page count.
     */
    private List<Integer> pageModes;
    /**
     * Number of pages, from 1 to 3, set by computePageMode from the panorama and collection-point
     * support flags.
     */
    private int pageMode;
    private ModeChangeListener modeListener;
    int pendingAction = ACTION_BUILD_PANORAMA;
    VideoEncryptInputDialog passwordDialog;
    private HandlerProvider overturnHandler;
    /**
     * True while the user drags the pager, so the tab click listeners ignore clicks in the middle
     * of a swipe.
     */
    private boolean pageScrolling = false;
    ImageView addFavButton;
    TextView emptyFavHint;
    RecyclerView favRecyclerView;
    FavoriteAdapter favAdapter;
    ProgressBar favLoadingBar;
    ImageView manageFavButton;
    private RelativeLayout addFavLayout;
    HandlerProvider pendingHandler;
    private HandlerProvider zoomFocusHandler;
    private HandlerProvider buildPanoramaHandler;
    private HandlerProvider panoramaStateHandler;
    /**
     * Created in onCreate, it delivers the delayed MSG_QUERY_PROGRESS messages that keep the
     * build-progress poll running.
     */
    private Handler progressHandler;
    HandlerProvider stopBuildHandler;
    /**
     * Each HandlerProvider field holds the handler of the latest request of one kind; the old one
     * is released before a new request, so late replies to earlier requests are not handled.
     */
    private HandlerProvider progressQueryHandler;
    private HandlerProvider favQueryHandler;
    private HandlerProvider favRenameHandler;

    /**
     * Base options for panorama loads: cached in memory and on disk, with the target left as is
     * before loading; loadPanorama clones them for each request.
     */
    private final DisplayImageOptions panoramaImageOptions = DisplayImageOptions.builder()
            .cacheInMemory(Boolean.TRUE)
            .cacheOnDisk(Boolean.TRUE)
            .resetViewBeforeLoading(Boolean.FALSE)
            .build();

    private View controlBar;
    /**
     * True only when the video view's selected window is PLAYING; this gates the rudder, the zoom
     * controls and the add-favorite button.
     */
    private boolean isVideoPlaying() {
        return previewFragment != null && previewFragment.getVideoView() != null && previewFragment.getVideoView().getPlayState(previewFragment.getVideoView().getSelectedWinID()) == PlayState.PLAYING;
    }

    /**
     * An empty URL shows the build prompt and closes a password dialog opened to load this window.
     * Otherwise the image is fetched through the image loader and decoded with a key derived from
     * a password. Each callback first writes the window properties and only then touches the view,
     * if this window is still shown.
     */
    private void loadPanorama(final int winID, final String panoramaUrl, String password) {
        LogUtils.debug(LOG_TAG, "loadPanorama: winID == " + winID + " panoramaUrl == " + panoramaUrl);
        if (TextUtils.isEmpty(panoramaUrl)) {
            if(pendingAction == ACTION_LOAD_PANORAMA){
                dismissPasswordForWin(winID);
            }
            panoramaView.showBuildPrompt();
        } else {
            // The device id of the window's RecordSource; it is the decoder's device id and the
            // last fallback key.
            String deviceId = getPlayUrl(winID);
            String pwd;
            // The key is picked in order: the password the user just typed, then the stored device
            // password, then the device id. Example: no typed password and no stored password
            // gives the device id as key, which matches the unencrypted case in
            // checkEncryptionBeforeBuild.
            pwd = TextUtils.isEmpty(password)? ServiceProviders.getDeviceProvider().getDevicePassword(deviceId):password;
            if(TextUtils.isEmpty(pwd)){
                pwd = deviceId;
            }
            LogUtils.debug(LOG_TAG, "loadPanorama: ");

            // NonViewAware keeps the loader from binding the bitmap to a view; the target size is
            // the panorama image size, fitted inside, and the bitmap reaches the PanoramaView only
            // in onLoadingComplete.
            NonViewAware request = new NonViewAware(panoramaUrl,
                    new ImageSize(panoramaView.getPanoramaImageWidth(), panoramaView.getPanoramaImageHeight()), ViewScaleType.FIT_INSIDE);
            // Load and display image
            ServiceProviders.getImageLoader().displayImage(panoramaUrl, request, DisplayImageOptions.builder().cloneFrom(panoramaImageOptions).build(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The loading state is shown only when this window is still on screen
                            // and has no image yet, so an image already shown is not replaced by a
                            // spinner.
                            if (panoramaView != null && winID == panoramaView.getWinID() && !panoramaView.isPanoramaLoaded()) {
                                panoramaView.showLoadingState();
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // The loaded flag is cleared for the window even when another window
                            // is on screen, so the window's state stays accurate.
                            if (getVideoView() != null) {
                                getVideoView().setWindowBoolProperty(winID, "PANORAMA_HAS_LOADED", false);
                            }
                            if (panoramaView == null || getVideoView() == null || winID != panoramaView.getWinID()) {
                                return;
                            }

                            // A window in KeyError state keeps its key-error prompt; the generic
                            // load failure view is not drawn over it.
                            if(getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.KeyError){
                                return;
                            }

                            if(pendingAction == ACTION_LOAD_PANORAMA){
                                dismissPasswordForWin(winID);
                            }

                            // false marks this as a plain load failure, not a key error.
                            onLoadPanoramaFailed(winID, false);
                            LogUtils.debug(LOG_TAG, "onLoadingFailed: ");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            // The URL and loaded flag are stored before the on-screen check, so a
                            // window loaded in the background is marked loaded.
                            getVideoView().setWindowSerializable(winID, "PANORAMA_URL", panoramaUrl);

                            getVideoView().setWindowBoolProperty(winID, "PANORAMA_HAS_LOADED", true);

                            if(pendingAction == ACTION_LOAD_PANORAMA){
                                dismissPasswordForWin(winID);
                            }

                            if (panoramaView == null || getVideoView() == null || winID != panoramaView.getWinID()) {
                                return;
                            }

                            // While a build is running, the finished image is not shown, so the
                            // build progress view stays in place.
                            if (getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
                                return;
                            }
                            panoramaView.onLoadingCompleted(bitmap);
                            // The window becomes Success only after the bitmap has been handed to
                            // the view.
                            getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Success);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            getVideoView().setWindowBoolProperty(winID, "PANORAMA_HAS_LOADED", false);
                        }
                    }, new DhImageDecoder(DhImageDecoder.asKey(pwd),deviceId,new PanoramaLoadCallback(this,deviceId,winID,password)));
        }
    }

    /**
     * showBuild is true when the user asked to look up an existing panorama, and false after a
     * build has just finished. It changes how an empty URL or an error is shown. Only the reply to
     * the latest call is handled, because the previous handler is released.
     */
    private void queryPanoramaUrl(final int winID, final boolean showBuild) {
        if(panoramaStateHandler != null){
            panoramaStateHandler.release();
            panoramaStateHandler = null;
        }

        panoramaStateHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                // what 1 is a successful reply whose obj is the URL string; any other what is an
                // error, with a BusinessException in obj and an error code in arg1.
                if(1 == msg.what){
                    if (!isFragmentActive()) {
                        return;
                    }
                    String panoramaUrl = (String) msg.obj;
                    // A non-empty URL is stored on the window and saved to preferences under this
                    // channel and user, then loaded without a typed password.
                    if (!TextUtils.isEmpty(panoramaUrl)) {
                        if(getVideoView() != null){
                            getVideoView().setWindowSerializable(winID, "PANORAMA_URL", panoramaUrl);
                        }

                        savePanoramaUrl(winID, panoramaUrl);

                        loadPanorama(winID, panoramaUrl, null);
                    }else{
                        // An empty URL after a user lookup puts the build prompt back; after a
                        // build it counts as a build failure.
                        if(showBuild){
                            resetPanoramaBuildState(winID, false);
                        }else{
                            onBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                        }
                    }
                }else{
                    if(showBuild){
                        // With showBuild, code 16004 resets the prompt with keyError false, and
                        // any other code resets it with keyError true.
                        if(msg.arg1 == 16004){
                            resetPanoramaBuildState(winID, false);
                        }else{
                            resetPanoramaBuildState(winID, true);
                        }
                    }else{
                        onBuildPanoramaFailed(winID, hasPanoramaUrl(winID));
                    }

                    // An error toast appears for every error except 16004 during a user lookup.
                    // Example: showBuild false with code 16004 gives the failed state and a toast.
                    if(!showBuild || msg.arg1 != 16004){
                        toast(ErrorMessageUtils.getErrorMessage((BusinessException)msg.obj));
                    }
                }
            }
        };

        // The loading view is started only when no image is shown yet, so an existing panorama
        // stays visible during the lookup.
        if (panoramaView != null && winID == panoramaView.getWinID()) {
            if(!panoramaView.isPanoramaLoaded()){
                panoramaView.onLoadingStarted();
            }
        }

        // The channel uuid is "" when the window has no channel info; the request is still sent.
        ServiceProviders.getChannelProvider().queryPanoramaUrl(getChannelUuid(winID), panoramaStateHandler.getHandler());
    }

    /**
     * Packs the flags, the starting page layout id (0 becomes the PTZ page) and the window id into
     * arguments that onCreate reads back.
     */
    public static PanoramaViewFragment newInstance(boolean panoramaSupport, boolean collectionSupport, boolean timedCruiseSupport, int panoramaViewState, int winID){
        PanoramaViewFragment fragment = new PanoramaViewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("PANORAMA_SUPPORT", panoramaSupport);
        bundle.putBoolean("COLLECTION_POINT_SUPPORT", collectionSupport);
        bundle.putBoolean("TIMED_CRUISE_SUPPORT", timedCruiseSupport);
        if(panoramaViewState == 0){
            panoramaViewState = R.layout.panorama_ptz_page;
        }
        bundle.putInt("PANORAMA_VIEW_STATE", panoramaViewState);
        bundle.putInt("SELECTED_WINID", winID);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Failed is stored on the window even when it is not on screen; onPanoramaShown later shows
     * the failed view for it.
     */
    private void onBuildPanoramaFailed(int winID, boolean hasPanoramaUrl) {
        LogUtils.debug(LOG_TAG, "processBuildPanoramaFailed: winID = " + winID + " ;hasPanorama = " + hasPanoramaUrl);

        if(getVideoView() == null){
            return;
        }

        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Failed);
        if (panoramaView == null || panoramaView.getWinID() != winID) {
            return;
        }
        panoramaView.onBuildingFailed(hasPanoramaUrl);
    }

    /**
     * Clearing the state to null lets onPanoramaShown and onBuildPromptClicked fall through to
     * their URL checks.
     */
    private void resetPanoramaBuildState(int winID, boolean keyError) {
        if (getVideoView() == null) {
            return;
        }
        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", null);
        if (panoramaView == null || panoramaView.getWinID() != winID) {
            return;
        }
        panoramaView.setBuildPromptState(keyError);
    }

    /**
     * Only redraws the view when this window is on screen; it is package-visible for the load
     * callback classes.
     */
    final void onLoadPanoramaFailed(int winID, boolean isKeyError) {
        LogUtils.debug(LOG_TAG, "processLoadPanoramaFailed: winID = " + winID + " ;keyError = " + isKeyError);
        if (panoramaView == null || panoramaView.getWinID() != winID) {
            return;
        }
        panoramaView.onLoadingFailed(isKeyError);
    }

    /**
     * Decides whether a build can start with a known key or needs the password dialog. Cached
     * device and channel info replace the window's copies when found. A BusinessException from the
     * cache leaves the window's copies in use. Nothing happens without a RecordSource, device or
     * channel.
     */
    final void checkEncryptionBeforeBuild(int winID) {
        if (!isFragmentActive()) {
            return;
        }
        if (getVideoView() == null) {
            return;
        }
        UniDeviceInfo deviceInfo = (UniDeviceInfo)getVideoView().getWindowSerializable(winID, "deviceInfo");
        UniChannelInfo channelInfo = (UniChannelInfo) getVideoView().getWindowSerializable(winID, "channelInfo");
        if (channelInfo != null) {
            try {
                UniDeviceInfo cachedDevice = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(channelInfo.getDeviceUuid());
                UniChannelInfo cachedChannel = ServiceProviders.getChannelCacheProvider().getChannelInfo(channelInfo.getUuid());
                if (cachedDevice != null) {
                    deviceInfo = cachedDevice;
                }
                if (cachedChannel != null) {
                    channelInfo = cachedChannel;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        RecordSource recordSource = (RecordSource) getVideoView().getWindowSource(winID);
        if (recordSource == null || deviceInfo == null|| channelInfo == null) {
            return;
        }
        // The stored password is used only when both the channel and the device report encryption
        // value 1; otherwise the device id serves as the key.
        boolean isChannelEncrypted = channelInfo.getEncrypt() == 1;
        boolean isDeviceEncrypted = deviceInfo.getEncryptMode() == 1;
        String pwd;
        if(isChannelEncrypted && isDeviceEncrypted){
            pwd = ServiceProviders.getDeviceProvider().getDevicePassword(recordSource.getDeviceId2());
        }else{
            pwd = recordSource.getDeviceId2();
        }
        // The build starts at once when the window is playing or the key equals the device id.
        // Example: encrypted device, stored password differs from the device id, video stopped:
        // the dialog opens and onConfirm builds with the typed password.
        if ((getVideoView() != null && getVideoView().getPlayState(winID) == PlayState.PLAYING) || TextUtils.equals(recordSource.getDeviceId2(), pwd)) {
            startBuildingPanorama(winID, pwd);
            if (panoramaView != null && winID == panoramaView.getWinID()) {
                panoramaView.onBuildingStarted();
            }
        } else {
            // The dialog is created once and reused. It is shown only when not already added,
            // visible or being removed, which avoids adding the same fragment twice; the callback
            // id is moved to this window.
            if (passwordDialog == null) {
                passwordDialog = new VideoEncryptInputDialog(this, R.string.encrypt_dialog_title, R.string.encrypt_dialog_hint, winID);
            }
            if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
                passwordDialog.setCallbackId(winID);
                passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
            }
            pendingAction = ACTION_BUILD_PANORAMA;
        }
    }

    /**
     * Marks the window Stopped and redraws it if on screen. removeMessages matches only the
     * message code, so every queued progress poll is dropped.
     */
    final void stopBuildingPanorama(int winID) {
        if (getVideoView() != null) {
            getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
        }
        if (panoramaView != null && winID == panoramaView.getWinID()) {
            panoramaView.onBuildingStopped(hasPanoramaUrl(winID));
            if (progressHandler.hasMessages(MSG_QUERY_PROGRESS)) {
                progressHandler.removeMessages(MSG_QUERY_PROGRESS);
            }
        }

        // Hides the preview fragment's controls; the action-button dialogs paused them.
        dismissPreviewDialog();
    }

    /**
     * Polls the build progress of one window. The url parameter carries the key given to
     * startBuildingPanorama, not a link. Progress 100 stores it as the device password when it
     * differs from the device id. It also switches the window to Success and fetches the new URL.
     * Progress -1 or a request error stops the build.
     */
    private void queryBuildProgress(final int winID, final String url) {
        LogUtils.debug(LOG_TAG, "queryBuildingPanoramaProgress: winID = " + winID);
        if (getVideoView() == null) {
            return;
        }

        if (!getVideoView().isCameraExist(winID)) {
            return;
        }

        if(progressQueryHandler != null){
            progressQueryHandler.release();
            progressQueryHandler = null;
        }

        progressQueryHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                // After the fragment is gone, only one step still runs: a finished build still
                // saves its key, so it is not lost, and no further poll is queued.
                if (!isFragmentActive()) {
                    if(1 == msg.what){
                        int progress = (int) msg.obj;
                        if(progress == 100){
                            if(!TextUtils.equals(url, getPlayUrl(winID))){
                                ServiceProviders.getDeviceProvider().saveDevicePassword(getPlayUrl(winID), url);
                            }
                        }
                    }
                    return;
                }

                if (1 == msg.what) {
                    int progress = (int) msg.obj;
                    // Progress values 0..99 are recorded on the window, shown if this window is
                    // displayed, and polled again. Only 100 and -1 end the poll loop with a state
                    // change.
                    if (progress >= 0 && progress < 100) {
                        getVideoView().setWindowStringInt(winID, "GET_PANORAMA_PROGRESS", progress);
                        if (panoramaView != null && panoramaView.getWinID() == winID) {
                            panoramaView.setProgress(progress);
                        }
                        scheduleProgressQuery(winID, url);
                    } else if(progress == 100){
                        if(!TextUtils.equals(url, getPlayUrl(winID))){
                            ServiceProviders.getDeviceProvider().saveDevicePassword(getPlayUrl(winID), url);
                        }

                        // Passes the window and its build key to the preview fragment.
                        previewFragment.showPageMessage(winID, url);

                        getVideoView().setWindowStringInt(winID, "GET_PANORAMA_PROGRESS", progress);
                        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Success);

                        // showBuild false makes an empty URL reply count as a build failure, not
                        // as a prompt.
                        queryPanoramaUrl(winID, false);

                        if (panoramaView != null && panoramaView.getWinID() == winID) {
                            panoramaView.onBuildingCompleted();
                            panoramaView.showLoadingState();
                        }
                    }else if (progress == -1) {
                        // Setting Stopped before onPanoramaShown makes the redraw fall to the URL
                        // check instead of the building view.
                        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                        onPanoramaShown(winID);

                        toast(R.string.panorama_build_failed);
                    }
                } else {
                    // A failed progress request ends the build the same way as progress -1.
                    getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                    onPanoramaShown(winID);

                    toast(R.string.panorama_build_failed);
                }
            }
        };
        ServiceProviders.getChannelProvider().queryPanoramaProgress(getChannelUuid(winID), progressQueryHandler.getHandler());
    }

    /**
     * Applies the pager's current page. The panorama page animates its layout for selectedWinId.
     * Leaving it closes the password dialog. The favorite page reloads its list and button state.
     * The PTZ page syncs the rudder with playback. Then the tabs are restyled and the listener
     * gets the page layout id.
     */
    private void applyPageMode() {
        int pageId = pageModes.get(pager.getCurrentItem());
        if (pageId == R.layout.panorama_image_page) {
            if(panoramaView != null){
                LogUtils.debug(LOG_TAG,"onPageScrollStateChanged: showPanoramaBuildingAndDisplayLayout getLCVideoView() == null?"+(getVideoView()==null) + " mSelected =="+selectedWinId);

                panoramaView.animateLayout(false, selectedWinId);
            }
        } else {
            dismissPasswordDialog();
            if (pageId == R.layout.panorama_favorite_page) {
                updateFavPointInfos();
                updateAddFavButton(getChannelInfo(selectedWinId));
            } else if(pageId == R.layout.panorama_ptz_page){
                if(pagerAdapter != null && pagerAdapter.rudderView != null){
                    pagerAdapter.rudderView.setControlEnabled(isVideoPlaying());
                }
            }
        }

        updateTabBackgrounds(pageId);

        if(modeListener != null){
            modeListener.onModeChanged(pageId);
        }
    }

    /**
     * A new adapter makes the pager inflate every page again for the rebuilt pageModes;
     * instantiateItem reassigns the view fields.
     */
    private void resetPagerAdapter(){
        pagerAdapter = null;
        pagerAdapter = new PanoramaPagerAdapter();
        if(pager != null){
            pager.setAdapter(pagerAdapter);
        }

        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when a zoom-focus reply fails. It restores CHANNEL_ZOOM_FOCUS from
     * CHANNEL_ZOOM_FOCUS_OLD, the last ratio the device reported. Example: OLD "0.4" is saved as
     * current and the seek bar is set to 40. A missing or unreadable value gives 0.
     */
    private void refreshZoomFocus() {
        UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
        if(channelInfo == null){
            return;
        }

        if(pagerAdapter == null){
            return;
        }

        float ratio = 0;
        try {
            ratio = Float.parseFloat(MediaPlayUtils.getScopedStringPref("CHANNEL_ZOOM_FOCUS_OLD", getPlayUrl(selectedWinId), String.valueOf(channelInfo.getIndex())));
        }catch (Exception e){
            //expected
        }
        MediaPlayUtils.saveScopedPrefWithSuffix("CHANNEL_ZOOM_FOCUS", getPlayUrl(selectedWinId), String.valueOf(channelInfo.getIndex()), String.valueOf(ratio));
        if(pagerAdapter.zoomSeekBar != null){
            pagerAdapter.zoomSeekBar.setProgress((int) (ratio * 100));
        }
    }

    /**
     * Key is channel uuid + "PANORAMA_URL" + user name, the same key loadSavedPanoramaUrl reads,
     * so URLs are kept per channel and per user.
     */
    private void savePanoramaUrl(int winID, String panoramaUrl) {
        if(getActivity() == null){
            return;
        }

        String deviceInfo = getChannelUuid(winID);
        String authorization = ServiceProviders.getUserProvider().getUsername();
        String key = deviceInfo + "PANORAMA_URL" + authorization;
        MediaPlayUtils.putPanoramaUrl(getActivity().getApplicationContext(), key, panoramaUrl);
    }

    /**
     * The window id travels in arg1 and the build key in obj; after 2000 ms progressHandler passes
     * them to queryBuildProgress.
     */
    private void scheduleProgressQuery(int winID, String url) {
        Message msg = Message.obtain();
        msg.what = MSG_QUERY_PROGRESS;
        msg.arg1 = winID;
        msg.obj = url;
        progressHandler.sendMessageDelayed(msg, 2000);
    }

    /**
     * 1 means PTZ only, 2 means PTZ plus one of panorama or favorites, 3 means all three. Example:
     * panorama supported and collection points not gives 2.
     */
    private void computePageMode(boolean panoramaSupport, boolean collectionSupport) {
        pageMode = 1;
        if (panoramaSupport && collectionSupport) {
            pageMode = 3;
        } else if (panoramaSupport || collectionSupport) {
            pageMode = 2;
        }
    }

    /**
     * Updates visibility and moves the pager to the page with that layout id. indexOf returns -1
     * when the page is absent, and ViewPager clamps a negative index to the first page. The new
     * page's mode is applied when the scroll state becomes SETTLING.
     */
    private void selectPage(int pageId, boolean panoramaSupport, boolean collectionSupport) {
        updateViewVisibility(pageMode, panoramaSupport, collectionSupport);

        int pageIndex = pageModes.indexOf(pageId);
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }

        if(pager != null){
            pager.setCurrentItem(pageIndex);
        }
    }

    /**
     * The current tab gets the selected background and is disabled, so clicking it again does
     * nothing; the other tabs are enabled with the normal background.
     */
    private void updateTabBackgrounds(int pageId) {
        if (pageId == R.layout.panorama_favorite_page && !panoramaSupported && collectionPointSupported) {
            ptzTab.setBackgroundResource(R.drawable.tab_normal_bg);
            ViewUtils2.setViewGroupEnabled(ptzTab, true);

            panoramaTab.setBackgroundResource(R.drawable.tab_normal_bg);
            ViewUtils2.setViewGroupEnabled(panoramaTab, true);

            favoriteTab.setBackgroundResource(R.drawable.tab_selected_bg);
            ViewUtils2.setViewGroupEnabled(favoriteTab, false);
        } else {
            ptzTab.setBackgroundResource(pageId == R.layout.panorama_ptz_page ? R.drawable.tab_selected_bg : R.drawable.tab_normal_bg);
            ViewUtils2.setViewGroupEnabled(ptzTab, pageId != R.layout.panorama_ptz_page);

            panoramaTab.setBackgroundResource(pageId == R.layout.panorama_image_page ? R.drawable.tab_selected_bg : R.drawable.tab_normal_bg);
            ViewUtils2.setViewGroupEnabled(panoramaTab, pageId != R.layout.panorama_image_page);

            favoriteTab.setBackgroundResource(pageId == R.layout.panorama_favorite_page ? R.drawable.tab_selected_bg : R.drawable.tab_normal_bg);
            ViewUtils2.setViewGroupEnabled(favoriteTab, pageId != R.layout.panorama_favorite_page);
        }
    }

    /**
     * Position -1 clears the selection without scrolling.
     */
    final void selectFavItem(FavoriteAdapter adapter, final int position) {
        if (position != -1 && favRecyclerView != null) {
            favRecyclerView.scrollToPosition(position);
        }
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The timed cruise layout is shown only when timed cruise is supported; INVISIBLE keeps its
     * space. It is disabled and dimmed to 0.3 for a shared channel or an unknown one.
     */
    private void updateAddFavButton(UniChannelInfo channelInfo) {
        if (addFavLayout != null) {
            addFavLayout.setVisibility(timedCruiseSupported ? View.VISIBLE : View.INVISIBLE);
            if (timedCruiseSupported) {
                addFavLayout.setEnabled(channelInfo != null && !channelInfo.isShare());
                addFavLayout.setAlpha(channelInfo != null && !channelInfo.isShare() ? 1 : 0.3f);
            }
        }
    }

    /**
     * Same enabled-or-dimmed convention as the zoom and favorite buttons: full alpha when enabled,
     * 0.3 when disabled.
     */
    final void setEnabledWithAlpha(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1 : 0.3f);
    }

    /**
     * Matches the tab bar, pager locking and PanoramaView visibility to pageMode. Mode 1 hides the
     * bar and locks swiping. The two other modes unlock swiping, and mode 2 shows only the tab of
     * its second page.
     */
    private void updateViewVisibility(int pageMode, boolean panoramaSupport, boolean collectionSupport) {
        updateAddFavButton(getChannelInfo(selectedWinId));

        ViewUtils2.setViewVisibility(controlBar, pageMode == 1 ? View.GONE : View.VISIBLE);
        if (ptzTab != null) {
            ViewGroup parent = (ViewGroup) ptzTab.getParent();
            ViewUtils2.setViewVisibility(parent, pageMode == 1 ? View.GONE : View.VISIBLE);
        }
        switch (pageMode) {
            case 1:
                if (pager != null) {
                    pager.setLocked(true);
                }
                if (panoramaView != null) {
                    panoramaView.setVisibility(View.GONE);
                }

                ViewUtils2.setViewsVisibility(new View[]{ptzTab, panoramaTab, favoriteTab}, new int[]{View.GONE, View.GONE, View.GONE});
                break;
            case 2:
                if (pager != null) {
                    pager.setLocked(false);
                }

                boolean showPanoramaFirst = panoramaSupport && !collectionSupport;

                if (panoramaView != null) {
                    panoramaView.setVisibility(showPanoramaFirst ? View.VISIBLE : View.GONE);
                }

                // Example: panorama only sets ptz, panorama and favorite to visible, visible,
                // gone; collection only sets ptz, favorite and panorama to visible, visible, gone,
                // matching buildPageModes.
                ViewUtils2.setViewsVisibility(new View[]{ptzTab, showPanoramaFirst ? panoramaTab : favoriteTab, showPanoramaFirst ? favoriteTab : panoramaTab}, new int[]{View.VISIBLE, View.VISIBLE, View.GONE});
                break;
            case 3:
                if (pager != null) {
                    pager.setLocked(false);
                }
                if (panoramaView != null) {
                    panoramaView.setVisibility(View.VISIBLE);
                }

                ViewUtils2.setViewsVisibility(new View[]{ptzTab, panoramaTab, favoriteTab}, new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE});
                break;
            default:
                break;
        }
    }

    /**
     * Sets the seek bar from the locally saved ratio (0 to 1, times 100) before the device
     * answers; a missing or unreadable value gives 0.
     */
    private void restoreZoomProgress() {
        UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
        if (channelInfo == null) {
            return;
        }
        if(pagerAdapter == null){
            return;
        }
        float ratio = 0;
        try {
            ratio = Float.parseFloat(MediaPlayUtils.getScopedStringPref("CHANNEL_ZOOM_FOCUS", getPlayUrl(selectedWinId), String.valueOf(channelInfo.getIndex())));
        }catch (Exception e){
            //expected
        }

        if(pagerAdapter.zoomSeekBar != null){
            pagerAdapter.zoomSeekBar.setProgress((int) (ratio * 100));
        }
    }

    /**
     * An empty list, not null, is stored on the window, so the next updateFavPointInfos shows the
     * empty hint without querying again.
     */
    private void showEmptyFavorites(int winId) {
        LogUtils.debug(LOG_TAG, "updateFavPointInfos  error favPoints.size == 0");
        getVideoView().setWindowSerializable(winId, "COLLECTION_POINT_INFOS", new ArrayList<FavAdapterItemBean>());
        setEnabledWithAlpha(manageFavButton, false);
        ViewUtils2.setViewVisibility(emptyFavHint, View.VISIBLE);
        ViewUtils2.setViewVisibility(favRecyclerView, View.GONE);
    }

    /**
     * Opens the naming dialog only while the fragment is added and visible. picData is a base64
     * JPEG, "" without a snapshot, or null when the snapshot could not be decoded.
     */
    private void showFavNameDialog(final RecyclerView recyclerView, final FavoriteAdapter favoriteAdapter, final String picData) {
        if (getActivity() == null) {
            return;
        }
        if (isAdded() && isVisible()) {
            CollectionPointNameDialog collectionPointNameDialog = new CollectionPointNameDialog();
            collectionPointNameDialog.setCancelable(false);
            collectionPointNameDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
            collectionPointNameDialog.setConfirmListener(new CollectionPointClickListener(this, picData, collectionPointNameDialog, favoriteAdapter, recyclerView));
        }
    }

    //开始生成
    private void startBuildingPanorama(final int winID, final String url) {
        LogUtils.debug(LOG_TAG, "startBuildingPanorama: ");
        if (getVideoView() == null) {
            return;
        }

        if(buildPanoramaHandler != null){
            buildPanoramaHandler.release();
            buildPanoramaHandler = null;
        }

        buildPanoramaHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }

                if (1 == msg.what) {
                    // success false from a valid reply is handled like an error, except that the
                    // refused message is never shown for it.
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        scheduleProgressQuery(winID, url);
                    } else {
                        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                        onPanoramaShown(winID);

                        toast(R.string.panorama_build_failed);
                    }
                } else {
                    if(3020 == msg.arg1){
                        toast(R.string.panorama_build_refused);
                    }else{
                        toast(R.string.panorama_build_failed);
                    }

                    getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
                    onPanoramaShown(winID);
                }
            }
        };

        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "A01_realPlay_create_panorama", "A01_realPlay_create_panorama");

        // The state is set to Building before the request is sent, so onActionButtonClicked and onPanoramaShown
        // already see a running build.
        getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Building);
        ServiceProviders.getChannelProvider().buildPanorama(getChannelUuid(winID), url, buildPanoramaHandler.getHandler());

    }

    /**
     * Queries the camera's flip state once per channel, only while it is None. The result is
     * stored as Reverse or Normal on the channel info object held by the window, and
     * isOverturnReversed uses it to mirror touch positions.
     */
    private void syncOverturnStatus(int winID) {
        final UniChannelInfo info = getChannelInfo(winID);

        if(info == null){
            return;
        }

        if (info.getOverturnStatus() != UniChannelInfo.OverturnStatus.None){
            return;
        }

        if(overturnHandler != null){
            overturnHandler.release();
            overturnHandler = null;
        }

        overturnHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }
                if(1 == msg.what){
                    boolean overturnStatus = (boolean) msg.obj;
                    info.setOverturnStatus(overturnStatus ? UniChannelInfo.OverturnStatus.Reverse : UniChannelInfo.OverturnStatus.Normal);
                }
            }
        };

        ServiceProviders.getChannelProvider().queryOverturnStatus(info.getUuid(), overturnHandler.getHandler());
    }

    //查询收藏点信息
    private void updateFavPointInfos() {
        //从Player中取出最新的收藏点信息
        LogUtils.debug(LOG_TAG, "updateFavPointInfos");
        if (getVideoView() == null) {
            return;
        }
        final int winId = getVideoView().getSelectedWinID();
        LogUtils.debug(LOG_TAG, "updateFavPointInfos selectWinID == " + winId);
        ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getVideoView().getWindowSerializable(winId, "COLLECTION_POINT_INFOS");
        UniChannelInfo channelInfo = (UniChannelInfo) getVideoView().getWindowSerializable(winId, "channelInfo");

        if (favPointInfos != null && favPointInfos.size() > 0) {
            LogUtils.debug(LOG_TAG, "updateFavPointInfos   favPointInfos != null && favPointInfos.size() > 0");
            setEnabledWithAlpha(manageFavButton, true);
            ViewUtils2.setViewVisibility(emptyFavHint, View.GONE);
            ViewUtils2.setViewVisibility(favRecyclerView, View.VISIBLE);
            setupFavList(favRecyclerView, favPointInfos);
        } else {
            LogUtils.debug(LOG_TAG, "updateFavPointInfos   favPointInfos == null || favPointInfos.size() == 0");
            if (channelInfo != null && favPointInfos == null) {
                LogUtils.debug(LOG_TAG, "updateFavPointInfos   channelInfo != null && favPointInfos == null");
                setEnabledWithAlpha(manageFavButton, false);
                setEnabledWithAlpha(addFavButton, false);
                ViewUtils2.setViewVisibility(favLoadingBar, View.VISIBLE);

                if(favQueryHandler != null){
                    favQueryHandler.release();
                    favQueryHandler = null;
                }

                favQueryHandler = new HandlerProvider() {
                    // Keeps the name, picture URL and serial code of each point; null or empty
                    // input gives an empty list.
                    private ArrayList<FavAdapterItemBean> toFavItems(ArrayList<CollectionPointInfo> pointInfos) {
                        ArrayList<FavAdapterItemBean> items = new ArrayList<>();
                        if (pointInfos != null && pointInfos.size() != 0) {
                            for (CollectionPointInfo pointInfo : pointInfos) {
                                items.add(new FavAdapterItemBean(pointInfo.getName(), pointInfo.getPicUrl(),
                                        pointInfo.getDeviceSnCode()));
                            }
                        }
                        return items;
                    }

                    @Override
                    public void handleMessage(Message msg) {
                        if (!isFragmentActive()) {
                            return;
                        }

                        if (getVideoView() == null) {
                            return;
                        }

                        // The loading bar is hidden and the add button re-enabled before the
                        // window check, so the page does not stay in the loading state if the user
                        // switched windows; the discarded reply is not cached.
                        ViewUtils2.setViewVisibility(favLoadingBar, View.GONE);
                        setEnabledWithAlpha(addFavButton, isVideoPlaying());

                        if (winId != getVideoView().getSelectedWinID()) {
                            return;
                        }

                        if (msg.what == 1) {
                            ArrayList<FavAdapterItemBean> favPoints = toFavItems((ArrayList<CollectionPointInfo>) msg.obj);

                            if (favPoints.size() > 0) {
                                // At most the first 6 points are kept, the same limit the add
                                // button enforces. Example: 8 points give 6.
                                if (favPoints.size() > 6) {
                                    ArrayList<FavAdapterItemBean> subPointInfos = new ArrayList<>();
                                    for (int i = 0; i < 6; i++) {
                                        subPointInfos.add(favPoints.get(i));
                                    }
                                    favPoints.clear();
                                    favPoints.addAll(subPointInfos);
                                }
                                setEnabledWithAlpha(manageFavButton, true);
                                ViewUtils2.setViewVisibility(emptyFavHint, View.GONE);
                                ViewUtils2.setViewVisibility(favRecyclerView, View.VISIBLE);
                                LogUtils.debug(LOG_TAG, "updateFavPointInfos  success favPoints.size == " + favPoints.size());
                                getVideoView().setWindowSerializable(winId, "COLLECTION_POINT_INFOS", favPoints);

                                setupFavList(favRecyclerView, favPoints);
                                return;
                            }
                        }
                        // A failed query, or one that found no points, caches an empty list.
                        showEmptyFavorites(winId);
                    }
                };
                // channelInfo is non-null here because this branch requires it.
                ServiceProviders.getDeviceProvider().queryCollectionPoints(channelInfo.getDeviceSnCode(), channelInfo.getIndex(), favQueryHandler.getHandler());
            } else {
                LogUtils.debug(LOG_TAG, "updateFavPointInfos   channelInfo == null || favPointInfos != null");
                setEnabledWithAlpha(manageFavButton, false);
                setEnabledWithAlpha(addFavButton, isVideoPlaying());

                ViewUtils2.setViewVisibility(emptyFavHint, View.VISIBLE);
                ViewUtils2.setViewVisibility(favRecyclerView, View.GONE);
            }
        }
    }

    /**
     * The request is built with Move and then switched to Stop when isStop is set; a null reply
     * handler means the result is not checked.
     */
    private void sendPtzCommand(Direction direction, PtzReqParams.Duration durationType, boolean isStop) {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");

        PtzReqParams params = new PtzReqParams(PtzReqParams.Operation.Move, MediaPlayUtils.toPtzDirection(direction));
        params.setDurationType(durationType);
        params.setOperation(isStop ? PtzReqParams.Operation.Stop : PtzReqParams.Operation.Move);
        if (previewFragment != null && previewFragment.getVideoView() != null) {
            ServiceProviders.getChannelProvider().controlPtz(getChannelUuid(previewFragment.getVideoView().getSelectedWinID()), params, null);
        }
    }

    /**
     * Offscreen limit 3 keeps up to all three pages alive, so the view fields set in
     * instantiateItem stay attached. pageModes must already exist from onCreate. The explicit
     * applyPageMode runs because the first page is not reached through a scroll.
     */
    private void initView(View root) {
        LogUtils.debug(LOG_TAG, "initView: ");
        pager = (HackyViewPager) root.findViewById(R.id.panorama_view_pager);
        pager.setOffscreenPageLimit(3);
        pagerAdapter = new PanoramaPagerAdapter();
        pager.setAdapter(pagerAdapter);

        controlBar = root.findViewById(R.id.tab_control_bar);
        ptzTab = (RelativeLayout) root.findViewById(R.id.ptz_tab);
        panoramaTab = (RelativeLayout) root.findViewById(R.id.panorama_tab);
        favoriteTab = (RelativeLayout) root.findViewById(R.id.favorite_tab);

        ptzTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                if (pageScrolling) {
                    return;
                }

                selectPage(R.layout.panorama_ptz_page, panoramaSupported, collectionPointSupported);
            }
        });

        panoramaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                if (pageScrolling) {
                    return;
                }

                selectPage(R.layout.panorama_image_page, panoramaSupported, collectionPointSupported);
            }
        });

        favoriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                if (pageScrolling) {
                    return;
                }

                selectPage(R.layout.panorama_favorite_page, panoramaSupported, collectionPointSupported);
            }
        });

        pager.addOnPageChangeListener(this);
        pagerAdapter.notifyDataSetChanged();

        selectPage(panoramaViewState, panoramaSupported, collectionPointSupported);
        applyPageMode();
    }

    /**
     * Only "cover" commands save the ratio locally, keyed by the part of the channel uuid before
     * '$' and its parsed channel index. The reply goes to a new zoom-focus handler, which restores
     * the device's last ratio on failure.
     */
    private void sendZoomCommand(String focusStop, double zoomRatio) {
        if (previewFragment != null && previewFragment.getVideoView() != null && TextUtils.equals(focusStop, "cover")) {
            String channelID = getChannelUuid(previewFragment.getVideoView().getSelectedWinID());
            MediaPlayUtils.saveScopedPrefWithSuffix("CHANNEL_ZOOM_FOCUS",
                    MediaPlayUtils.getPrefixBeforeDollar(channelID), String.valueOf(MediaPlayUtils.parseChannelIndex(channelID)), String.valueOf(zoomRatio));
        }
        ServiceProviders.getChannelProvider().zoomCamera(getChannelUuid(previewFragment.getVideoView().getSelectedWinID()), focusStop, zoomRatio, getZoomFocusHandler());
    }

    /**
     * The reference is dropped only when the dialog was visible, and a state-loss
     * IllegalStateException is ignored; the next build or key prompt creates a new dialog.
     */
    private void dismissPasswordDialog() {
        if(passwordDialog != null && passwordDialog.isVisible()){
            try {
                passwordDialog.dismissAllowingStateLoss();
            }catch (IllegalStateException e){
                //此处直接赋值为null
            }
            passwordDialog = null;
        }
    }

    private UniChannelInfo getChannelInfo(int winID) {
        if (getVideoView() == null) {
            return null;
        }
        return (UniChannelInfo) getVideoView().getWindowSerializable(winID, "channelInfo");
    }

    /**
     * Returns "" when there is no video view or no channel info, so callers always get a string.
     */
    final String getChannelUuid(int winID) {
        if(getVideoView() == null){
            return "";
        }
        UniChannelInfo dataInfo = getChannelInfo(winID);
        String channelId = "";
        if(dataInfo != null){
            channelId = dataInfo.getUuid();
        }
        return channelId;
    }

    /**
     * The RecordSource device id, used as pref scope, as the password fallback and to compare
     * against entered keys; "" without a source.
     */
    final String getPlayUrl(int winID) {
        if(getVideoView() == null){
            return "";
        }
        RecordSource recordSource = (RecordSource) getVideoView().getWindowSource(winID);
        String playUrl = "";
        if(recordSource != null){
            playUrl = recordSource.getDeviceId2();
        }
        return playUrl;
    }

    private void refreshPanoramaUrl(int winID) {
        queryPanoramaUrl(winID, true);
    }

    /**
     * The channel index comes from selectedWinId while the uuid comes from the video view's
     * selected window.
     */
    private void sendZoomFocusQuery() {
        if (previewFragment == null || previewFragment.getVideoView() == null) {
            return;
        }

        UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
        if(channelInfo == null){
            return;
        }
        List<Integer> channelIndex = new ArrayList<>();
        channelIndex.add(channelInfo.getIndex());
        ServiceProviders.getChannelProvider().queryZoomFocus(getChannelUuid(previewFragment.getVideoView().getSelectedWinID()), channelIndex, getZoomFocusHandler());
    }

    private boolean hasPanoramaUrl(int winID) {
        if(getVideoView() == null){
            return false;
        }

        String panoramaUrl = getVideoView().getWindowString(winID, "PANORAMA_URL");
        return !TextUtils.isEmpty(panoramaUrl);
    }

    /**
     * The adapter is created once and reused for later lists. A click asks the device to turn to
     * the named point, with a progress dialog. The item is marked selected only on a true reply.
     * The progress dialog is closed before the active check, so it never stays open.
     */
    final void setupFavList(final RecyclerView recyclerView, final ArrayList<FavAdapterItemBean> favPointInfos) {
        if (pagerAdapter == null) {
            return;
        }
        setEnabledWithAlpha(manageFavButton, true);
        if (favAdapter == null) {
            favAdapter = new FavoriteAdapter();
            favAdapter.setItemClickListener(new FavoriteAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String name, final int position) {
                    if(getVideoView() == null){
                        return;
                    }

                    int winID = getVideoView().getSelectedWinID();
                    final UniChannelInfo dataInfo = getChannelInfo(winID);
                    if (dataInfo == null) {
                        return;
                    }

                    showProgressDialog(R.layout.progress_dialog_layout);
                    if (favRenameHandler != null) {
                        favRenameHandler.release();
                        favRenameHandler = null;
                    }
                    favRenameHandler = new HandlerProvider() {
                        @Override
                        public void handleMessage(Message msg) {
                            dissmissProgressDialog();
                            if (!isFragmentActive()) {
                                return;
                            }
                            if (msg.what == 1) {
                                boolean success = (boolean) msg.obj;
                                if (success) {
                                    selectFavItem(favAdapter, position);
                                } else {
                                    toast(R.string.collection_point_turn_failed);
                                }
                            } else {
                                toast(R.string.collection_point_turn_failed);
                            }
                        }
                    };
                    ServiceProviders.getDeviceProvider().turnToCollectionPoint(dataInfo.getDeviceSnCode(), dataInfo.getIndex(), name, favRenameHandler.getHandler());
                }
            });
        }
        recyclerView.setAdapter(favAdapter);
        favAdapter.setItems(favPointInfos);
    }

    @Override
    public void onLoadingFailed() {

    }

    /**
     * Three cases for the selected window. While building, a dialog offers keep or stop. Without a
     * URL, the build path starts with no dialog. With a URL, a rebuild confirmation appears.
     * Cancel buttons call dismissPreviewDialog to hide the controls that pausePreviewDialog
     * refreshed.
     */
    @Override
    public void onActionButtonClicked() {
        if (getActivity() == null) {
            return;
        }
        if (getVideoView() == null) {
            return;
        }
        final int winID = getVideoView().getSelectedWinID();
        pausePreviewDialog();
        LCAlertDialog.Builder dialogBuilder;
        if (getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
            dialogBuilder = new LCAlertDialog.Builder(getActivity());
            pausePreviewDialog();
            dialogBuilder.setTitleRes(R.string.panorama_building_title)
                    .setLeftButton(R.string.panorama_keep_building, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                            dismissPreviewDialog();
                        }
                    }).setRightButton(R.string.panorama_stop_building, new ConfirmDialogListener(this, winID));
        } else {
            if (!hasPanoramaUrl(winID)) {
                checkEncryptionBeforeBuild(winID);
                return;
            }
            dialogBuilder = new LCAlertDialog.Builder(getActivity());
            pausePreviewDialog();
            dialogBuilder.setTitleRes(R.string.panorama_rebuild_title)
                    .setMessageRes(R.string.panorama_rebuild_message)
                    .setLeftButton(R.string.common_cancel, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean isCheck) {
                            dismissPreviewDialog();
                        }
                    }).setRightButton(R.string.panorama_rebuild_confirm, new ProgressConfirmListener(this, winID));
        }

        dialogBuilder.build().show(getActivity().getSupportFragmentManager(),"mForegroundDialog");
    }

    @Override
    public void onBuildingStarted() {

    }

    @Override
    public void onBuildingFinished() {

    }

    @Override
    public void onPageSelected(int position) {
        pageScrolling = false;
        LogUtils.debug("pageChanged", "onPageSelected: position = " + position);
    }

    /**
     * Rebuilds the pages for new support flags. The adapter is recreated only when a flag changed,
     * which the comparison checks against the old field values. The flags and page are then
     * written back into the arguments, and the zoom row is shown only for a channel with the
     * ZoomFocus ability.
     */
    public void setPanoramaConfig(boolean panoramaSupport, boolean collectionSupport, boolean timedCruiseSupport, int panoramaViewState, int selectedWinId) {
        this.selectedWinId = selectedWinId;
        if (panoramaViewState == 0) {
            panoramaViewState = R.layout.panorama_ptz_page;
        }

        computePageMode(panoramaSupport, collectionSupport);

        buildPageModes(pageMode, panoramaSupport, collectionSupport);

        if(panoramaSupport != this.panoramaSupported || collectionSupport != this.collectionPointSupported){
            resetPagerAdapter();
        }

        selectPage(panoramaViewState, panoramaSupport, collectionSupport);

        applyPageMode();

        // The fields are assigned after the comparison above, which needs their old values.
        this.panoramaSupported = panoramaSupport;
        this.collectionPointSupported = collectionSupport;
        this.timedCruiseSupported = timedCruiseSupport;
        this.panoramaViewState = panoramaViewState;

        // Writing the values back into the arguments lets onCreate restore them if the fragment is
        // recreated.
        Bundle bundle = getArguments();
        bundle.putBoolean("PANORAMA_SUPPORT", panoramaSupport);
        bundle.putBoolean("COLLECTION_POINT_SUPPORT", collectionSupport);
        bundle.putBoolean("TIMED_CRUISE_SUPPORT", timedCruiseSupport);
        bundle.putInt("PANORAMA_VIEW_STATE", panoramaViewState);
        bundle.putInt("SELECTED_WINID", selectedWinId);

        if(pagerAdapter == null || pagerAdapter.zoomLayout == null){
            return;
        }

        UniChannelInfo channelInfo = getChannelInfo(this.selectedWinId);
        if (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.ZoomFocus)) {
            pagerAdapter.zoomLayout.setVisibility(View.VISIBLE);
            restoreZoomProgress();
        } else {
            pagerAdapter.zoomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before any other call here; getVideoView and isFragmentActive depend on it.
     */
    public void setPreviewFragment(MediaLivePreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    // Overridden so the dialog listeners and handlers of this package can call them.
    @Override
    protected void toast(int id) {
        super.toast(id);
    }

    @Override
    protected void showProgressDialog(int contentViewRes) {
        super.showProgressDialog(contentViewRes);
    }

    @Override
    protected void dissmissProgressDialog() {
        super.dissmissProgressDialog();
    }

    /**
     * The listener receives the layout id of the page just applied.
     */
    public void setModeListener(ModeChangeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Redraws the panorama page for a window. It syncs the flip state and reloads the saved URL
     * into the window, an empty string when none is saved. Then it shows progress while building,
     * the failure view when Failed, or the image when a URL exists. Otherwise it looks the URL up
     * with the build prompt.
     */
    @Override
    public void onPanoramaShown(int winID) {
        if (panoramaView == null) {
            return;
        }

        if (getVideoView() == null) {
            return;
        }

        syncOverturnStatus(winID);

        LogUtils.debug(LOG_TAG, "onPanoramaLayoutShown:winID ==  " + winID);

        loadSavedPanoramaUrl(winID);

        String panoramaUrl = getVideoView().getWindowString(winID, "PANORAMA_URL");

        panoramaView.setWinID(winID);

        if (getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Building) {
            // Shows the last progress the poll stored for this window.
            panoramaView.onBuildingProgress(getVideoView().getWindowIntByKey(winID, "GET_PANORAMA_PROGRESS"));
        } else if (getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.Failed) {
            panoramaView.onBuildingFailed(hasPanoramaUrl(winID));
        } else if (hasPanoramaUrl(winID)) {
            loadPanorama(winID, panoramaUrl, null);
        } else {
            refreshPanoramaUrl(winID);
        }
    }

    @Override
    public void onTitleClicked() {
      toast("// TODO: 2017/4/20  下载全景图不做");
    }

    /**
     * Three cases for the selected window on screen. A URL with a key error reopens the password
     * dialog to load the image. A URL whose build has not failed reloads it. Anything else goes to
     * the build path.
     */
    @Override
    public void onBuildPromptClicked() {
        LogUtils.debug(LOG_TAG, "onPanoramaStateClick: ");
        if (getVideoView() == null) {
            return;
        }
        final int winID = getVideoView().getSelectedWinID();
        if(hasPanoramaUrl(winID) && winID == panoramaView.getWinID() &&
                getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") == MediaPlayPropertyKey.BuildPanoramaState.KeyError){
            if (passwordDialog == null) {
                passwordDialog = new VideoEncryptInputDialog(this, R.string.encrypt_dialog_title, R.string.encrypt_dialog_hint, winID);
            }
            if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
                passwordDialog.setCallbackId(winID);
                passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
            }
            // Makes onConfirm load the existing panorama with the typed password instead of
            // building.
            pendingAction = ACTION_LOAD_PANORAMA;
        }else if (hasPanoramaUrl(winID) && winID == panoramaView.getWinID() &&
                getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") != MediaPlayPropertyKey.BuildPanoramaState.Failed) {
            loadPanorama(winID, getVideoView().getWindowString(winID, "PANORAMA_URL"), null);
        } else {
            checkEncryptionBeforeBuild(winID);
        }
    }

    @Override
    public void cancel() {
        if(passwordDialog == null){
            return;
        }
        passwordDialog.dismiss();
    }

    /**
     * Does nothing unless that window is Building. For the selected window it sends the stop
     * request and stops locally at once, then again on a true reply. For another window the
     * request's reply is not handled and only the state becomes Stopped.
     */
    public void stopPanoramaBuild(int winID) {
        if (getActivity() == null) {
            return;
        }

        if (getVideoView() == null) {
            return;
        }

        final int winId = getVideoView().getSelectedWinID();
        if (getVideoView().getWindowSerializable(winID, "BUILD_PANORAMA_STATE") != MediaPlayPropertyKey.BuildPanoramaState.Building) {
            return;
        }

        if (winId == winID) {
            if(stopBuildHandler != null){
                stopBuildHandler.release();
                stopBuildHandler = null;
            }

            stopBuildHandler = new HandlerProvider() {
                @Override
                public void handleMessage(Message msg) {
                    if (!isFragmentActive()) {
                        return;
                    }

                    if (1 == msg.what) {
                        if ((boolean) msg.obj) {
                            stopBuildingPanorama(winID);
                        }
                    }
                }
            };

            ServiceProviders.getChannelProvider().stopBuildPanorama(getChannelUuid(winID), stopBuildHandler.getHandler());

            stopBuildingPanorama(winID);
        } else {
            ServiceProviders.getChannelProvider().stopBuildPanorama(getChannelUuid(winID), null);
            getVideoView().setWindowSerializable(winID, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.Stopped);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        LogUtils.debug("pageChanged", "onPageScrolled: position = " + position + " positionOffset = " + positionOffset);
    }

    /**
     * SETTLING applies the new page as soon as its target is known, which covers both swipes and
     * tab clicks. DRAGGING blocks tab clicks, and IDLE unblocks them.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.debug("pageChanged", "onPageScrollStateChanged: state = " + state + " mViewPager.getCurrentItem()" + pager.getCurrentItem());

        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            pageScrolling = false;
            applyPageMode();
        }

        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            pageScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            pageScrolling = false;
        }

    }

    /**
     * Hides the preview controls only while the fragment is active.
     */
    void dismissPreviewDialog() {
        if (isFragmentActive()) {
            previewFragment.hideControls();
        }
    }

    /**
     * Converts a touch on the displayed image into panorama image pixels and asks the camera to
     * turn there. A flipped camera mirrors x. Example: display 1000×200, panorama 2000×400, touch
     * at (250, 50) gives (500, 100), or x 1500 when flipped.
     */
    @Override
    public void onPanoramaTouched(float rotate, float x, float y) {
        if (!isFragmentActive()) {
            return;
        }

        if (getVideoView() == null) {
            return;
        }

        if(!getVideoView().isCameraExist(getVideoView().getSelectedWinID())){
            return;
        }

        if(panoramaView == null){
            return;
        }

        int displayImageWidth = panoramaView.getDisplayImageWidth();
        int displayImageHeight = panoramaView.getDisplayImageHeight();
        int yRatio = (int) (y * panoramaView.getPanoramaImageHeight() / displayImageHeight);
        int xRatio;
        if(!isOverturnReversed()){
            xRatio = (int) (x * panoramaView.getPanoramaImageWidth() / displayImageWidth);
        }else{
            xRatio = (int) ((displayImageWidth - x) * panoramaView.getPanoramaImageWidth() / displayImageWidth);
        }

        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "A02_realPlay_turn_panorama_dir", "A02_realPlay_turn_panorama_dir");
        ChannelRequest2 req = new ChannelRequest2();
        req.setX(xRatio);
        req.setY(yRatio);
        ServiceProviders.getChannelProvider().turnToPanoramaPosition(getChannelUuid(getVideoView().getSelectedWinID()), req, null);

    }

    /**
     * false when the video view, the channel info or the flip state is missing.
     */
    private boolean isOverturnReversed() {
        LCVideoView videoView = getVideoView();
        if(videoView == null){
            return false;
        }

        UniChannelInfo info = getChannelInfo(getVideoView().getSelectedWinID());
        if(info == null){
            return false;
        }

        return info.getOverturnStatus() == UniChannelInfo.OverturnStatus.Reverse;
    }

    /**
     * isLeft steps the zoom up by 10, otherwise down by 10. The sent ratio is clamped to 0..1.
     * Example: 95 plus 10 gives 105, sent as 1.0; 5 minus 10 gives -5, sent as 0.0.
     */
    public void stepZoom(boolean isLeft) {
        if(pagerAdapter == null || pagerAdapter.zoomSeekBar == null){
            return;
        }

        int progress = pagerAdapter.zoomSeekBar.getProgress() + (isLeft ? 10 : -10);
        pagerAdapter.zoomSeekBar.setProgress(progress);
        progress = progress > 100 ? 100 : progress;
        progress = progress < 0 ? 0 : progress;
        sendZoomCommand("cover", progress / 100.0);
    }

    /**
     * Refreshes the preview fragment's layout while the fragment is active; the dialogs and the
     * rudder call it before taking input.
     */
    void pausePreviewDialog() {
        if (isFragmentActive()) {
            previewFragment.refreshLayout();
        }
    }

    /**
     * Active means a preview fragment is set and this fragment has an activity and is added. Async
     * handlers check this to drop replies that arrive late.
     */
    protected boolean isFragmentActive() {
        if(previewFragment == null){
            return false;
        }
        if(getActivity() == null){
            return false;
        }

        if(!isAdded()){
            return false;
        }
        return true;
    }

    /**
     * Closes the dialog only when it is visible and was opened for this window, clearing the typed
     * password first; an IllegalStateException on dismiss is ignored.
     */
    void dismissPasswordForWin(int callbackId) {
        if(passwordDialog == null || !passwordDialog.isVisible() || passwordDialog.getCallbackId() != callbackId){
            return;
        }

        passwordDialog.clearPassword();

        try {
            passwordDialog.dismiss();
        }catch (IllegalStateException e){
        }
    }


    /**
     * Matches every playback-dependent control to the selected window's play state, dimming
     * disabled buttons to 0.3 alpha.
     */
    public void refreshControls() {
        boolean isVideoPlaying = isVideoPlaying();
        if(pagerAdapter != null){
            if(pagerAdapter.rudderView != null){
                pagerAdapter.rudderView.setControlEnabled(isVideoPlaying);
            }

            if(pagerAdapter.zoomSeekBar != null){
                pagerAdapter.zoomSeekBar.setEnabled(isVideoPlaying);
            }

            if(pagerAdapter.zoomOutButton != null){
                pagerAdapter.zoomOutButton.setEnabled(isVideoPlaying);
                pagerAdapter.zoomOutButton.setAlpha(isVideoPlaying ? 1 : 0.3f);
            }

            if(pagerAdapter.zoomInButton != null){
                pagerAdapter.zoomInButton.setEnabled(isVideoPlaying);
                pagerAdapter.zoomInButton.setAlpha(isVideoPlaying ? 1 : 0.3f);
            }
        }

        if(addFavButton != null){
            addFavButton.setEnabled(isVideoPlaying);
            addFavButton.setAlpha(isVideoPlaying ? 1 : 0.3f);
        }
    }

    @Override
    public void onExistingPanoramaPromptClicked() {
        if(panoramaView == null || getVideoView() == null){
            return;
        }

        refreshPanoramaUrl(getVideoView().getSelectedWinID());
    }

    /**
     * The progress handler is created first. Each argument overrides its field only when present.
     * The page list is built here, because initView and the adapter read pageModes during
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressHandler();
        Bundle arguments = getArguments();
        if(arguments != null){
            if(arguments.containsKey("PANORAMA_SUPPORT")){
                panoramaSupported = arguments.getBoolean("PANORAMA_SUPPORT");
            }
            if(arguments.containsKey("COLLECTION_POINT_SUPPORT")){
                collectionPointSupported = arguments.getBoolean("COLLECTION_POINT_SUPPORT");
            }
            if(arguments.containsKey("TIMED_CRUISE_SUPPORT")){
                timedCruiseSupported = arguments.getBoolean("TIMED_CRUISE_SUPPORT");
            }
            if(arguments.containsKey("PANORAMA_VIEW_STATE")){
                panoramaViewState = arguments.getInt("PANORAMA_VIEW_STATE");
            }
            if(arguments.containsKey("SELECTED_WINID")){
                selectedWinId = arguments.getInt("SELECTED_WINID");
            }
        }
        LogUtils.debug(LOG_TAG, "onCreate: ");
        computePageMode(panoramaSupported, collectionPointSupported);
        buildPageModes(pageMode, panoramaSupported, collectionPointSupported);
    }

    /**
     * The poll stops once the fragment is inactive, because a dropped message queues no further
     * query.
     */
    private void initProgressHandler(){
        progressHandler = new ActivityHandler(getActivity()) {
            @Override
            public void onHandleMessage(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }
                if (msg.what == MSG_QUERY_PROGRESS) {
                    queryBuildProgress(msg.arg1, (String)msg.obj);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_panorama_view, container, false);
        initView(root);
        LogUtils.debug(LOG_TAG, "onCreateView");
        return root;
    }

    /**
     * Receives the new collection point list on the main thread after points were managed. It
     * stores the list on the selected window and updates the hint, the list and the manage button
     * from its size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCollection(FavoriteItemList event) {

        ArrayList<FavAdapterItemBean> favPointInfos = event.items;
        if(getVideoView() != null){
            getVideoView().setWindowSerializable(getVideoView().getSelectedWinID(), "COLLECTION_POINT_INFOS", favPointInfos);
        }
        if(emptyFavHint != null){
            emptyFavHint.setVisibility(favPointInfos.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if(favRecyclerView != null){
            favRecyclerView.setVisibility(favPointInfos.size() == 0 ? View.GONE : View.VISIBLE);
        }
        if(manageFavButton != null){
            setEnabledWithAlpha(manageFavButton, favPointInfos.size() != 0);
        }
        if(favAdapter != null){
            favAdapter.setItems(favPointInfos);
        }
    }

    /**
     * Releases the rudder's bitmaps and closes the password dialog before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.releaseRudder();
        }
        dismissPasswordDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceProviders.getStatisticsProvider().onPageResume(getClass().getSimpleName());
    }

    /**
     * Reapplies tab visibility and tab backgrounds once the view exists, using the page the pager
     * is on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug(LOG_TAG, "onViewCreated");
        updateViewVisibility(pageMode, panoramaSupported, collectionPointSupported);
        updateTabBackgrounds(pageModes.get(pager.getCurrentItem()));

    }

    /**
     * Each call releases the previous handler, so only the latest zoom or query reply counts. A
     * non-empty list saves the device's ratio as both current and OLD, and moves the seek bar only
     * when the name and index match the selected window. An empty list does nothing; other replies
     * restore the OLD value.
     */
    public Handler getZoomFocusHandler() {
        if(zoomFocusHandler != null){
            zoomFocusHandler.release();
            zoomFocusHandler = null;
        }

        zoomFocusHandler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (!isFragmentActive()) {
                    return;
                }
                if (1 == msg.what && msg.obj != null) {
                    List<DeviceItem> list = (List<DeviceItem>) msg.obj;
                    if (!list.isEmpty()) {
                        DeviceItem deviceItem = list.get(0);
                        // Ratio 0.35 is saved as "0.35" under the device name and channel index,
                        // and becomes seek bar progress 35 below.
                        MediaPlayUtils.saveScopedPrefWithSuffix("CHANNEL_ZOOM_FOCUS", deviceItem.getName(), String.valueOf(deviceItem.getIndex()), String.valueOf((float) deviceItem.getRatio()));
                        MediaPlayUtils.saveScopedPrefWithSuffix("CHANNEL_ZOOM_FOCUS_OLD", deviceItem.getName(), String.valueOf(deviceItem.getIndex()), String.valueOf((float) deviceItem.getRatio()));
                        String playUrl = getPlayUrl(selectedWinId);
                        UniChannelInfo channelInfo = getChannelInfo(selectedWinId);
                        if(pagerAdapter == null || TextUtils.isEmpty(playUrl) || channelInfo == null){
                            return;
                        }

                        // The device name is compared with the play URL ignoring case, so a reply
                        // for another window or channel does not move the seek bar.
                        if (!deviceItem.getName().equalsIgnoreCase(playUrl) || deviceItem.getIndex() != channelInfo.getIndex()) {
                            return;
                        }

                        if(pagerAdapter.zoomSeekBar != null){
                            pagerAdapter.zoomSeekBar.setProgress((int) (deviceItem.getRatio() * 100));
                            return;
                        }

                    }
                    return;
                }
                refreshZoomFocus();
            }
        };
        return zoomFocusHandler.getHandler();
    }

    /**
     * Reads the URL saved by savePanoramaUrl under the same channel and user key; a missing entry
     * stores "" on the window, so hasPanoramaUrl then reports false.
     */
    private void loadSavedPanoramaUrl(int winID) {
        if(getActivity() == null){
            return;
        }
        if(getVideoView() == null){
            return;
        }
        String deviceInfo = getChannelUuid(winID);

        String authorization = ServiceProviders.getUserProvider().getUsername();

        String key = deviceInfo + "PANORAMA_URL" + authorization;
        String pathSaved = PrefsStore.getInstance(getActivity().getApplicationContext()).getStringOrDefault(key, "");
        getVideoView().setWindowSerializable(winID, "PANORAMA_URL", pathSaved);
    }

    /**
     * In build mode the dialog closes and the build starts with the typed password. In load mode
     * the dialog shows loading and stays open. The load callbacks close it through
     * dismissPasswordForWin.
     */
    @Override
    public void onConfirm(int callbackId, String password) {
        ServiceProviders.getStatisticsProvider().reportEvent(getActivity(), "common_input_password_unlock_video", "common_input_password_unlock_video");
        final int winID = callbackId;
        if(pendingAction == ACTION_BUILD_PANORAMA){
            passwordDialog.dismiss();
            startBuildingPanorama(winID, password);
            if (panoramaView != null && winID == panoramaView.getWinID()) {
                panoramaView.onBuildingStarted();
            }
        }else if(pendingAction == ACTION_LOAD_PANORAMA){
            passwordDialog.showLoading();

            if(getVideoView() == null){
                return;
            }
            loadPanorama(winID, getVideoView().getWindowString(winID, "PANORAMA_URL"), password);
        }
    }

    /**
     * null while no preview fragment is set; nearly every method checks for this.
     */
    public LCVideoView getVideoView() {
        if(previewFragment == null){
            return null;
        }
        return previewFragment.getVideoView();
    }

    /**
     * The list is reused and cleared, then filled in the fixed order PTZ, panorama, favorites;
     * mode 2 adds panorama when supported, otherwise favorites.
     */
    private void buildPageModes(int pageMode, boolean panoramaSupport, boolean collectionSupport) {
        if(pageModes == null){
            pageModes = new ArrayList<>();
        }

        pageModes.clear();
        switch (pageMode) {
            case 1:
                pageModes.add(R.layout.panorama_ptz_page);
                break;
            case 2:
                pageModes.add(R.layout.panorama_ptz_page);
                if (panoramaSupport) {
                    pageModes.add(R.layout.panorama_image_page);
                } else if (collectionSupport) {
                    pageModes.add(R.layout.panorama_favorite_page);
                } else {
                    break;
                }
                break;
            case 3:
                pageModes.add(R.layout.panorama_ptz_page);
                pageModes.add(R.layout.panorama_image_page);
                pageModes.add(R.layout.panorama_favorite_page);
                break;
            default:
                break;
        }
    }

    /**
     * Notified with the page layout id each time applyPageMode runs.
     */
    public interface ModeChangeListener{
        void onModeChanged(int mode);
    }

    /**
     * Inflates each page on demand from the layout id at its position. It writes the page's views
     * into its own fields and the fragment's fields, which other methods then use.
     */
    class PanoramaPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private final View ptzPageView = null;
        private final View panoramaPageView = null;
        private final View favPageView = null;
        private Rudder rudderView;
        private VerticalSeekBar zoomSeekBar;
        private LinearLayout zoomLayout;
        private ImageButton zoomOutButton;
        private ImageButton zoomInButton;
        /**
         * The last direction sent as a long move. A changed direction sends one new move, and
         * releasing sends a short stop for it.
         */
        Direction lastDirection = null;
        /**
         * Shared by the manage button and the timed cruise entry. Manage opens settings with the
         * window's cached points. Timed cruise opens its setting screen only for a non-shared
         * channel.
         */
        private final View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.manage_fav_button) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }

                    if(!isFragmentActive()){
                        return;
                    }

                    if(getVideoView() == null){
                        return;
                    }

                    RecordSource stream = (RecordSource) getVideoView().getWindowSource(getVideoView().getSelectedWinID());
                    if (stream == null) {
                        return;
                    }
                    int winId = getVideoView().getSelectedWinID();
                    ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getVideoView().getWindowSerializable(winId, "COLLECTION_POINT_INFOS");
                    openCollectionSettings(stream.getDeviceId2(), stream.getChannelIndex(), favPointInfos);
                } else if (id == R.id.timed_cruise_setting) {
                    if (ViewUtils2.isFastDoubleClick()) {
                        return;
                    }
                    if(!isFragmentActive()){
                        return;
                    }
                    if(getVideoView() == null){
                        return;
                    }
                    UniChannelInfo channelInfo = (UniChannelInfo)getVideoView().getWindowSerializable(getVideoView().getSelectedWinID(),"channelInfo");
                    UniChannelInfo dataInfo = channelInfo;
                    if (dataInfo == null) {
                        return;
                    }
                    boolean isShare = dataInfo.isShare();
                    if (isShare) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("CHANNEL_UUID", dataInfo.getUuid());
                    bundle.putInt("request_code", REQUEST_CHANNEL_SETTING);
                    ServiceProviders.getAppProvider().goTimedCruiseSetting(getActivity(), bundle);
                }
            }
        };

        private View inflateIfNeeded(View view, int layoutId) {
            if(view == null){
                return inflater.inflate(layoutId, null);
            }
            return view;
        }

        /**
         * Does nothing when there are no points; otherwise passes the points, serial code and
         * channel index to the settings activity.
         */
        private void openCollectionSettings(String deviceSnCode, int index, ArrayList<FavAdapterItemBean> favPointInfos) {
            if (favPointInfos == null || favPointInfos.size() == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), CollectionPointSettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fav_point_list", favPointInfos);
            bundle.putString("DEVICE_SNCODE", deviceSnCode);
            bundle.putInt("CHANNEL_INDEX", index);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_COLLECTION_SETTING);
        }

        @TargetApi(16)
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LogUtils.debug(LOG_TAG,"test ---- instantiateItem: position = " + position);
            if(inflater == null){
                // The inflater is taken from the application context once and reused for later
                // pages.
                inflater = (LayoutInflater) container.getContext().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            View root = null;
            int pageId = pageModes.get(position);

            if(pageId == R.layout.panorama_ptz_page){
                root = inflateIfNeeded(ptzPageView, pageId);
                rudderView = (Rudder) root.findViewById(R.id.rudder);
                zoomSeekBar = (VerticalSeekBar) root.findViewById(R.id.zoom_seek_bar);
                zoomLayout = (LinearLayout) root.findViewById(R.id.zoom_layout);
                zoomInButton = (ImageButton) root.findViewById(R.id.zoom_in_button);
                zoomOutButton = (ImageButton) root.findViewById(R.id.zoom_out_button);

                ImageView event = (ImageView) root.findViewById(R.id.ptz_event_button);

                rudderView.setControlEnabled(isVideoPlaying());

                event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(new ViewEvent(view));
                    }
                });

                rudderView.setRudderListener(new Rudder.RudderListener() {
                    @Override
                    public void onDirectionChanged(Direction direction) {
                        LogUtils.debug(LOG_TAG,"direction == " + direction);
                        // Example: UP then UP again sends nothing; UP then LEFT sends a long LEFT
                        // move; then null sends a short stop for LEFT.
                        if (direction == null && lastDirection != null) {
                            sendPtzCommand(lastDirection, PtzReqParams.Duration.Short, true);
                            lastDirection = null;
                        } else if (direction != lastDirection) {
                            lastDirection = direction;
                            sendPtzCommand(direction, PtzReqParams.Duration.Long, false);
                        }
                    }

                    @Override
                    public void onDirectionSelected(Direction direction) {
                        // A tap-selected direction sends a single short move and does not change
                        // lastDirection.
                        sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
                    }

                    @Override
                    public void onRudderPressed() {
                        pausePreviewDialog();
                        // Locking the pager while the rudder is held keeps a drag from swiping to
                        // another page.
                        pager.setLocked(true);
                    }

                    @Override
                    public void onRudderReleased() {
                        dismissPreviewDialog();
                        pager.setLocked(false);

                    }
                });

                UniChannelInfo channelInfo = getChannelInfo(selectedWinId);

                // The locally saved ratio is shown first, then the device is asked for the current
                // one, and its reply moves the seek bar.
                if (channelInfo != null && channelInfo.hasAbility(UniDeviceInfo.Abilitys.ZoomFocus)) {
                    zoomLayout.setVisibility(View.VISIBLE);
                    restoreZoomProgress();
                    sendZoomFocusQuery();
                } else {
                    zoomLayout.setVisibility(View.GONE);
                }

                boolean isVideoPlaying = isVideoPlaying();
                pagerAdapter.zoomOutButton.setEnabled(isVideoPlaying);
                pagerAdapter.zoomOutButton.setAlpha(isVideoPlaying ? 1 : 0.3f);
                pagerAdapter.zoomInButton.setEnabled(isVideoPlaying);
                pagerAdapter.zoomInButton.setAlpha(isVideoPlaying ? 1 : 0.3f);

                zoomInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(zoomSeekBar != null){
                            // Zoom in adds 10 and zoom out subtracts 10; the sent ratio is clamped
                            // to 0..1 as in stepZoom.
                            int progress = zoomSeekBar.getProgress() + 10;
                            zoomSeekBar.setProgress(progress);
                            progress = progress > 100 ? 100 : progress;
                            progress = progress < 0 ? 0 : progress;
                            sendZoomCommand("cover", progress / 100.0);
                        }
                    }
                });

                zoomOutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(zoomSeekBar != null){
                            int progress = zoomSeekBar.getProgress() - 10;
                            zoomSeekBar.setProgress(progress);
                            progress = progress > 100 ? 100 : progress;
                            progress = progress < 0 ? 0 : progress;
                            sendZoomCommand("cover", progress / 100.0);
                        }
                    }
                });

                zoomSeekBar.setEnabled(isVideoPlaying);

                zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The zoom is sent only when the finger lifts, not on every change.
                        sendZoomCommand("cover", seekBar.getProgress() / 100.0);
                    }
                });
            }else if(pageId == R.layout.panorama_image_page){
                //全景图界面
                root = inflateIfNeeded(panoramaPageView, pageId);
                // The fragment's panoramaView exists only once this page is inflated, which is why
                // other methods check it for null.
                panoramaView = (PanoramaView) root.findViewById(R.id.panorama_view);
                panoramaView.setPanoramaListener(PanoramaViewFragment.this);
                int screenWidth = root.getResources().getDisplayMetrics().widthPixels;
                panoramaView.setScreenWidth(screenWidth);
            }else if(pageId == R.layout.panorama_favorite_page){
                //收藏点和置位点vp
                root = inflateIfNeeded(favPageView, pageId);

                final ImageView addFavButton = (ImageView) root.findViewById(R.id.add_fav_button);
                ImageView manageFavButton = (ImageView) root.findViewById(R.id.manage_fav_button);
                TextView openCollectionPointSetting = (TextView) root.findViewById(R.id.timed_cruise_setting);
                RelativeLayout addFavLayout = (RelativeLayout)root.findViewById(R.id.timed_cruise_layout);
                favLoadingBar = (ProgressBar) root.findViewById(R.id.fav_loading_bar);
                emptyFavHint = (TextView) root.findViewById(R.id.empty_fav_hint);
                favRecyclerView = (RecyclerView) root.findViewById(R.id.fav_recycler_view);

                // Publishes the favorite page's views to the fragment so updateFavPointInfos and
                // the event handler can update them.
                PanoramaViewFragment.this.addFavLayout = addFavLayout;
                PanoramaViewFragment.this.manageFavButton = manageFavButton;
                PanoramaViewFragment.this.addFavButton = addFavButton;

                UniChannelInfo info = getChannelInfo(selectedWinId);
                updateAddFavButton(getChannelInfo(selectedWinId));

                // The timed cruise click is attached only when supported and the channel known at
                // inflate time is not shared.
                if(timedCruiseSupported){
                    if( info != null && !info.isShare()){
                        openCollectionPointSetting.setOnClickListener(pagerAdapter.tabClickListener);
                    }
                }

                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                favRecyclerView.setLayoutManager(layoutManager);

                //设置高度
                ViewGroup.LayoutParams layoutParams = favRecyclerView.getLayoutParams();
                int screenWidth = root.getResources().getDisplayMetrics().widthPixels;

                // Height of a 16:9 thumbnail two fifths of the screen wide, in integer steps.
                // Example: width 1080 gives 2160/5 = 432, ×9 = 3888, /16 = 243 px.
                layoutParams.height = 2 * screenWidth / 5 * 9 / 16;
                favRecyclerView.setLayoutParams(layoutParams);

                addFavButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }
                        if(getVideoView() == null){
                            return;
                        }
                        final int winId = getVideoView().getSelectedWinID();
                        ArrayList<FavAdapterItemBean> favPointInfos = (ArrayList<FavAdapterItemBean>) getVideoView().getWindowSerializable(winId, "COLLECTION_POINT_INFOS");
                        // The list is capped at 6 points, the same limit the query result is cut
                        // to.
                        if (favPointInfos != null && favPointInfos.size() >= 6) {
                            toast(R.string.collection_point_max_count);
                            return;
                        }

                        // With snapshots supported, a window callback captures the frame to a temp
                        // file, which is re-encoded as JPEG quality 70 and base64. Otherwise, or
                        // on failure, the name dialog opens with empty picture data.
                        if (ServiceProviders.getFuncControlProvider().isSnapSupported()) {
                            String imgPath = ServiceProviders.getAppProvider().getCachePath() + "temp_fav_point.jpg";
                            getVideoView().setWindowCallback(winId, new StreamSource(imgPath, false, new SnapPicCallback() {
                                @Override
                                public void onSnapSuccess(int winID, String path) {
                                    // Snapshots from other windows are ignored, since the callback
                                    // belongs to the window that was selected at click time.
                                    if (winID != winId) {
                                        return;
                                    }
                                    String picData = null;
                                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                                    Bitmap bitmap = BitmapUtils.decodeFile(path);
                                    if (bitmap != null) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                                        picData = Base64Utils.encodeBase64(os.toByteArray());
                                    } else {
                                        LogUtils.debug("", "mBitmap == null");
                                    }
                                    showFavNameDialog(favRecyclerView, favAdapter, picData);
                                }

                                @Override
                                public void onSnapFailed(int winID) {
                                    if (winID != winId) {
                                        return;
                                    }
                                    showFavNameDialog(favRecyclerView, favAdapter, "");
                                }
                            }));
                        } else {
                            showFavNameDialog(favRecyclerView, favAdapter, "");
                        }
                    }
                });

                // The manage button uses the same shared listener as the timed cruise entry.
                manageFavButton.setOnClickListener(pagerAdapter.tabClickListener);
            }
            container.addView(root);
            return root;
        }

        public void releaseRudder() {
            if(rudderView != null){
                rudderView.releaseBitmaps();
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the fields set in instantiateItem still point to it until
            // the page is inflated again.
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            // The count follows pageModes, so the adapter must be recreated or notified whenever
            // that list is rebuilt.
            return pageModes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, the object instantiateItem returns.
            return view == object;
        }
    }
}
