/*
 * Answers record requests through Handler messages: each method hands its work to
 * RxSchedulerUtils.runInBackground or a BusinessRunnable, calls the SaaS provider or a
 * DevicePlaybackQuery, and posts the outcome. Results arrive as what 1 (masks, deletions, typed
 * queries) or what 3 (paged searches), and failures of the query methods as what 2 with an error
 * code in arg1. Device queries first turn the device id carried in SearchParams into a Device and
 * a DevicePlaybackQuery. The only state is pageIndex, which paces searchDeviceRecords.
 */
package app.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.SearchParams;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.exception.HandlerMessagesKt;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.unifiedapimodule.record.IRecord;

import app.api.config.ServiceProviders;
import app.device.mapper.DeviceMapper;
import app.device.playback.DevicePlaybackQuery;
import app.device.playback.RecordQuery;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/apiModule/provider/RecordProvider")
public class RecordProvider implements IRecord {
    /**
     * Page counter shared by every searchDeviceRecords call on this instance. It advances only
     * after a successful query and is never reset here.
     */
    int pageIndex = 0;

    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void getRecordLocalMask(final String deviceSnCode, final String businessId, final int year, final int month, final Handler handler) {
        // handler must be non-null here: it is used unchecked on both the success and the failure
        // path. Success posts what 1 with the boolean array as obj.
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean[] result = ServiceProviders.getSaasProvider().getRecordEventFlags(deviceSnCode, businessId, year, month, RecordInfo.RecordEventType.SaasDeviceAll, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure message: what 2, arg1 the BusinessException errorCode or 1 for any
                    // other exception, arg2 always 1. A NullPointerException, for instance,
                    // arrives with arg1 1.
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getRecordPublicCloudMask(final String deviceSnCode, final String businessId, final int year, final int month, final RecordInfo.RecordEventType eventType, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Same as getRecordLocalMask except that the caller picks the event type
                    // instead of SaasDeviceAll.
                    boolean[] result = ServiceProviders.getSaasProvider().getTypedRecordEventFlags(deviceSnCode, businessId, year, month, eventType, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void deleteRecords(final List records, final String type, final String businessId, final RecordInfo.RecordEventType eventType, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A null eventType sends an empty description rather than failing.
                    String typeDes = eventType == null ? "" : eventType.getDescription();
                    boolean result = ServiceProviders.getSaasProvider().deleteCloudRecords(records, type, businessId, typeDes, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    // Failures go through the shared sendFailMsg helper instead of the inline what
                    // 2 message of the query methods.
                    HandlerMessagesKt.sendFailMsg(handler, e);
                }
            }
        });
    }

    @Override
    public int getCloudRecordPageSize() {
        // This value is written into SearchParams by searchCloudRecords; changing it changes that
        // request.
        return 30;
    }

    @Override
    public int getDeviceRecordPageSize() {
        // searchDeviceRecords writes this value into both recordType and pageSize.
        return 25;
    }

    @Override
    public void searchCloudRecords(final SearchParams searchParams, final Handler handler) {

        // The page size lands in recordType, not pageSize, and on the caller's own SearchParams
        // object before the runnable is built, so the caller sees the change.
        searchParams.setRecordType(getCloudRecordPageSize());
        new BusinessRunnable(handler) {

            @Override
            public void execute() throws BusinessException {

                try {
                    List<RecordInfo> result = ServiceProviders.getSaasProvider().getRecordsByQuery(searchParams, 30000);
                    if (handler != null) {
                        // Paged results use what 3, not the what 1 of the other queries, so the
                        // handler tells them apart by what.
                        handler.obtainMessage(3, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }

            }

        };

    }

    @Override
    public void deleteRecordsByTime(final String type, final String businessId, final RecordInfo.RecordEventType eventType, final long beginTime, final long endTime, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String typeDesc = eventType == null ? "" : eventType.getDescription();
                    // Deletes by time span; a null eventType becomes an empty description, as in
                    // deleteRecords.
                    boolean result = ServiceProviders.getSaasProvider().deleteCloudRecordsByTime(businessId, beginTime, endTime, type, typeDesc, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    HandlerMessagesKt.sendFailMsg(handler, e);
                }
            }
        });
    }

    @Override
    public void queryRecordsByChannel(String type, int channel, int recordSourceType, Handler handler) {
        // This and the two methods below run no query: they post what 1 with a null obj straight
        // away.
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void loadMoreRecordFiles(SearchParams searchParams, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryRecordFiles(SearchParams searchParams, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryRecordsByType(final SearchParams searchParams, final RecordInfo.RecordEventType type, final Handler handler) {
        RxSchedulerUtils.runInBackground(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The device id is read from the fileName field of SearchParams; when dev is
                    // null the platform falls back to 2.
                    Device dev = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().findDevice(searchParams.getFileName()));
                    RecordQuery query = new DevicePlaybackQuery(dev);
                    searchParams.setDevPlatform(dev != null ? dev.getDevPlatform() : 2);
                    List<RecordInfo> files = new ArrayList<RecordInfo>();
                    List<RecordInfo> result = query.queryRecords(searchParams, files);
                    // A camera that keeps its recordings in the cloud has none on the device: the
                    // cloud's recordings of the same span answer (begin, end and count as set).
                    if (result == null || result.isEmpty()) {
                        // The cloud query reuses the same SearchParams, including the platform
                        // value set above.
                        result = ServiceProviders.getSaasProvider().getRecordsByQuery(searchParams, 30000);
                    }
                    if (null != handler) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void searchDeviceRecords(final SearchParams searchParams, final Handler handler) {
        searchParams.setRecordType(getDeviceRecordPageSize());
        searchParams.setPageSize(getDeviceRecordPageSize());
        // The device lookup and the DevicePlaybackQuery are made on the calling thread before the
        // runnable is built and are captured as finals, so execute reuses them.
        final Device dev = DeviceMapper.toDevice(ServiceProviders.getDeviceCacheManager().findDevice(searchParams.getFileName()));
        final RecordQuery query = new DevicePlaybackQuery(dev);
        searchParams.setDevPlatform(dev != null ? dev.getDevPlatform() : 2);
        new BusinessRunnable(handler) {

            @Override
            public void execute() {

                List<RecordInfo> files = new ArrayList<RecordInfo>();
                List<RecordInfo> result;
                try {
                    // The page asked for is the shared pageIndex at the time execute runs.
                    // Example: two successful calls ask for pages 0 and 1; a failing third call
                    // leaves pageIndex at 2, so the next call asks for page 2 again.
                    result = query.queryRecordsWithRetry(searchParams, files, pageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != handler) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                    // The early return keeps the caller from receiving what 3 after the what 2
                    // already sent.
                    return;
                }
                pageIndex++;
                if (null != handler) {
                    handler.obtainMessage(3, result).sendToTarget();
                }
            }
        };
    }

}
