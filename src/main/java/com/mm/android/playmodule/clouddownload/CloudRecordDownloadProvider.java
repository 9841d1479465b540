/*
 * Exposes cloud record downloading as a routed service by forwarding each call to a
 * DownloadManager2 obtained from createInstance with the application context from
 * ServiceProviders. The provider keeps no fields, so all task state lives behind that manager, and
 * every method looks the manager up again before delegating.
 */
package com.mm.android.playmodule.clouddownload;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadTask;
import com.mm.android.unifiedapimodule.commonApi.ICloudRecordDownloadProvider;

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

@Route(path = "/playModule/provider/CloudRecordDownloadProvider")
public class CloudRecordDownloadProvider implements ICloudRecordDownloadProvider {

    /**
     * Every public method goes through this helper, so they all reach the manager built from the
     * same application context.
     */
    private DownloadManager2 getDownloadManager() {
        return DownloadManager2.createInstance(ServiceProviders.getAppProvider()
                .getAppContext());
    }

    @Override
    public boolean isRecordDownloadable(RecordInfo recordInfo) {
        return getDownloadManager().hasTaskFor(recordInfo);
    }

    /**
     * Passes the task to the manager's submitTask instead of registering a separate listener
     * object.
     */
    @Override
    public void addDownloadListener(DownloadTask downloadTask) {
        getDownloadManager().submitTask(downloadTask);
    }

    @Override
    public boolean isDownloading() {
        return getDownloadManager().hasPendingTasks();
    }

    @Override
    public List<DownloadTask> createDownloadTasks(ArrayList<RecordInfo> recordInfoList, String deviceId, String channelId) {
        return getDownloadManager().createTasks(recordInfoList, deviceId, channelId);
    }

    public void release() {
        getDownloadManager().stopAndRelease();
    }

    @Override
    public void init(Context context) {
        // The context argument is not used; the manager is created from the application context,
        // which is the same one getDownloadManager passes.
        DownloadManager2.createInstance(ServiceProviders.getAppProvider().getAppContext());
    }

    @Override
    public void startDownloads(List<DownloadTask> downloadTasks) {
        getDownloadManager().addTasks(downloadTasks);
    }

    @Override
    public void removeDownloadListener(DownloadTask downloadTask) {
        getDownloadManager().removeTaskFromManager(downloadTask);
    }

    @Override
    public List<DownloadTask> buildDownloadItems(final List<RecordInfo> recordInfoList) {
        return getDownloadManager().findTasksByRecords(recordInfoList);
    }
}
