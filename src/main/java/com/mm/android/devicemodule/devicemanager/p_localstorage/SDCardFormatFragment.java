/*
 * Shows one device's SD card state and lets the user format the card after confirming a dialog.
 * newInstance packs a device id, a two-value capacity array and an auto-navigation flag into the
 * arguments. onViewCreated then runs initTitle, initView and initData in that order, so the views
 * exist before initData reads the arguments, looks the device up in the device cache and calls
 * updateView. Confirming the dialog builds a MessageCallback and passes it to the model's
 * getDeviceStatus; its results relabel the button, write the recovering status into the device
 * cache and post StorageEvents on EventBus. onMessageEvent takes StorageEvents for the same device
 * id, re-reads the cached device and refreshes the view and the capacity bar.
 */
package com.mm.android.devicemodule.devicemanager.p_localstorage;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.devicemodule.storage.StorageEvent;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseSwipeBackFragment;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.jjevent.EventReporter;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.swipe.fragment.SwipeBackLayout;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the model type so a subclass can supply its own DeviceManageModel; the base
 * initData creates a DeviceModelImpl and casts it to F.
 */
public class SDCardFormatFragment<F extends DeviceManageModel>
        extends BaseSwipeBackFragment
        implements CommonTitle.OnTitleClickListener,
        View.OnClickListener, BaseView {

    protected String mDeviceId;
    protected DHDevice mDevice;
    /**
     * Total capacity, taken from the first capacity value or from EVENT_GET_STORAGE_UPDATE; after
     * a format the bar is redrawn as this total with 0 as the second value.
     */
    protected long mTotalSpace;

    protected TextView mStorageStatus;
    protected TextView mStorageFormant;
    protected StorageStatusView mStorageStatusView;
    protected CommonTitle mTitle;

    protected F mModel;
    /**
     * When true, exit finishes the activity instead of popping the back stack.
     */
    private boolean isAutoGoPage = false;
    /**
     * Callback for the current format request. startFormat cancels any earlier one before creating
     * a new one, and onDestroyView cancels it so results do not reach a destroyed view.
     */
    protected MessageCallback mFormatHandler;

    /**
     * storages must hold at least two values. initData shows them only when the first one, used as
     * the total, is positive.
     */
    public static SDCardFormatFragment newInstance(String deviceId, long[] storages, boolean isAutoGoPage) {
        SDCardFormatFragment instance = new SDCardFormatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putBoolean("AUTO_GO_PAGE", isAutoGoPage);
        bundle.putLongArray("SDCARD_CAPACITY", storages);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host to be a BaseFragmentActivity; the activity's own swipe-back
        // is turned off while this fragment uses its own swipe layout at MAX edge level.
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setSwipeEnabled(false);
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);
        return attachToSwipeBack(inflater.inflate(R.layout.df_device_sd_card_fmt_fragment, container, false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A clickable root consumes touches, so taps do not reach a fragment lying underneath.
        view.setClickable(true);
        initTitle(view);
        initView(view);
        initData();
    }

    protected View initTitle(View view) {
        mTitle = (CommonTitle) view.findViewById(R.id.cm_title);
        mTitle.initView(R.drawable.common_title_return_normal, 0, R.string.df_manage_sd_card);
        mTitle.setOnTitleClickListener(this);
        return mTitle;
    }

    protected void initView(View view) {
        mStorageStatus = (TextView) view.findViewById(R.id.df_storage_fmt_status);
        mStorageFormant = (TextView) view.findViewById(R.id.df_storage_fmt_btn);
        mStorageStatusView = (StorageStatusView) view.findViewById(R.id.df_device_format_pb);
        mStorageStatusView.setStorageStatusLayoutVisible(false);

        mStorageFormant.setOnClickListener(this);
    }

    protected void initData() {
        if (getArguments() != null) {
            mDeviceId = getArguments().getString("device_id", "");
            long[] mStorageSpaces = getArguments().getLongArray("SDCARD_CAPACITY");
            // A zero total, such as the {0, 0} array SDCardListFragment sends before any capacity
            // has loaded, leaves the bar and mTotalSpace unset. Index 1 is read without a length
            // check.
            if(mStorageSpaces != null && mStorageSpaces[0] > 0) {
                mStorageStatusView.updateSpace(mStorageSpaces[0], mStorageSpaces[1]);
                mTotalSpace = mStorageSpaces[0];
            }
            if (getArguments().containsKey("AUTO_GO_PAGE")) {
                isAutoGoPage = getArguments().getBoolean("AUTO_GO_PAGE");
            }
            mDevice = ServiceProviders.getDeviceCacheManager().getDeviceById(mDeviceId);

            // Without a cached device the button is disabled and mModel stays null, so startFormat
            // cannot be reached through the button.
            if (mDevice == null) {
                mStorageFormant.setEnabled(false);
                return;
            }
            updateView();
            mModel = (F) new DeviceModelImpl();
        }
    }

    /**
     * Maps the cached SD card status, compared case-insensitively, to text, icon, bar visibility
     * and button state. abnormal and normal fall through to the df_local_storage label. empty and
     * recovering set their own label and disable the button. Any other status returns early, after
     * the button has already been enabled.
     */
    private void updateView() {
        mStorageFormant.setEnabled(true);
        if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(mDevice.getSdcardStatus())) {
            mStorageStatus.setText(R.string.df_sd_store_disable);
            mStorageStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.df_store_disable, 0, 0);
            mStorageStatusView.setVisibility(View.GONE);
        } else if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(mDevice.getSdcardStatus())) {
            mStorageStatus.setText(R.string.df_sd_store_able);
            mStorageStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.df_store_enable, 0, 0);
            mStorageStatusView.setVisibility(View.VISIBLE);
        } else if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(mDevice.getSdcardStatus())) {
            mStorageStatus.setText(R.string.df_sd_store_empty);
            mStorageStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.df_store_disable, 0, 0);
            mStorageStatusView.setVisibility(View.GONE);
            mStorageFormant.setText(R.string.df_fmt_immediately);
            mStorageFormant.setEnabled(false);
            return;
        } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(mDevice.getSdcardStatus())) {
            mStorageStatus.setText(R.string.df_sd_dev_recover);
            mStorageStatus.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.df_store_recovering, 0, 0);
            mStorageFormant.setText(R.string.df_sd_dev_recover);
            mStorageStatusView.setVisibility(View.GONE);
            mStorageFormant.setEnabled(false);
            return;
        } else {
            return;
        }
        mStorageFormant.setText(R.string.df_local_storage);
    }

    @Override
    public void onClick(View v) {
        // Reports the formatting analytics event before asking for confirmation, so the event is
        // sent even if the user cancels.
        if (v == mStorageFormant) {
            EventReporter.reportEvent(EventBean.EventType.sd_card_formatting.type);
            showSureDialog();
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                exit();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the first chance to handle back; otherwise exit runs and true is
        // returned so the activity skips its default back action.
        boolean isHandled = super.onBackPressed();
        if (!isHandled) {
            exit();
            isHandled = true;
        }
        return isHandled;
    }

    private void exit() {
        // Pops only when the page was not opened automatically and there is an entry to pop.
        // Otherwise the activity is finished, but only when arguments exist.
        if (!isAutoGoPage && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getArguments() != null) {
            getActivity().finish();
        }
    }

    /**
     * Only the right button starts a format; the left button has no listener and just closes the
     * dialog.
     */
    private void showSureDialog() {
        new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.df_storage_capacity)
                .setMessageRes(R.string.df_tips_drop_all_sd_data)
                .setRightButton(R.string.df_sure, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog which, int buttonId, boolean isCheck) {
                        startFormat();
                    }
                })
                .setLeftButton(R.string.cancel, null)
                .build()
                .show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    private void startFormat() {
        if (mFormatHandler != null) {
            mFormatHandler.cancel();
            mFormatHandler = null;
        }
        // handleBusiness still checks isDetached before touching views, even though the callback
        // holds the fragment only through a WeakReference.
        mFormatHandler = new MessageCallback(new WeakReference(this)) {
            @Override
            protected void handleBusiness(Message msg) {

                if (isDetached()) {
                    return;
                }

                switch (msg.what) {
                    // what == 1 carries a status string. format or formating marks the card as
                    // recovering and posts EVENT_RECOVER_FORMATING; formated shows completion and
                    // posts EVENT_RECOVER_SUCCESS. An empty or other status changes nothing.
                    case 1:
                        String status = (String) msg.obj;
                        if (!TextUtils.isEmpty(status)) {
                            if (DeviceConstant.FormatStatus.format.name().equalsIgnoreCase(status)
                                    || DeviceConstant.FormatStatus.formating.name().equalsIgnoreCase(status)) {
                                mStorageFormant.setText(R.string.df_sd_dev_recover);
                                mStorageFormant.setEnabled(false);
                                // Writes recovering into the device cache, so a later re-read of
                                // the cached device yields the recovering layout, as
                                // onMessageEvent does for EVENT_RECOVER_FORMATING.
                                ServiceProviders.getDeviceCacheManager().updateSdcardStatus(mDeviceId, DHDevice.SdcardStatus.recovering.name());
                                StorageEvent tempEvent = new StorageEvent(StorageEvent.EVENT_RECOVER_FORMATING);
                                Bundle data = new Bundle();
                                data.putString("device_id", mDevice.getDeviceId());
                                data.putBoolean(StorageEvent.EVENT_RECOVER_SUCCESS, true);
                                tempEvent.setData(data);
                                EventBus.getDefault().post(tempEvent);
                            } else if (DeviceConstant.FormatStatus.formated.name().equalsIgnoreCase(status)) {
                                showToastInfo(R.string.df_sd_dev_recover_finish);
                                mStorageFormant.setText(R.string.df_storage_capacity);
                                // Redraws the bar as the known total with 0 as the second value,
                                // without waiting for a new capacity load.
                                mStorageStatusView.updateSpace(mTotalSpace, 0);
                                StorageEvent tempEvent = new StorageEvent(StorageEvent.EVENT_RECOVER_SUCCESS);
                                Bundle data = new Bundle();
                                data.putString("device_id", mDevice.getDeviceId());
                                data.putBoolean(StorageEvent.EVENT_RECOVER_SUCCESS, true);
                                tempEvent.setData(data);
                                EventBus.getDefault().post(tempEvent);
                            }
                        }
                        break;
                    // Any other what is treated as a failure; obj is cast to BusinessException, so
                    // failure messages must carry one. The button is re-enabled so the user can
                    // retry.
                    default:
                        mStorageFormant.setEnabled(true);
                        showToastInfo(ErrorMessageUtils.getErrorMessage(((BusinessException) msg.obj)));
                        break;
                }
            }

            @Override
            protected void onEnd() {
                cancelProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }
        };
        mModel.getDeviceStatus(mDeviceId, mFormatHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a pending format callback from updating views that no longer
        // exist.
        if (mFormatHandler != null) {
            mFormatHandler.cancel();
            mFormatHandler = null;
        }
    }

    /**
     * Left empty; exit is the path that closes this page.
     */
    @Override
    public void finish() {

    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        // Ignores events after detach and events for other devices. The device is re-read from the
        // cache before any branch, so updateView shows the latest status.
        if (isDetached()) {
            return;
        }

        if (event instanceof StorageEvent) {
            StorageEvent tempEvent = (StorageEvent) event;
            String deviceId = tempEvent.getData().getString("device_id");
            if (mDeviceId != null && mDeviceId.equals(deviceId)) {

                mDevice = ServiceProviders.getDeviceCacheManager().getDeviceById(mDeviceId);
                // On success the bar is reset to the total with 0 as the second value, matching
                // the direct formated handling in startFormat.
                if (StorageEvent.EVENT_RECOVER_SUCCESS.equalsIgnoreCase(event.getText())) {

                    showToastInfo(R.string.df_sd_dev_recover_finish);
                    updateView();
                    mStorageStatusView.updateSpace(mTotalSpace, 0);

                } else if (StorageEvent.EVENT_RECOVER_FAILED.equalsIgnoreCase(event.getText())) {

                    showToastInfo(R.string.df_sd_dev_recover_failed);
                    updateView();

                } else if (StorageEvent.EVENT_RECOVER_ABNORMAL.equalsIgnoreCase(event.getText())
                        || StorageEvent.EVENT_RECOVER_EMPTY.equalsIgnoreCase(event.getText())
                        || StorageEvent.EVENT_RECOVER_FORMATING.equalsIgnoreCase(event.getText())) {

                    updateView();

                } else if (StorageEvent.EVENT_GET_STORAGE_UPDATE.equalsIgnoreCase(event.getText())) {

                    // EVENT_GET_STORAGE_UPDATE comes from SDCardListFragment.onCapacityLoaded,
                    // with the first capacity value under sd_storage_total. Example: 64000 there
                    // sets mTotalSpace to 64000 and redraws the bar as (64000, 0).
                    long cacheTotal = tempEvent.getData().getLong("sd_storage_total");
                    mTotalSpace = cacheTotal;
                    mStorageStatusView.updateSpace(mTotalSpace, 0);
                }
            }
        }
    }

    /**
     * No presenter is used; these BaseView hooks stay empty.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void unInit() {

    }

    @Override
    public boolean isViewActive() {
        // Treats the view as active until the fragment is detached.
        return !isDetached();
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    @Override
    public void cancelProgressDialog() {
        super.cancelProgressDialog();
    }

    @NotNull
    @Override
    public Context getContextInfo() {
        return null;
    }
}
