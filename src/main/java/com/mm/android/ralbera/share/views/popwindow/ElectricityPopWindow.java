/*
 * Shows a device channel's electricity percentage in a full-screen popup. setupViews wires the
 * close button, then asks RalbeRaComponentApi for the channel's electricity info on
 * RxSubscriptionManager's executor and delivers the result on the main thread. A success result
 * shows the percentage, writes it to the cached Channel and posts a "wifiAndElectric"
 * SettingBundleEvent. Any other result code is shown in the error text. The request starts as soon
 * as setupViews runs, so it runs each time the factory creates this window.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ElectricityPopWindow extends BasePopWindow {

    /**
     * Serial number and channel number of the queried channel. Both go into the request, the
     * Channel lookup and the posted event.
     */
    private String deviceSn;
    private int channelId;

    ElectricityPopWindow(View contentView, int width, int height, String deviceSn, int channelId){
        super(contentView, width, height);
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void setupViews(final Activity activity) {
        View view = getContentView();
        final Button popWindowButton = (Button) view.findViewById(R.id.device_electricity_close);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.device_electricity_progress);
        final TextView errorTextView = (TextView) view.findViewById(R.id.device_electricity_error);
        final TextView lastTimeTextView = (TextView) view.findViewById(R.id.device_electricity_last_time);
        final TextView wifiElecValueTextView = (TextView)view.findViewById(R.id.device_electricity_value);
        popWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Subscribes on the executor because GetHubAccessDevElectricInfo returns its JSON string
        // synchronously. The observable emits one value or one error and never calls onCompleted.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Builds the request body; for channelId 3 it is the string {"channels":[3]}.
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray channels = new JSONArray();
                    channels.put(channelId);
                    jsonObject.put("channels", channels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String strResult = RalbeRaComponentApi.instance().GetHubAccessDevElectricInfo(deviceSn, jsonObject.toString());
                LogUtils.verbose("info", " GetHubAccessDevElectricInfo=" + strResult);
                int errorCode = JsonResponseParser.parseResultCode(strResult);
                // Only result code 20000 is treated as success. Any other code becomes the error
                // message; for example, a code of 5 reaches onError as "5".
                if (errorCode == 20000) {
                    subscriber.onNext(JsonResponseParser.parseElectricity(channelId, strResult));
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
                        progressBar.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.VISIBLE);
                        // Shows the failure string with the code in brackets, for example the text
                        // followed by "(5)", and hides the value and last-time views.
                        errorTextView.setText(ByteCodecUtils.concatStrings(activity.getResources().getString(R.string.device_list_electricity_failed)
                                , "(", throwable.getMessage(), ")"));
                        lastTimeTextView.setVisibility(View.GONE);
                        wifiElecValueTextView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Caps the value at 100, so a parsed 130 is both shown and stored as 100.
                        if (integer > 100)
                            integer = 100;
                        progressBar.setVisibility(View.GONE);
                        errorTextView.setVisibility(View.INVISIBLE);
                        lastTimeTextView.setVisibility(View.GONE);
                        wifiElecValueTextView.setVisibility(View.VISIBLE);
                        wifiElecValueTextView.setText(ByteCodecUtils.concatStrings(String.valueOf(integer), "%"));
                        // At 80 or more the full icon is drawn to the right of the text. Below 80
                        // the layout's own drawable is left in place.
                        if (integer >= 80) {
                            wifiElecValueTextView.setCompoundDrawables(null, null, CommonHelper.getScaledDrawable(activity, R.drawable.homepage_body_list_electricity_full_n), null);
                        }
                        // Persists the new value into the local channel store when the channel is
                        // cached. An unknown serial or channel skips the write, but the event is
                        // still posted.
                        Channel channel = ChannelManager.getInstance().getChannel(deviceSn, channelId);
                        if (channel != null){
                            channel.setElectric(integer);
                            ChannelManager.getInstance().updateElectric(channel);
                        }
                        // Tells SettingBundleEvent subscribers that this channel's values changed.
                        // The "wifiAndElectric" tag is the same one WifiPopWindow posts.
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelId", channelId);
                        bundle.putString("deviceSn", deviceSn);
                        EventPayload payload = new SettingBundleEvent(bundle);
                        payload.setTag("wifiAndElectric");
                        EventBus.getDefault().post(payload);
                    }
                });

    }

    @Override
    public void onShowChanged(Activity activity, boolean isShow) {

    }
}
