/*
 * Shows a device channel's Wi-Fi strength in a full-screen popup. setupViews wires the close
 * button and queries RalbeRaComponentApi on RxSubscriptionManager's executor. On result code 20000
 * it emits the parsed level to the main thread, then refreshes the device's cached channels from
 * the same response and posts a "wifiAndElectric" SettingBundleEvent. The main-thread subscriber
 * maps the level to a text or shows the failure message.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.ralbera.devices.setting.settingevent.SettingBundleEvent;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WifiPopWindow extends BasePopWindow {

    /**
     * Serial and channel number identifying the queried channel. The serial also decides which
     * channel list gets refreshed.
     */
    private String deviceSn;
    private int channelId;

    public WifiPopWindow(View contentView, int width, int height, String deviceSn, int channelId){
        super(contentView, width, height);
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void setupViews(final Activity activity) {
        View view = getContentView();
        final Button popWindowButton = (Button) view.findViewById(R.id.device_wifi_close);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.device_wifi_progress);
        final TextView errorTextView = (TextView) view.findViewById(R.id.device_wifi_error);
        final LinearLayout wifiIntensityLayout = (LinearLayout)view.findViewById(R.id.device_wifi_strength_layout);
        final ImageView wifiStatusImageView = (ImageView)view.findViewById(R.id.device_wifi_status_img);
        final TextView wifiTextView = (TextView)view.findViewById(R.id.device_wifi_strength);

        popWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The observable emits at most one level or one error and never calls onCompleted. The
        // work starts as soon as setupViews runs.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The request body lists one channel, for example {"channels":[2]} for channelId
                // 2.
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray channels = new JSONArray();
                    channels.put(channelId);
                    jsonObject.put("channels", channels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A synchronous call returning a JSON string, which is why the observable
                // subscribes on the executor.
                String strResult = RalbeRaComponentApi.instance().GetHubAccessDevWifiInfo(deviceSn, jsonObject.toString());
                LogUtils.verbose("info", " GetHubAccessDevWifiInfo=" + strResult);
                int errorCode = JsonResponseParser.parseResultCode(strResult);
                // Only 20000 counts as success. Any other code reaches onError with the code as
                // its message.
                if (errorCode == 20000) {
                    // The level is emitted before the channel refresh below, so the UI update is
                    // queued while the store is still being written.
                    subscriber.onNext(JsonResponseParser.parseWifiIntensity(channelId, strResult));
                    List<Channel> items = new ArrayList<>();
                    // Loads all channels of the device: the cloud list when
                    // CommonHelper.isDevPlatform2BySn is true for the serial, and the local list
                    // otherwise.
                    items.addAll(CommonHelper.isDevPlatform2BySn(deviceSn) ? ChannelManager.getInstance().getCloudChannels(deviceSn) :
                            ChannelManager.getInstance().getLocalChannels(deviceSn)
                    );
                    // Only a return of 0 persists the channels and posts the event. Any other
                    // value skips both without reaching the subscriber.
                    int errorCodeChannel = JsonResponseParser.applyWifiLinkInfo(items, strResult);

                    if (errorCodeChannel == 0) {
                        // Writes every loaded channel back, not only channelId.
                        for (Channel channel : items) {
                            ChannelManager.getInstance().updateWifiInfo(channel);
                        }
                        // Unlike ElectricityPopWindow, this event is posted from the executor
                        // thread, not the main thread.
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelId", channelId);
                        bundle.putString("deviceSn", deviceSn);
                        EventPayload payload = new SettingBundleEvent(bundle);
                        payload.setTag("wifiAndElectric");
                        EventBus.getDefault().post(payload);
                    }
                } else {
                    subscriber.onError(new Throwable(String.valueOf(errorCode)));
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Shows the failure text followed by the code in brackets, for example
                        // "(5)", and hides all strength views.
                        progressBar.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(ByteCodecUtils.concatStrings(activity.getResources().getString(R.string.device_list_wifi_failed),
                                "(", throwable.getMessage(), ")"));
                        wifiIntensityLayout.setVisibility(View.INVISIBLE);
                        // wifiStatusImageView is hidden here and is not made visible again by
                        // onNext.
                        wifiStatusImageView.setVisibility(View.INVISIBLE);
                        wifiTextView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(Integer level) {
                        // Clears the progress and error views and shows the strength layout before
                        // the level decides the text.
                        progressBar.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.GONE);
                        wifiIntensityLayout.setVisibility(View.VISIBLE);
                        // Levels 0 to 5 pick a strength text in pairs: 0–1 poor, 2–3 middle, 4–5
                        // preferable. -2 shows the not-connected text, and any level not listed
                        // leaves the text as laid out.
                        switch (level) {
                            // -1 reuses the failure text without a code and hides the strength
                            // views again.
                            case -1:
                                errorTextView.setVisibility(View.VISIBLE);
                                errorTextView.setText(ByteCodecUtils.concatStrings(activity.getResources().getString(R.string.device_list_wifi_failed)));
                                wifiIntensityLayout.setVisibility(View.INVISIBLE);
                                wifiStatusImageView.setVisibility(View.INVISIBLE);
                                wifiTextView.setVisibility(View.INVISIBLE);
                                break;
                            case -2:
                                wifiTextView.setText(R.string.device_list_wifi_unconnect);
                                break;
                            case 0:
                            case 1:
                                wifiTextView.setText(R.string.device_list_wifi_poor);
                                break;
                            case 2:
                            case 3:
                                wifiTextView.setText(R.string.device_list_wifi_middle);
                                break;
                            case 4:
                            case 5:
                                wifiTextView.setText(R.string.device_list_wifi_preferable);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onShowChanged(Activity activity, boolean isShow) {

    }
}
