/*
 * Drives the siren and light controls of a live preview for the window selected in an LCVideoView,
 * reading that window's channel and device info at each call. User actions come in through
 * switchLight, switchLightOrSiren, confirmStartSiren and startSiren. Each sends a request through
 * ServiceProviders with a fresh HandlerProvider, whose reply updates the bound views and shows a
 * toast; pushes arrive through handleSoundCameraPush. A siren count down in seconds is kept in one
 * field and advanced by self-posted messages on sirenCountDownCallback, and each window's end time
 * is saved so refreshSoundCameraView can resume it or query again. bindViews must run before the
 * view methods do anything, and releaseCallbacks stops the handlers before it drops the views.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.AISoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.ChannelSirenLightStatusInfo;
import com.mm.android.mobilecommon.entity.ChannelSoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceConstant2;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.utils.MediaPlayFuncSupportUtils;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public class LiveSoundCameraController {
    private static final String SIREN_ON = "sirenOn";
    private static final String SIREN_OFF = "sirenOff";
    private static final String WHITE_LIGHT_ON = "whiteLightOn";
    private static final String WHITE_LIGHT_OFF = "whiteLightOff";
    private static final String SUPER_WHITE_LIGHT_ON = "superWhiteLightOn";
    private static final String SUPER_WHITE_LIGHT_OFF = "superWhiteLightOff";
    private static final String SEARCH_LIGHT_ON = "searchLightOn";
    private static final String SEARCH_LIGHT_OFF = "searchLightOff";
    private static final String SEARCH_LIGHT = "searchLight";
    private static final String WHITE_LIGHT = "whiteLight";
    private static final String SUPER_WHITE_LIGHT = "superWhiteLight";
    /**
     * View tag key on lightToggleView holding an Integer: 1 when the shown light state is the
     * super white light, 0 otherwise. setLightState writes it; getStateTag, updateLightIcons and
     * handleSoundCameraPush read it, and each treats a missing tag as 0.
     */
    public static int stateTagKey = R.id.light_state_tag;
    /**
     * View tag key on lightToggleView, read as a Boolean by updateLightIcons: when it is true
     * while the light is off and several light types exist, the pending toggle drawable is drawn.
     * Each light switch reply sets it back to null before updating the views.
     */
    public static int pendingTagKey = R.id.light_pending_tag;
    private static final int defaultFlag = 1;
    /**
     * Runs the siren count down: the tick message calls onSirenCountDown, which posts the next
     * tick until the count reaches zero, and the end message calls onSirenCountDownEnd. It is
     * created once in the constructor; later code only clears its queue and never replaces it.
     */
    private final HandlerProvider sirenCountDownCallback;
    // window id -> time in ms at which the siren count down ends
    private final Map<Integer, Long> winEndTimes = new HashMap();
    /**
     * Display names of search light work modes, keyed by buildDeviceKey(sn, channel key) or by
     * whatever key setSirenModeName receives. cacheSirenModeName fills it, and only a search light
     * switch reply reads it, to build its toast.
     */
    private final Map<String, String> sirenModeNames;
    private final Map<String, Integer> keyIndexMap;
    private final Handler uiHandler;
    private TextView countDownSirenTv;
    private TextView countDownTv;
    private TextView lightToggleView;
    private ImageView sirenIconView;
    private TextView countDownLabelTv;
    private ImageView lightIconView;
    private ImageView expandButton;
    private ImageView soundCameraIcon;
    /**
     * Seconds left on the siren count down shown for the selected window. It is set to -1 when the
     * count down ends, and onPauseSiren reads it to decide whether an end message is needed.
     */
    private int sirenCountDown = 0;
    private int unusedCounter = 0;
    private MediaLivePreviewFragment previewFragment;
    private LCVideoView videoView;
    /**
     * Created by fetchSirenModeAsync for a search light switch and awaited by lightCallback, so
     * the success toast can name the mode. lightCallback's finally sets it back to null after each
     * reply.
     */
    private CountDownLatch responseLatch;
    /**
     * singleSirenCallback, multiSirenCallback, lightCallback and multiLightCallback are each
     * released by the method that creates them before it builds the next one. The two query
     * handlers are released only by stopSirenQuery(true).
     */
    private HandlerProvider singleSirenCallback;
    private HandlerProvider multiSirenCallback;
    private HandlerProvider lightCallback;
    private HandlerProvider multiLightCallback;
    private HandlerProvider singleQueryCallback;
    private HandlerProvider multiQueryCallback;
    /**
     * Filled on demand by getWhiteLightCallback, with one auto-off timer per window id.
     * releaseCallbacks clears their queues and sets this map to null, so getWhiteLightCallback
     * must not run after releaseCallbacks.
     */
    private Map<Integer, HandlerProvider> whiteLightCallbacks = new HashMap();
    /**
     * Sends one status query for a standalone device through singleQueryCallback's handler, so
     * startSingleSirenQuery must create that callback before posting this task. Channel info is
     * read when the task runs, not when it is posted. The request carries the current time as
     * zero-padded date and time fields split by a T. Any exception is printed and no query is
     * sent.
     */
    Runnable querySingleSirenTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (LiveSoundCameraController.this.getChannelInfo() != null) {
                    LogUtils.debug("32752", "send query siren request -> WinId: " + LiveSoundCameraController.this.videoView.getSelectedWinID() + " deviceId -> " + LiveSoundCameraController.getDeviceSn(LiveSoundCameraController.this.getChannelInfo().getUuid()));
                    ServiceProviders.getChannelProvider().querySoundCameraStatus(LiveSoundCameraController.this.getChannelInfo().getUuid(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), LiveSoundCameraController.this.singleQueryCallback.getHandler());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Same query for a device that reports per channel. The list holds only the selected channel's
     * index, and the reply goes to multiQueryCallback, which startMultiSirenQuery creates before
     * posting this task.
     */
    Runnable queryMultiSirenTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (LiveSoundCameraController.this.getChannelInfo() != null) {
                    List<Integer> chns = new ArrayList();
                    chns.add(LiveSoundCameraController.this.getChannelInfo().getIndex());
                    LogUtils.debug("32752", "send query siren request -> WinId: " + LiveSoundCameraController.this.videoView.getSelectedWinID() + " deviceId -> " + LiveSoundCameraController.getDeviceSn(LiveSoundCameraController.this.getChannelInfo().getUuid()));
                    ServiceProviders.getChannelProvider().queryChannelSoundCameraStatus(LiveSoundCameraController.this.getChannelInfo().getUuid(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), chns, LiveSoundCameraController.this.multiQueryCallback.getHandler());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Stores the fragment, video view and UI handler; the views arrive later through bindViews.
     * The count down handler is built here, so tick and end messages can be posted from the first
     * call on.
     */
    public LiveSoundCameraController(MediaLivePreviewFragment fragment, LCVideoView videoView, Handler mUiHandler) {
        this.previewFragment = fragment;
        this.videoView = videoView;
        this.uiHandler = mUiHandler;
        this.sirenModeNames = new HashMap();
        this.keyIndexMap = new HashMap();
        this.sirenCountDownCallback = new HandlerProvider() {
            @Override
            public void onMessage(Message msg) {
                switch(msg.what) {
                case 12289:
                    LogUtils.debug("32752", "mCountDownHandler invoke SIREN_COUNT_DOWN");
                    LiveSoundCameraController.this.onSirenCountDown();
                    break;
                case 12290:
                    LogUtils.debug("32752", "mCountDownHandler invoke onSirenCountDownEnd");
                    LiveSoundCameraController.this.onSirenCountDownEnd();
                }

            }
        };
    }

    /**
     * Fetches the search light work mode name during a switch so the reply toast can include it.
     * Only search light devices get a new latch; for other devices responseLatch is left as it is.
     * On a search light device the latch is counted down on every path: at once when the device is
     * unknown or the name is already cached, or in the worker's finally after the request, even
     * when that request throws or returns no index.
     */
    private void fetchSirenModeAsync(String key) {
        if (this.isSearchLightDevice()) {
            this.responseLatch = new CountDownLatch(1);

            final UniDeviceInfo finalDevice = this.getDeviceInfo();
            if (finalDevice != null && TextUtils.isEmpty(this.sirenModeNames.get(this.buildDeviceKey(finalDevice.getSnCode(), key)))) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking request, run on a TaskExecutor worker rather than the
                            // calling thread. An index of -1, a null map or an empty map leaves
                            // the cache untouched, and the finally below still opens the latch.
                            ResponseMapInfo info = ServiceProviders.getSaasProvider().getSearchLightWorkMode(finalDevice.getSnCode(), key, 15000);
                            TreeMap<Integer, String> responseMap = info.getResponseMap();
                            if (info.getIndex() == -1 || responseMap == null || responseMap.isEmpty()) {
                                return;
                            }

                            // The returned index picks the mode from the response map, and an
                            // index absent from the map caches an empty name, which the toast then
                            // treats as no mode. Example: index 2 with the map {1: A, 2: B} caches
                            // B, after cacheSirenModeName has mapped it.
                            String modeName = responseMap.get(info.getIndex()) != null ? responseMap.get(info.getIndex()) : "";
                            LiveSoundCameraController.this.cacheSirenModeName(LiveSoundCameraController.this.buildDeviceKey(finalDevice.getSnCode(), key), modeName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (LiveSoundCameraController.this.responseLatch != null) {
                                LiveSoundCameraController.this.responseLatch.countDown();
                            }
                        }

                    }
                });
            } else {
                // Opened at once so that the waiting reply handler is not held back for a name
                // that will not be fetched.
                this.responseLatch.countDown();
            }
        }

    }

    /**
     * Reads the light type tag, with 0 as the default both when lightToggleView is unbound and
     * when no tag is set, so getLightStatePair never gets null.
     */
    private int getStateTag() {
        if (this.lightToggleView == null) {
            return 0;
        } else {
            return this.lightToggleView.getTag(stateTagKey) != null ? (Integer)this.lightToggleView.getTag(stateTagKey) : 0;
        }
    }

    /**
     * Takes the serial part of a channel uuid made of three fields split by $, which must be
     * escaped because split takes a regular expression. A uuid shaped like SN$1$0 gives SN; any
     * other field count gives an empty string.
     */
    private static String getDeviceSn(String deviceId) {
        String[] deviceIds = deviceId.split("\\$");
        return deviceIds.length != 3 ? "" : deviceIds[0];
    }

    /**
     * Resolves the string through the application context, so it works even when the fragment is
     * detached.
     */
    private String getStringRes(int resId) {
        return ServiceProviders.getAppProvider().getAppContext().getString(resId);
    }

    /**
     * Both info getters read the object stored on the currently selected window, so their result
     * changes when the user selects another window; they return null once videoView has been
     * released.
     */
    private UniChannelInfo getChannelInfo() {
        return this.videoView == null ? null : (UniChannelInfo)this.videoView.getWindowSerializable(this.videoView.getSelectedWinID(), "channelInfo");
    }

    private UniDeviceInfo getDeviceInfo() {
        return this.videoView == null ? null : (UniDeviceInfo)this.videoView.getWindowSerializable(this.videoView.getSelectedWinID(), "deviceInfo");
    }

    // one white light timer per window, ticking once per message until it switches the light off
    private HandlerProvider getWhiteLightCallback(final int windowId) {
        // Created once per window and cached, so a later call for the same window returns the
        // timer that is already counting.
        if (this.whiteLightCallbacks.get(windowId) == null) {
            this.whiteLightCallbacks.put(windowId, new HandlerProvider() {
                // Ticks left before the light is switched off; -1 means no timer is running.
                private int remaining = -1;

                @Override
                public void onMessage(Message msg) {
                    // A tick message always goes on, even for a window that is no longer selected,
                    // so a timer keeps counting in the background. Any other message for an
                    // unselected window stops the timer and drops its queue, so it does not change
                    // views that now show another window.
                    if (msg.what != 12291 && windowId != LiveSoundCameraController.this.videoView.getSelectedWinID()) {
                        this.remaining = -1;
                        this.removeCallbacksAndMessages(null);
                    } else {
                        switch(msg.what) {
                        case 12291:
                            // Example: armed with 10, the tenth tick brings the count to 0 and
                            // posts the end message instead of another tick.
                            --this.remaining;
                            LogUtils.debug("32752", "countTime->" + this.remaining);
                            if (this.remaining <= 0) {
                                LogUtils.debug("32752", "onWhiteLightCountDown send WHITE_LIGHT_COUNT_DOWN_END");
                                if (this.getHandler() != null) {
                                    MediaPlayUtils.postDelayedMessage(this.getHandler(), 12292);
                                }
                            } else {
                                LogUtils.debug("32752", "onWhiteLightCountDown -> MediaPlayCommonUtils.SIREN_COUNT_DOWN");
                                if (this.getHandler() != null) {
                                    MediaPlayUtils.postDelayedMessage(this.getHandler(), 12291);
                                }
                            }
                            break;
                        case 12292:
                            // The end message needs both light views bound; without them the timer
                            // is left as it is.
                            if (LiveSoundCameraController.this.lightToggleView == null || LiveSoundCameraController.this.lightIconView == null) {
                                return;
                            }

                            this.remaining = -1;
                            // Switches the light off in the plain white light state, then clears
                            // any queued ticks.
                            LiveSoundCameraController.this.setLightSelected(false);
                            LogUtils.debug("32752", "onWhiteLightCountDownEnd -> mWhiteLightIv false");
                            this.removeCallbacksAndMessages(null);
                            break;
                        case 12293:
                            // Arming message: arg1 sets how many ticks run before the light goes
                            // off. Sending it again restarts the count from the new value, but a
                            // tick queued earlier still arrives.
                            this.remaining = msg.arg1;
                            if (this.getHandler() != null) {
                                MediaPlayUtils.postDelayedMessage(this.getHandler(), 12291);
                            }
                        }

                    }
                }
            });
        }

        return this.whiteLightCallbacks.get(windowId);
    }

    /**
     * Replaces singleQueryCallback with a handler bound to windowId and posts querySingleSirenTask
     * on it. The reply is used only while that window is still selected, the fragment is attached,
     * what is 1 and the device id in the reply equals the serial taken from the channel uuid. Then
     * handleSirenStatus updates the light and the count down.
     */
    private void startSingleSirenQuery(final int windowId) {
        this.singleQueryCallback = (new HandlerProvider() {
            @Override
            public void onMessage(Message msg) {
                if (LiveSoundCameraController.this.videoView != null) {
                    if (windowId == LiveSoundCameraController.this.videoView.getSelectedWinID()) {
                        if (LiveSoundCameraController.this.getChannelInfo() == null) {
                            return;
                        }

                        String deviceId = LiveSoundCameraController.getDeviceSn(LiveSoundCameraController.this.getChannelInfo().getUuid());
                        if (LiveSoundCameraController.this.isFragmentActive() && msg.what == 1) {
                            SoundCameraStatusInfo info = (SoundCameraStatusInfo)msg.obj;
                            if (!info.getDeviceId().equals(deviceId)) {
                                LogUtils.debug("32752", "querySiren deviceId different");
                                return;
                            }

                            LogUtils.debug("32752", "querySiren WinId->: " + windowId + " deviceId -> " + deviceId + " info->" + info.toString() + "info.time->" + info.getCountDownTime());
                            LiveSoundCameraController.this.handleSirenStatus(info);
                        }

                    }
                }
            }
        });
        this.singleQueryCallback.post(this.querySingleSirenTask);
    }

    /**
     * Per-channel version of the status query. Only the first entry of the reply is read, and it
     * is dropped when its channel id, parsed as an int, differs from the selected channel's index.
     * Its fields are copied into a SoundCameraStatusInfo so both query kinds share
     * handleSirenStatus, with the channel's time value becoming the count down.
     */
    private void startMultiSirenQuery(final int windowId) {
        this.multiQueryCallback = (new HandlerProvider() {
            @Override
            public void onMessage(Message msg) {
                if (LiveSoundCameraController.this.videoView != null) {
                    if (windowId == LiveSoundCameraController.this.videoView.getSelectedWinID()) {
                        if (LiveSoundCameraController.this.getChannelInfo() == null) {
                            return;
                        }

                        String deviceId = LiveSoundCameraController.getDeviceSn(LiveSoundCameraController.this.getChannelInfo().getUuid());
                        if (LiveSoundCameraController.this.isFragmentActive() && msg.what == 1) {
                            ChannelSirenLightStatusInfo ChannelSirenLightInfo = (ChannelSirenLightStatusInfo)msg.obj;
                            List<ChannelSoundCameraStatusInfo> channelSoundCameraStatusInfos = ChannelSirenLightInfo.getChannelSoundCameraStatusInfos();
                            // An empty channel list leaves the views unchanged.
                            if (channelSoundCameraStatusInfos.size() > 0) {
                                ChannelSoundCameraStatusInfo channelSoundCameraStatusInfo = channelSoundCameraStatusInfos.get(0);
                                int channelId = Integer.parseInt(channelSoundCameraStatusInfo.getChannelId());
                                if (LiveSoundCameraController.this.getChannelInfo().getIndex() != channelId) {
                                    LogUtils.debug("32752", "queryXVRSiren channelId different");
                                    return;
                                }

                                LogUtils.debug("32752", "queryXVRSiren WinId->: " + windowId + " deviceId -> " + deviceId + " info->" + ChannelSirenLightInfo.toString() + "info.time->" + channelSoundCameraStatusInfo.getTime());
                                SoundCameraStatusInfo info = new SoundCameraStatusInfo();
                                info.setSearchLightOn(channelSoundCameraStatusInfo.isSearchLightOn());
                                info.setWhiteLightOn(channelSoundCameraStatusInfo.isWhiteLightOn());
                                info.setClientLocalTime(channelSoundCameraStatusInfo.getClientLocalTime());
                                info.setCountDownTime(channelSoundCameraStatusInfo.getTime());
                                info.setSuperWhiteLightOn(channelSoundCameraStatusInfo.isSuperWhiteLightOn());
                                LiveSoundCameraController.this.handleSirenStatus(info);
                            }

                        }
                    }
                }
            }
        });
        this.multiQueryCallback.post(this.queryMultiSirenTask);
    }

    /**
     * Switches the light of a standalone device, or of one channel when key is set. The mode sent
     * is superWhiteLight when requested, and otherwise searchLight or whiteLight depending on the
     * device's ability; the same string later picks the success toast. The mode name fetch starts
     * before the switch request, so the reply can wait for it.
     */
    private void controlLight(final int windowId, final String key, final boolean turnOn, final boolean controlSuperWhiteLight) {
        if (this.lightCallback != null) {
            this.lightCallback.release();
            this.lightCallback = null;
        }

        String controlMode = this.isSearchLightDevice() ? "searchLight" : "whiteLight";
        if (controlSuperWhiteLight) {
            controlMode = "superWhiteLight";
        }

        final String finalControlMode = controlMode;
        this.lightCallback = new HandlerProvider() {
            // Set once this handler has handed a reply to a worker, so the copy that comes back is
            // handled at once instead of being deferred again.
            private boolean deferred = false;

            @Override
            public void onMessage(Message msg) {
                // Copied to a local so the worker waits on this request's latch even if the field
                // is replaced or cleared in the meantime.
                final CountDownLatch latch = LiveSoundCameraController.this.responseLatch;
                if (latch != null && latch.getCount() > 0 && !this.deferred) {
                    // The mode name is still being fetched. A worker waits for it for at most
                    // 10 s and then delivers this reply again, so this thread is not blocked.
                    this.deferred = true;
                    // The reply is copied because the looper recycles the original Message once
                    // this call returns, so the original cannot be sent again.
                    final Message copy = Message.obtain(msg);
                    final HandlerProvider self = this;
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await(10L, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The copy is delivered only if this handler still has a Handler to
                            // send through.
                            Handler handler = self.getHandler();
                            if (handler != null) {
                                handler.sendMessage(copy);
                            }
                        }
                    });
                    return;
                }

                try {
                    // wait for the search light mode name requested together with the switch
                    if (LiveSoundCameraController.this.responseLatch != null && !this.deferred) {
                        // The latch is already open here, so this does not block. If the wait
                        // above timed out, the toast is built without the mode name. The finally
                        // below clears the latch either way.
                        LiveSoundCameraController.this.responseLatch.await(10L, TimeUnit.SECONDS);
                    }

                    // Sent before the checks below, so the UI handler learns the request ended
                    // even when the fragment is gone or another window is selected.
                    LiveSoundCameraController.this.notifyQueryFinished();
                    if (!LiveSoundCameraController.this.isFragmentActive()) {
                        return;
                    }

                    if (LiveSoundCameraController.this.videoView.getSelectedWinID() != windowId) {
                        return;
                    }

                    // Clears the pending flag before updateLightIcons runs, through setLightState
                    // or the failure branch, so the pending drawable is not drawn again.
                    LiveSoundCameraController.this.lightToggleView.setTag(LiveSoundCameraController.pendingTagKey, null);
                    int errorTextId;
                    if (msg.what == 1) {
                        // The success toast follows the mode string chosen above, so a super white
                        // request always gets the super white text.
                        if ("superWhiteLight".equalsIgnoreCase(finalControlMode)) {
                            errorTextId = turnOn ? R.string.super_white_light_on_success : R.string.super_white_light_off_success;
                            LiveSoundCameraController.this.showToastRes(errorTextId);
                        } else if ("whiteLight".equalsIgnoreCase(finalControlMode)) {
                            errorTextId = turnOn ? R.string.light_on_success : R.string.light_off_success;
                            LiveSoundCameraController.this.showToastRes(errorTextId);
                        } else if ("searchLight".equalsIgnoreCase(finalControlMode)) {
                            // Looks the name up with the same key that fetchSirenModeAsync built.
                            // With the name B the toast reads "B Mode " followed by the on or off
                            // text; with no name it shows that text alone. Needs device info for
                            // the selected window.
                            Map<String, String> modeNames = LiveSoundCameraController.this.sirenModeNames;
                            LiveSoundCameraController controller = LiveSoundCameraController.this;
                            String sn = LiveSoundCameraController.this.getDeviceInfo().getSnCode();
                            String channelId = key;
                            String modeName = modeNames.get(controller.buildDeviceKey(sn, channelId));
                            String prefix = TextUtils.isEmpty(modeName) ? "" : modeName + " Mode ";
                            LiveSoundCameraController.this.showToastText(turnOn ? prefix + LiveSoundCameraController.this.getStringRes(R.string.light_on_success) : prefix + LiveSoundCameraController.this.getStringRes(R.string.light_off_success));
                        }

                        // The light views change only on success. On failure the icons are redrawn
                        // from the current selection, so the state from before the tap stays.
                        LiveSoundCameraController.this.setLightState(turnOn, controlSuperWhiteLight);
                    } else {
                        errorTextId = turnOn ? R.string.turn_on_failed : R.string.turn_off_failed;
                        LiveSoundCameraController.this.showToastRes(errorTextId);
                        LiveSoundCameraController.this.updateLightIcons(LiveSoundCameraController.this.lightToggleView.isSelected());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Cleared after every reply, so a later switch on a device without a search
                    // light finds no latch and does not wait.
                    LiveSoundCameraController.this.responseLatch = null;
                }

            }
        };
        // Without device info no request is sent and the new lightCallback stays idle.
        if (this.getDeviceInfo() != null) {
            this.fetchSirenModeAsync(key);
            ServiceProviders.getDeviceProvider().setLightSwitch(this.getDeviceInfo().getSnCode(), key, controlMode, turnOn ? "on" : "off", this.lightCallback.getHandler());
        }

    }

    /**
     * Applies a polled status to the views; all seven views must be bound, or nothing happens. The
     * light counts as on from the search light or white light flag, depending on device ability.
     * When several light types exist and the super white light is on, the state becomes super
     * white and on. The light views change only when the on or off state differs from what is
     * shown.
     */
    private void handleSirenStatus(SoundCameraStatusInfo info) {
        if (this.expandButton != null && this.countDownSirenTv != null && this.sirenIconView != null && this.lightToggleView != null && this.lightIconView != null && this.countDownTv != null && this.countDownLabelTv != null) {
            boolean broadcasting = false;
            boolean lightOn;
            if (this.isSearchLightDevice()) {
                lightOn = info.isSearchLightOn();
            } else {
                lightOn = info.isWhiteLightOn();
            }

            boolean isWhiteLightSwitchToggle;
            if (this.hasMultipleLights() && info.isSuperWhiteLightOn()) {
                broadcasting = true;
                isWhiteLightSwitchToggle = broadcasting;
                lightOn = true;
            } else {
                isWhiteLightSwitchToggle = broadcasting;
            }

            if (this.lightToggleView.isSelected() != lightOn) {
                this.setLightState(lightOn, isWhiteLightSwitchToggle);
            }

            long time = System.currentTimeMillis();
            // half of the seconds elapsed since the request is taken as the transfer delay
            int local2serverTime = ((int)(time - info.getClientLocalTime()) / 1000) / 2;
            LogUtils.debug("32752", "System.currentTimeMillis -> " + System.currentTimeMillis() + " || client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " + local2serverTime + " || info.getCountDownTime() -> " + info.getCountDownTime());
            // Example: a reply 6000 ms after the request gives 6 s elapsed and a 3 s delay, so a
            // server count of 60 becomes 57. Fractions are dropped first, so 5999 ms gives 5 s and
            // then a 2 s delay.
            this.sirenCountDown = info.getCountDownTime() - local2serverTime;
            LogUtils.debug("32752", "handlePollingQueryResult mSirenCountTime -> " + this.sirenCountDown);
            // A server count of -1 while the count down is shown is treated as stopped, so the
            // portrait and landscape count down views are reset.
            if (this.countDownSirenTv.isSelected() && info.getCountDownTime() == -1) {
                this.countDownSirenTv.setSelected(false);
                this.countDownTv.setVisibility(View.GONE);
                this.sirenIconView.setSelected(false);
                this.countDownLabelTv.setVisibility(View.GONE);
            }

            // A new count down starts only when none is shown, so repeated polls do not restart a
            // running one.
            if (!this.countDownSirenTv.isSelected() && this.sirenCountDown > 0) {
                LogUtils.debug("32752", "handlePollingQueryResult send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
                this.startSirenCountDown(this.sirenCountDown);
            }
        }

    }

    /**
     * Light switch for a device with several channels, addressed by the selected channel's index.
     * Success needs what 1 and a true Boolean in obj. Turning the plain white light on arms this
     * window's auto-off timer with 10 ticks, and turning it off cancels that timer; super white
     * light changes leave the timer alone. Error 3014 has its own message; other failures use the
     * on or off failure text.
     */
    private void controlMultiDeviceLight(final int windowId, final boolean turnOn, final boolean controlSuperWhiteLight) {
        if (this.multiLightCallback != null) {
            this.multiLightCallback.release();
            this.multiLightCallback = null;
        }

        this.multiLightCallback = new HandlerProvider() {
            @Override
            public void onMessage(Message msg) {
                LiveSoundCameraController.this.notifyQueryFinished();
                if (LiveSoundCameraController.this.isFragmentActive()) {
                    if (LiveSoundCameraController.this.videoView.getSelectedWinID() != windowId) {
                        return;
                    }

                    LiveSoundCameraController.this.lightToggleView.setTag(LiveSoundCameraController.pendingTagKey, null);
                    int errorTextId;
                    if (msg.what == 1) {
                        // A reply with what 1 can still fail when obj is false; that case shows
                        // the failure text without redrawing the icons.
                        Boolean isSuccess = (Boolean)msg.obj;
                        if (isSuccess) {
                            LiveSoundCameraController.this.setLightState(turnOn, controlSuperWhiteLight);
                            if (turnOn && !controlSuperWhiteLight) {
                                Message message = Message.obtain();
                                message.what = 12293;
                                message.arg1 = 10;
                                LiveSoundCameraController.this.getWhiteLightCallback(windowId).sendMessage(message);
                            }

                            if (controlSuperWhiteLight) {
                                errorTextId = turnOn ? R.string.super_white_light_on_success : R.string.super_white_light_off_success;
                            } else {
                                if (!turnOn) {
                                    LiveSoundCameraController.this.getWhiteLightCallback(windowId).removeCallbacksAndMessages(null);
                                }

                                errorTextId = turnOn ? R.string.light_on_success : R.string.light_off_success;
                            }
                        } else {
                            errorTextId = turnOn ? R.string.turn_on_failed : R.string.turn_off_failed;
                        }
                    } else {
                        LiveSoundCameraController.this.updateLightIcons(LiveSoundCameraController.this.lightToggleView.isSelected());
                        if (msg.arg1 == 3014) {
                            errorTextId = R.string.error_3014_tip;
                        } else {
                            errorTextId = turnOn ? R.string.turn_on_failed : R.string.turn_off_failed;
                        }
                    }

                    LiveSoundCameraController.this.showToastRes(errorTextId);
                }
            }
        };
        if (this.getDeviceInfo() != null) {
            ServiceProviders.getDeviceProvider().setLightSwitch(this.getDeviceInfo().getSnCode(), String.valueOf(this.getChannelInfo().getIndex()), controlSuperWhiteLight ? "superWhiteLight" : "whiteLight", turnOn ? "on" : "off", this.multiLightCallback.getHandler());
        }

    }

    /**
     * True only while the fragment is added and has an activity. Each request reply handler checks
     * this before touching views or showing toasts.
     */
    private boolean isFragmentActive() {
        return this.previewFragment == null ? false : this.previewFragment.getActivity() != null && this.previewFragment.isAdded();
    }

    /**
     * Decides, from the selected window's abilities, whether the search light flag and mode are
     * used instead of the white light ones.
     */
    private boolean isSearchLightDevice() {
        return MediaPlayFuncSupportUtils.hasSearchLightAbility(this.getChannelInfo(), this.getDeviceInfo());
    }

    /**
     * One tick takes one second off the count. At 0 or below, the end message is posted instead of
     * another tick, so the view never shows 0. Example: starting from 2, the first tick shows 1
     * and the next one posts the end.
     */
    private void onSirenCountDown() {
        --this.sirenCountDown;
        LogUtils.debug("32752", "countTime->" + this.sirenCountDown);
        if (this.sirenCountDown <= 0) {
            LogUtils.debug("32752", "onSirenCountDown send SIREN_COUNT_DOWN_END");
            if (this.sirenCountDownCallback != null) {
                MediaPlayUtils.postDelayedMessage(this.sirenCountDownCallback.getHandler(), 12290);
            }
        } else {
            this.updateCountDownView();
            LogUtils.debug("32752", "onSirenCountDown -> MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            if (this.sirenCountDownCallback != null) {
                MediaPlayUtils.postDelayedMessage(this.sirenCountDownCallback.getHandler(), 12289);
            }
        }

    }

    /**
     * Resets the count to -1 and hides the count down views, but only when all four views are
     * bound. stopSirenQuery then drops this window's saved end time, any queued status query and
     * the remaining count down messages, so nothing restarts the display.
     */
    private void onSirenCountDownEnd() {
        if (this.countDownSirenTv != null && this.countDownTv != null && this.sirenIconView != null && this.countDownLabelTv != null) {
            this.sirenCountDown = -1;
            this.countDownSirenTv.setSelected(false);
            this.sirenIconView.setSelected(false);
            LogUtils.debug("32752", "onSirenCountDownEnd -> mCountDownSirenTv Gone");
            this.countDownTv.setVisibility(View.GONE);
            this.countDownTv.setText("");
            this.countDownLabelTv.setVisibility(View.GONE);
            this.countDownLabelTv.setText("");
            this.stopSirenQuery(false);
        }

    }

    /**
     * Cancels the queued query and the running count down first, so a query posted earlier but not
     * yet run is dropped. The window id is captured now, and the reply is ignored if another
     * window is selected by the time it arrives.
     */
    private void pollSirenStatus() {
        this.stopSirenQuery(false);
        if (this.videoView == null) {
            return;
        }
        int winId = this.videoView.getSelectedWinID();
        UniDeviceInfo deviceInfo = this.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.isMultiDevice()) {
            this.startMultiSirenQuery(winId);
        } else {
            this.startSingleSirenQuery(winId);
        }

    }

    /**
     * Replaces a raw mode name with its localized string, using the first resource id, when
     * DeviceConstant2 lists ids for it; names it does not list are stored unchanged. A later call
     * for the same key overwrites the earlier name.
     */
    private void cacheSirenModeName(String key, String name) {
        List<Integer> resIds = (List)DeviceConstant2.getModeResIdMap().get(name);
        if (resIds != null && !resIds.isEmpty()) {
            name = ResProvider.INSTANCE.getString(resIds.get(0));
        }

        this.sirenModeNames.put(key, name);
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE; the siren toggle and the portrait count
     * down text are switched together.
     */
    private void setCountDownVisible(boolean visible) {
        int v = visible ? 0 : 8;
        if (this.countDownSirenTv != null) {
            this.countDownSirenTv.setVisibility(v);
        }

        if (this.countDownTv != null) {
            this.countDownTv.setVisibility(v);
        }

    }

    /**
     * Applies one visibility and one enabled state to each non-null view; null entries are
     * skipped, so unbound views are simply left out.
     */
    private static void setViewsVisibleEnabled(boolean visible, boolean enabled, View... views) {
        if (views != null && views.length != 0) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(visible ? View.VISIBLE : View.GONE);
                    v.setEnabled(enabled);
                }
            }

        }
    }

    /**
     * Posts an empty message with code 9527 to the UI handler at the start of each light or siren
     * action; notifyQueryFinished posts 2046 when the reply arrives.
     */
    private void notifyUiRefresh() {
        if (this.uiHandler != null) {
            this.uiHandler.sendEmptyMessage(9527);
        }

    }

    /**
     * Removes the selected window's saved end time first, so refreshSoundCameraView polls instead
     * of resuming. Only the query task matching the device type is removed, and with removeHandler
     * true that handler is also released and nulled. It reads videoView, so releaseCallbacks calls
     * it before releaseViews. With no device info it returns before clearing the count down
     * messages.
     */
    private void stopSirenQuery(boolean removeHandler) {
        this.winEndTimes.remove(this.videoView.getSelectedWinID());
        UniDeviceInfo deviceInfo = this.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.isMultiDevice()) {
            if (this.multiQueryCallback != null) {
                this.multiQueryCallback.removeCallbacks(this.queryMultiSirenTask);
                if (removeHandler) {
                    this.multiQueryCallback.release();
                    this.multiQueryCallback = null;
                }
            }
        } else if (this.singleQueryCallback != null) {
            this.singleQueryCallback.removeCallbacks(this.querySingleSirenTask);
            if (removeHandler) {
                this.singleQueryCallback.release();
                this.singleQueryCallback = null;
            }
        }

        if (this.sirenCountDownCallback != null) {
            this.sirenCountDownCallback.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Starts or restarts the visible count down. A value of 0 or less is stored but shows nothing.
     * The end time is saved for the selected window, so 30 s started at time T is saved as T +
     * 30000 ms, and refreshSoundCameraView can later resume with the seconds still left.
     */
    private void startSirenCountDown(int countDown) {
        this.sirenCountDown = countDown;
        if (this.sirenCountDown <= 0) {
            return;
        }
        this.winEndTimes.put(this.videoView.getSelectedWinID(), System.currentTimeMillis() + (long)this.sirenCountDown * 1000L);

        this.updateCountDownView();
        LogUtils.debug("32752", "updateSirenCountDownTime send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
        if (this.sirenCountDownCallback != null) {
            MediaPlayUtils.postDelayedMessage(this.sirenCountDownCallback.getHandler(), 12289);
        }

    }

    /**
     * Shows the current count in the landscape label or the portrait text. The fragment must be
     * attached, because the orientation comes from its activity. In landscape the label shows only
     * when the expand button is selected and the window's MEDIA_CONTROLLER_STATE is not 1.
     */
    private void updateCountDownView() {
        if (this.videoView == null) {
            return;
        }
        if (this.expandButton != null && this.countDownSirenTv != null && this.sirenIconView != null && this.countDownLabelTv != null) {
            int mediaControllerState = this.videoView.getWindowIntByKey(this.videoView.getSelectedWinID(), "MEDIA_CONTROLLER_STATE");
            int ori = this.previewFragment.getActivity().getResources().getConfiguration().orientation;
            // landscape shows the count down next to the siren icon
            if (ori == 2) {
                this.sirenIconView.setSelected(true);
                this.countDownLabelTv.setText(String.valueOf(this.sirenCountDown));
                this.countDownLabelTv.setVisibility(this.expandButton.isSelected() && mediaControllerState != 1 ? View.VISIBLE : View.GONE);
            } else {
                this.countDownSirenTv.setSelected(true);
                this.countDownTv.setText(String.valueOf(this.sirenCountDown));
                this.countDownTv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Cache key for a mode name: sn$key, or the bare sn when key is null, as controlLight passes
     * it for a switch without a channel key. Example: serial X with key 3 gives X$3.
     */
    private String buildDeviceKey(String sn, String key) {
        return key != null ? sn + "$" + key : sn;
    }

    /**
     * Drops the fragment, the video view and all bound views. Methods that check for bound views
     * do nothing afterwards; setLightState, updateLightIcons and setLightDrawable need
     * lightToggleView and must not be called then.
     */
    private void releaseViews() {
        if (this.previewFragment != null) {
            this.previewFragment = null;
        }

        if (this.videoView != null) {
            this.videoView = null;
        }

        if (this.countDownSirenTv != null) {
            this.countDownSirenTv = null;
        }

        if (this.countDownTv != null) {
            this.countDownTv = null;
        }

        if (this.lightToggleView != null) {
            this.lightToggleView = null;
        }

        if (this.sirenIconView != null) {
            this.sirenIconView = null;
        }

        if (this.countDownLabelTv != null) {
            this.countDownLabelTv = null;
        }

        if (this.lightIconView != null) {
            this.lightIconView = null;
        }

        if (this.expandButton != null) {
            this.expandButton = null;
        }

        if (this.soundCameraIcon != null) {
            this.soundCameraIcon = null;
        }

    }

    /**
     * Posts 2046 to the UI handler when a light or siren request gets a reply, and when a siren
     * start is refused because a talk is open.
     */
    private void notifyQueryFinished() {
        if (this.uiHandler != null) {
            this.uiHandler.sendEmptyMessage(2046);
        }

    }

    /**
     * Rebuilds the sound camera controls for the selected window. Light views follow the light
     * ability and siren views the siren ability, and the controls are enabled only when the
     * channel is online, the camera is not closed and share permission allows it. Unless the call
     * comes from a push, the count down and the light are reset first. Then a count down saved for
     * this window resumes if it is still ahead; otherwise an online channel with a siren is
     * polled.
     */
    public void refreshSoundCameraView(boolean isFromPush) {
        boolean isSoundLightCamera = MediaPlayFuncSupportUtils.hasLightAbility(this.getChannelInfo(), this.getDeviceInfo());
        boolean isSoundCamera = MediaPlayFuncSupportUtils.hasSirenAbility(this.getChannelInfo(), this.getDeviceInfo());
        boolean isOnline = this.getChannelInfo() != null && this.getChannelInfo().getState() != UniChannelInfo.ChannelState.Offline;
        boolean supportSoundCamera = MediaPlayFuncSupportUtils.hasSirenOrLightAbility(this.getChannelInfo(), this.getDeviceInfo());
        boolean isCameraClosed = this.videoView.hasWindowProperty(this.videoView.getSelectedWinID(), "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE");
        boolean actionEnabled = isOnline && !isCameraClosed && MediaPlayFuncSupportUtils.hasSharePermission1(this.getChannelInfo(), this.getDeviceInfo());
        // Icon-only channels leave lightToggleView and countDownSirenTv out of the group update.
        if (MediaPlayFuncSupportUtils.useIconOnlySoundCamera(this.getChannelInfo())) {
            setViewsVisibleEnabled(supportSoundCamera, actionEnabled, this.lightIconView, this.sirenIconView, this.countDownTv, this.countDownLabelTv);
        } else {
            setViewsVisibleEnabled(supportSoundCamera, actionEnabled, this.lightToggleView, this.countDownSirenTv, this.lightIconView, this.sirenIconView, this.countDownTv, this.countDownLabelTv);
        }

        if (this.countDownSirenTv != null && this.lightToggleView != null && this.sirenIconView != null && this.lightIconView != null) {
            this.countDownSirenTv.setVisibility(isSoundCamera ? View.VISIBLE : View.GONE);
            this.lightToggleView.setVisibility(isSoundLightCamera ? View.VISIBLE : View.GONE);
            this.sirenIconView.setVisibility(isSoundCamera ? View.VISIBLE : View.GONE);
            this.lightIconView.setVisibility(isSoundLightCamera ? View.VISIBLE : View.GONE);
            this.updateLightViews(isSoundLightCamera, isSoundCamera);
        }

        // Resetting only when the call does not come from a push keeps the state that the push has
        // just applied.
        if (!isFromPush && this.lightToggleView != null && this.lightIconView != null) {
            LogUtils.debug("32752", "gotoPollingQuerySirenTask not from push invoke onSirenCountDownEnd");
            this.onSirenCountDownEnd();
            this.setLightSelected(false);
        }

        // seconds left of a count down started earlier in this window
        int offset = this.winEndTimes.get(this.videoView.getSelectedWinID()) == null ? -1 : (int)(this.winEndTimes.get(this.videoView.getSelectedWinID()) - System.currentTimeMillis()) / 1000;
        // Example: an end time 25500 ms ahead gives 25 s. One already passed gives 0 or less and
        // falls through to polling, and a missing entry gives -1.
        if (offset > 0) {
            LogUtils.debug("32752", "local count time offset > 0 send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            this.sirenCountDown = offset;
            this.startSirenCountDown(offset);
        } else if (isSoundCamera && isOnline) {
            LogUtils.debug("32752", "isSoundLightCamera && isOnline -> pollingQuerySirenTask : isFromPush->" + isFromPush);
            this.pollSirenStatus();
        }

    }

    /**
     * Stores a mode name under the given key, with the same localization as fetched names. Passing
     * a bare serial matches lookups for switches sent without a channel key.
     */
    public void setSirenModeName(String deviceSn, String name) {
        this.cacheSirenModeName(deviceSn, name);
    }

    /**
     * Applies a pushed event when its device id equals the selected channel's serial and, for
     * devices with several channels, its channel id equals the selected index as a string. The
     * expand button, siren and light views must be bound. Unknown events are ignored.
     */
    public void handleSoundCameraPush(String event, String deviceId, String channelId) {
        if (this.expandButton != null && this.countDownSirenTv != null && this.sirenIconView != null && this.lightToggleView != null && this.lightIconView != null) {
            if (this.getChannelInfo() == null) {
                return;
            }

            String deviceSn = getDeviceSn(this.getChannelInfo().getUuid());
            String configChannelId = String.valueOf(this.getChannelInfo().getIndex());
            LogUtils.debug("32752", "handle current sound camera push event : deviceSn == deviceId -> " + deviceSn.equals(deviceId));
            if (deviceSn.equals(deviceId)) {
                if (this.getDeviceInfo().isMultiDevice() && !configChannelId.equals(channelId)) {
                    return;
                }

                switch(event) {
                case "whiteLightOff":
                case "superWhiteLightOff":
                case "searchLightOff": {
                    // Example: superWhiteLightOff while the tag is 0 leaves a plain white light
                    // on. A missing tag counts as the plain light.
                    boolean isSuperWhiteLight = "superWhiteLightOff".equals(event);
                    boolean isSuperWhiteLightState = this.lightToggleView.getTag(stateTagKey) != null && (Integer)this.lightToggleView.getTag(stateTagKey) == 1;
                    // only switch off when the pushed light type is the one currently shown
                    if (isSuperWhiteLight == isSuperWhiteLightState) {
                        this.setLightState(false, isSuperWhiteLight);
                    }
                    break;
                }
                case "whiteLightOn":
                case "superWhiteLightOn":
                case "searchLightOn":
                    // An on event sets the super white state only for superWhiteLightOn; the other
                    // two set the plain state.
                    this.setLightState(true, "superWhiteLightOn".equals(event));
                    break;
                case "sirenOff":
                    LogUtils.debug("32752", "handleSoundCameraPushEvent recv stop and send SIREN_COUNT_DOWN_END");
                    // Ends the count down through the same end message that a local tick reaching
                    // zero posts.
                    if (this.sirenCountDownCallback != null) {
                        MediaPlayUtils.postDelayedMessage(this.sirenCountDownCallback.getHandler(), 12290);
                    }
                    break;
                case "sirenOn":
                    // A start push triggers a refresh only when no count down is shown, so a
                    // running one is not reset. isFromPush true keeps the current light and siren
                    // state while the refresh resumes or polls.
                    if (!this.countDownSirenTv.isSelected() && !this.sirenIconView.isSelected()) {
                        this.refreshSoundCameraView(true);
                    }
                    break;
                default:
                    break;
                }

            }
        }
    }

    /**
     * Each hide method does nothing unless every view it checks is bound.
     */
    public void hideSirenIcons() {
        if (this.soundCameraIcon != null && this.lightIconView != null && this.sirenIconView != null && this.countDownLabelTv != null) {
            this.lightIconView.setVisibility(View.GONE);
            this.sirenIconView.setVisibility(View.GONE);
            this.countDownLabelTv.setVisibility(View.GONE);
            this.soundCameraIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Also hides the expand button itself, unlike hideSirenIcons.
     */
    public void hideAllSoundCameraViews() {
        if (this.expandButton != null && this.soundCameraIcon != null && this.lightIconView != null && this.sirenIconView != null && this.countDownLabelTv != null) {
            this.expandButton.setVisibility(View.GONE);
            this.soundCameraIcon.setVisibility(View.GONE);
            this.lightIconView.setVisibility(View.GONE);
            this.sirenIconView.setVisibility(View.GONE);
            this.countDownLabelTv.setVisibility(View.GONE);
        }

    }

    public void hideCountDownViews() {
        if (this.countDownSirenTv != null && this.lightToggleView != null) {
            this.countDownSirenTv.setVisibility(View.GONE);
            this.lightToggleView.setVisibility(View.GONE);
        }

    }

    /**
     * Collapses the controls to the single sound camera icon. The count down is ended, with its
     * queued query and messages dropped, every control view is hidden, and only soundCameraIcon
     * stays visible.
     */
    public void hideSoundCameraView() {
        if (this.expandButton != null && this.soundCameraIcon != null && this.lightIconView != null && this.sirenIconView != null && this.lightToggleView != null && this.countDownSirenTv != null && this.countDownLabelTv != null) {
            this.onSirenCountDownEnd();
            LogUtils.debug("32752", "hideSoundCameraView -> onSirenCountDownEnd");
            if (this.countDownSirenTv != null && this.lightToggleView != null) {
                this.lightToggleView.setVisibility(View.GONE);
                this.countDownSirenTv.setVisibility(View.GONE);
            }

            this.setCountDownVisible(false);
            this.sirenIconView.setVisibility(View.GONE);
            this.countDownLabelTv.setVisibility(View.GONE);
            this.lightIconView.setVisibility(View.GONE);
            this.soundCameraIcon.setVisibility(View.VISIBLE);
            this.expandButton.setVisibility(View.GONE);
        }

    }

    /**
     * Releases the request handlers, clears every white light timer and drops that map, then stops
     * queries with handler release, and only then drops the views. The query stop reads videoView,
     * so this order must be kept.
     */
    public void releaseCallbacks() {
        if (this.singleSirenCallback != null) {
            this.singleSirenCallback.release();
            this.singleSirenCallback = null;
        }

        if (this.multiSirenCallback != null) {
            this.multiSirenCallback.release();
            this.multiSirenCallback = null;
        }

        if (this.lightCallback != null) {
            this.lightCallback.release();
            this.lightCallback = null;
        }

        if (this.multiLightCallback != null) {
            this.multiLightCallback.release();
            this.multiLightCallback = null;
        }

        if (this.whiteLightCallbacks != null) {
            for (HandlerProvider value : this.whiteLightCallbacks.values()) {
                value.removeCallbacksAndMessages(null);
            }

            this.whiteLightCallbacks = null;
        }

        this.stopSirenQuery(true);
        this.releaseViews();
    }

    /**
     * Ends a running count down when the preview pauses; a count of 0 or -1 needs nothing.
     */
    public void onPauseSiren() {
        if (this.sirenCountDown > 0) {
            LogUtils.debug("32752", "onPauseOfSoundCamera send SIREN_COUNT_DOWN_END");
            if (this.sirenCountDownCallback != null) {
                MediaPlayUtils.postDelayedMessage(this.sirenCountDownCallback.getHandler(), 12290);
            }
        }

    }

    /**
     * Plain light switch; it never targets the super white light.
     */
    public void switchLight(boolean turnOn) {
        this.switchLightOrSiren(turnOn, false);
    }

    /**
     * Only sends light requests, choosing between two paths. A device with several channels uses
     * controlMultiDeviceLight, unless DeviceHelper.isL871Device matches the cached device; that
     * case goes through controlLight with the channel index as key. Standalone devices use
     * controlLight with no key.
     */
    public void switchLightOrSiren(boolean turnOn, boolean controlSuperWhiteLight) {
        this.notifyUiRefresh();
        UniDeviceInfo deviceInfo = this.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        int windowId = this.videoView.getSelectedWinID();
        UniChannelInfo channelInfo = this.getChannelInfo();
        boolean isL871 = DeviceHelper.isL871Device(ServiceProviders.getDeviceCacheManager().getDevice(deviceInfo.getSnCode()));
        if (deviceInfo.isMultiDevice() && !isL871) {
            this.controlMultiDeviceLight(windowId, turnOn, controlSuperWhiteLight);
        } else {
            this.controlLight(windowId, isL871 && channelInfo != null ? Integer.toString(channelInfo.getIndex()) : null, turnOn, controlSuperWhiteLight);
        }

    }

    /**
     * Starts or stops the siren for the selected window; device info must be present. A start
     * while a talk is open on the page is refused with a toast. The reply handler is bound to the
     * window. On success a start begins the local count down, and a stop posts the count down end.
     */
    public void startSiren(final boolean isOpen) {
        this.notifyUiRefresh();
        UniDeviceInfo deviceInfo = this.getDeviceInfo();
        final int windowId = this.videoView.getSelectedWinID();
        if (isOpen && this.videoView.isCurPageTalkOpened()) {
            this.showToastRes(R.string.siren_talk_conflict_tip);
            this.notifyQueryFinished();
        } else if (deviceInfo.isMultiDevice()) {
            if (this.multiSirenCallback != null) {
                this.multiSirenCallback.release();
                this.multiSirenCallback = null;
            }

            this.multiSirenCallback = new HandlerProvider() {
                @Override
                public void onMessage(Message msg) {
                    LiveSoundCameraController.this.notifyQueryFinished();
                    if (LiveSoundCameraController.this.isFragmentActive()) {
                        if (LiveSoundCameraController.this.videoView.getSelectedWinID() != windowId) {
                            return;
                        }

                        int errorTextId;
                        if (msg.what == 1) {
                            if (isOpen) {
                                AISoundCameraStatusInfo info = (AISoundCameraStatusInfo)msg.obj;
                                if (info != null) {
                                    LogUtils.debug("32752", "startSiren WinId->: " + windowId + " || info from Server -> " + info.toString());
                                    long time = System.currentTimeMillis();
                                    // Same delay estimate as for a polled status: half the whole
                                    // seconds since the request. The count starts from the first
                                    // channel's getId() value minus that delay, and an empty
                                    // channel list starts nothing.
                                    int local2serverTime = ((int)(time - info.getClientLocalTime()) / 1000) / 2;
                                    LogUtils.debug("32752", "System.currentTimeMillis -> " + System.currentTimeMillis() + "  client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " + local2serverTime);
                                    List<AISoundCameraStatusInfo.SoundCameraChannel> mChannels = info.getmChannels();
                                    if (mChannels != null && mChannels.size() != 0) {
                                        LiveSoundCameraController.this.startSirenCountDown(info.getmChannels().get(0).getId() - local2serverTime);
                                    }
                                }
                            } else {
                                LogUtils.debug("32752", "mXVRSirenHandler send SIREN_COUNT_DOWN_END");
                                if (LiveSoundCameraController.this.sirenCountDownCallback != null) {
                                    MediaPlayUtils.postDelayedMessage(LiveSoundCameraController.this.sirenCountDownCallback.getHandler(), 12290);
                                }
                            }
                        } else if (msg.arg1 == 23030) {
                            LiveSoundCameraController.this.showToastRes(R.string.error_23030_tip);
                        } else {
                            if (msg.arg1 == 3014) {
                                errorTextId = R.string.error_3014_tip;
                            } else {
                                errorTextId = isOpen ? R.string.turn_on_failed : R.string.turn_off_failed;
                            }

                            LiveSoundCameraController.this.showToastRes(errorTextId);
                        }

                    }
                }
            };
            // Both start and stop address only the selected channel; only start sends the current
            // time.
            List chns;
            if (isOpen) {
                chns = new ArrayList();
                chns.add(this.getChannelInfo().getIndex());
                ServiceProviders.getChannelProvider().startChannelSiren(this.getChannelInfo().getUuid(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), chns, this.multiSirenCallback.getHandler());
            } else {
                chns = new ArrayList();
                chns.add(this.getChannelInfo().getIndex());
                ServiceProviders.getChannelProvider().stopChannelSiren(this.getChannelInfo().getUuid(), chns, this.multiSirenCallback.getHandler());
            }
        } else {
            if (this.singleSirenCallback != null) {
                this.singleSirenCallback.release();
                this.singleSirenCallback = null;
            }

            this.singleSirenCallback = new HandlerProvider() {
                @Override
                public void onMessage(Message msg) {
                    LiveSoundCameraController.this.notifyQueryFinished();
                    if (LiveSoundCameraController.this.isFragmentActive()) {
                        if (LiveSoundCameraController.this.videoView.getSelectedWinID() != windowId) {
                            return;
                        }

                        if (msg.what == 1) {
                            if (isOpen) {
                                SoundCameraStatusInfo info = (SoundCameraStatusInfo)msg.obj;
                                if (info != null) {
                                    LogUtils.debug("32752", "startSiren WinId->: " + windowId + " || info from Server -> " + info.toString());
                                    long time = System.currentTimeMillis();
                                    int local2serverTime = ((int)(time - info.getClientLocalTime()) / 1000) / 2;
                                    LogUtils.debug("32752", "System.currentTimeMillis -> " + System.currentTimeMillis() + "  client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " + local2serverTime);
                                    LiveSoundCameraController.this.startSirenCountDown(info.getCountDownTime() - local2serverTime);
                                }
                            } else {
                                LogUtils.debug("32752", "mSirenHandler send SIREN_COUNT_DOWN_END");
                                if (LiveSoundCameraController.this.sirenCountDownCallback != null) {
                                    MediaPlayUtils.postDelayedMessage(LiveSoundCameraController.this.sirenCountDownCallback.getHandler(), 12290);
                                }
                            }
                        } else {
                            // Standalone replies give 23030 its own message, and show the generic
                            // on or off failure text for any other error code.
                            if (msg.arg1 == 23030) {
                                LiveSoundCameraController.this.showToastRes(R.string.error_23030_tip);
                                return;
                            }

                            int errorTextId = isOpen ? R.string.turn_on_failed : R.string.turn_off_failed;
                            LiveSoundCameraController.this.showToastRes(errorTextId);
                        }

                    }
                }
            };
            // Same split as the channel path: start sends the current time and stop does not.
            if (isOpen) {
                ServiceProviders.getChannelProvider().startSiren(this.getChannelInfo().getUuid(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"), this.singleSirenCallback.getHandler());
            } else {
                ServiceProviders.getChannelProvider().stopSiren(this.getChannelInfo().getUuid(), this.singleSirenCallback.getHandler());
            }
        }

    }

    /**
     * Counts the light types the device or channel reports: search light, white light
     * (ChnWhiteLight also counts on a channel) and super white light. Each type counts once even
     * when both report it. Example: white plus super white gives 2, so true; white alone gives 1,
     * so false.
     */
    public boolean hasMultipleLights() {
        UniDeviceInfo deviceInfo = this.getDeviceInfo();
        UniChannelInfo chanInfo = this.getChannelInfo();
        int lightTypeCount = 0;
        if (deviceInfo != null && deviceInfo.hasAbility("SearchLight") || chanInfo != null && chanInfo.hasAbility("SearchLight")) {
            ++lightTypeCount;
        }

        if (deviceInfo != null && deviceInfo.hasAbility("WhiteLight") || chanInfo != null && chanInfo.hasAnyAbility(new String[]{"ChnWhiteLight", "WhiteLight"})) {
            ++lightTypeCount;
        }

        if (deviceInfo != null && deviceInfo.hasAbility("SuperWhiteLight") || chanInfo != null && chanInfo.hasAnyAbility(new String[]{"SuperWhiteLight", "ChnSuperWhiteLight"})) {
            ++lightTypeCount;
        }

        return lightTypeCount > 1;
    }

    /**
     * Must be called before the view methods do anything, since most of them check these
     * references first; a null argument just disables the updates for that view.
     */
    public void bindViews(TextView countDownSirenTv, TextView countDownTv, TextView lightToggleView, ImageView sirenIconView, TextView countDownLabelTv, ImageView lightIconView, ImageView expandButton, ImageView soundCameraIcon) {
        this.countDownSirenTv = countDownSirenTv;
        this.countDownTv = countDownTv;
        this.lightToggleView = lightToggleView;
        this.sirenIconView = sirenIconView;
        this.countDownLabelTv = countDownLabelTv;
        this.lightIconView = lightIconView;
        this.expandButton = expandButton;
        this.soundCameraIcon = soundCameraIcon;
    }

    /**
     * Shows the count down views when the channel has a siren and the light toggle when it has a
     * light. In the light-only case the count down views are hidden, and with neither ability
     * nothing changes.
     */
    public void updateLightViews(boolean isWhiteLight, boolean isSiren) {
        if (this.countDownSirenTv != null && this.lightToggleView != null) {
            if (isSiren && !isWhiteLight) {
                this.setCountDownVisible(true);
            }

            if (!isSiren && isWhiteLight) {
                this.setCountDownVisible(false);
                this.lightToggleView.setVisibility(View.VISIBLE);
            }

            if (isSiren && isWhiteLight) {
                this.setCountDownVisible(true);
                this.lightToggleView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Copies the portrait toggle state onto the compact icons. The siren icon takes the count down
     * selection, the label shows the current count only while a count down runs, and the light
     * icon takes the light selection.
     */
    public void restoreViewState() {
        if (this.soundCameraIcon != null && this.lightIconView != null && this.sirenIconView != null && this.lightToggleView != null && this.countDownSirenTv != null && this.countDownLabelTv != null) {
            boolean isWhiteLight = MediaPlayFuncSupportUtils.hasLightAbility(this.getChannelInfo(), this.getDeviceInfo());
            boolean isSiren = MediaPlayFuncSupportUtils.hasSirenAbility(this.getChannelInfo(), this.getDeviceInfo());
            this.sirenIconView.setVisibility(isSiren ? View.VISIBLE : View.GONE);
            this.lightIconView.setVisibility(isWhiteLight ? View.VISIBLE : View.GONE);
            this.sirenIconView.setSelected(this.countDownSirenTv.isSelected());
            this.countDownLabelTv.setVisibility(this.countDownSirenTv.isSelected() ? View.VISIBLE : View.GONE);
            this.countDownLabelTv.setText(this.countDownSirenTv.isSelected() ? "" + this.sirenCountDown : "");
            this.lightIconView.setSelected(this.lightToggleView.isSelected());
            this.soundCameraIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike refreshSoundCameraView, it changes only visibility, with no reset or polling.
     * updateLightViews is called even when the views are unbound, and then does nothing.
     */
    public void refreshLightVisibility() {
        boolean isSoundLightCamera = MediaPlayFuncSupportUtils.hasLightAbility(this.getChannelInfo(), this.getDeviceInfo());
        boolean isSoundCamera = MediaPlayFuncSupportUtils.hasSirenAbility(this.getChannelInfo(), this.getDeviceInfo());
        if (this.countDownSirenTv != null && this.lightToggleView != null) {
            this.countDownSirenTv.setVisibility(isSoundCamera ? View.VISIBLE : View.GONE);
            this.lightToggleView.setVisibility(isSoundLightCamera ? View.VISIBLE : View.GONE);
        }

        this.updateLightViews(isSoundLightCamera, isSoundCamera);
    }

    /**
     * Always shows the expand button, and its selected state decides whether the compact icons are
     * shown by ability or all hidden. The count label shows only when there is a siren ability and
     * the siren icon is selected.
     */
    public void updateExpandState() {
        if (this.expandButton != null && this.soundCameraIcon != null && this.lightIconView != null && this.sirenIconView != null && this.countDownLabelTv != null) {
            this.expandButton.setVisibility(View.VISIBLE);
            if (this.expandButton.isSelected()) {
                boolean isSoundLightCamera = MediaPlayFuncSupportUtils.hasLightAbility(this.getChannelInfo(), this.getDeviceInfo());
                boolean isSoundCamera = MediaPlayFuncSupportUtils.hasSirenAbility(this.getChannelInfo(), this.getDeviceInfo());
                this.soundCameraIcon.setVisibility(View.VISIBLE);
                this.lightIconView.setVisibility(isSoundLightCamera ? View.VISIBLE : View.GONE);
                this.sirenIconView.setVisibility(isSoundCamera ? View.VISIBLE : View.GONE);
                this.countDownLabelTv.setVisibility(isSoundCamera && this.sirenIconView.isSelected() ? View.VISIBLE : View.GONE);
            } else {
                this.soundCameraIcon.setVisibility(View.GONE);
                this.lightIconView.setVisibility(View.GONE);
                this.sirenIconView.setVisibility(View.GONE);
                this.countDownLabelTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stopping runs at once. Starting asks for confirmation first, and only the right button sends
     * the request. The dialog cannot be dismissed by touching outside it, and it is not shown if
     * the activity went away while it was being built.
     */
    public void confirmStartSiren(final boolean isOpen) {
        if (!this.isFragmentActive()) {
            return;
        }
        if (!isOpen) {
            this.startSiren(false);
        } else {
            LCAlertDialog.Builder alertDialogFragment = new LCAlertDialog.Builder(this.previewFragment.getActivity());
            alertDialogFragment.setTitleRes(R.string.siren_confirm_title).setLeftButton(R.string.siren_confirm_cancel, null).setRightButton(R.string.siren_confirm_ok, new LCAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(LCAlertDialog dialog, int id, boolean checked) {
                    LiveSoundCameraController.this.startSiren(isOpen);
                    dialog.dismiss();
                }
            });
            LCAlertDialog dialog1 = alertDialogFragment.build();
            dialog1.setCancelOnTouchOutside(false);
            if (this.previewFragment.getActivity() == null) {
                return;
            }

            dialog1.show(this.previewFragment.getActivity().getSupportFragmentManager(), "SirenTipDialog");
        }

    }

    /**
     * Sets the plain white light state, clearing any super white marker.
     */
    void setLightSelected(boolean selected) {
        this.setLightState(selected, false);
    }

    /**
     * Stores the light type tag before drawing, so updateLightIcons picks the matching drawables.
     * Needs lightToggleView and lightIconView bound.
     */
    void setLightState(boolean turnOn, boolean superWhiteLight) {
        this.lightToggleView.setTag(stateTagKey, superWhiteLight ? 1 : 0);
        this.lightToggleView.setSelected(turnOn);
        this.lightIconView.setSelected(turnOn);
        this.updateLightIcons(turnOn);
    }

    /**
     * Both toast helpers do nothing when the fragment is gone or its activity is missing or
     * finishing.
     */
    protected void showToastRes(int stringId) {
        if (this.previewFragment == null) {
            return;
        }
        if (this.previewFragment.getActivity() == null || this.previewFragment.getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(this.previewFragment.getActivity(), this.previewFragment.getActivity().getString(stringId), Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String string) {
        if (this.previewFragment == null) {
            return;
        }
        if (this.previewFragment.getActivity() == null || this.previewFragment.getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(this.previewFragment.getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces only the top compound drawable, index 1 of left, top, right and bottom, and keeps
     * the others.
     */
    public void setLightDrawable(int resId) {
        Drawable[] dra = this.lightToggleView.getCompoundDrawables();
        this.lightToggleView.setCompoundDrawablesWithIntrinsicBounds(dra[0], ResourcesCompat.getDrawable(ResProvider.appContext.getResources(), resId, null), dra[2], dra[3]);
    }

    /**
     * With a single light type the default drawables are always used. With several types, a light
     * that is on uses the super white or plain on drawables according to the state tag. A light
     * that is off uses the pending toggle drawable only when the pending tag is true, and keeps
     * the default icon.
     */
    public void updateLightIcons(boolean turnOn) {
        int stateTag = this.lightToggleView.getTag(stateTagKey) != null ? (Integer)this.lightToggleView.getTag(stateTagKey) : 0;
        int lightImageResId = R.drawable.light_toggle_default;
        int lightViewImageResId = R.drawable.light_icon_default;
        boolean isWhiteLightSwitchToggle;
        if (this.hasMultipleLights()) {
            if (turnOn) {
                isWhiteLightSwitchToggle = stateTag != 0;
                lightImageResId = isWhiteLightSwitchToggle ? R.drawable.super_white_light_toggle_on : R.drawable.light_toggle_on;
                lightViewImageResId = isWhiteLightSwitchToggle ? R.drawable.super_white_light_icon_on : R.drawable.light_icon_on;
            } else {
                isWhiteLightSwitchToggle = this.lightToggleView.getTag(pendingTagKey) != null && (Boolean)this.lightToggleView.getTag(pendingTagKey);
                if (isWhiteLightSwitchToggle) {
                    lightImageResId = R.drawable.light_toggle_pending;
                }
            }
        }

        this.setLightDrawable(lightImageResId);
        this.lightIconView.setImageResource(lightViewImageResId);
    }

    /**
     * Returns whether the light is on together with its type tag, 1 for super white; returns
     * (false, 0) once the views are released.
     */
    public Pair<Boolean, Integer> getLightStatePair() {
        if (this.lightToggleView == null) {
            return new Pair(false, 0);
        } else {
            boolean selected = this.lightToggleView.isSelected();
            int stateTag = this.getStateTag();
            return new Pair(selected, stateTag);
        }
    }
}
