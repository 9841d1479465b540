/*
 * Implements each operation by wrapping one SaaS provider call in an anonymous BusinessRunnable
 * built with the caller's Handler. Inside execute, each call passes the device and channel ids
 * plus a fixed timeout, then posts a message with what set to 1 and the provider's result as obj:
 * a MotionRegionInfo, an AiDetectionInfo or a Boolean save flag. The presenters read what == 1 as
 * success and cast obj to the type they expect, so the result type of each method must stay as it
 * is. No state is kept between calls, and unInit has nothing to release.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.os.Handler;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessRunnable;

public class AiDetectionModelImpl implements AiDetectionModel {

    /**
     * Handed to every provider call; 15000 ms is 15 seconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    @Override
    public void unInit() {

    }

    /**
     * 请求遮蔽/检测区域
     */
    @Override
    public void requestMotionRegion(final String deviceId, final String channelId , Handler handler) {
        // Only the BusinessRunnable is constructed here and execute carries the work; a
        // BusinessException thrown by the provider leaves execute before any what == 1 message is
        // sent.
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                MotionRegionInfo motionRegionInfo = ServiceProviders.getSaasProvider()
                        .getMotionRegion(deviceId, channelId , TIMEOUT_MILLIS);
                // The handler is read again through getHandler and checked for null, so nothing is
                // posted when none is available.
                Handler handler = getHandler();
                if (handler != null){
                    handler.obtainMessage(1 , motionRegionInfo).sendToTarget();
                }
            }
        };
    }

    /**
     * 细化布防区域
     */
    @Override
    public void saveAiDetection(final String deviceId, final String channelId, final AiDetectionInfo aiDetectionInfo, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // obj carries the provider's boolean boxed as a Boolean, which the presenter casts
                // back with (Boolean).
                boolean success = ServiceProviders.getSaasProvider().setAiDetectionConfig(deviceId, channelId, aiDetectionInfo ,TIMEOUT_MILLIS);
                Handler handler = getHandler();
                if (handler != null){
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
    }

    /**
     * 保存区域布防
     */
    @Override
    public void saveMotionRegion(final String deviceId, final String channelId, final String resultRegion, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean isSucess = ServiceProviders.getSaasProvider().setMotionRegion(deviceId, channelId, resultRegion , TIMEOUT_MILLIS);
                Handler handler = getHandler();
                if (handler != null){
                    handler.obtainMessage(1 , isSucess).sendToTarget();
                }
            }
        };
    }

    /**
     * 请求 Ai 检测
     */
    @Override
    public void requestAiDetection(final String deviceId, final String channelId, final AiDetectionReqParams params, Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                AiDetectionInfo info = ServiceProviders.getSaasProvider().getAiDetectionInfo(deviceId, channelId, params , TIMEOUT_MILLIS);
                Handler handler = getHandler();
                if (handler != null){
                    handler.obtainMessage(1 , info).sendToTarget();
                }
            }
        };
    }
}
