/*
 * Chains three asynchronous device queries for one preview window: the speech-broadcast state,
 * then the device region, then the weather, with each stage started from the previous stage's
 * success callback. refreshDeviceInfo is the entry point. Only online CE_TC5S devices go further,
 * and the chain starts only for a new window that has no "has_weather" property yet. Each stage
 * cancels its own pending callback before sending a new request, and callbacks ignore results once
 * the fragment is detached. Results go into the shared UniDeviceInfo and are stored on the video
 * view window as "deviceInfo". The "has_weather" flag then keeps later refreshes from repeating
 * the chain.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.WeatherInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;

import java.util.ArrayList;

public class DeviceInfoFetcher {

    private final MediaLivePreviewFragment previewFragment;
    private final LCVideoView previewView;

    /**
     * One pending callback per stage. A new request of the same stage cancels and replaces it, so
     * only the latest reply of each stage is handled.
     */
    private MessageCallback speechCallback;
    private MessageCallback regionCallback;
    private MessageCallback weatherCallback;

    public DeviceInfoFetcher(MediaLivePreviewFragment fragment, LCVideoView previewView) {
        this.previewFragment = fragment;
        this.previewView = previewView;
    }

    public void updateControls(boolean showWeather) {
    }

    /**
     * 获取当前设备是否开启语音播报
     */
    public void fetchSpeechState(final int windowIndex, final UniDeviceInfo deviceInfo) {
        // With no camera in the window or no device info, no callback is created and the chain
        // never starts.
        if (!previewView.isCameraExist(windowIndex))
            return;
        if (deviceInfo == null)
            return;
            LogUtils.debug("test", "getSpeechRecognition: ");
            // Cancelling first keeps a slower, older speech reply from continuing the chain after
            // a newer request.
            if (speechCallback != null) {
                speechCallback.cancel();
                speechCallback = null;
            }
            speechCallback = new MessageCallback() {
                @Override
                public void onResult(Message msg) {
                    if (!isFragmentAlive())
                        return;

                    // A what value of 1 means success with an Integer in obj; any other value is a
                    // failed query.
                    if (msg.what == 1) {
                        Object obj = msg.obj;

                        UniDeviceInfo.SpeechState speechState = UniDeviceInfo.SpeechState.Unknown;
                        // The unboxing cast needs obj to be an Integer. 0 maps to Close, 1 to Open
                        // and any other number stays Unknown; for example, 2 gives Unknown.
                        switch ((int) obj) {
                            case 0:
                                speechState = UniDeviceInfo.SpeechState.Close;
                                break;
                            case 1:
                                speechState = UniDeviceInfo.SpeechState.Open;
                                break;
                            default:
                                break;
                        }
                        deviceInfo.setSpeechState(speechState);
                        // Only a Close state ends the chain; Open and Unknown both continue to the
                        // region lookup.
                        if (deviceInfo.getSpeechState() == UniDeviceInfo.SpeechState.Close ||
                                deviceInfo.getSpeechState() == UniDeviceInfo.SpeechState.Close) {
                            onQueryFailed();
                        } else {
                            fetchRegion(windowIndex, deviceInfo);
                        }
                    } else {
                        // A failed query is recorded as Unknown, so later refreshes do not treat
                        // the device as closed.
                        deviceInfo.setSpeechState(UniDeviceInfo.SpeechState.Unknown);
                        onQueryFailed();
                    }
                }
            };
            ((ServiceProviders) null).getDeviceProvider().getSpeechRecognition(deviceInfo.getUuid(), "", speechCallback);
    }

    public void refreshDeviceInfo(final int windowIndex, final UniDeviceInfo deviceInfo, boolean isNewWindow) {
        if (deviceInfo == null || previewFragment == null) {
            return;
        }
        // Weather controls are shown only for CE_TC5S devices; every other type hides them and
        // returns before any query.
        if (deviceInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S) {
            updateControls(true);
        } else {
            updateControls(false);
            return;
        }
        if (deviceInfo.getState() != UniDeviceInfo.DeviceState.Online) {
            onQueryFailed();
            return;
        }
        if (deviceInfo.isShareFrom()) {
        }

        UniDeviceInfo.SpeechState speechState;
        speechState = deviceInfo.getSpeechState();
        // A Close state reports failure but does not return, so the check below can still start a
        // new speech query that overwrites the state.
        if (speechState != UniDeviceInfo.SpeechState.Open) {
            if (speechState == UniDeviceInfo.SpeechState.Close) {
                onQueryFailed();
            }
        }
        // The chain runs only once per window: the window must be new and must not yet have the
        // "has_weather" flag that fetchWeather sets.
        if (!previewView.hasWindowProperty(windowIndex, "has_weather") && isNewWindow) {
            fetchSpeechState(windowIndex, deviceInfo);
        }
    }

    private void fetchRegion(final int windowIndex, final UniDeviceInfo deviceInfo) {
        if (!previewView.isCameraExist(windowIndex))
            return;
        if (deviceInfo == null)
            return;
        if (regionCallback != null) {
            regionCallback.cancel();
            regionCallback = null;
        }
        regionCallback = new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                if (!isFragmentAlive())
                    return;

                if (msg.what == 1) {
                    ArrayList<String> obj = (ArrayList<String>) msg.obj;
                    // The reply must hold exactly three strings, in order province, city and
                    // district; any other size, or null, counts as a failure.
                    if (obj != null && obj.size() == 3) {
                        String province = obj.get(0);
                        String city = obj.get(1);
                        String disct = obj.get(2);

                        // Empty parts are dropped. For example, "P", "C" and "" build "P/C/",
                        // which is trimmed to "P/C".
                        String region = joinRegion(province, city, disct);
                        deviceInfo.setRegion(region);

                        if (previewView != null) {
                            // The region is stored on the window before the weather request, so it
                            // persists even if that request fails.
                            previewView.setWindowSerializable(windowIndex, "deviceInfo", deviceInfo);
                        }

                        fetchWeather(windowIndex, deviceInfo);
                    } else {
                        onQueryFailed();
                    }
                } else {
                    onQueryFailed();
                }
            }
        };
        ((ServiceProviders) null).getDeviceProvider().getDeviceRegion(deviceInfo.getUuid(), "", regionCallback);
    }

    private void fetchWeather(final int windowIndex, final UniDeviceInfo deviceInfo) {
        if (!previewView.isCameraExist(windowIndex))
            return;
        if (deviceInfo == null)
            return;
        if (weatherCallback != null) {
            weatherCallback.cancel();
            weatherCallback = null;
        }
        weatherCallback = new MessageCallback() {
            @Override
            public void onResult(Message msg) {
                if (!isFragmentAlive())
                    return;

                if (msg.what == 1) {
                    // On success obj must be a WeatherInfo; its day weather, night weather and
                    // temperature are copied into the device info.
                    WeatherInfo obj = (WeatherInfo) msg.obj;
                    deviceInfo.setDayWeather(obj.getDayWeather());
                    deviceInfo.setNightWeather(obj.getNightWeather());
                    deviceInfo.setTemperature(obj.getTemperature());

                    if (previewView != null) {
                        previewView.setWindowSerializable(windowIndex, "deviceInfo", deviceInfo);
                        // Setting this flag makes refreshDeviceInfo skip the whole chain for this
                        // window from now on.
                        previewView.setWindowBoolProperty(windowIndex, "has_weather",
                                true);
                    }
                } else {
                    onQueryFailed();
                }
            }
        };
        ((ServiceProviders) null).getDeviceProvider().getWeatherInfo(deviceInfo.getUuid(), deviceInfo.getRegion(), weatherCallback);
    }

    /**
     * Results are applied only while the fragment exists, has an activity and is added, so late
     * replies are not applied to a detached fragment.
     */
    private boolean isFragmentAlive() {
        if (previewFragment == null)
            return false;
        if (previewFragment.getActivity() == null)
            return false;
        if (!previewFragment.isAdded())
            return false;

        return true;
    }

    private String joinRegion(String province, String city, String disct) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
            sb.append("/");
        }

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
            sb.append("/");
        }

        if (!TextUtils.isEmpty(disct)) {
            sb.append(disct);
        }

        String region = sb.toString();
        // Trims the slash left when the district, or city and district, are empty. For example,
        // "P", "" and "" give "P/", which becomes "P". Three empty parts give an empty string.
        if (region.endsWith("/")) {
            region = region.substring(0, region.length() - 1);
        }

        return region;
    }


    private String lastPathSegment(String path) {
        if (TextUtils.isEmpty(path))
            return previewFragment.getString(R.string.default_region);
        if (!path.contains("/"))
            return path;
        String[] split = path.split("/");
        return split[split.length - 1];
    }

    private void onQueryFailed() {
    }
}
