/*
 * Lets the user pick a white-light brightness level from 1 to 4 for a device and save it. The
 * level is cached per serial in AppPreferences. When no level is cached (a value below 1), the
 * screen fetches the status through ShareRepositoryImpl and converts the returned percentage to a
 * level. Tapping a level button updates mSetBrightness, the selected button and the preview image.
 * Save converts the level back to a percentage and sends it; on success the level is cached and
 * the screen closes. Back or the title back button asks before abandoning an unsaved change, and
 * onDestroy unsubscribes both request subscribers.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.deviceshare.ShareRepositoryImpl;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LightBrightnessSettingActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    @BindView(R.id.light_brightness_setting_title)
    private CommonTitle mTitle;
    @BindView(R.id.light_brightness_setting_area)
    private LinearLayout mContentArea;
    @BindView(R.id.light_brightness_setting_exception)
    private TextView mExceptionText;
    @BindView(R.id.light_brightness_setting_pb)
    private ProgressBar mLoadingBar;
    @BindView(R.id.white_light_setting_1)
    private ImageButton mSet1;
    @BindView(R.id.white_light_setting_2)
    private ImageButton mSet2;
    @BindView(R.id.white_light_setting_3)
    private ImageButton mSet3;
    @BindView(R.id.white_light_setting_4)
    private ImageButton mSet4;
    @BindView(R.id.light_brightness_image)
    private ImageView mBrightnessImage;

    private ShareRepositoryImpl mShareRepository;
    private String mDeviceSn;
    private Device mDevice;
    /**
     * Level last loaded from cache or device, 1 to 4; below 1 means no level is known yet.
     */
    private int mCurBrightness;
    /**
     * Level currently picked by the user; it starts equal to mCurBrightness and is the value sent
     * on save.
     */
    private int mSetBrightness;

    /**
     * Receives the status fetch on the main thread, because it touches views.
     */
    private Subscriber<BaseResponse<Integer>> mShareDetailSubscriber = new Subscriber<BaseResponse<Integer>>() {
        @Override
        public void onNext(BaseResponse<Integer> baseResponse) {
            mLoadingBar.setVisibility(View.GONE);
            // 20000 is the success result; anything else shows the exception text and keeps the
            // content hidden.
            if (baseResponse.getResult() == 20000) {
                // Maps a percentage to a level with truncation. For example, 60 gives 60/100.0*4 =
                // 2.4, so level 2; 100 gives 4; anything below 25 gives 0. Level 0 is ignored by
                // updateWhiteLightSet and hasDataChange.
                mCurBrightness = (int) (baseResponse.getData() / 100.0 * 4);
                AppPreferences.setWhiteLightBrightness(mDeviceSn, mCurBrightness);
                mExceptionText.setVisibility(View.GONE);
                mContentArea.setVisibility(View.VISIBLE);
                updateWhiteLightSet(mCurBrightness);
            } else {
                mExceptionText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // A failed request is shown the same way as a non-success result.
            mLoadingBar.setVisibility(View.GONE);
            mExceptionText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Holds the subscriber of the latest save, so onDestroy can unsubscribe it; saveDataRemote
     * makes a fresh one for each save.
     */
    private Subscriber<Boolean> mDeleteShareSubscriber;

    private Subscriber<Boolean> newDeleteShareSubscriber() {
        return new Subscriber<Boolean>() {
        @Override
        public void onNext(Boolean aBoolean) {
            // Both outcomes hide the progress started in onCommonTitleClick before saveDataRemote.
            hideProgressDialog();
            // On failure the screen stays open with the chosen level, so the user can save again.
            if (!aBoolean) {
                LightBrightnessSettingActivity.this.showToast(getResources().getString(R.string.device_settings_wifi_config_save_failed));
                return;
            }

            // The level is cached only after the device accepts it, so the next open can skip the
            // remote fetch.
            AppPreferences.setWhiteLightBrightness(mDeviceSn, mSetBrightness);
            LightBrightnessSettingActivity.this.showToast(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
            finish();
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            hideProgressDialog();
            LightBrightnessSettingActivity.this.showToast(getResources().getString(R.string.device_settings_wifi_config_save_failed));
        }
    };
    }

    private void showExitDialog() {
        // Confirming finishes without saving; the other button keeps the screen open.
        showConfirmDialog(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.settings_device_share_sure_text),
                getResources().getString(R.string.common_is_abandon_change), new LCDialog.DialogClickListener() {
                    @Override
                    public void onClick(LCDialog dialog, int which) {
                        finish();
                    }
                });
    }

    private boolean hasDataChange() {
        // Reports no change while no level is known. For example, with mCurBrightness 3, picking 3
        // gives false and picking 4 gives true.
        return mCurBrightness < 1 ? false : mCurBrightness != mSetBrightness;
    }

    private void getDataRemote() {
        // Runs on the shared executor and delivers on the main thread for the view updates in
        // mShareDetailSubscriber.
        mShareRepository.getDeviceStatusRaw(mDeviceSn)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mShareDetailSubscriber);
    }

    private void initData() {
        mDeviceSn = getIntent().getStringExtra("devSN");
        // A value below 1 is treated as not cached and triggers the remote fetch in
        // initComponents.
        mCurBrightness = AppPreferences.getWhiteLightBrightness(mDeviceSn);
        mSetBrightness = mCurBrightness;
        mShareRepository = new ShareRepositoryImpl();
        mDevice = DeviceManager.getInstance().getDevice(mDeviceSn);
    }

    private void initComponents() {
        // No cached level: hide the content and show the spinner until the fetch answers.
        if (mCurBrightness < 1) {
            mLoadingBar.setVisibility(View.VISIBLE);
            mContentArea.setVisibility(View.GONE);
            getDataRemote();
        } else {
            mLoadingBar.setVisibility(View.GONE);
            mContentArea.setVisibility(View.VISIBLE);
            updateWhiteLightSet(mSetBrightness);
        }
        mSet1.setOnClickListener(this);
        mSet2.setOnClickListener(this);
        mSet3.setOnClickListener(this);
        mSet4.setOnClickListener(this);
    }

    private void saveDataRemote() {
        int value = mSetBrightness * 100 / 4;
        mDeleteShareSubscriber = newDeleteShareSubscriber();
        mShareRepository.checkChannelStatus(mDeviceSn, value)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDeleteShareSubscriber);
    }

    private void updateWhiteLightSet(int set) {
        // Out-of-range values leave the current selection and image untouched.
        if (set < 1 || set > 4) {
            return;
        }
        // Clears all four buttons first so that exactly one ends up selected.
        mSet1.setSelected(false);
        mSet2.setSelected(false);
        mSet3.setSelected(false);
        mSet4.setSelected(false);
        // C26ei devices use their own preview images; the button selection is the same for both
        // branches.
        if (CommonHelper.isC26eiDevice(mDevice)) {
            if (set == 1) {
                mSet1.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_c26ei_brightness_one);
            } else if (set == 2) {
                mSet2.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_c26ei_brightness_two);
            } else if (set == 3) {
                mSet3.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_c26ei_brightness_three);
            } else if (set == 4) {
                mSet4.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_c26ei_brightness_four);
            }
        } else {
            if (set == 1) {
                mSet1.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_body_brightness_one);
            } else if (set == 2) {
                mSet2.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_body_brightness_two);
            } else if (set == 3) {
                mSet3.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_body_brightness_three);
            } else if (set == 4) {
                mSet4.setSelected(true);
                mBrightnessImage.setImageResource(R.drawable.device_body_brightness_four);
            }
        }
    }

    public void initTitleBar() {
        mTitle.setTitleResources(R.drawable.common_title_back, R.string.common_save, R.string.device_settings_light_brightness_setting);
        // Save starts disabled; onClick enables it only once the picked level differs from the
        // loaded one.
        mTitle.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        mTitle.setOnTitleClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_light_brightness_setting);
        super.onCreate(savedInstanceState);
        // initData must run before initComponents, which branches on the mCurBrightness it loads.
        initData();
        initTitleBar();
        initComponents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An unsaved change consumes the back key and asks before leaving.
            if (hasDataChange()) {
                showExitDialog();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                if (!hasDataChange()) {
                    this.finish();
                } else {
                    showExitDialog();
                }
                break;

            case CommonTitle.ID_RIGHT:
                // Ignores Save while no valid level has been picked.
                if (mSetBrightness < 1 || mSetBrightness > 4) {
                    return;
                }
                showLoading(false);
                saveDataRemote();
                break;
            default:

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.white_light_setting_1:
            case R.id.white_light_setting_2:
            case R.id.white_light_setting_3:
            case R.id.white_light_setting_4:
                // Maps each of the four buttons to its level, 1 to 4.
                if (view.getId() == R.id.white_light_setting_1) {
                    mSetBrightness = 1;
                } else if (view.getId() == R.id.white_light_setting_2) {
                    mSetBrightness = 2;
                } else if (view.getId() == R.id.white_light_setting_3) {
                    mSetBrightness = 3;
                } else if (view.getId() == R.id.white_light_setting_4) {
                    mSetBrightness = 4;
                }
                updateWhiteLightSet(mSetBrightness);
                // Save is enabled only while the picked level differs from a known loaded level.
                mTitle.setTitleEnabled(hasDataChange(), CommonTitle.ID_RIGHT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unsubscribing stops any request still running from calling back into this destroyed
        // activity's views.
        if (mShareDetailSubscriber != null) {
            mShareDetailSubscriber.unsubscribe();
            mShareDetailSubscriber = null;
        }

        if (mDeleteShareSubscriber != null) {
            mDeleteShareSubscriber.unsubscribe();
            mDeleteShareSubscriber = null;
        }
    }
}
