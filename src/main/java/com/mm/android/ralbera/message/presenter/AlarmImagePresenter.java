/*
 * Loads the pictures for one alarm message and passes the results to a MessageView. loadPictures
 * uses cloud picture URLs when the message lists pictures, and otherwise downloads from the device
 * through a RecordFileDownloadTask that is kept in request so cancelDownload can stop it. Both
 * result paths ignore callbacks once the view is detached. They refill imagePaths and then show
 * the list, a no-image notice with a refresh, or a failure toast with a loading state.
 */
package com.mm.android.ralbera.message.presenter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.client.android.device.service.alarm.AlarmMediaManager;
import app.client.android.device.service.alarm.AlarmPictureLoader;
import app.client.android.device.service.alarm.RecordFileDownloadTask;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.ralbera.message.contract.MessageView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmImagePresenter extends BaseSubscriptionHandler implements ViewPager.OnPageChangeListener, AlarmPictureLoader.PictureUrlListener, RecordFileDownloadTask.DownloadCallback {
    private MessageView view;
    private GeneralAlarmMessage message;
    private Context context;
    /**
     * Shared by both result callbacks and cleared before each fill, so only the latest result set
     * is shown.
     */
    private List<String> imagePaths;
    private String deviceSn;
    /**
     * Set only on the device-download path. It stays null for cloud loads, so cancelDownload has
     * nothing to stop for them.
     */
    private RecordFileDownloadTask request;

    public AlarmImagePresenter(Context context, MessageView view, GeneralAlarmMessage message, String deviceSn) {
        this.view = view;
        this.message = message;
        this.context = context;
        this.deviceSn = deviceSn;
        imagePaths = new ArrayList<>();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    public void loadPictures() {
        if (message == null) {
            return;
        }
        view.dismissLoading();

        List<CloudResourceInfo> pictures = message.getPictures();
        // A null or empty picture list means the cloud has nothing, so the pictures are fetched
        // from the device instead.
        if (pictures == null || pictures.size() == 0) {
            requestDevicePictures(message);
            return;
        }

        requestCloudPictures(message);
    }

    public void cancelDownload() {
        // Only a device download can be cancelled, and both cancel overloads of the task are
        // called.
        if (request != null) {
            request.cancel();
            request.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the error view runs the whole load again, including the choice between cloud
            // and device.
            case R.id.message_image_error:
                loadPictures();
                break;
            case R.id.message_image_left_btn:
                view.onRetry();
                break;
            case R.id.message_image_right_btn:
                view.onSuccess();
                break;
        }
    }

    private void requestCloudPictures(GeneralAlarmMessage alarmMessage) {
        AlarmMediaManager.getInstance().loadPictureUrls(alarmMessage, this);
    }

    private void requestDevicePictures(GeneralAlarmMessage alarmMessage) {
        Device device = DeviceManager.getInstance().getDevice(alarmMessage.getAlarmDeviceId());
        // An unknown device or a device with no channels ends with the same no-image notice and a
        // refresh, without starting any download.
        if (device == null) {
            view.showToastInfo(context.getResources().getString(R.string.message_playback_no_image));
            view.onRefresh();
            return;
        }

        int channelCount = ChannelManager.getInstance().countChannels(device.getSN());
        if (channelCount == 0) {
            view.showToastInfo(context.getResources().getString(R.string.message_playback_no_image));
            view.onRefresh();
            return;
        }

        // Only the upper end is clamped. For example, with 4 channels an alarm channel id of 6
        // becomes 3, the last channel.
        int channelNum = alarmMessage.getAlarmChannelId();
        if (alarmMessage.getAlarmChannelId() >= channelCount) {
            channelNum = channelCount - 1;
        }

        request = AlarmMediaManager.getInstance().startRecordDownload(alarmMessage, device, channelNum, this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        view.showErrorCode(state);
    }

    @Override
    public void onPictureDownloaded(String path) {
        if (view.isDetach()) {
            return;
        }
        view.showMessage(path);
    }

    @Override
    public void onDownloadStateChanged(int progress, int state) {
        if (view.isDetach()) {
            return;
        }
        // states 2 and 3 report a failed download
        if (progress == 2 || progress == 3) {
            view.showToastInfo(context.getResources().getString(R.string.common_get_photo_failed), state);
            view.showLoading();
        }
    }

    @Override
    public void onRecordFileSaved(String localPath, NET_RECORDFILE_INFO param) {
    }

    @Override
    public void onPicturesDownloaded(String[] paths, NET_RECORDFILE_INFO[] recordInfo) {
        if (view.isDetach()) {
            return;
        }
        imagePaths.clear();
        // Copies the device download paths. An empty array ends with the no-image notice rather
        // than an empty dialog.
        Collections.addAll(imagePaths, paths);
        if (imagePaths.size() == 0) {
            view.showToastInfo(context.getResources().getString(R.string.message_playback_no_image));
            view.onRefresh();
            return;
        }

        // The device path passes an empty serial, while the cloud path passes deviceSn.
        view.showDeleteDialog("", imagePaths, message.getAlarmDeviceId());
    }

    @Override
    public void onPictureUrlsLoaded(int code, List<String> urls) {
        if (view.isDetach()) {
            return;
        }
        // 20000 is the success code
        if (code != 20000) {
            view.showToastInfo(context.getResources().getString(R.string.common_get_photo_failed), code);
            view.showLoading();
            return;
        }
        // Reached only on code 20000, so failed URL loads never replace the previous paths.
        imagePaths.clear();
        imagePaths.addAll(urls);
        if (imagePaths.size() == 0) {
            view.showToastInfo(context.getResources().getString(R.string.message_playback_no_image));
            view.onRefresh();
            return;
        }

        view.showDeleteDialog(deviceSn, imagePaths, message.getAlarmDeviceId());
    }
}
