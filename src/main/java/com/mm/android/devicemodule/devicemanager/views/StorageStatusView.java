/*
 * Fills an inflated storage panel with a storage card's type, status, used and total space, and a
 * usage bar. setStorageStatus matches a status string case-insensitively against SdcardStatus
 * names and maps it to label text, colour and progress drawable. updateSpace writes the gigabyte
 * texts and the bar percentage together. showCapacity and showStatusMessage switch the panel to a
 * single capacity or message line by hiding the space and extra texts. Only the constructor taking
 * an AttributeSet inflates the layout and binds child views; after the one-argument constructor
 * the fields stay null.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.StorageUtils;

public class StorageStatusView extends LinearLayout {

    private TextView storageTypeText;
    private TextView statusText;
    private TextView statusHintText;
    private TextView totalSpaceText;
    private TextView usedSpaceText;
    private ProgressBar progressBar;
    private RelativeLayout statusLayout;
    private TextView capacityText;
    private TextView extraText;

    public StorageStatusView(Context context) {
        super(context);
    }

    public StorageStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, so bindViews can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_storage_status, this);

        bindViews();
    }

    private void bindViews() {
        storageTypeText = findViewById(R.id.tv_storage_type);
        statusText = findViewById(R.id.tv_storage_status);
        statusHintText = findViewById(R.id.tv_storage_status_hint);
        totalSpaceText = findViewById(R.id.tv_total_space);
        usedSpaceText = findViewById(R.id.tv_used_space);
        progressBar = findViewById(R.id.pb_storage_usage);
        statusLayout = findViewById(R.id.rl_storage_status);
        capacityText = findViewById(R.id.tv_storage_capacity);
        extraText = findViewById(R.id.tv_storage_extra);
    }

    public void showCapacity(long total, long remain) {
        statusText.setVisibility(GONE);
        totalSpaceText.setVisibility(GONE);
        extraText.setVisibility(GONE);
        usedSpaceText.setVisibility(GONE);
        // The capacity line shows remaining space before total, both as formatted gigabyte strings
        // built from the raw long sizes.
        capacityText.setText(ResProvider.INSTANCE.getString(R.string.storage_capacity_format,
                StorageUtils.formatGigabytes(remain),
                StorageUtils.formatGigabytes(total)));
    }

    public void updateProgress(long totalSpace, long usedSpace){
        // A zero total skips the update so there is no division by zero, and the bar keeps its
        // previous value.
        if (progressBar != null && totalSpace != 0) {
            // The ratio is computed in float and truncated to int: 30 used of 120 total gives 25,
            // and 1 of 3 gives 33.
            progressBar.setProgress((int) ((float) usedSpace / totalSpace * 100.0f));
        }
    }

    public void updateSpace(long totalSpace, long usedSpace) {
        setTotalSpace(StorageUtils.formatGigabytes(totalSpace));
        setUsedSpace(StorageUtils.formatGigabytes(usedSpace));

        // The texts and the bar are updated from the same pair of values, so they agree.
        updateProgress(totalSpace, usedSpace);
    }

    public void showStatusMessage(String message, String detailMessage) {
        statusText.setText(message);
        // The detail goes into the capacity line. statusText keeps its current visibility, unlike
        // in showCapacity, which hides it.
        capacityText.setText(detailMessage);

        totalSpaceText.setVisibility(GONE);
        extraText.setVisibility(GONE);
        usedSpaceText.setVisibility(GONE);
    }

    public void setStorageStatus(String storageStatus) {
        // A null status leaves the view in its previous state.
        if(statusText == null || storageStatus == null){
            return;
        }

        // The label is made visible first; only the unrecognised-status branch hides it again.
        setStorageStatusTextVisible(true);
        // Only the normal status leaves the status indicator visible; every other branch hides it
        // after its own case.
        if (DHDevice.SdcardStatus.normal.name().equalsIgnoreCase(storageStatus)) {
            progressBar.setProgressDrawable(getContext().getDrawable(R.drawable.storage_progress_normal));
            statusText.setText(R.string.storage_status_normal);
            statusText.setTextColor(getResources().getColor(R.color.storage_status_normal_text));
        } else {
            if (DHDevice.SdcardStatus.empty.name().equalsIgnoreCase(storageStatus)) {
                statusText.setText(R.string.storage_status_empty);
                statusText.setTextColor(getResources().getColor(R.color.storage_status_normal_text));
                progressBar.setProgressDrawable(getContext().getDrawable(R.drawable.storage_progress_normal));
                // INVISIBLE keeps the hint's layout space, so the surrounding views do not shift.
                statusHintText.setVisibility(INVISIBLE);
            } else if (DHDevice.SdcardStatus.abnormal.name().equalsIgnoreCase(storageStatus)) {
                statusText.setText(R.string.storage_status_abnormal);
                progressBar.setProgressDrawable(getContext().getDrawable(R.drawable.storage_progress_abnormal));
                statusText.setTextColor(getResources().getColor(R.color.storage_status_error_text));
                // Abnormal and recovering set both sizes to 10000. The bar then reads 100% in that
                // state's drawable, and both space texts show the same formatted value.
                updateSpace(10000, 10000);
            } else if (DHDevice.SdcardStatus.recovering.name().equalsIgnoreCase(storageStatus)) {
                progressBar.setProgressDrawable(getContext().getDrawable(R.drawable.storage_progress_recovering));
                statusText.setText(R.string.storage_status_recovering);
                statusText.setTextColor(getResources().getColor(R.color.storage_status_normal_text));
                updateSpace(10000, 10000);
            } else {
                progressBar.setProgressDrawable(getContext().getDrawable(R.drawable.storage_progress_normal));
                // An unrecognised status text is stored, but the label is hidden right after.
                statusText.setText(storageStatus);
                setStorageStatusTextVisible(false);
            }
            findViewById(R.id.storage_status_indicator).setVisibility(GONE);
        }
    }

    public void setStorageStatusLayoutVisible(boolean visible){
        statusLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStorageStatusArrowVisible(boolean visible){
    }

    public void setStorageStatusTextVisible(boolean visible){
        statusText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStorageType(int type){
        // type is a string resource id passed to TextView.setText(int); zero or negative values
        // are skipped.
        if (storageTypeText != null && type > 0) {
            storageTypeText.setText(type);
        }
    }

    public void setTotalSpace(String totalSpace){
        if(totalSpaceText == null){
            return;
        }
        // The G suffix is appended here, so callers pass a bare number string such as the output
        // of StorageUtils.formatGigabytes.
        totalSpaceText.setText(totalSpace + "G");
    }

    public void setUsedSpace(String usedSpace){
        if(usedSpaceText == null){
            return;
        }
        usedSpaceText.setText(usedSpace + "G");
    }
}
