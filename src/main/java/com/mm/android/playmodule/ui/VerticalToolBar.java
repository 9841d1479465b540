/*
 * A vertical playback toolbar that inflates its buttons and a small RecordProgressBar from a
 * layout, then adds a big RecordProgressBar inside a separately inflated 45dp container. Button
 * clicks are mapped from view ids to ToolBarListener codes and sent to toolBarListener. Both bars
 * report to this class, which writes the time texts held in the big container and relays each
 * event to recordProgressListener when one is set. The relative-time and progress setters go to
 * currentProgressBar, which setProgressBarMode switches between the bars after copying times
 * across. Visibility of the bars depends on progressBarVisible, progressBarMode and toolBarMode
 * together.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.SpliteMode;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.ralbera.R;

public class VerticalToolBar extends RelativeLayout implements View.OnClickListener, ProgressTimeView, RecordProgressBar.RecordProgressBarListener {

    public VerticalToolBar(Context context) {
        this(context, null);
    }

    public VerticalToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalToolBar(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        // The layout must be inflated into this view before findViews, because findViewById only
        // searches children that already exist. setListeners must run after findViews, because it
        // uses the views found there.
        LayoutInflater.from(context).inflate(R.layout.VERTICAL_TOOL_BAR, this);
        findViews();
        setListeners();
    }

    private void addBigProgressBar() {
        // Inflating with attachToRoot false lets addView attach the container with explicit
        // params: full width and a fixed 45dp height.
        ViewGroup container = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.BIG_PROGRESS_BAR_CONTAINER, this, false);
        int height = ViewUtils2.dp2px(getContext(), 45.0F);
        this.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // This binds bigProgressContainer, the two time texts and bigProgressBar, so the container
        // must exist before any method that uses them.
        setBigProgressBar(container);
    }

    private void findViews() {
        livePlayView = findViewById(R.id.LIVE_PLAY);
        recordPlayView = findViewById(R.id.RECORD_PLAY);
        splitView = findViewById(R.id.SPLIT);
        definitionView = findViewById(R.id.DEFINITION);
        soundView = findViewById(R.id.SOUND);
        pictureView = findViewById(R.id.PICTURE);
        recordHintView = findViewById(R.id.RECORD_HINT);
        backToLiveView = findViewById(R.id.BACK_TO_LIVE);
        smallProgressBar = findViewById(R.id.SMALL_PROGRESS_BAR);
        addBigProgressBar();
        // The big bar is the current one from the start, matching progressBarMode's initial value
        // of true.
        currentProgressBar = bigProgressBar;
    }

    private void setListeners() {
        // This is the default listener until setToolBarListener replaces it.
        toolBarListener = new DefaultToolBarControl();
        livePlayView.setOnClickListener(this);
        recordPlayView.setOnClickListener(this);
        splitView.setOnClickListener(this);
        definitionView.setOnClickListener(this);
        soundView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        backToLiveView.setOnClickListener(this);
        // Only the small bar is hooked up here. The big bar gets this class as its listener in
        // setBigProgressBar.
        smallProgressBar.setRecordProgressBarListener(this);
    }

    @Override
    public void onTouchDown(ProgressTimeView view) {
        if (null == recordProgressListener) {
            return;
        }
        recordProgressListener.onTouchDown(view);
    }

    @Override
    public void onProgressUpdated(ProgressTimeView view, int progress, boolean showTimeTextUpdate) {
        if (recordProgressListener != null) {
            // Unlike the other relays, this one passes the toolbar itself as the source, not the
            // bar that reported.
            recordProgressListener.onProgressUpdated(this, progress, showTimeTextUpdate);
        }
    }

    @Override
    public void onTimeTextChanged(ProgressTimeView view, String text, boolean showTimeText) {
        // The current-time text is updated even when no listener is set, and whichever bar
        // reported, because there is only one pair of texts.
        updateCurrentTimeText(text);
        if (null == recordProgressListener) {
            return;
        }
        recordProgressListener.onTimeTextChanged(view, text, showTimeText);
    }

    @Override
    public void onEndTimeChanged(ProgressTimeView view, String text) {
        // Same as the current time: the end-time text in the big container is written before the
        // null check on the listener.
        updateEndTimeText(text);
        if (null == recordProgressListener) {
            return;
        }
        recordProgressListener.onEndTimeChanged(view, text);
    }

    @Override
    public void onSeekStart(ProgressTimeView view) {
        if (null == recordProgressListener) {
            return;
        }
        recordProgressListener.onSeekStart(view);
    }

    @Override
    public void onSeekEnd(ProgressTimeView view, int progress) {
        if (null == recordProgressListener) {
            return;
        }
        recordProgressListener.onSeekEnd(view, progress);
    }

    @Override
    public void setCurrentTime(long time) {
        // This goes only to the bar that is shown now. The other bar gets the value when
        // setProgressBarMode copies times across.
        currentProgressBar.setCurrentTime(time);
    }

    @Override
    public void setRelativeStartTime(long time) {
        currentProgressBar.setRelativeStartTime(time);
    }

    @Override
    public void setRelativeEndTime(long time) {
        currentProgressBar.setRelativeEndTime(time);
    }

    @Override
    public void setAbsoluteStartTime(long time) {
        // Absolute times go to both bars, so neither bar is left without them after a mode switch.
        this.smallProgressBar.setAbsoluteStartTime(time);
        this.bigProgressBar.setAbsoluteStartTime(time);
    }

    @Override
    public void setAbsoluteEndTime(long time) {
        this.smallProgressBar.setAbsoluteEndTime(time);
        this.bigProgressBar.setAbsoluteEndTime(time);
    }

    @Override
    public void setProgress(int progress) {
        currentProgressBar.setProgress(progress);
    }

    /**
     * The values accepted by setToolBarMode. Any other value is stored there but changes no views.
     */
    public static class ToolBarMode {
        public static final int MODE_LIVE = 1;
        public static final int MODE_PLAYBACK = 2;
        public static final int MODE_REVIEW = 3;
    }

    /**
     * Must not be null when a mapped button is clicked, because onClick calls it without a check.
     */
    private ToolBarListener toolBarListener;
    private RecordProgressBar smallProgressBar;
    private RecordProgressBar bigProgressBar;
    /**
     * Null until setOnRecordProgressBarListener is called. Every relay either checks for null or
     * skips the call.
     */
    private RecordProgressBar.RecordProgressBarListener recordProgressListener;

    // 控制显示进度条
    private boolean progressBarVisible = false;

    // 控制切换显示哪种进度条。
    private boolean progressBarMode = true;


    public View getToolView(int toolId) {
        View pButton = null;
        // Only ID_BACK_TO_LIVE returns a view. Every other id, including ID_NONE, returns null, so
        // callers must pass only that id before using the result.
        if (toolId != ToolBarListener.Companion.ID_BACK_TO_LIVE) {
            return pButton;
        } else {
            return backToLiveView;
        }
    }

    public void setProgressBarMode(boolean progressBarMode) {
        // Setting the same mode again returns before any syncing, so times are copied only on a
        // real switch.
        if (progressBarMode == this.progressBarMode) {
            return;
        }
        this.progressBarMode = progressBarMode;

        // While hidden, both bars stay gone but times still sync and the current bar switches;
        // setProgressBarVisible later shows the bar the flag selects.
        if (!progressBarVisible) {
            bigProgressContainer.setVisibility(View.GONE);
            smallProgressBar.setVisibility(View.GONE);
        }

        // 切换进度条，时间需要同步
        if (progressBarMode) {

            // When switching to the big bar, only non-zero values are copied. For example, if the
            // small bar's absoluteStartTime is 0 and the big bar's is 1000, the big bar keeps
            // 1000.
            if (smallProgressBar.absoluteStartTime != 0) {
                bigProgressBar.absoluteStartTime = smallProgressBar.absoluteStartTime;
            }
            if (smallProgressBar.absoluteEndTime != 0) {
                bigProgressBar.setAbsoluteEndTime(smallProgressBar.absoluteEndTime);
            }
            if (smallProgressBar.relativeStartTime != 0) {
                bigProgressBar.relativeStartTime = smallProgressBar.relativeStartTime;
            }
            if (smallProgressBar.relativeEndTime != 0) {
                bigProgressBar.setRelativeEndTime(smallProgressBar.relativeEndTime);
            }
            bigProgressBar.setProgress(smallProgressBar.getProgress());
            // The big container is shown only if setProgressBarVisible last set true. The small
            // bar is always hidden in this mode.
            bigProgressContainer.setVisibility(progressBarVisible ? VISIBLE : GONE);
            smallProgressBar.setVisibility(GONE);
            currentProgressBar = bigProgressBar;
        } else {
            // When switching to the small bar, both start times and the absolute end are copied
            // even when they are 0. Only the relative end is skipped on 0.
            smallProgressBar.absoluteStartTime = bigProgressBar.absoluteStartTime;
            smallProgressBar.setAbsoluteEndTime(bigProgressBar.absoluteEndTime);
            smallProgressBar.relativeStartTime = bigProgressBar.relativeStartTime;
            if (bigProgressBar.relativeEndTime != 0) {
                smallProgressBar.setRelativeEndTime(bigProgressBar.relativeEndTime);
            }
            smallProgressBar.setProgress(bigProgressBar.getProgress());
            currentProgressBar = smallProgressBar;
            bigProgressContainer.setVisibility(GONE);
            // The small bar is shown only if progressBarVisible is true.
            smallProgressBar.setVisibility(progressBarVisible ? VISIBLE : GONE);
        }
    }

    public boolean getProgressBarMode() {
        return progressBarMode;
    }

    public void resetToolBar(int windowType) {
        // Same as resetToolBarState with isRecord false, so outside recording the definition
        // button is shown again in live mode.
        this.resetToolBarState(windowType, false);
    }

    /**
     * 重置工具栏状态：
     * 重置两个进度条
     * 禁用声音、清晰度和提示按钮
     * 声音标记恢复默认
     * 特定窗口类型下清晰度标记恢复默认
     *
     * @param windowType 窗口类型
     * @param isRecord   是否正在录像
     */
    public void resetToolBarState(int windowType, boolean isRecord) {
        this.smallProgressBar.reset();
        bigProgressBar.reset();
        setSoundEnabled(false);
        setDefinitionEnabled(false);
        // Safe only because getToolView returns a non-null view for this id.
        getToolView(ToolBarListener.Companion.ID_BACK_TO_LIVE).setEnabled(false);

        setSound(0);
        // Only window type 257 also puts the definition icon back to level 0. Other types keep
        // their current icon.
        if (windowType == 257) {
            setDefinition(0);
        }
        // This runs last so that the visibility of the definition button and record hint follows
        // toolBarMode and isRecord, whatever the steps above did.
        updateRecordState(isRecord);
    }

    public void resetProgressBars() {
        bigProgressBar.reset();
        smallProgressBar.reset();
    }

    public void setToolBarListener(ToolBarListener toolBarListener) {
        this.toolBarListener = toolBarListener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        int what;
        if (id == R.id.LIVE_PLAY) {
            what = ToolBarListener.Companion.ID_LIVE_PLAY;
        } else if (id == R.id.RECORD_PLAY) {
            what = ToolBarListener.Companion.ID_RECORD_PLAY;
        } else if (id == R.id.SPLIT) {
            what = ToolBarListener.Companion.ID_SPLIT;
        } else if (id == R.id.DEFINITION) {
            what = ToolBarListener.Companion.ID_DEFINITION;
        } else if (id == R.id.SOUND) {
            what = ToolBarListener.Companion.ID_SOUND;
        } else if (id == R.id.PICTURE) {
            // The page takes a snapshot on 7, the code the landscape bar's snapshot sends.
            what = 7;
        } else if (id == R.id.BACK_TO_LIVE) {
            what = ToolBarListener.Companion.ID_BACK_TO_LIVE;
        } else {
            // -1 is the value of ID_NONE. Views that are not listed, such as the record hint,
            // produce no callback.
            what = -1;
        }

        if (what != -1) {
            toolBarListener.onToolClick(this, what);
        }
    }

    /**
     * 调整工具栏模式
     *
     * @param mode {@link ToolBarMode} 中的模式
     */
    public void setToolBarMode(int mode) {
        // toolBarMode starts at MODE_LIVE, so a first call with MODE_LIVE changes no views.
        if (toolBarMode == mode) {
            return;
        }
        // The mode is stored before the checks, so an unknown value is kept even though its branch
        // returns without changing any view.
        toolBarMode = mode;
        if (mode == ToolBarMode.MODE_LIVE) {
            livePlayView.setVisibility(VISIBLE);
            recordPlayView.setVisibility(GONE);
            splitView.setVisibility(VISIBLE);
            definitionView.setVisibility(VISIBLE);
            // Only live mode hides back-to-live. Playback leaves that button's visibility as it
            // was.
            backToLiveView.setVisibility(GONE);
        } else if (mode == ToolBarMode.MODE_PLAYBACK) {
            livePlayView.setVisibility(GONE);
            recordPlayView.setVisibility(VISIBLE);
            splitView.setVisibility(GONE);
            definitionView.setVisibility(GONE);
        } else if (mode == ToolBarMode.MODE_REVIEW) {
            livePlayView.setVisibility(GONE);
            recordPlayView.setVisibility(VISIBLE);
            splitView.setVisibility(GONE);
            definitionView.setVisibility(GONE);
            // Review mode returns here, so unlike live and playback it leaves both progress bars
            // as they were.
            return;
        } else {
            return;
        }
        // Both bars are hidden without clearing progressBarVisible, so a later
        // setProgressBarVisible or mode switch can bring the selected bar back.
        bigProgressContainer.setVisibility(GONE);
        smallProgressBar.setVisibility(GONE);
    }

    private int toolBarMode = ToolBarMode.MODE_LIVE;


    private TextView currentTimeText;
    private TextView endTimeText;

    public void updateCurrentTimeText(String timeText) {
        // The log label names whichever bar is current, but the text written is always the one in
        // the big container.
        LogUtils.debug("dddddd", (currentProgressBar == bigProgressBar ? "big updateCurrentTime:" : "small updateCurrentTime:") + timeText);
        currentTimeText.setText(timeText);
    }

    public void updateEndTimeText(String timeText) {
        LogUtils.debug("dddddd", (currentProgressBar == bigProgressBar ? "big updateEndTime:" : "small updateEndTime:") + timeText);
        endTimeText.setText(timeText);
    }

    public void setSoundEnabled(boolean enabled) {
        soundView.setEnabled(enabled);
    }

    public void setDefinitionEnabled(boolean enabled) {
        definitionView.setEnabled(enabled);
    }


    public void setProgressBarVisible(boolean visible) {
        // The flag is kept so that setProgressBarMode can later show or hide the bar it switches
        // to.
        this.progressBarVisible = visible;

        if (!visible) {
            smallProgressBar.setVisibility(View.GONE);
            bigProgressContainer.setVisibility(GONE);
            return;
        }

        // true selects the big container and false selects the small bar. Only one of the two is
        // visible at a time.
        if (progressBarMode) {
            smallProgressBar.setVisibility(View.GONE);
            bigProgressContainer.setVisibility(VISIBLE);
        } else {
            smallProgressBar.setVisibility(View.VISIBLE);
            bigProgressContainer.setVisibility(GONE);
        }
    }

    /**
     * 设置大进度条是否可以触摸。
     */
    public void setProgressBarTouchAble(boolean enable) {
        // Only the big bar is changed. The small bar's touch setting is never set here.
        bigProgressBar.setCanTouchable(enable);
    }

    private ImageView livePlayView;
    private ImageView recordPlayView;
    private ImageView splitView;
    private ImageView definitionView;
    private ImageView soundView;
    private ImageView pictureView;
    private View recordHintView;
    private View backToLiveView;
    private ViewGroup bigProgressContainer;
    private RecordProgressBar currentProgressBar;

    public void setSplitEnabled(boolean enabled) {
        splitView.setEnabled(enabled);
    }

    public void setLivePlayEnabled(boolean enabled) {
        livePlayView.setEnabled(enabled);
    }

    public void setRecordPlayEnabled(boolean enabled) {
        recordPlayView.setEnabled(enabled);
    }

    public void setLivePlay(boolean selected) {
        livePlayView.setSelected(selected);
    }

    public void setRecordPlay(boolean enabled) {
        recordPlayView.setSelected(enabled);
    }

    public void setDefinition(int definition) {
        // 0 and 1 have their own icons. Any other value, such as 2 or 5, shows the DEFINITION_2
        // icon.
        if (definition == 0) {
            definitionView.setImageResource(R.drawable.DEFINITION_0);
        } else if (definition == 1) {
            definitionView.setImageResource(R.drawable.DEFINITION_1);
        } else {
            definitionView.setImageResource(R.drawable.DEFINITION_2);
        }
    }

    public void setFourSplit(int fourSplit) {
        // The value is compared with the window counts of SpliteMode. A count that matches none of
        // the three leaves the icon unchanged.
        if (fourSplit == SpliteMode.ONE_WINDOW.getCount()) {
            splitView.setImageResource(R.drawable.SPLIT_ONE);
        } else if (fourSplit == SpliteMode.FOUR_WINDOW.getCount()) {
            splitView.setImageResource(R.drawable.SPLIT_FOUR);
        } else if (fourSplit == SpliteMode.NINE_WINDOW.getCount()) {
            splitView.setImageResource(R.drawable.SPLIT_NINE);
        }
    }

    public void setFourSplitImgResource(int fourSplitImg) {
        splitView.setImageResource(fourSplitImg);
    }

    public void setSound(int sound) {
        // Only 1 selects the sound button. 0 and any other value deselect it.
        soundView.setSelected(sound == 1);
    }

    public void setOnRecordProgressBarListener(RecordProgressBar.RecordProgressBarListener recordProgressBarListener) {
        this.recordProgressListener = recordProgressBarListener;
    }

    /**
     * 更新录屏状态
     *
     * @param isRecording 是否正在录像
     */
    public void updateRecordState(boolean isRecording) {
        // Outside live mode, both the definition button and the record hint are hidden whatever
        // isRecording is.
        if (toolBarMode != ToolBarMode.MODE_LIVE) {
            definitionView.setVisibility(View.GONE);
            recordHintView.setVisibility(View.GONE);
            return;
        }

        // In live mode, the record hint takes the place of the definition button while recording.
        if (isRecording) {
            definitionView.setVisibility(View.GONE);
            recordHintView.setVisibility(View.VISIBLE);
        } else {
            definitionView.setVisibility(View.VISIBLE);
            recordHintView.setVisibility(View.GONE);
        }
    }

    public void setBigProgressBar(ViewGroup bigProgressBar) {
        this.bigProgressContainer = bigProgressBar;
        // The given group must contain CURRENT_TIME, END_TIME and BIG_PROGRESS_BAR, because all
        // three are looked up inside it and used later without null checks.
        currentTimeText = bigProgressContainer.findViewById(R.id.CURRENT_TIME);
        endTimeText = bigProgressContainer.findViewById(R.id.END_TIME);
        this.bigProgressBar = bigProgressContainer.findViewById(R.id.BIG_PROGRESS_BAR);
        // This makes the big bar report to this class, like the small bar registered in
        // setListeners.
        this.bigProgressBar.setRecordProgressBarListener(this);
    }

    public void setHintText(String hintText) {
        // The cast needs the back-to-live view in the layout to be a TextView, otherwise it throws
        // ClassCastException.
        TextView hintView = (TextView) getToolView(ToolBarListener.Companion.ID_BACK_TO_LIVE);
        hintView.setText(hintText);
    }
}
