/*
 * Callbacks for a view that shows a GeneralAlarmMessage in detail: a download result as file path
 * plus device serial, snapshot or alarm images by path, and a delete status code.
 */
package com.mm.android.ralbera.message.contract;

import com.mm.android.logic.db.GeneralAlarmMessage;

public interface GeneralAlarmDetailView {
    void showDetail(GeneralAlarmMessage info);

    void showDownloadResult(String filePath, String deviceSN);

    void showSnapshot(GeneralAlarmMessage info, String imagePath);

    void showAlarmImage(GeneralAlarmMessage info, String imagePath);

    void showDeleteStatus(int status);

    void viewFinish();

    void onDelete();
}
