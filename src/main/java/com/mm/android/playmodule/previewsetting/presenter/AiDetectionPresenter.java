/*
 * Drives a screen that edits one AI detection region type of a device channel. restoreState must
 * run first: it fills deviceId, channelId and regionType from the Bundle and closes the view when
 * the channel is unknown or no type is given. loadSettings asks the model for that single region
 * type and passes the returned Region to the view. onStart reads the polygons drawn in the view,
 * serializes them to JSON through getDeviceId, stores the text in the Region field that matches
 * regionType and asks the model to save it. Each request has its own MessageHandler callback,
 * which is cancelled when it is replaced and in unInit.
 */
package com.mm.android.playmodule.previewsetting.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.Region;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.widget.ChoosePoint;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.previewsetting.contract.PreviewSettingContract;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModel;
import com.mm.android.playmodule.previewsetting.model.AiDetectionModelImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AiDetectionPresenter<T extends PreviewSettingContract.PreviewView, F extends AiDetectionModel>
        extends BasePresenter<T> implements PreviewSettingContract.PreviewPresenter{

    protected String deviceId;
    protected String channelId;
    protected MotionRegionInfo motionRegion;
    protected AiDetectionInfo aiDetectionInfo;
    /**
     * Callback for the current load; loadSettings cancels and replaces it on every call.
     */
    protected MessageHandler detectionTask;
    /**
     * Callback for the current save; onStart cancels and replaces it on every call.
     */
    protected MessageHandler saveTask;
    protected F model;
    private UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;
    /**
     * Selects both the region requested in loadSettings and the Region setter used in onStart; the
     * type is matched case-insensitively.
     */
    private String regionType; // 区域类型: human, car, animal, leave, lose, objectPlacement, objectRemoval


    public AiDetectionPresenter(final T view) {
        super(view);
        initModel();
    }

    /**
     * Flattens points into "x,y," pairs with a trailing comma, e.g. (1,2),(3,4) becomes
     * "1,2,3,4,"; an empty list gives "".
     */
    private String buildPointString(List<ChoosePoint> points) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < points.size(); i++) {
            ChoosePoint point = points.get(i);
            stringBuilder.append(point.getX());
            stringBuilder.append(",");
            stringBuilder.append(point.getY());
            stringBuilder.append(",");
        }
        LogUtils.debug("32752", stringBuilder.toString());
        return stringBuilder.toString();
    }




    /**
     * 将区域显示数据还原成二进制
     */
    public byte[][] parseBitMap(int row, int column, String bitMap) {
        // Each comma-separated item is one row, read as a number whose binary digits, padded to
        // the column width, become the cells. With row 2, column 4 and "5,12": max is 15, 5
        // becomes 0101 and 12 becomes 1100. Null or empty input returns null.
        if (TextUtils.isEmpty(bitMap)) return null;
        long max = (long) Math.pow(2, column) - 1;
        String[] items = bitMap.split(",");
        byte[][] result = new byte[row][column];
        byte[] tmp = new byte[column];

        for (int i = 0; i < items.length; ++i) {
            long value = Long.valueOf(items[i]);
            // Values above 2^column - 1 are clamped so every row fits its width; 20 with column 4
            // becomes 1111.
            if (max < value) {
                value = max;
            }

            String tmpStr = Long.toBinaryString(value);
            StringBuilder stringBuilder = new StringBuilder();
            // Left-pads with zeros so that the leftmost character maps to cell 0.
            for (int j = 0; j < column - tmpStr.length(); j++) {
                stringBuilder.append("0");
            }
            stringBuilder.append(tmpStr);

            tmpStr = stringBuilder.toString();
            for (int j = 0; j < tmpStr.length(); ++j) {
                tmp[j] = (byte) (tmpStr.charAt(j) - '0');
            }
            // tmp is reused across rows; padding makes each row string exactly column long, so
            // every cell is overwritten before each copy.
            System.arraycopy(tmp, 0, result[i], 0, column);
        }
        return result;
    }

    /**
     * Called from the constructor, before a subclass's field initializers run; a subclass can
     * override it to supply another AiDetectionModel, and the cast to F is unchecked.
     */
    protected void initModel(){
        model = (F) new AiDetectionModelImpl();
    }

    /**
     * 设置
     */
    @Override
    public void onStart() {
        if (saveTask != null) {
            saveTask.cancel();
            saveTask = null;
        }
        // The callback shows a progress dialog for the length of the request; what == 1 carries
        // the save Boolean, and any other what carries a BusinessException whose message is shown.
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
        // getDeviceId returns the drawn points as JSON text here; its comment gives the shape.
        String pointStr = getDeviceId();
        LogUtils.debug("32752", "save area pointStr -> " + pointStr );
        AiDetectionInfo saveInfo = new AiDetectionInfo();
        Region region = new Region();
        // A regionType that matches none of these cases leaves the Region empty, and that empty
        // Region is still saved.
        if ("human".equalsIgnoreCase(regionType)) {
            region.setHuman(pointStr);
        } else if ("car".equalsIgnoreCase(regionType)) {
            region.setCar(pointStr);
        } else if ("animal".equalsIgnoreCase(regionType)) {
            region.setAnimal(pointStr);
        } else if ("leave".equalsIgnoreCase(regionType)) {
            region.setLeave(pointStr);
        } else if ("lose".equalsIgnoreCase(regionType)) {
            region.setLose(pointStr);
        } else if ("objectPlacement".equalsIgnoreCase(regionType)) {
            region.setObjectPlacement(pointStr);
        } else if ("objectRemoval".equalsIgnoreCase(regionType)) {
            region.setObjectRemoval(pointStr);
        }
        saveInfo.setRegion(region);
        model.saveAiDetection(deviceId, channelId, saveInfo, saveTask);
    }

    @Override
    public boolean isChannelOnline() {
        // Always true here; this presenter does no online check.
        return true;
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
        // A null Bundle leaves every field unset and does not close the view.
        if (bundle == null) return;
        deviceId = bundle.getString("device_id");
        channelId = bundle.getString("channel_id");
        if (bundle.containsKey("remindRegionPlayType")) {
            regionType = bundle.getString("remindRegionPlayType", "");
        }
        // A failed cache lookup is only printed; channelInfo then stays null and the check below
        // closes the view.
        try {
            channelInfo = ServiceProviders.getChannelCacheProvider().getChannelInfo(bundle.getString("device_id"), bundle.getString("channel_id"));
            deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(bundle.getString("device_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channelInfo == null || TextUtils.isEmpty(regionType)) {
            viewRef.get().viewFinish();
        }
    }

    /**
     * Serializes the view's point groups to JSON text. With settings enabled only the first group
     * is written, as a flat list of raw [x,y] pairs; otherwise every group becomes its own list
     * with coordinates rounded, e.g. two groups give [[[1,2],[3,4]],[[5,6]]]. No groups gives
     * "[]", and a JSONException gives "".
     */
    @Override
    public String getDeviceId() {
        List<List<ChoosePoint>> listList = viewRef.get().getChannelGroups();
        try {
            JSONArray _out = new JSONArray();
            if (viewRef.get().isSettingEnabled() && listList.size() > 0) {
                List<ChoosePoint> lists = listList.get(0);
                for (ChoosePoint position : lists) {
                    JSONArray point = new JSONArray();
                    point.put(position.getX());
                    point.put(position.getY());
                    _out.put(point);
                }
            } else if (!viewRef.get().isSettingEnabled() && listList.size() > 0) {
                for (int i = 0; i < listList.size(); i++) {
                    JSONArray region = new JSONArray();
                    List<ChoosePoint> lists = listList.get(i);
                    for (ChoosePoint position : lists) {
                        JSONArray point = new JSONArray();
                        point.put(Math.round(position.getX()));
                        point.put(Math.round(position.getY()));
                        region.put(point);
                    }
                    _out.put(region);
                }
            }
            return _out.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void unInit() {
        // Cancels and drops both callbacks, then releases and drops the model.
        if (detectionTask != null) {
            detectionTask.cancel();
            detectionTask = null;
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

    /**
     * 加载 Ai 检测区域
     */
    @Override
    public void loadSettings() {
        // Without any network connection a toast is shown and no request is made.
        if (!NetworkUtils.isAnyNetworkConnected(viewRef.get().getContextInfo())) {
            viewRef.get().showToastInfo(R.string.network_unavailable);
            return;
        }

        if (detectionTask != null) {
            detectionTask.cancel();
            detectionTask = null;
        }
        AiDetectionReqParams params = new AiDetectionReqParams();
        List<String> regions = new ArrayList<>();
        // The request asks only for the one region type this screen edits.
        regions.add(regionType);
        params.setRegion(regions);
        detectionTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // showLoading2 runs before the outcome is checked, on success and failure alike;
                // on success the whole AiDetectionInfo is kept and its Region is shown for
                // regionType.
                viewRef.get().showLoading2();
                if(msg.what == 1){
                    aiDetectionInfo = (AiDetectionInfo)msg.obj;
                    viewRef.get().showRegion(regionType, aiDetectionInfo.getRegion());
                } else {
                    viewRef.get().showToastInfo(R.string.ai_region_load_failed);
                }
            }

            @Override
            protected void onRequestFinish() {
            }

            @Override
            public void onRequestStart() {
            }
        };
        model.requestAiDetection(deviceId, channelId, params, detectionTask);
    }


}
