/*
 * Unbinds a device from the cloud account off the main thread. unbind runs a body on a pool
 * through RxSchedulerUtils; that body sends DelCloudRecord as 1 or 0 to UnBindDevice, parses the
 * result code and emits it to a subscriber that forwards it to the listener. A result of 20000
 * also resets the shared P2PConnector before the code is emitted.
 */
package app.device.config;

import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

import app.p2p.connect.P2PConnector;
import rx.Observable;
import rx.Subscriber;

public class DeviceUnbinder {
    private UnbindListener listener;
    private String deviceId;

    public DeviceUnbinder(UnbindListener listener, String serial) {
        this.listener = listener;
        deviceId = serial;
    }

    public void unbind(final boolean delCloudRecord) {
        RxSchedulerUtils.runOnPoolWithSubscriber(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                if (listener != null) listener.onUnbindResult(-1);
            }

            @Override
            public void onError(Throwable e) {
                // An error thrown during the call reaches the listener as -1.
                if (listener != null) listener.onUnbindResult(-1);
            }

            @Override
            public void onNext(Integer result) {
                if (listener != null) listener.onUnbindResult(result);
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject object = new JSONObject();
                try {
                    object.put("DelCloudRecord", delCloudRecord ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String ret = RalbeRaComponentApi.instance().UnBindDevice(deviceId, object.toString());
                int result = JsonResponseParser.parseResultCode(ret);
                // The reset runs before onNext, so it has finished by the time the result is
                // emitted.
                if (result == 20000) {
                    P2PConnector.getInstance().reset();
                }
                // Only onNext is emitted; the call body never signals completion itself.
                subscriber.onNext(result);
            }
        });
    }

    public interface UnbindListener {
        void onUnbindResult(int result);

    }
}
