/*
 * Loads alarm picture messages from the cloud service for a time range and cursor, off the main
 * thread, and hands the outcome to a Handler. The provider holds no state, so init and release do
 * nothing.
 */
package app.alarm;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.r.AlarmPicInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.unifiedapimodule.message.IAlarmMessage;

import java.util.List;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;

@Route(path = "/DeviceModule/provider/AlarmMessageProvider")
public class AlarmMessageProvider implements IAlarmMessage {


    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void loadAlarmMessages(final String beginTime, final String endTime, final long cursor, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<List<AlarmPicInfo>>() {

            @Override
            public void call(Subscriber<? super List<AlarmPicInfo>> subscriber) {
                try {
                    // On success, posts what 1 with the list as obj. On a BusinessException, posts
                    // what 2 with errorCode in arg1, expandCode in arg2 and the description as
                    // obj. The handler is used without a null check, so it must not be null.
                    List<AlarmPicInfo> result = ServiceProviders.getSaasProvider().queryAlarmMessages(beginTime, endTime, cursor, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }
}
