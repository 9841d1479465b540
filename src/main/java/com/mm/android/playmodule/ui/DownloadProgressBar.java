/*
 * A download control that shows a state icon, a status label, a progress bar and a size label of
 * current over total megabytes. The state field holds one of five states. Each public state setter
 * writes that field, then calls setCenterStateByStateId to refresh the icon level and label, and
 * resetProgress to clear the bar. Clicks on the action area become listener calls that depend on
 * the current state, while the secondary icon always asks for a pause. The total size is kept
 * between calls so that progress updates can display it.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.playmodule.R;

import java.text.DecimalFormat;

public class DownloadProgressBar extends RelativeLayout implements View.OnClickListener {
    private DownloadProgressBarListener listener;
    private RelativeLayout actionLayout;
    private ImageView stateIcon;
    private TextView statusText;
    private ImageView secondaryIcon;
    private TextView messageText;
    private ProgressBar progressBar;
    private TextView sizeLabel;
    /**
     * This value also serves as the state icon's image level, so each state selects a drawable
     * level.
     */
    private int state = 0;
    private DecimalFormat decimalFormat;
    private long totalSize;

    private static int STATE_INIT = 0;
    private static int STATE_DOWNLOADING = 1;
    private static int STATE_PAUSED = 2;
    private static int STATE_FINISHED = 3;
    private static int STATE_CANCELLED = 4;

    public interface DownloadProgressBarListener {
        void onDownloadClick();

        void onPauseDownloadClick();

        void onResumeDownloadClick();

        void onComplete();
    }

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DownloadProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Formats the megabyte figures with exactly two decimals.
        this.decimalFormat = new DecimalFormat("0.00");
        this.totalSize = 0;
        LayoutInflater.from(context).inflate(R.layout.download_progress_bar,this);
        findViews();
        setClickListeners();
    }

    private void setClickListeners(){
        this.actionLayout.setOnClickListener(this);
        this.secondaryIcon.setOnClickListener(this);
    }

    private void findViews(){
        this.actionLayout = (RelativeLayout)this.findViewById(R.id.download_action_layout);
        this.stateIcon = (ImageView)this.findViewById(R.id.download_state_icon);
        this.statusText = (TextView)this.findViewById(R.id.download_status_text);
        this.secondaryIcon = (ImageView)this.findViewById(R.id.download_secondary_icon);
        this.messageText = (TextView)this.findViewById(R.id.download_message_text);
        this.progressBar = (ProgressBar)this.findViewById(R.id.download_progress);
        this.sizeLabel = (TextView)this.findViewById(R.id.download_size_text);
        // The state is set before the label refresh because the icon level is read from this
        // field, not from the argument.
        this.state = STATE_INIT;
        this.setCenterStateByStateId(STATE_INIT);
        this.progressBar.setMax(100);
    }

    private void updateSizeText(long currentSize, long totalSize){
        // Bytes are divided by 1024 twice, so 1572864 of 10485760 bytes reads 1.50MB/10.00MB.
        String text = this.decimalFormat.format(currentSize / 1024.0D / 1024.0D) + "MB" + "/" + this.decimalFormat.format(totalSize / 1024.0D / 1024.0D) + "MB";
        this.sizeLabel.setText(text);
    }

    private void setCenterStateByStateId(int stateId){
        // The provider is asked on every refresh, so a changed setting takes effect at the next
        // state change.
        boolean isOnlyShowProgress = ServiceProviders.getFuncControlProvider().isOnlyShowProgress();
        // This reads the field rather than stateId, so callers must assign state before calling;
        // every caller here does.
        this.stateIcon.setImageLevel(this.state);
        if(stateId == STATE_INIT){
            this.actionLayout.setVisibility(VISIBLE);
            this.statusText.setText(R.string.download_start);
            this.statusText.setTextColor(getResources().getColor(R.color.download_text_init));
        }else if(stateId == STATE_DOWNLOADING){
            this.actionLayout.setVisibility(VISIBLE);
            this.statusText.setText(R.string.download_downloading);
            this.statusText.setTextColor(getResources().getColor(R.color.download_text_downloading));
        }else if(stateId == STATE_PAUSED){
            this.actionLayout.setVisibility(VISIBLE);
            this.statusText.setText(R.string.download_paused);
            this.statusText.setTextColor(getResources().getColor(R.color.download_text_normal));
        }else if(stateId == STATE_FINISHED){
            this.actionLayout.setVisibility(VISIBLE);
            this.statusText.setText(R.string.download_finished);
            this.statusText.setTextColor(getResources().getColor(R.color.download_text_normal));
        }else if(stateId == STATE_CANCELLED){
            // The cancelled state hides the action area and keeps whatever label color was set
            // before.
            this.actionLayout.setVisibility(GONE);
            this.statusText.setText(R.string.download_start);
        }
        if (isOnlyShowProgress) {
            this.statusText.setVisibility(GONE);
        } else {
            this.statusText.setVisibility(VISIBLE);
        }
    }


    public void setPaused() {
        this.state = STATE_PAUSED;
        this.setCenterStateByStateId(this.state);
        this.resetProgress(this.totalSize);
    }

    public void setDownloading() {
        this.state = STATE_DOWNLOADING;
        this.setCenterStateByStateId(this.state);
        this.resetProgress(this.totalSize);
    }

    public void setPausedState() {
        this.state = STATE_PAUSED;
        this.setCenterStateByStateId(this.state);
        this.resetProgress(this.totalSize);
    }

    public void setFinished() {
        this.state = STATE_FINISHED;
        this.setCenterStateByStateId(this.state);
        this.resetProgress(this.totalSize);
    }

    public void showPreparing() {
        this.messageText.setText(R.string.download_preparing);
    }

    public void reset() {
        this.state = STATE_INIT;
        this.setCenterStateByStateId(this.state);
        this.resetProgress(this.totalSize);
    }

    public void resetProgress(long totalSize) {
        // While the state icon is on screen (this view and all its ancestors visible), nothing is
        // reset and totalSize is not replaced.
        if (this.stateIcon.isShown()) {
            return;
        }
        this.progressBar.setProgress(0);
        this.totalSize = totalSize;
        this.updateSizeText(0, totalSize);
        this.messageText.setText(R.string.download_hint);
    }

    /**
     * Unlike resetProgress, this always runs, whatever the icon's visibility.
     */
    public void setTotalSize(long totalSize) {
        this.progressBar.setProgress(0);
        this.totalSize = totalSize;
        this.updateSizeText(0, this.totalSize);
    }

    public void setCanceled(long totalSize) {
        // 4 is the cancelled state.
        this.state = 4;
        this.setCenterStateByStateId(this.state);
        this.clearHint();
        this.setTotalSize(totalSize);
    }

    public void updateProgress(long currentSize, float rowProgress) {
        if (this.stateIcon.isShown()) {
            return;
        }
        // rowProgress is a fraction, scaled to the bar's 0 to 100 range and truncated, so 0.456
        // becomes 45.
        this.progressBar.setProgress((int)(rowProgress * 100.0F));
        this.updateSizeText(currentSize, this.totalSize);
        // Any progress above 0.0001 shows the preparing message; zero or less restores the hint.
        if ((double)rowProgress - 0.0D > 1.0E-4D) {
            this.showPreparing();
        } else {
            this.clearHint();
        }

    }

    public void updateFinalProgress(long currentSize, float rowProgress, long totalSize) {
        // Moves the bar into the cancelled state, which hides the action area, before showing the
        // final numbers.
        this.state = 4;
        this.setCenterStateByStateId(this.state);
        if ((double)rowProgress - 0.0D > 1.0E-4D) {
            this.showPreparing();
        } else {
            this.clearHint();
        }
        // The total is stored before updateProgress runs, so the size label uses the new total.
        // updateProgress still returns early while the state icon is shown.
        this.totalSize = totalSize;
        this.updateProgress(currentSize, rowProgress);
    }

    public void clearHint() {
        this.messageText.setText(R.string.download_hint);
    }

    @Override
    public void onClick(View v) {
        if (this.listener == null) return;
        int id = v.getId();
        // The downloading and cancelled states give no callback from the action area.
        if (id == R.id.download_action_layout) {
            if (this.state == STATE_INIT) {
                this.listener.onDownloadClick();
            } else if (this.state == STATE_PAUSED) {
                this.listener.onResumeDownloadClick();
            } else if (this.state == STATE_FINISHED) {
                this.listener.onComplete();
            }
        } else if (id == R.id.download_secondary_icon) {
            // The pause callback is sent whatever the state.
            this.listener.onPauseDownloadClick();
        }
    }

    public void setDownloadProgressBarListener(DownloadProgressBarListener listener){
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The two clickable children are disabled as well, because disabling the parent does not
        // disable its children.
        super.setEnabled(enabled);
        this.actionLayout.setEnabled(enabled);
        this.secondaryIcon.setEnabled(enabled);
    }
}
