/*
 * Declares the asynchronous reads and saves for a channel's motion region and AI detection
 * regions; each call hands its result to the supplied Handler instead of returning it, and
 * Releasable adds unInit for cleanup.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;

public interface AiDetectionModel  extends Releasable {

    void requestMotionRegion(String deviceId , String channelId , Handler handler);

    void saveAiDetection(String deviceId, String channelId, AiDetectionInfo aiDetectionInfo,  Handler handler);

    void saveMotionRegion(String deviceId , String channelId , String resultRegion , Handler handler);

    void requestAiDetection(String deviceId , String channelId , AiDetectionReqParams params , Handler handler);
}
