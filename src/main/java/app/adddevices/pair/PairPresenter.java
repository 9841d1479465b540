/*
 * Drives pairing of a new AP or channel. startSearch polls the device by serial number every five
 * seconds and posts each result to messageListener. messageListener compares the result with the
 * last seen device and, once a new AP or channel appears, stores it in AddDeviceCache, stops
 * polling and refreshes the device cache. The refresh reply goes to succeedListener, which cancels
 * the countdown and reports success. If the countdown from startCountdown runs out first, polling
 * stops and failure is reported, and the shared running flag keeps a second match from registering
 * again.
 */
package app.adddevices.pair;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.adddevices.view.PairView;
import app.api.config.ServiceProviders;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PairPresenter {
    /**
     * Length of the countdown in seconds. It is read only when startCountdown runs, so change it
     * before that call.
     */
    public int timeoutSeconds = 60;
    private final PairView view;

    /**
     * Last device state seen. It starts from the cached snapshot and is replaced after every poll
     * result, so new items are found against the previous poll.
     */
    private DHDevice device;
    private boolean channelMode;
    /**
     * Polling continues while this is true; it is volatile so writes from the handler, stopSearch
     * and the countdown are seen by the loop in execute.
     */
    private volatile boolean running = true;
    private CountDownTimer countDownTimer;

    private HandlerProvider messageListener = new HandlerProvider() {
        @Override
        public void onMessage(Message message) {
            // Only what 1 carries a device. The what 2 posted on a failed request is ignored, so
            // polling simply tries again.
            if (message.what == 1) {

                DHDevice temp = (DHDevice) message.obj;
                if (channelMode) {
                    // The count check guards the diff. With a cached channel count of 2, a poll
                    // showing 3 channels looks for the new id, while 2 or fewer does nothing.
                    if (temp.getChannels().size() > AddDeviceCache.instance().getDeviceInfo().getChannelNum() && running) {
                        Integer id = findNewChannelId(device, temp);
                        if (-1 != id) {
                            AddDeviceCache.instance().getDeviceInfo().setChannelId(id);
                            // Cleared before the refresh so later poll results cannot register the
                            // device a second time.
                            running = false;
                            registerDevice(temp.getDeviceId());
                        }
                    }
                } else {
                    if (temp.getAps().size() > AddDeviceCache.instance().getDeviceInfo().getApNum() && running) {
                        DHAp dhAp = findNewAp(device, temp);
                        if (null != dhAp) {
                            AddDeviceCache.instance().getDeviceInfo().setDeviceSN(temp.getDeviceId());
                            AddDeviceCache.instance().getDeviceInfo().setApId(dhAp.getApId());
                            AddDeviceCache.instance().getDeviceInfo().setIsAP(true);
                            AddDeviceCache.instance().getDeviceInfo().setDeviceModel(dhAp.getApModel());
                            running = false;
                            registerDevice(temp.getDeviceId());
                        }
                    }
                }
                // Runs whether or not a match was found, moving the baseline forward for the next
                // comparison.
                device = temp;
            }
        }
    };

    private HandlerProvider succeedListener = new HandlerProvider() {
        @Override
        public void onMessage(Message message) {
            // Any message from the refresh counts as success. Cancelling keeps the countdown's
            // onFinish from reporting failure afterwards, and the null check covers a presenter
            // whose countdown was never started.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            view.gotoApPairSucceed();
        }
    };


    private void notifyFailed() {
        view.hideProDialog();
        view.gotoApPairFailed();
    }

    /**
     * Returns the first AP of newDevice whose id is not among preDevice's AP ids, or null if
     * either device is null or nothing is new. For example, old {A, B} and new {A, B, C} gives C.
     */
    private DHAp findNewAp(DHDevice preDevice, DHDevice newDevice) {
        Map<String, DHAp> map = new HashMap<String, DHAp>();
        if (newDevice == null || preDevice == null) return null;
        for (DHAp ap : preDevice.getAps()) {
            map.put(ap.getApId(), ap);
        }

        for (DHAp ap : newDevice.getAps()) {
            DHAp existing = map.get(ap.getApId());
            if (existing == null) {
                return ap;
            }
        }

        return null;

    }


    /**
     * Collects the new device's channel ids, removes each id found on the old device, and parses
     * the first id left, or returns -1 if none is left. For example, new {"0","1","2"} minus old
     * {"0","1"} gives 2. A null device counts as having no channels, and a non-numeric remaining
     * id makes parseInt throw NumberFormatException.
     */
    private Integer findNewChannelId(DHDevice preDevice, DHDevice newDevice) {
        List<String> ids = new ArrayList<String>();
        if (newDevice != null) {
            for (DHChannel channel : newDevice.getChannels()) {
                ids.add(channel.getChannelId());
            }
        }
        if (preDevice != null) {
            for (DHChannel channel : preDevice.getChannels()) {
                ids.remove(channel.getChannelId());
            }
        }
        return ids.isEmpty() ? -1 : Integer.parseInt(ids.get(0));
    }

    private void registerDevice(String deviceSn) {
        // The succeed listener's handler receives the reply, and that reply is what moves the flow
        // to success.
        ServiceProviders.getDeviceCacheManager().refreshDeviceCache(deviceSn, succeedListener.getHandler());
    }


    public PairPresenter(PairView view) {
        this.view = view;
        device = AddDeviceCache.instance().getDeviceSnapshot();
    }

    public void startSearch(final String deviceSn, final boolean channelMode) {
        // Set before the loop starts so messageListener applies the right diff to the first
        // result.
        this.channelMode = channelMode;
        new BusinessRunnable(messageListener.getHandler()) {
            @Override
            public void execute() {
                while (running) {
                    try {
                        // Each request passes 15000 to the provider, and the loop then sleeps 5000
                        // ms, so a stop takes effect only after the current request and sleep
                        // finish.
                        DHDevice dhDevice = ServiceProviders.getSaasProvider().getDeviceById(deviceSn, 15000);
                        Handler handler = getHandler();
                        if (null != handler) {
                            handler.obtainMessage(1, dhDevice).sendToTarget();
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                        Handler handler = getHandler();
                        if (null != handler) {
                            handler.obtainMessage(2, null).sendToTarget();
                        }
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

    }


    public void stopSearch() {
        // Only clears the flag. The loop exits at its next check, and a running countdown keeps
        // going.
        running = false;
    }

    public void startCountdown() {
        // Ticks every 1000 ms and shows whole seconds left, since integer division drops the
        // remainder; for example, 59990 ms left shows 59.
        countDownTimer = new CountDownTimer(timeoutSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.updateCountDownView(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Stops polling before reporting, so no later poll result can register after a
                // failure.
                running = false;
                notifyFailed();
            }
        }.start();
    }

}
