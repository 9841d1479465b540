/*
 * A landscape playback toolbar that combines a RecordProgressBar, start and end time labels, play,
 * sound, picture and record buttons, and a title. It registers itself as the progress bar's
 * listener and forwards each callback to an outer listener with itself as the source. It also
 * copies the reported time text into its own labels. Button clicks become integer codes (play 9,
 * title 13, sound 3, picture 7, record 6) passed to the toolbar listener, and the same codes drive
 * getButtonById, setViewVisible and setTitle. The time and progress setters pass straight through
 * to the progress bar.
 */
package com.mm.android.playmodule.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.playmodule.R;

public class HorizontalPlaybackToolBar extends FrameLayout implements View.OnClickListener, ProgressTimeView, RecordProgressBar.RecordProgressBarListener {
    private RecordProgressBar recordProgressBar;
    private RecordProgressBar.RecordProgressBarListener progressListener;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView playButton;
    private ImageView soundButton;
    private ImageView pictureButton;
    private ImageView recordButton;
    private TextView titleText;
    private ViewGroup toolBarContainer;
    private ToolBarListener toolBarListener;


    public HorizontalPlaybackToolBar(Context context) {
        this(context, null);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPlaybackToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.horizontal_playback_tool_bar, this);
        bindViews();
        initListeners();
    }

    @SuppressLint("WrongViewCast")
    private void bindViews () {
        recordProgressBar = findViewById(R.id.playback_progress_bar);
        startTimeText = findViewById(R.id.playback_start_time);
        endTimeText = findViewById(R.id.playback_end_time);
        playButton = findViewById(R.id.playback_play);
        soundButton = findViewById(R.id.playback_sound);
        pictureButton = findViewById(R.id.playback_picture);
        recordButton = findViewById(R.id.playback_record);
        titleText = findViewById(R.id.playback_title);
        toolBarContainer = findViewById(R.id.playback_tool_container);

        // Routes the bar's events through this view so they reach the outer listener with this
        // toolbar as the source.
        recordProgressBar.setRecordProgressBarListener(this);
    }

    private void initListeners () {
        // A default listener is installed so that onClick has a target before setToolBarListener
        // is called.
        toolBarListener = new DefaultToolBarControl();
        // At construction the bar has not been laid out, so its height is 0 and this yields only
        // half a dp; onLayout recomputes the margin.
        adjustTopMargin();
        playButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    private void adjustTopMargin () {
        // The margin is half of the bar height plus 1 dp, truncated: a 40 px bar at density 2
        // gives (40 + 2) / 2 = 21 px.
        int margin =
                (int) ((recordProgressBar.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())) / 2.0f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolBarContainer.getLayoutParams();
        // The params are replaced only when the margin changes, because setLayoutParams requests a
        // layout and this method also runs from onLayout.
        if (lp.topMargin != margin) {
            lp.setMargins(0, margin, 0, 0);
            toolBarContainer.setLayoutParams(lp);
        }
    }

    @Override
    public void onTouchDown(ProgressTimeView progressTimeView) {
        // The listener is copied to a local so that the null check and the call see the same
        // reference; the other forwarding methods do the same.
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onTouchDown(this);
        }
    }

    @Override
    public void onProgressUpdated(ProgressTimeView progressTimeView, int progress, boolean fromUser) {
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onProgressUpdated(this, progress, fromUser);
        }
    }

    public void setPictureEnabled(boolean enabled) {
        pictureButton.setEnabled(enabled);
    }

    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    public void setRecordEnabled(boolean enabled) {
        recordButton.setEnabled(enabled);
    }

    public void setSoundEnabled(boolean enabled) {
        soundButton.setEnabled(enabled);
    }

    /**
     * The play and sound buttons together.
     */
    public void setToolsEnabled(boolean enabled) {
        setPlayEnabled(enabled);
        setSoundEnabled(enabled);
    }

    /**
     * The picture and record buttons together.
     */
    public void setActionsEnabled(boolean enabled) {
        setPictureEnabled(enabled);
        setRecordEnabled(enabled);
    }

    /**
     * Reverses the codes used in onClick. An unknown code throws NullPointerException, which
     * propagates to callers of setViewVisible and setTitle.
     */
    public View getButtonById(int id) {
        switch (id) {
            case 9:
                return playButton;
            case 13:
                return titleText;
            case 3:
                return soundButton;
            case 7:
                return pictureButton;
            case 6:
                return recordButton;
            default:
                throw new NullPointerException("no id for view");
        }

    }

    @Override
    public void onEndTimeChanged(ProgressTimeView progressTimeView, String endTimeText) {
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onEndTimeChanged(this, endTimeText);
        }
        // The end label is updated after the outer listener runs, whether or not a listener is
        // set.
        setEndTimeText(endTimeText);
    }

    @Override
    public void onSeekStart(ProgressTimeView progressTimeView) {
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onSeekStart(this);
        }
    }

    @Override
    public void onSeekEnd(ProgressTimeView progressTimeView, int progress) {
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onSeekEnd(this, progress);
        }
    }

    @Override
    public void onTimeTextChanged(ProgressTimeView progressTimeView, String timeText, boolean bold) {
        RecordProgressBar.RecordProgressBarListener pl = progressListener;
        if (pl != null) {
            pl.onTimeTextChanged(this, timeText, bold);
        }
        // The bold flag is forwarded to the outer listener but does not affect the start label
        // here.
        setStartTimeText(timeText);
    }

    /**
     * Same as resetProgressBar followed by resetButtons: only play stays enabled, and the play,
     * sound and record buttons are deselected.
     */
    public void resetAll(){
        recordProgressBar.reset();
        setPlayEnabled(true);
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);
        setPlay(false);
        setSound(0);
        setRecord(0);
    }

    public void resetButtons(){
        setPlayEnabled(true);
        setSoundEnabled(false);
        setRecordEnabled(false);
        setPictureEnabled(false);
        setPlay(false);
        setSound(0);
        setRecord(0);
    }

    public void resetProgressBar(){
        recordProgressBar.reset();
    }

    public void resetTimeText(){
        // Both labels show zero time, but the progress bar itself is left unchanged.
        startTimeText.setText("00:00:00");
        endTimeText.setText("00:00:00");
    }

    public void setViewVisible(int itemName, boolean displayed) {
        View button = getButtonById(itemName);
        button.setVisibility(displayed ? VISIBLE : GONE);
    }

    public void toggleSelected (View view) {
        view.setSelected(!view.isSelected());
    }

    public void setTitle(String title) {
        TextView titleText = (TextView) getButtonById(13);
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        int e;
        int id = v.getId();
        if (id == R.id.playback_play) {
            e = 9;
        } else if (id == R.id.playback_picture) {
            e = 7;
        } else if (id == R.id.playback_sound) {
            e = 3;
        } else if (id == R.id.playback_record) {
            e = 6;
        } else if (id == R.id.playback_title) {
            e = 13;
        } else {
            // -1 marks a view with no code, and no callback is made for it.
            e = -1;
        }
        if (e != -1) toolBarListener.onToolClick(this, e);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The margin is checked again after each layout, because the progress bar height is only
        // known then.
        super.onLayout(changed, left, top, right, bottom);
        adjustTopMargin();
    }

    public void setStartTimeText(String startTimeText) {
        this.startTimeText.setText(startTimeText);
    }

    public void setEndTimeText(String endTimeText) {
        this.endTimeText.setText(endTimeText);
    }

    @Override
    public void setAbsoluteEndTime(long endTime) {
        recordProgressBar.setAbsoluteEndTime(endTime);
    }

    @Override
    public void setAbsoluteStartTime(long startTime) {
        recordProgressBar.setAbsoluteStartTime(startTime);
    }

    @Override
    public void setCurrentTime(long currentTime) {
        recordProgressBar.setCurrentTime(currentTime);
    }

    public void setPicture(boolean pictureStatus) {
        pictureButton.setSelected(pictureStatus);
    }

    public void setPlay(boolean playStatus) {
        playButton.setSelected(playStatus);
    }

    @Override
    public void setProgress(int progress) {
        recordProgressBar.setProgress(progress);
    }

    public void setRecord(int recordStatus) {
        // Only 1 selects the button; any other value clears it.
        recordButton.setSelected(recordStatus == 1);
    }

    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener recordProgressBarListener) {
        this.progressListener = recordProgressBarListener;
    }

    public void setRecordProgressBarTouchable(boolean touchable) {
        recordProgressBar.setCanTouchable(touchable);
    }

    @Override
    public void setRelativeEndTime(long endTime) {
        recordProgressBar.setRelativeEndTime(endTime);
    }

    @Override
    public void setRelativeStartTime(long startTime) {
        recordProgressBar.setRelativeStartTime(startTime);
    }

    public void setSound(int soundStatus) {
        // Same rule as setRecord: only 1 selects the button.
        this.soundButton.setSelected(soundStatus == 1);
    }

    public void setToolBarListener(ToolBarListener toolBarListener) {
        this.toolBarListener = toolBarListener;
    }
}
