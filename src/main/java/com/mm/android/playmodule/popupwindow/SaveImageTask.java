/*
 * Downloads one image to the generated file path with a decoder built from the popup's cacheKey at
 * run time and the device id. On success it posts ShareOrCallbackRunnable, and on an exception
 * SaveFailedRunnable, through the popup's activity UI thread.
 */
package com.mm.android.playmodule.popupwindow;

import com.mm.android.mobilecommon.utils.MediaFileUtils;
import com.mm.android.playmodule.utils.DhImageDecoder;

class SaveImageTask implements Runnable {
    final AlarmPhotoPopupWindow popup;
    final String url;
    final String filePath;
    final String deviceId;
    /**
     * True when the download was started for sharing; ShareOrCallbackRunnable then shares the file
     * instead of reporting success.
     */
    final boolean useLanguage;
    final AlarmPhotoPopupWindow.SaveCallback callback;

    SaveImageTask(AlarmPhotoPopupWindow popup, String url, String filePath, String deviceId, boolean useLanguage, AlarmPhotoPopupWindow.SaveCallback saveCallback) {
        this.popup = popup;
        this.url = url;
        this.filePath = filePath;
        this.deviceId = deviceId;
        this.useLanguage = useLanguage;
        this.callback = saveCallback;
    }

    public void run() {
        try {
            MediaFileUtils.downloadImage(this.url, this.filePath, new DhImageDecoder(DhImageDecoder.asKey(this.popup.cacheKey), this.deviceId));
            this.popup.activity.runOnUiThread(new ShareOrCallbackRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is posted first, then the path is passed to deleteFile so a partial
            // download is not left behind.
            this.popup.activity.runOnUiThread(new SaveFailedRunnable(this));
            MediaFileUtils.deleteFile(this.filePath);
        }
    }
}
