/*
 * Builds a playback toolbar view that inflates its own layout and holds play, sound, full-screen
 * and speed controls plus two record progress bars: a small inline one, and a big one inside a
 * separate container. The time and progress setters from ProgressTimeView go to whichever bar
 * showedProgressBar currently points at. switchShowedProgress copies times and progress across
 * before swapping which bar is visible. Both bars report back to this view, which passes each
 * event to the optional outer listener with itself as the source and updates the time texts.
 * Button clicks are turned into numeric toolbar ids and handed to mControl.
 */
package com.mm.android.playmodule.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mm.android.playmodule.R

/**
 * Description: 视频录像播放工具栏，播放，声音，全屏，倍速, 点播进度条(大小)。
 */
class VerticalPlaybackToolBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), View.OnClickListener, ProgressTimeView,
    RecordProgressBar.RecordProgressBarListener {

    private var mPlayIv: ImageView? = null
    private var mSoundIv: ImageView? = null
    private var mCurrentTimeTv: TextView? = null
    private var mEndTimeTv: TextView? = null
    private lateinit var smallProgressBar: RecordProgressBar
    private lateinit var bigProgressBar: RecordProgressBar
    private var mFullScreenIv: ImageView? = null
    private var mPlayProgressHintView: View? = null
    private var mSpeedControlIv: TextView? = null
    private lateinit var bigPBContainer: ViewGroup
    private var mControl: ToolBarListener? = null
    /**
     * Tracks which bar is visible; switchShowedProgress compares against it so a repeated request
     * for the same mode does nothing.
     */
    private var progressBigMode = false
    /**
     * Outer listener, which may be null; bar events then still update the time texts but go
     * nowhere else.
     */
    private var mRecordProgressBarListener: RecordProgressBar.RecordProgressBarListener? = null
    /**
     * Target of every time and progress setter in this class; switchShowedProgress keeps it in
     * step with progressBigMode.
     */
    private lateinit var showedProgressBar: RecordProgressBar

    init {
        // Inflation must come first because initView looks up the inflated children, and
        // initListener then needs the views and showedProgressBar that initView assigns.
        LayoutInflater.from(context).inflate(R.layout.vertical_playback_tool_bar, this)
        initView()
        initListener()
    }

    private fun initListener() {
        // A default control is installed so clicks work before setToolBarListener is called.
        mControl = DefaultToolBarControl()
        mPlayIv!!.setOnClickListener(this)
        mSoundIv!!.setOnClickListener(this)
        mFullScreenIv!!.setOnClickListener(this)
        mSpeedControlIv!!.setOnClickListener(this)
        showedProgressBar!!.setRecordProgressBarListener(this)
    }

    private fun initView() {
        mPlayIv = findViewById<View>(R.id.play_iv) as ImageView?
        mSoundIv = findViewById<View>(R.id.sound_iv) as ImageView?
        mFullScreenIv = findViewById<View>(R.id.full_screen_iv) as ImageView?
        mCurrentTimeTv = findViewById<View>(R.id.current_time_tv) as TextView?
        mEndTimeTv = findViewById<View>(R.id.end_time_tv) as TextView?
        mSpeedControlIv = findViewById<View>(R.id.speed_tv) as TextView?
        smallProgressBar = findViewById(R.id.time_progressbar)
        smallProgressBar.setRecordProgressBarListener(this)
        mPlayProgressHintView = findViewById(R.id.play_progress_hint_view)
        // The hint view also serves as the big bar's container. setBigProgressBar re-reads the
        // current and end time text views from inside that container, replacing the ones found
        // just above, so time label updates land there.
        setBigProgressBar(mPlayProgressHintView as ViewGroup)
        // The small bar starts as the target of every setter, matching progressBigMode, which
        // starts false.
        showedProgressBar = smallProgressBar
    }

    /**
     * This and the other relays below pass this toolbar, not the internal bar, as the source, so
     * the outer listener sees one view whichever bar is shown.
     */
    override fun onTouchDown(progressBar: ProgressTimeView) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onTouchDown(this)
        }
    }

    override fun onProgressUpdated(progressBar: ProgressTimeView, newStartTime: Int, triggerByUser: Boolean) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onProgressUpdated(this, newStartTime, triggerByUser)
        }
    }

    override fun onSeekEnd(progressBar: ProgressTimeView, progress: Int) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onSeekEnd(this, progress)
        }
    }

    fun enablePlay(isEnable: Boolean) {
        mPlayIv!!.isEnabled = isEnable
    }

    fun enableSound(isEnable: Boolean) {
        mSoundIv!!.isEnabled = isEnable
    }

    /**
     * The play and sound buttons together.
     */
    fun setToolsEnabled(isEnable: Boolean) {
        enablePlay(isEnable)
        enableSound(isEnable)
    }

    /**
     * Maps toolbar ids to views using the same numbers onClick produces, plus 14 for the hint
     * view. Id 12 gives the small bar even in big mode. Any other id throws NullPointerException,
     * and showOrHideMenu passes that on.
     */
    fun findViewByToolBarId(id: Int): View? {
        when (id) {
            2 -> return mFullScreenIv
            3 -> return mSoundIv
            9 -> return mPlayIv
            12 -> return smallProgressBar
            13 -> return mSpeedControlIv
            14 -> return mPlayProgressHintView
        }
        throw NullPointerException("no id for view")
    }

    override fun onTimeTextChanged(progressBar: ProgressTimeView, startTimeText: String, triggerByUser: Boolean) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onTimeTextChanged(this, startTimeText, triggerByUser)
        }
        // The outer listener is told first, then the current time label is updated whether or not
        // a listener exists.
        updateCurrentTime(startTimeText)
    }

    fun reset() {
        // Only the visible bar is reset; the hidden one keeps its values until the next switch
        // copies onto it.
        showedProgressBar.reset()
        enablePlay(true)
        // After this, play is enabled and unselected, and sound is disabled and unselected through
        // setSound(0).
        enableSound(false)
        setPlay(false)
        setSound(0)
    }

    /**
     * Same button state as reset, without touching the progress bar.
     */
    fun resetBtnState() {
        enablePlay(true)
        enableSound(false)
        setPlay(false)
        setSound(0)
    }

    fun resetSeekBar() {
        showedProgressBar.reset()
    }

    fun resetTime() {
        mCurrentTimeTv!!.text = "00:00:00"
        mEndTimeTv!!.text = "00:00:00"
    }

    fun showOrHideMenu(id: Int, show: Boolean) {
        val view = findViewByToolBarId(id)
        // GONE rather than INVISIBLE lets the layout close the space the view took.
        view!!.visibility = if (show) VISIBLE else GONE
    }

    fun switchShowedProgress(big: Boolean) {
        if (big == progressBigMode) {
            return
        }
        progressBigMode = big
        if (big) {
            // Going to big mode, each time is copied only when the small bar's value is non-zero,
            // so a zero there leaves the big bar's earlier value. For example, small
            // absoluteStartTime 0 with big holding 5000 keeps 5000, while a relativeEndTime of
            // 3600 is copied as 3600.
            if (smallProgressBar!!.absoluteStartTime != 0L) {
                bigProgressBar!!.absoluteStartTime = smallProgressBar!!.absoluteStartTime
            }
            if (smallProgressBar!!.absoluteEndTime != 0L) {
                bigProgressBar!!.setAbsoluteEndTime(smallProgressBar!!.absoluteEndTime)
            }
            if (smallProgressBar!!.relativeStartTime != 0L) {
                bigProgressBar!!.relativeStartTime = smallProgressBar!!.relativeStartTime
            }
            if (smallProgressBar!!.relativeEndTime != 0L) {
                bigProgressBar!!.setRelativeEndTime(smallProgressBar!!.relativeEndTime)
            }
            // Progress is copied after the times. Then visibility is swapped and showedProgressBar
            // reassigned, so later setters reach the bar now on screen.
            bigProgressBar!!.setProgress(smallProgressBar!!.progress)
            bigPBContainer!!.visibility = VISIBLE
            smallProgressBar!!.visibility = GONE
            showedProgressBar = bigProgressBar
        } else {
            // Going back, absolute start, absolute end and relative start are copied even when
            // zero; only relative end keeps the non-zero check.
            smallProgressBar!!.absoluteStartTime = bigProgressBar!!.absoluteStartTime
            smallProgressBar!!.setAbsoluteEndTime(bigProgressBar!!.absoluteEndTime)
            smallProgressBar!!.relativeStartTime = bigProgressBar!!.relativeStartTime
            if (bigProgressBar!!.relativeEndTime != 0L) {
                smallProgressBar!!.setRelativeEndTime(bigProgressBar!!.relativeEndTime)
            }
            smallProgressBar!!.setProgress(bigProgressBar!!.progress)
            // Enabled and touchable flags are not copied in either direction, so callers must
            // reapply them after a switch if they need them.
            bigPBContainer!!.visibility = GONE
            smallProgressBar!!.visibility = VISIBLE
            showedProgressBar = smallProgressBar
        }
    }

    /**
     * Flips the selected state of any view passed in, not only this toolbar's children.
     */
    fun toggle(view: View) {
        view.isSelected = !view.isSelected
    }

    /**
     * Goes through id 13 to reach the speed text; the safe cast makes this do nothing if that view
     * is null or not a TextView.
     */
    fun updateCurrentSpeed(speed: String?) {
        (findViewByToolBarId(13) as? TextView)?.text = speed
    }

    fun updateCurrentTime(timeText: String?) {
        mCurrentTimeTv!!.text = timeText
    }

    fun updateEndTime(timeText: String) {
        mEndTimeTv!!.text = timeText
    }

    override fun onSeekStart(progressBar: ProgressTimeView) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onSeekStart(this)
        }
    }


    override fun onClick(v: View) {
        val id = v.id
        // 点击的控件转换为工具栏 id，-1 表示无对应项
        val toolBarId: Int = when (id) {
            R.id.play_iv -> 9
            R.id.sound_iv -> 3
            R.id.time_progressbar -> 12
            R.id.full_screen_iv -> 2
            R.id.speed_tv -> 13
            else -> -1
        }
        // Clicks on views outside the table are ignored. mControl is dereferenced with !!, so
        // passing null to setToolBarListener makes the next tool click throw.
        if (toolBarId != -1) {
            mControl!!.onToolClick(this, toolBarId)
        }
    }

    override fun setAbsoluteEndTime(endTime: Long) {
        showedProgressBar!!.setAbsoluteEndTime(endTime)
    }

    override fun setAbsoluteStartTime(startTime: Long) {
        showedProgressBar!!.setAbsoluteStartTime(startTime)
    }

    /**
     * Points both time labels and the big bar at views inside bar and registers this as the bar's
     * listener. showedProgressBar is not updated here, so a call made in big mode leaves the
     * setters aimed at the earlier big bar.
     */
    fun setBigProgressBar(bar: ViewGroup) {
        bigPBContainer = bar
        mCurrentTimeTv = bigPBContainer!!.findViewById<View>(R.id.current_time_tv) as TextView
        mEndTimeTv = bigPBContainer!!.findViewById<View>(R.id.end_time_tv) as TextView
        bigProgressBar = bigPBContainer!!.findViewById(R.id.time_progressbar_big)
        bigProgressBar!!.setRecordProgressBarListener(this)
    }

    override fun setCurrentTime(seconds: Long) {
        showedProgressBar!!.setCurrentTime(seconds)
    }

    fun setFullScreen(flag: Boolean) {
        mFullScreenIv!!.isSelected = flag
    }

    fun setPlay(flag: Boolean) {
        mPlayIv!!.isSelected = flag
    }

    override fun setProgress(progress: Int) {
        showedProgressBar!!.setProgress(progress)
    }

    /**
     * Acts on the visible bar only, as does setRecordProgressBarTouchable.
     */
    fun setRecordProgressBarEnable(isEnable: Boolean) {
        showedProgressBar!!.isEnabled = isEnable
    }

    fun setRecordProgressBarListener(listener: RecordProgressBar.RecordProgressBarListener?) {
        mRecordProgressBarListener = listener
    }

    fun setRecordProgressBarTouchable(canTouchAble: Boolean) {
        showedProgressBar!!.setCanTouchable(canTouchAble)
    }

    override fun setRelativeEndTime(endTime: Long) {
        showedProgressBar!!.setRelativeEndTime(endTime)
    }

    override fun setRelativeStartTime(startTime: Long) {
        showedProgressBar!!.setRelativeStartTime(startTime)
    }

    override fun onEndTimeChanged(progressBar: ProgressTimeView, endTimeText: String) {
        if (mRecordProgressBarListener != null) {
            mRecordProgressBarListener!!.onEndTimeChanged(this, endTimeText)
        }
        // The end label is updated after the listener is told, whether or not a listener is set.
        updateEndTime(endTimeText)
    }

    /**
     * Any value other than 1, such as the 0 used by reset, clears the selection.
     */
    fun setSound(state: Int) {
        // state 为 1 时按钮处于选中状态
        mSoundIv!!.isSelected = state == 1
    }

    /**
     * Replaces the DefaultToolBarControl installed by initListener.
     */
    fun setToolBarListener(control: ToolBarListener?) {
        this.mControl = control
    }


}
