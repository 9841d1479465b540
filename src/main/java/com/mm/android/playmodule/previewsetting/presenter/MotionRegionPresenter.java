/*
 * Drives a screen that edits a channel's motion detection grid. restoreState fills deviceId and
 * channelId and closes the view when the channel cannot be found. saveImages loads the grid: it
 * arrives as comma-separated decimal numbers, one per row, whose binary digits are the cells, and
 * parseBitMap turns that into the byte grid the view draws. loadImages encodes the view's grid
 * with encodeBitMap and saves it, then closes the screen one second after success. isChannelOnline
 * compares the view's grid with the loaded one to tell whether anything changed.
 */
package com.mm.android.playmodule.previewsetting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.previewsetting.contract.PreviewImageContract;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModelImpl;

public class MotionRegionPresenter<T extends PreviewImageContract.ImageView2, F extends AiDetectionModel>
        extends BasePresenter<T> implements PreviewImageContract.ImagePresenter {

    protected String deviceId;
    protected String channelId;
    /**
     * Last region loaded by saveImages; isChannelOnline compares the view's grid against its
     * region text.
     */
    protected MotionRegionInfo motionRegion;
    protected MessageHandler requestTask;
    protected MessageHandler saveTask;
    protected F model;
    private UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;

    public MotionRegionPresenter(final T view) {
        super(view);
        initModel();
    }

    /**
     * Reverses parseBitMap: each row's cells are written as binary digits, read as a base-2 long
     * and joined with commas, e.g. [[0,1,0,1],[1,1,0,0]] gives "5,12", and the final substring
     * drops the trailing comma. A row wider than 63 cells whose first cell is set is beyond long
     * range, and parseLong throws.
     */
    private String encodeBitMap(byte[][] value) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] result = new String[value.length];
        for (int i = 0; i < value.length; ++i) {
            final StringBuilder builder = new StringBuilder();
            for (int j = 0; j < value[i].length; ++j) {
                builder.append(value[i][j]);
            }
            result[i] = String.valueOf(Long.parseLong(builder.toString(), 2));
            stringBuilder.append(result[i]);
            stringBuilder.append(",");
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * 将区域显示数据还原成二进制
     */
    public byte[][] parseBitMap(int row, int column, String bitMap) {
        // With row 2, column 4 and "5,12", the rows become 0101 and 1100; items above 2^column - 1
        // are clamped to all ones, and null or empty input returns null.
        if (TextUtils.isEmpty(bitMap)) return null;
        long max = (long) Math.pow(2, column) - 1;
        String[] items = bitMap.split(",");
        byte[][] result = new byte[row][column];
        // Reused buffer; padding makes each row string exactly column long, so every cell is
        // rewritten for each row.
        byte[] tmp = new byte[column];

        for (int i = 0; i < items.length; ++i) {
            long value = Long.valueOf(items[i]);
            if (max < value) {
                value = max;
            }

            String tmpStr = Long.toBinaryString(value);
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < column - tmpStr.length(); j++) {
                stringBuilder.append("0");
            }
            stringBuilder.append(tmpStr);

            tmpStr = stringBuilder.toString();
            for (int j = 0; j < tmpStr.length(); ++j) {
                tmp[j] = (byte) (tmpStr.charAt(j) - '0');
            }
            System.arraycopy(tmp, 0, result[i], 0, column);
        }
        return result;
    }



    /**
     * Runs from the constructor; a subclass can override it to supply another model, and the cast
     * to F is unchecked.
     */
    protected void initModel(){
        model = (F) new AiDetectionModelImpl();
    }

    /**
     * 是否有修改
     */
    @Override
    public boolean isChannelOnline() {
        // Reports unsaved changes: false until a region has been loaded, otherwise true when the
        // encoded view grid differs from the loaded text, ignoring case.
        if (motionRegion == null) return false;
        String encodeString = encodeBitMap(viewRef.get().getImageBytes());
        return encodeString != null && !encodeString.equalsIgnoreCase(motionRegion.getRegion());
    }

    @Override
    public UniDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public UniChannelInfo getChannelInfo() {
        return channelInfo;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // With a null Bundle nothing is set and the view stays open.
        if (bundle == null) return;
        deviceId = bundle.getString("device_id");
        channelId = bundle.getString("channel_id");
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(bundle.getString("device_id"), bundle.getString("channel_id"));
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(bundle.getString("device_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            viewRef.get().viewFinish();
        }
    }

    /**
     * 保存图片设置
     */
    @Override
    public void loadImages() {
        if (saveTask != null) {
            saveTask.cancel();
            saveTask = null;
        }
        // what == 1 carries the save Boolean, and any other what carries a BusinessException whose
        // message is shown; the progress dialog lasts as long as the request.
        saveTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean save = (Boolean)msg.obj;
                    if (save) {
                        viewRef.get().setRefreshing(false);
                        viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.save_success));
                        // 保存
                        saveTask.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!viewRef.get().isViewActive()) {
                                    return;
                                }
                                viewRef.get().viewFinish();
                            }
                        }, 1000);
                    } else {
                        viewRef.get().showToastInfo(viewRef.get().getContextInfo().getString(R.string.save_failed));
                    }
                } else {
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // The grid is encoded when the request is made, so edits made in the view afterwards are
        // not part of this save.
        model.saveMotionRegion(deviceId , channelId , encodeBitMap(viewRef.get().getImageBytes()) , saveTask);
    }

    /**
     * 加载动检区域
     */
    @Override
    public void saveImages() {
        // No request is made without a network connection; a toast is shown instead.
        if (!NetworkUtils.isAnyNetworkConnected(viewRef.get().getContextInfo())) {
            viewRef.get().showToastInfo(R.string.network_unavailable);
            return;
        }

        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        requestTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if(msg.what == 1){
                    // A null region on success is treated as a failed load; otherwise its row,
                    // column and region text rebuild the view's grid.
                    motionRegion = (MotionRegionInfo)msg.obj;
                    if(motionRegion != null) {
                        viewRef.get().setImageBytes(parseBitMap(motionRegion.getRow() , motionRegion.getColumn() , motionRegion.getRegion()));
                    } else {
                        viewRef.get().showToastInfo(R.string.motion_region_load_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.motion_region_load_failed);
                }
            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        model.requestMotionRegion(deviceId, channelId, requestTask);
    }



    @Override
    public void unInit() {
        // Cancels and drops both callbacks, then releases and drops the model.
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel();
            saveTask = null;
        }
        if (model != null) {
            model.unInit();
            model = null;
        }
    }
}
