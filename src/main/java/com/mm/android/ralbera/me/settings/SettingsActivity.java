/*
 * Runs the account settings menu, where SettingsPresenter handles every row click and calls back
 * through the ShareView methods. The screen also measures and clears local caches. The size is
 * computed on a background thread and shown with one decimal. Clearing either runs at once or
 * after a confirmation dialog, depending on the shown size. A "clearAllUserCache" string on
 * EventBus clears the caches and logs the user out.
 */
package com.mm.android.ralbera.me.settings;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import app.ui.inject.BindView;
import androidx.annotation.NonNull;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.ExitDialogFragment;
import com.mm.android.ralbera.me.settings.presenter.SettingsPresenter;
import com.mm.android.ralbera.me.settings.viewcontract.ShareView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.utility.AppUtils;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.BaseMock;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseFragmentActivity implements ShareView {
    public final static int REQUEST_CODE = 1;
    public SettingsPresenter settingsPresenter;
    @BindView(R.id.me_settings_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_account_information)
    private TextView accountInfoView;
    @BindView(R.id.account_safety)
    private TextView accountSafetyView;
    @BindView(R.id.me_settings_logout)
    private TextView logoutView;
    @BindView(R.id.me_settings_reset_pwd)
    private TextView resetPwdView;
    @BindView(R.id.two_verify)
    private TextView twoVerifyView;
    @BindView(R.id.me_settings_private)
    private TextView privateView;
    @BindView(R.id.me_settings_faq)
    private TextView faqView;
    @BindView(R.id.me_settings_feedback)
    private TextView feedbackView;
    @BindView(R.id.me_settings_experience)
    private TextView experienceView;
    @BindView(R.id.me_settings_clear_cache)
    private RelativeLayout clearCacheLayout;
    @BindView(R.id.me_settings_clear_cache_pb)
    private ProgressBar clearCacheProgress;
    @BindView(R.id.me_settings_total_cache_size)
    private TextView totalCacheSizeView;
    /**
     * Total cache size in MB. It is written by the background task and by clearCache, and read
     * when the label is drawn.
     */
    private double cacheSizeMb;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Empties the image loader's memory and disk caches, then deletes the main cache path and each
     * extra cache path. Any exception stops the remaining steps and leaves the size label
     * untouched, but the final debug log still runs.
     */
    private void clearCache() {
        try {
            ServiceProviders.getImageLoader().clearMemoryCache();
            ServiceProviders.getImageLoader().clearDiskCache();
            MediaFileUtils.deletePath(AppUtils.getCachePath());
            String[] cachePaths = AppUtils.getCachePaths();
            for (String path : cachePaths) {
                MediaFileUtils.deletePath(path);
            }
            cacheSizeMb = 0.0;
            // Concatenating 0.0 yields "0.0MB", the exact text that onShareSuccess treats as an
            // empty cache.
            totalCacheSizeView.setText(cacheSizeMb + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug("32752", "setting activity clear cache over");
    }

    /**
     * The progress bar replaces the size label while the sizes are summed on a TaskExecutor
     * thread. The label is then set back on the UI thread. If the computation throws, the previous
     * cacheSizeMb is shown.
     */
    private void refreshCacheSize() {
        clearCacheProgress.setVisibility(View.VISIBLE);
        totalCacheSizeView.setVisibility(View.GONE);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = AppUtils.getCachePath();
                    File file = new File(path);
                    double allCache = ServiceProviders.getImageLoader().getCacheSize();
                    // Each directory's size is rounded to three decimals before summing: 1.23456
                    // MB becomes round(1234.56) / 1000.0 = 1.235.
                    double videoCacheFile = Math.round(getFileSizeMb(file) * 1000) / 1000.0;
                    double snapCacheFile = 0;
                    String[] cachePaths = AppUtils.getCachePaths();
                    for (String cachePath : cachePaths) {
                        snapCacheFile += Math.round(getFileSizeMb(new File(cachePath)) * 1000) / 1000.0;
                    }
                    // Both branches of the test take the image loader's cache size, so the total
                    // is that value plus the video and snapshot directory sizes.
                    cacheSizeMb = (BaseMock.INSTANCE.getTestImageLoader() ? ServiceProviders.getImageLoader().getCacheSize() : allCache) + videoCacheFile + snapCacheFile;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheProgress.setVisibility(View.GONE);
                        totalCacheSizeView.setVisibility(View.VISIBLE);
                        totalCacheSizeView.setText(String.format("%.1f", cacheSizeMb) + "MB");
                    }
                });

            }
        });
    }

    /**
     * Sums file lengths recursively and converts bytes to MB by dividing by 1024 twice: 3145728
     * bytes gives 3.0. A missing path counts as 0, as does a directory whose listing is empty or
     * cannot be read.
     */
    public static double getFileSizeMb(File f) {
        if (f.exists()) {
            double size = 0;
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                if (flist == null || flist.length == 0) {
                    return 0;
                }
                for (File file : flist) {
                    size += getFileSizeMb(file);
                }
                return size;
            }
            double fileSize = f.length() / 1024.0 / 1024.0;
            return fileSize;
        }
        return 0;
    }

    /**
     * Every row and the title send clicks to the presenter. The first cache size measurement
     * starts as soon as the screen is built.
     */
    private void init() {
        settingsPresenter = new SettingsPresenter(this);
        titleBar.setOnTitleClickListener(settingsPresenter);
        accountSafetyView.setOnClickListener(settingsPresenter);
        accountInfoView.setOnClickListener(settingsPresenter);
        logoutView.setOnClickListener(settingsPresenter);
        resetPwdView.setOnClickListener(settingsPresenter);
        twoVerifyView.setOnClickListener(settingsPresenter);
        privateView.setOnClickListener(settingsPresenter);
        faqView.setOnClickListener(settingsPresenter);
        feedbackView.setOnClickListener(settingsPresenter);
        experienceView.setOnClickListener(settingsPresenter);
        clearCacheLayout.setOnClickListener(settingsPresenter);

        refreshCacheSize();
    }

    /**
     * Shows the exit dialog with Flag set to "Logout" in its arguments.
     */
    @Override
    public void setSsid(String ssid) {
        DialogFragment fragment = new ExitDialogFragment();
        Bundle bundleExit = new Bundle();
        bundleExit.putString("Flag", "Logout");
        fragment.setArguments(bundleExit);
        fragment.show(getFragmentManager(), "");
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void openPage(Context context, int type) {

    }

    /**
     * Delivered on the main thread, so clearCache can update the size label directly. Caches are
     * cleared before logout starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String msg) {
        if (msg.equals("clearAllUserCache")) {
            LogUtils.debug("32752", "receive event bus event -> clear cache");
            clearCache();

            CommonHelper.logoutAndClearUser(this, "");
        }
    }

    @Override
    public void showPassword(String message) {
        showProgressDialog(message, false);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    @NonNull
    @Override
    public StorageProvider getStatusBarConfig() {
        // Returns a shared singleton instance rather than creating a new provider.
        return StorageProvider.StorageProviderHolder.INSTANCE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and init runs after both so the bound views
        // exist when listeners are attached.
        setContentView(R.layout.me_settings_layout);
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int time) {
        showToastWithCount(info, time);
    }

    /**
     * Clearing is decided from the label text. "0.0MB" clears straight away with a toast. Any
     * other size asks first, and the message includes that size. Both paths post
     * RESET_PHOTO_ACTION after clearing, and Cancel does nothing.
     */
    @Override
    public void onShareSuccess() {
        String text = totalCacheSizeView.getText().toString();
        if (text.equals("0.0MB")) {
            clearCache();
            showToastRes(R.string.me_setting_clear_cache_null);
            EventBus.getDefault().post(LCConfiguration.RESET_PHOTO_ACTION);
        } else {
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this)
                    .setTitleRes(R.string.me_setting_clear_cache_title)
                    .setMessage(getResources().getString(R.string.me_setting_clear_cache_message) + text)
                    .setLeftButton(R.string.common_cancel, null)
                    .setRightButton(R.string.settings_device_share_sure_text, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                            try {
                                clearCache();

                                EventBus.getDefault().post(LCConfiguration.RESET_PHOTO_ACTION);
                            } catch (Exception e) {

                            }
                        }
                    });
            LCAlertDialog alert = builder.build();
            alert.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
