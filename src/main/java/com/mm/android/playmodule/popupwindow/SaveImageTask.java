package com.mm.android.playmodule.popupwindow;

import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.playmodule.utils.DhImageDecoder;

/**
 * Downloads one image off the UI thread. popup.cacheKey is read when the task runs, not when it is
 * created. On any exception the partial file is deleted and failure is reported on the UI thread.
 */
class SaveImageTask implements Runnable {
    final AlarmPhotoPopupWindow popup;
    final String url;
    final String filePath;
    final String deviceId;
    final boolean useLanguage;
    final AlarmPhotoPopupWindow.SaveCallback callback;

    SaveImageTask(AlarmPhotoPopupWindow popup, String str, String str2, String str3, boolean z, AlarmPhotoPopupWindow.SaveCallback saveCallback) {
        this.popup = popup;
        this.url = str;
        this.filePath = str2;
        this.deviceId = str3;
        this.useLanguage = z;
        this.callback = saveCallback;
    }

    public void run() {
        try {
            MediaFileUtils.downloadImage(this.url, this.filePath, new DhImageDecoder(DhImageDecoder.asKey(this.popup.cacheKey), this.deviceId));
            this.popup.activity.runOnUiThread(new ShareOrCallbackRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.popup.activity.runOnUiThread(new SaveFailedRunnable(this));
            MediaFileUtils.deleteFile(this.filePath);
        }
    }
}
