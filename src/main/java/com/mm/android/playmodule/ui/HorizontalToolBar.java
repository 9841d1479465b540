/*
 * Builds a playback tool bar from an inflated layout. It turns button clicks into numeric codes
 * for a ToolBarListener and passes the embedded RecordProgressBar's events on to an outside
 * listener, keeping the start and end time texts in step. The constructor inflates the layout,
 * then looks up views, then wires listeners, in that order, because the wiring uses the looked-up
 * views. setToolBarMode chooses which buttons, background and progress widgets show for modes 1, 2
 * and 3, and updateDefinitionVisibility reads the stored mode. Time and progress setters go
 * straight to the progress bar, and every layout pass re-sets the progress container's top margin
 * from the bar's height.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

public class HorizontalToolBar extends LinearLayout implements View.OnClickListener, ProgressTimeView, RecordProgressBar.RecordProgressBarListener {

    /**
     * Current layout mode. It starts at 1, so a first call to setToolBarMode(1) returns at once
     * and leaves the inflated layout's visibilities untouched.
     */
    private int                           toolBarMode      = 1;
    private ImageView                     livePlayButton;
    private LinearLayout                  dataSeekBar;
    private ImageView                     definitionButton;
    private ImageView                     ptzButton;
    private ImageView                     soundButton;
    private ImageView                     snapshotButton;
    private ImageView                     talkButton;
    private ImageView                     recordButton;
    private ImageView                     zoomButton;
    private ImageView                     speedButton;
    private ImageView                     recordPlayButton;
    private RecordProgressBar             recordProgressBar;

    private TextView                      startTimeText;
    private TextView                      endTimeText;
    /**
     * Outside receiver of progress bar events. It may stay null, in which case each relay method
     * below drops the event after doing its own local work.
     */
    private RecordProgressBar.RecordProgressBarListener progressBarListener;

    private ViewGroup                     progressBarContainer;

    /**
     * Receives click codes from onClick. It is set to a DefaultToolBarControl in bindListeners and
     * can be replaced through setToolBarControl; a null value here would make any mapped click
     * throw.
     */
    private ToolBarListener          toolBarControl;

    private View                          definitionLockView;
    private View                          labelView;

    public HorizontalToolBar(Context context) {
        this(context, null);
    }

    public HorizontalToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls in bindViews can find them. bindViews must run before bindListeners, which uses
        // the fields it fills.
        LayoutInflater.from(context).inflate(R.layout.horizontal_tool_bar, this);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        livePlayButton = (ImageView) findViewById(R.id.live_play_button);
        recordPlayButton = (ImageView) findViewById(R.id.record_play_button);
        dataSeekBar = (LinearLayout) findViewById(R.id.data_seek_bar);
        ptzButton = (ImageView) findViewById(R.id.ptz_button);
        definitionButton = (ImageView) findViewById(R.id.definition_button);
        soundButton = (ImageView) findViewById(R.id.sound_button);
        snapshotButton = (ImageView) findViewById(R.id.snapshot_button);
        talkButton = (ImageView) findViewById(R.id.talk_button);
        recordButton = (ImageView) findViewById(R.id.record_button);
        zoomButton = (ImageView) findViewById(R.id.zoom_button);
        speedButton = (ImageView) findViewById(R.id.speed_button);
        definitionLockView = findViewById(R.id.definition_lock_view);

        labelView = findViewById(R.id.label_view);

        recordProgressBar = (RecordProgressBar) findViewById(R.id.record_progress_bar);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        endTimeText = (TextView) findViewById(R.id.end_time_text);

        progressBarContainer = (ViewGroup) findViewById(R.id.progress_bar_container);
    }

    private void bindListeners() {
        // Default handler, so clicks are dispatched even before setToolBarControl is called.
        toolBarControl = new DefaultToolBarControl();
        ptzButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        talkButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        livePlayButton.setOnClickListener(this);
        recordPlayButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);

        labelView.setOnClickListener(this);

        // The tool bar registers itself so it can update its own time texts before relaying events
        // to progressBarListener.
        recordProgressBar.setRecordProgressBarListener(this);
    }

    private void adjustProgressBarMargin() {
        // Top margin of the container is half the progress bar height plus 1dp
        float barHeight = recordProgressBar.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float radius = barHeight / 2;
        // The cast needs the container's parent to be a FrameLayout; any other parent type would
        // throw ClassCastException here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressBarContainer.getLayoutParams();
        // setLayoutParams requests a new layout, which calls onLayout and this method again.
        // Writing only when the margin differs stops that from repeating once it has settled.
        if (lp.topMargin != (int) radius) {
            lp.setMargins(0, (int) radius, 0, 0);
            progressBarContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onTouchDown(ProgressTimeView progressTimeView) {
        if (progressBarListener == null) {
            return;
        }
        progressBarListener.onTouchDown(progressTimeView);
    }

    @Override
    public void onProgressUpdated(ProgressTimeView progressTimeView, int progress, boolean fromUser) {
        if (progressBarListener != null) {
            // Unlike the other relays, the source passed on is this tool bar rather than the view
            // that raised the event.
            progressBarListener.onProgressUpdated(this, progress, fromUser);
        }
    }

    @Override
    public void onSeekEnd(ProgressTimeView progressTimeView, int seekBarPosition) {
        if (progressBarListener == null) {
            return;
        }
        progressBarListener.onSeekEnd(progressTimeView, seekBarPosition);
    }

    /**
     * Modes other than 1, 2 and 3 are stored but change no views. Only mode 1 hides labelView;
     * modes 2 and 3 leave it as it was.
     */
    public void setToolBarMode(int toolBarMode) {
        if (this.toolBarMode == toolBarMode) {
            return;
        }
        this.toolBarMode = toolBarMode;
        switch (toolBarMode) {
            case 1:
                // Mode 1 shows the live-view controls on a half-transparent black background and
                // hides the playback controls.
                setBackgroundColor(0x7d000000);
                recordPlayButton.setVisibility(View.GONE);
                speedButton.setVisibility(View.GONE);
                dataSeekBar.setVisibility(View.GONE);

                livePlayButton.setVisibility(View.VISIBLE);
                ptzButton.setVisibility(View.VISIBLE);
                definitionButton.setVisibility(View.VISIBLE);
                talkButton.setVisibility(View.VISIBLE);
                zoomButton.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.GONE);
                break;
            case 2:
                // Mode 2 shows the playback controls and the data seek bar and hides the live-view
                // controls.
                setBackgroundColor(0xff9293a4);
                recordPlayButton.setVisibility(View.VISIBLE);
                speedButton.setVisibility(View.VISIBLE);
                dataSeekBar.setVisibility(View.VISIBLE);
                livePlayButton.setVisibility(View.GONE);
                ptzButton.setVisibility(View.GONE);
                definitionButton.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                zoomButton.setVisibility(View.GONE);
                break;
            case 3:
                // Mode 3 is the only mode that shows the progress bar with both time texts, on a
                // transparent background.
                setBackgroundColor(Color.TRANSPARENT);
                recordPlayButton.setVisibility(View.VISIBLE);
                speedButton.setVisibility(View.GONE);
                dataSeekBar.setVisibility(View.GONE);

                livePlayButton.setVisibility(View.GONE);
                ptzButton.setVisibility(View.GONE);
                definitionButton.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                zoomButton.setVisibility(View.GONE);

                recordProgressBar.setVisibility(View.VISIBLE);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The progress bar and its time texts are only shown in mode 3
        if (toolBarMode == 1 || toolBarMode == 2) {
            recordProgressBar.setVisibility(View.GONE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        }
    }

    public void setZoomEnabled(boolean enabled) {
        zoomButton.setEnabled(enabled);
    }

    public void setDefinitionEnabled(boolean enabled) {
        definitionButton.setEnabled(enabled);
    }

    public void setLivePlayEnabled(boolean enabled) {
        livePlayButton.setEnabled(enabled);
    }

    public void setPTZEnabled(boolean enabled) {
        ptzButton.setEnabled(enabled);
    }

    @Override
    public void onTimeTextChanged(ProgressTimeView progressTimeView, String timeText, boolean fromUser) {
        // The start text is updated even when no outside listener is set.
        setStartTimeText(timeText);
        if (progressBarListener == null) {
            return;
        }
        progressBarListener.onTimeTextChanged(progressTimeView, timeText, fromUser);
    }

    public void setSnapshotEnabled(boolean enabled) {
        snapshotButton.setEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public ViewGroup getDataSeekBar() {
        return dataSeekBar;
    }

    /**
     * These getters report the buttons' selected state, not whether they are enabled.
     */
    public boolean getDefinition() {
        return definitionButton.isSelected();
    }

    public boolean getPTZ() {
        return ptzButton.isSelected();
    }

    public boolean getRecord() {
        return recordButton.isSelected();
    }

    public boolean getSound() {
        return soundButton.isSelected();
    }

    public boolean getTalkEnable() {
        return talkButton.isSelected();
    }

    public void setRecordPlayEnabled(boolean enabled) {
        recordPlayButton.setEnabled(enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    public void setLabelEnabled(boolean enabled) {
        labelView.setEnabled(enabled);
    }

    public void setTalkEnabled(boolean enabled) {
        talkButton.setEnabled(enabled);
    }

    public View getLabelView(int clickMode) {
        // 13 is the click code onClick uses for the label view; any other code gives null.
        if (clickMode == 13) {
            return labelView;
        }
        return null;
    }

    public void resetRecordProgress() {
        recordProgressBar.reset();
    }

    public void resetState(int mode) {
        // Disables the sound, PTZ, definition, talk, record, snapshot and label controls and
        // clears the PTZ, sound, talk and record selection. Zoom, live play, record play and speed
        // are left alone. The definition icon goes back to its level-0 image only when mode is
        // 257.
        setSoundEnabled(false);
        setPTZEnabled(false);
        setDefinitionEnabled(false);
        setTalkEnabled(false);
        setRecordEnabled(false);
        setSnapshotEnabled(false);
        setLabelEnabled(false);
        setPTZ(0);
        setSound(0);
        setTalk(0);
        setRecord(0);
        if (mode == 257) {
            setDefinition(0);
        }
    }

    @Override
    public void onSeekStart(ProgressTimeView progressTimeView) {
        if (progressBarListener == null) {
            return;
        }
        progressBarListener.onSeekStart(progressTimeView);
    }

    @Override
    public void onClick(View v) {
        // Each known button id maps to a click code; for example, the sound button gives 3 and the
        // label view 13. A view with any other id keeps -1, and no callback is made.
        int id = v.getId();
        int clickMode = -1;
        if (id == R.id.live_play_button) {
            clickMode = 8;
        } else if (id == R.id.record_play_button) {
            clickMode = 9;
        } else if (id == R.id.speed_button) {
            clickMode = 11;
        } else if (id == R.id.ptz_button) {
            clickMode = 4;
        } else if (id == R.id.definition_button) {
            clickMode = 1;
        } else if (id == R.id.sound_button) {
            clickMode = 3;
        } else if (id == R.id.snapshot_button) {
            clickMode = 7;
        } else if (id == R.id.talk_button) {
            clickMode = 5;
        } else if (id == R.id.record_button) {
            clickMode = 6;
        } else if (id == R.id.zoom_button) {
            clickMode = 10;
        } else if (id == R.id.label_view) {
            clickMode = 13;
        }
        if (clickMode != -1) {
            toolBarControl.onToolClick(this, clickMode);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are laid out, so the progress bar's height is known.
        adjustProgressBarMargin();
    }

    public void resetTimeTexts() {
        // Puts both texts back to zero; later onTimeTextChanged and onEndTimeChanged calls
        // overwrite them.
        String initTime = "00:00:00";
        startTimeText.setText(initTime);
        endTimeText.setText(initTime);
    }

    /**
     * Works on any view passed in, not only this tool bar's children.
     */
    public void toggleSelected(View v) {
        boolean selected = v.isSelected();
        v.setSelected(!selected);
    }

    @Override
    public void setAbsoluteEndTime(long timestamp) {
        recordProgressBar.setAbsoluteEndTime(timestamp);
    }

    @Override
    public void setAbsoluteStartTime(long timestamp) {
        recordProgressBar.setAbsoluteStartTime(timestamp);
    }

    @Override
    public void setCurrentTime(long timestamp) {
        recordProgressBar.setCurrentTime(timestamp);
    }

    public void setDefinition(int level) {
        int drawableId;
        ImageView view;
        // Levels 0 and 1 have their own images; any other level, including negatives, shows the
        // default image. The button's selected state is not changed.
        switch (level) {
            case 0:
                drawableId = R.drawable.definition_state_0;
                view = definitionButton;
                break;
            case 1:
                drawableId = R.drawable.definition_state_1;
                view = definitionButton;
                break;
            default:
                drawableId = R.drawable.definition_state_default;
                view = definitionButton;
                break;
        }
        view.setImageResource(drawableId);
    }

    public void setLivePlay(boolean selected) {
        livePlayButton.setSelected(selected);
    }

    /**
     * Passing null turns off the relay, while the tool bar still updates its own time texts.
     */
    public void setOnRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener listener) {
        progressBarListener = listener;
    }

    public void setPTZ(int selected) {
        // Only the value 1 selects the button; 0 and every other value clear it. setRecord,
        // setSound and setTalk follow the same rule.
        ptzButton.setSelected(selected == 1 ? true : false);
    }

    public void setPTZVisibility(int visibility) {
        ptzButton.setVisibility(visibility);
    }

    @Override
    public void setProgress(int progress) {
        recordProgressBar.setProgress(progress);
    }

    public void setProgressBarVisible(boolean isVisible) {
        recordProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setRecord(int selected) {
        recordButton.setSelected(selected == 1 ? true : false);
    }

    public void setRecordPlay(boolean playing) {
        recordPlayButton.setSelected(playing);
    }

    public void setRecordProgressBarTouchable(boolean isTouchable) {
        recordProgressBar.setCanTouchable(isTouchable);
    }

    @Override
    public void setRelativeEndTime(long timestamp) {
        recordProgressBar.setRelativeEndTime(timestamp);
    }

    @Override
    public void setRelativeStartTime(long timestamp) {
        recordProgressBar.setRelativeStartTime(timestamp);
    }

    public void setSound(int onOff) {
        soundButton.setSelected(onOff == 1 ? true : false);
    }

    public void setTalk(int onOff) {
        talkButton.setSelected(onOff == 1 ? true : false);
    }

    public void setTalkVisible(boolean isVisible) {
        talkButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setToolBarControl(ToolBarListener toolBarControl) {
        this.toolBarControl = toolBarControl;
    }

    public void setLabelText(String title) {
        // getLabelView(13) always returns the label view, so label_view in the layout must be a
        // TextView or this cast throws.
        TextView labelView = (TextView) getLabelView(13);
        labelView.setText(title);
    }

    public void setStartTimeText(String timeStr) {
        startTimeText.setText(timeStr);
    }

    @Override
    public void onEndTimeChanged(ProgressTimeView progressTimeView, String timeStr) {
        // The end text is updated even when no outside listener is set.
        setEndTimeText(timeStr);
        if (progressBarListener == null) {
            return;
        }
        progressBarListener.onEndTimeChanged(progressTimeView, timeStr);
    }

    public void setEndTimeText(String timeStr) {
        endTimeText.setText(timeStr);
    }

    public void updateDefinitionVisibility(boolean isMirrorPlay) {
        // Outside mode 1, both the button and its lock view are hidden whatever isMirrorPlay is.
        // In mode 1 exactly one of them is shown, with the lock view used during mirror play.
        if (toolBarMode != 1) {
            definitionButton.setVisibility(View.GONE);
            definitionLockView.setVisibility(View.GONE);
            return;
        }
        if (isMirrorPlay) {
            definitionButton.setVisibility(View.GONE);
            definitionLockView.setVisibility(View.VISIBLE);
        } else {
            definitionButton.setVisibility(View.VISIBLE);
            definitionLockView.setVisibility(View.GONE);
        }
    }
}
