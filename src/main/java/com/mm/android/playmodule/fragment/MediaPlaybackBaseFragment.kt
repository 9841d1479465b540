/*
 * Base fragment for a video playback screen that keeps the LCVideoView, two playback toolbars and
 * a speed choice list in step through LiveData held in MediaPlaybackBaseVM. onInflateView assigns
 * the data binding, and initViews then wires each toolbar and the speed list to VM fields, pushing
 * a starting value into most of them. Window callbacks from the video view (record start,
 * reconnect, scale change, drag) write to the VM, and its observers update both toolbars together.
 * Handler messages hide the thumbnail or toolbars, and configuration changes switch the layout
 * between portrait and full-screen landscape. Subclasses supply the selected window id and the
 * rest of the view setup through initViews2.
 */
package com.mm.android.playmodule.fragment

import android.content.res.Configuration
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders

import com.lorreno.videoview.ItemAdapter
import com.lorreno.videoview.LCVideoView
import com.lorreno.videoview.PlayState
import com.lorreno.videoview.SpliteMode
import com.lorreno.videoview.command.DevRecordCamera
import com.mm.android.mobilecommon.entity.UniChannelInfo
import com.mm.android.mobilecommon.entity.UniDeviceInfo
import com.mm.android.mobilecommon.utils.ScreenUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.slidEnter
import com.mm.android.mobilecommon.widget.slidExit
import com.mm.android.ralbera.R
import com.mm.android.playmodule.coverview.BaseWindowController
import com.mm.android.playmodule.coverview.CoverViewHolder
import com.mm.android.playmodule.coverview.VideoGridAdapter
import com.mm.android.playmodule.play.BasePlayPresenter
import com.mm.android.playmodule.databinding.DownloadPanelBinding
import com.mm.android.playmodule.ui.ChoicesRecyclerView
import com.mm.android.playmodule.ui.HorizontalPlaybackToolBar
import com.mm.android.playmodule.ui.ProgressTimeView
import com.mm.android.playmodule.ui.RecordProgressBar
import com.mm.android.playmodule.ui.ThumbImageView
import com.mm.android.playmodule.ui.ToolBarListener
import com.mm.android.playmodule.ui.VerticalPlaybackToolBar
import com.mm.android.playmodule.utils.MediaPlayUtils
import com.mm.android.playmodule.vm.MediaPlayVM
import com.mm.android.playmodule.vm.MediaPlayVM.Companion.correctSpeed
import com.mm.android.playmodule.vm.MediaPlaybackBaseVM

import app.api.config.ServiceProviders

abstract class MediaPlaybackBaseFragment : MediaPlayBaseFragment(), ToolBarListener, RecordProgressBar.RecordProgressBarListener,
        View.OnClickListener, CoverViewHolder.CoverActionListener, ThumbImageView.OnThumbClickListener, ChoicesRecyclerView.ChoiceListener {

    @JvmField
    protected var horizontalPlaybackToolBar: HorizontalPlaybackToolBar? = null
    @JvmField
    protected var verticalPlaybackToolBar: VerticalPlaybackToolBar? = null
    @JvmField
    protected var landscapeTitle: TextView? = null
    private var landscapeBackImage: ImageView? = null
    @JvmField
    protected var thumbImageView: ThumbImageView? = null
    private var landscapeLockScreenImage: ImageView? = null
    protected var mediaPlaybackControlLayout: ConstraintLayout?=null
    @JvmField
    protected var decodeType = 0
    /**
     * Scoped to this fragment through ViewModelProviders, so the VM and its LiveData values
     * outlive a configuration change that rebuilds the views.
     */
    val vm by lazy { ViewModelProviders.of(this).get(MediaPlaybackBaseVM::class.java) }
    lateinit var binding: DownloadPanelBinding
    protected var forceHideSpeedControl = false
    /**
     * Lazy because binding is only assigned in onInflateView, so the first read must come after
     * inflation.
     */
    protected val mSpeedChoicesRV by lazy { binding.choicesList }

    open fun getSelectedWinIDValue(): Int = 0

    companion object{
        protected const val ACTION_PLAY_DECODE = 101
        protected const val ACTION_IMAGE_DECODE = 102
        protected const val ACTION_SHARE_DECODE = 103
        protected const val ACTION_DOWNLOAD_CLOUD_RECORD = 104
        protected const val ACTION_RTSP_AUTH_CLICK_TYPE = 105

        /**
         * Removes every "x" and parses the rest, falling back to normal speed on bad input: "0.5x"
         * gives 0.5f, "abc" gives 1f.
         */
        fun toSpeedFloat(s: String): Float {
            return s.replace("x", "").toFloatOrNull() ?: 1f
        }

        /**
         * Uses Float.toString, so 1f becomes "1.0x" and 0.25f becomes "0.25x"; onChoose and the
         * playSpeed observer compare against this exact text.
         */
        fun toSpeedText(f: Float): String = "${f}x"

        /**
         * Sent to the handler as a message code, and onDragEnd also passes it as the thumbnail
         * position whenever the video view reports ready.
         */
        private const val TIME_BAR_CAN_NOT_MOVE_MSG = 11
    }

    private fun toggleSound() {
        // Open sound is closed, and closed sound is opened.
        val selectedWinID = getSelectedWinIDValue()
        if (videoView.isWindowBusy(selectedWinID)) {
            videoView.switchWindow(selectedWinID)
        } else {
            videoView.restartWindow(selectedWinID)
        }
    }

    /**
     * Wiring order matters: each observer is registered before its starting setValue, so that
     * value reaches the toolbars, and initViews2 runs only after both toolbars and the thumbnail
     * view are assigned, so subclass code can use them.
     */
    private fun initViews4(view: View) {
        verticalPlaybackToolBar = binding.verticalToolBar
        verticalPlaybackToolBar!!.setToolBarListener(this)
        verticalPlaybackToolBar!!.setRecordProgressBarListener(this)
        bindVisibility(verticalPlaybackToolBar, vm.isLandscape)
        // Toolbar id 13 is the button that toggles the speed list in onToolClick; here it is tied
        // to recordVideoEnable.
        verticalPlaybackToolBar?.findViewByToolBarId(14)?.let { speedBtn ->
            bindVisibility(speedBtn, vm.recordVideoEnable)
        }
        vm.recordVideoEnable.observe(this) { b ->
            verticalPlaybackToolBar?.switchShowedProgress(b)
        }
        vm.recordVideoEnable.setValue(false)

        bindVisibility(binding.divider, vm.soundEnable)

        landscapeBackImage = view.findViewById<ImageView?>(R.id.landscape_back)!!.also {
            it.setOnClickListener(this)
        }

        landscapeTitle = view.findViewById(R.id.landscape_title)
        val choices = ArrayList<String>()
        choices += toSpeedText(0.25f)
        choices += toSpeedText(0.5f)
        choices += toSpeedText(1f)
        choices += toSpeedText(2f)
        choices += toSpeedText(4f)
        choices += toSpeedText(8f)
        mSpeedChoicesRV.setTextList(choices)
        // choices[2] is "1.0x", so the list starts with normal speed selected until playSpeed
        // reports otherwise.
        mSpeedChoicesRV.setSelectedText(choices[2])
        mSpeedChoicesRV.setItemClickListener(this)

        vm.slideEnterSpeedChoices.observe(this) { b: Boolean? ->
            if (b!!) {
                mSpeedChoicesRV.slidEnter()
            } else {
                mSpeedChoicesRV.slidExit()
            }
        }

        vm.slideEnterSpeedChoices.setValue(false)
        // Any orientation change closes the speed list and resets its slide state, so it never
        // carries over from one layout to the other.
        vm.isLandscape.observe(this) {
            mSpeedChoicesRV.setVisibility(View.GONE)
            vm.slideEnterSpeedChoices.setValue(false)
        }

        // Single point where a speed change spreads to the list selection and both toolbars;
        // onScaleChanged and the setValue below feed it.
        vm.selectedWindow.playSpeed.observe(this) { value ->
            val text = toSpeedText(value)
            mSpeedChoicesRV.setSelectedText(text)
            mSpeedChoicesRV.refresh()
            horizontalPlaybackToolBar?.setTitle(text)
            verticalPlaybackToolBar?.updateCurrentSpeed(text)
        }
        vm.selectedWindow.playSpeed.setValue(NORMAL_SPEED)

        bindVisibility(binding.bottomLayout, vm.soundEnable)

        landscapeLockScreenImage = binding.thumbIcon.also {
            it.setOnClickListener(this)
        }
        mediaPlaybackControlLayout = binding.contentLayout
        horizontalPlaybackToolBar = binding.horizontalToolBar
        horizontalPlaybackToolBar!!.setToolBarListener(this)
        horizontalPlaybackToolBar!!.setRecordProgressBarListener(this)

        bindVisibility(horizontalPlaybackToolBar, vm.soundEnable)

        thumbImageView = binding.thumbImage
        thumbImageView!!.hide()
        thumbImageView!!.setThumbImageOnClickListener(this)
        initViews2(view)

        // A true value enables sound on both toolbars; onRecordStarted sets it only when sound is
        // supported and the speed equals NORMAL_SPEED.
        vm.resetSpeed.observe(this) { b: Boolean? ->
            verticalPlaybackToolBar!!.enableSound(b!!)
            horizontalPlaybackToolBar!!.setSoundEnabled(b)
        }
        vm.resetSpeed.setValue(false)

        vm.selectedWindow.playBegin.observe(this) {
            verticalPlaybackToolBar!!.setPlay(true)
            verticalPlaybackToolBar!!.setRecordProgressBarTouchable(true)
            horizontalPlaybackToolBar!!.setPlay(true)
            horizontalPlaybackToolBar!!.setRecordProgressBarTouchable(true)
        }

        vm.showSpeedControl.observe(this) { b: Boolean? ->
            verticalPlaybackToolBar!!.enablePlay(b!!)
            horizontalPlaybackToolBar!!.setPlayEnabled(b)
        }
        vm.showSpeedControl.setValue(true)

        vm.enableSpeedControl.observe(this) { b: Boolean? ->
            horizontalPlaybackToolBar!!.setRecordEnabled(b!!)
        }
        vm.enableSpeedControl.setValue(false)

        vm.snapshotEnable.observe(this) { b: Boolean? ->
            horizontalPlaybackToolBar!!.setPictureEnabled(b!!)
        }
        vm.snapshotEnable.setValue(false)

        vm.showVerticalPlayProgressHint.observe(this) { b: Boolean? ->
            verticalPlaybackToolBar!!.setSound(if (b!!) 1 else 0)
            horizontalPlaybackToolBar!!.setSound(if (b) 1 else 0)
        }

        // While forceHideSpeedControl is set, a true value is ignored, so the button can be hidden
        // but not shown again.
        vm.playEnable.observe(this) { b ->
            if (forceHideSpeedControl && b) return@observe
            horizontalPlaybackToolBar?.getButtonById(13)?.setVisibility(if (b) View.VISIBLE else View.GONE)
            verticalPlaybackToolBar?.findViewByToolBarId(13)?.setVisibility(if (b) View.VISIBLE else View.GONE)
        }
        // Only set when empty so a value the VM kept across a configuration change is not
        // overwritten.
        if (vm.playEnable.value == null) {
            vm.playEnable.setValue(!forceHideSpeedControl)
        }

        vm.showLandscapeToolBar.observe(this) {
            horizontalPlaybackToolBar?.getButtonById(13)?.setEnabled(it)
            verticalPlaybackToolBar?.findViewByToolBarId(13)?.setEnabled(it)
        }
        vm.showLandscapeToolBar.setValue(false)

        // A second playBegin observer; playBegin holds a window id, and the null check skips an
        // unset value before the speed is read back from the player.
        vm.selectedWindow.playBegin.observe(this) {
            if (it == null) return@observe
            // This re-applies the window's current play speed after passing it through
            // MediaPlayVM.correctSpeed.
            val speed = videoView.getFloatProperty(it, "lc.player.property.PLAY_SPEED")
            videoView.changePlaySpeed(it, speed.correctSpeed())
        }
    }

    protected abstract fun initViews2(view: View?)

    protected fun hideVerticalPlayProgressHint() {
        vm.soundEnable.setValue(false)
    }

    protected fun hideLandscapeToolBar() {
        vm.recordVideoEnable.setValue(false)
    }

    /**
     * 显示控件
     * @param view
     */
    private fun bindVisibility(view: View?, visible: LiveData<Boolean>?) {
        if (view != null && visible != null) {
            visible.observe(this) { b: Boolean? -> view.setVisibility(if (b!!) View.VISIBLE else View.GONE) }
        }
    }

    /**
     * Portrait shows the vertical toolbar, control layout and title and leaves full screen; any
     * other orientation hides all three and enters full screen.
     */
    protected open fun updateLayoutForOrientation(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            verticalPlaybackToolBar!!.setVisibility(View.VISIBLE)
            mediaPlaybackControlLayout!!.setVisibility(View.VISIBLE)
            titleView.setVisibility(View.VISIBLE)
            ScreenUtils.exitFullScreen(activity)
        } else {
            verticalPlaybackToolBar!!.setVisibility(View.GONE)
            titleView.setVisibility(View.GONE)
            mediaPlaybackControlLayout!!.setVisibility(View.GONE)
            ScreenUtils.enterFullScreen(activity)
        }
    }

    protected override fun createVideoView(rootView: View): LCVideoView {
        return rootView.findViewById(R.id.video_view)
    }

    override fun onDoubleClick(id: Int) {
        if (id == getSelectedWinIDValue()) {
            vm.onWindowSelectedFromUser.setValue(id)
        }
    }

    override fun onDragStart(id: Int, x1: Float, y1: Float) {
        if (id != getSelectedWinIDValue()) return
        vm.onWindowSelectedFromUser.setValue(id)
    }

    /**
     * Works only on the selected window, though the loading dialog is shown first in every case.
     * The split mode is chosen by matching the page's cell count against FOUR_WINDOW and
     * NINE_WINDOW, any other count staying ONE_WINDOW; the snapshot file is then handed to the
     * media scanner.
     */
    override fun onDragEnd(id: Int) {
        showLoadingDialogDefault()
        if (id != videoView.selectedWinID) {
            return
        }

        val snapshotPath = videoView.getWindowString(id, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH")
        val pos = if (videoView.isReady) {
            TIME_BAR_CAN_NOT_MOVE_MSG
        } else {
            videoView.getWindowPosByWinID(id)
        }
        if (thumbImageView != null) {
            var mode = SpliteMode.ONE_WINDOW
            when (videoView.getCurPageCellCount()) {
                SpliteMode.FOUR_WINDOW.count -> mode = SpliteMode.FOUR_WINDOW
                SpliteMode.NINE_WINDOW.count -> mode = SpliteMode.NINE_WINDOW
            }
            thumbImageView!!.loadThumb(snapshotPath, videoView, mode, pos)
        }
        loadingHelper.playSound(0, 0)
        MediaScannerConnection.scanFile(activity, arrayOf(snapshotPath), null, null)
        MediaPlayUtils.postTertiaryMessage(handler)
    }

    /**
     * The time-bar message toasts only while the selected window is paused; the other codes hide
     * the thumbnail or one of the toolbars.
     */
    override fun handlePlayMessage(msg: Message) {
        when (msg.what) {
            TIME_BAR_CAN_NOT_MOVE_MSG -> {
                if (videoView.isWindowPaused(getSelectedWinIDValue())) {
                    toast(R.string.time_bar_can_not_move)
                }
            }
            8193 -> {
                if (thumbImageView!!.isVisible) {
                    thumbImageView!!.hide()
                }
            }
            6553 -> hideLandscapeToolBar()
            8192 -> hideVerticalPlayProgressHint()
        }
    }

    override fun onProgressUpdated(progressBar: ProgressTimeView, endTime: Int, seek: Boolean) {
        if (seek) {
            vm.playedTimeAdjusting.setValue(true)
        }
    }

    override fun onSeekEnd(progressBar: ProgressTimeView, endTime: Int) {
    }

    override fun onEndTimeChanged(progressBar: ProgressTimeView, endTimeText: String) {
    }

    override fun onSeekStart(progressBar: ProgressTimeView) {
    }

    /**
     * Removing any pending copy first keeps at most one time-bar message queued, however many
     * touches arrive.
     */
    override fun onTouchDown(progressBar: ProgressTimeView) {
        handler?.let {
            it.removeMessages(TIME_BAR_CAN_NOT_MOVE_MSG)
            it.sendEmptyMessage(TIME_BAR_CAN_NOT_MOVE_MSG)
        }
    }

    override fun onTimeTextChanged(progressBar: ProgressTimeView, startTimeText: String, seek: Boolean) {
    }

    /**
     * Id 13 flips the speed list's slide state, treating an unset value as false so the first
     * press opens it.
     */
    override fun onToolClick(view: View, id: Int) {
        when (id) {
            13 -> vm.slideEnterSpeedChoices.setValue(!(vm.slideEnterSpeedChoices.value ?: false))
            2 -> switchToLandscape()
            3 -> toggleSound()
        }
    }

    /**
     * Ignored for any window but the selected one. Sound support is checked against channel
     * abilities only for DevRecordCamera sources; other sources count as supporting sound.
     */
    override fun onRecordStarted(id: Int) {
        if (id != getSelectedWinIDValue()) return
        vm.selectedWindow.playBegin.setValue(id)
        val supportSound = if (videoView.getWindowSource(getSelectedWinIDValue()) is DevRecordCamera) {
            isSoundSupport(videoView.getWindowSerializable(id, "channelInfo") as? UniChannelInfo)
        } else true
        vm.resetSpeed.setValue(supportSound && NORMAL_SPEED == vm.selectedWindow.playSpeed.value)
        vm.showVerticalPlayProgressHint.setValue(supportSound && videoView.isWindowBusy(id))
    }

    /**
     * A missing channel counts as supporting sound; otherwise sound is supported unless the
     * AudioEncodeOff ability is present.
     */
    fun isSoundSupport(uniChannelInfo: UniChannelInfo?): Boolean {
        return uniChannelInfo == null || !uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff)
    }

    protected override fun onNetworkConnected(lastNetworkType: String, networkType: String){}

    protected override fun onNetworkDisconnected(lastNetworkType: String){}

    /**
     * Checks run in order: an open encrypt dialog is dismissed first, then landscape unlocks the
     * orientation and returns to portrait; true consumes the press, and only portrait without a
     * dialog reaches the superclass.
     */
    override fun onBackPressed(): Boolean {
        if (MediaPlayUtils.isEncryptDialogVisible(activity)) {
            MediaPlayUtils.dismissEncryptDialog(activity)
            return true
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked) toggleLandscapeLock()
            switchToPortrait()
            return true
        }
        return super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.landscape_lock_screen -> toggleLandscapeLock()
            R.id.landscape_back -> {
                if (isOrientationLocked) toggleLandscapeLock()
                switchToPortrait()
            }
        }
    }

    protected override fun initViews(rootView: View) {
        initViews4(rootView)
    }

    /**
     * Turns on freeze mode, registers this fragment for window callbacks and attaches coverView as
     * the cover adapter after the saved layout is restored.
     */
    protected override fun setupPlayer(videoView: LCVideoView) {
        videoView.restoreLayout()
        videoView.setFreezeMode(true)
        videoView.addWindowListener(this)
        videoView.setCoverViewAdapter(coverView)
    }

    /**
     * vm.isLandscape is set before updateLayoutForOrientation, and active observers run inside
     * setValue, so for views that both touch, the explicit visibility set by
     * updateLayoutForOrientation is the one left in place.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        useAltDialogTheme = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        vm.isLandscape.setValue(useAltDialogTheme)
        updateLayoutForOrientation(newConfig)
        thumbImageView!!.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Controls are hidden only once the superclass has created the view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        hideControls()
        return view
    }

    protected override fun createCommonTitle(rootView: View): CommonTitle {
        return rootView.findViewById(R.id.title_bar)
    }

    override fun bindTitle(title: CommonTitle) {
        super.bindTitle(title)
        title.setVisibleBottom(View.GONE)
        title.setTitleLeft(R.drawable.title_left_icon)
    }

    protected override fun createCoverView(videoView: LCVideoView): VideoGridAdapter {
        return BaseWindowController(videoView, this)
    }

    override fun getPlayerConfig(): ItemAdapter? = itemAdapter

    protected override fun createPresenter(): BasePlayPresenter? {
        return null
    }

    protected override fun onInflateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached; the binding assigned here is what initViews4
        // and mSpeedChoicesRV read.
        binding = DataBindingUtil.inflate(inflater, R.layout.play_module_fragment_play_back_layout, null, false)
        val view = binding.root
        return view
    }

    /**
     * Stops the selected window only when it is playing or paused, and does so before
     * super.onDestroyView while the video view is still reachable.
     */
    override fun onDestroyView() {
        val playState = videoView.getPlayState(getSelectedWinIDValue())
        if (playState == PlayState.PLAYING || playState == PlayState.PAUSE) {
            videoView.stopPlayer(getSelectedWinIDValue())
        }
        super.onDestroyView()
    }

    override fun onDisconnected(winID: Int) {
        if (winID == getSelectedWinIDValue()) {
            vm.selectedWindow.onLoading.setValue(winID)
        }
    }

    /**
     * Like onRecordStarted, but without the sound-support check.
     */
    override fun onReconnecting(id: Int) {
        if (id != getSelectedWinIDValue()) return
        vm.showVerticalPlayProgressHint.setValue(videoView.isWindowBusy(id))
    }

    /**
     * The scale reported by the player becomes the play speed, which the playSpeed observer shows
     * in the list and both toolbars.
     */
    override fun onScaleChanged(id: Int, scale: Float) {
        if (id == getSelectedWinIDValue()) {
            vm.selectedWindow.playSpeed.setValue(scale)
        }
    }

    override fun onRetry(id: Int) {
        toast(R.string.retry_hint)
    }

    override fun onChoose(position: Int, text: String) {
        vm.slideEnterSpeedChoices.setValue(false)
        // Open sound is closed (sound plays at normal speed only), and a recording one is stopped,
        // before any speed change is applied.
        if (videoView.isWindowBusy(getSelectedWinIDValue())) {
            videoView.switchWindow(getSelectedWinIDValue())
        }
        if (videoView.isWindowPaused(getSelectedWinIDValue())) {
            videoView.stopWindow(getSelectedWinIDValue())
        }
        // The comparison is against the Float in playSpeed, so an unset value always counts as
        // different and the speed is applied; choosing the already active speed sends nothing.
        if (toSpeedFloat(text) != vm.selectedWindow.playSpeed.value) {
            videoView.changePlaySpeed(getSelectedWinIDValue(), toSpeedFloat(text))
        }
    }

    override fun onThumbClick(id: Int) {
        // Sound is enabled exactly when id equals 101 and disabled for any other id.
        ServiceProviders.getAppProvider().setSoundEnabled(101 == id)
    }

    override fun onSnapshotTaken(id: Int) {
        toastWithImg(getString(R.string.snapshot_toast_text), R.drawable.snapshot_toast_icon)
    }

    /**
     * The icon's selected state is set to the new lock state before the flag flips, so the two
     * stay equal after each call.
     */
    fun toggleLandscapeLock() {
        landscapeLockScreenImage!!.isSelected = !isOrientationLocked
        isOrientationLocked = !isOrientationLocked
    }
}
