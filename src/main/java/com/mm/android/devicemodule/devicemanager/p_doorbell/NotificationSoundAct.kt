/*
 * Shows a list of notification sounds, plays a preview of each one the user taps, and saves the
 * chosen one through NotificationSoundVM. An intent extra picks doorbell or message mode, which
 * sets the sound map, the title, the fallback sound and the result key. The list holds a "System
 * Default" entry followed by the entries of the chosen config map. The index selected when the
 * screen opens is compared with the adapter's current index, and that comparison decides whether
 * Save is enabled and what is passed to goBack. A single MediaPlayer is shared by every preview
 * and by the lifecycle callbacks.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.common.baseclass.BaseFragmentActivity
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.adapter.CommonSelectorAdapter
import com.mm.android.devicemodule.devicemanager.vm.NotificationSoundVM
import com.mm.android.mobilecommon.entity.NotificationSoundConfig
import com.mm.android.mobilecommon.entity.ring.AlertToneBean
import com.mm.android.mobilecommon.entity.toSoundName
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.helper.goBack
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.widget.CommonTitle

@Route(path = "/DHDeviceModule/activity/NotificationSoundActivityPath")
class NotificationSoundAct : BaseFragmentActivity(), CommonTitle.OnTitleClickListener, CommonTitle.OnTitleSaveEnabledListener {

    private lateinit var alertToneAdapter: CommonSelectorAdapter<AlertToneBean>
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(NotificationSoundVM::class.java)
    }

    /**
     * Stays -1 only until onCreate resolves it to a valid ringList index.
     */
    private var mSelectedIndexInit = -1
    private var isDoorbellCallNotification = false
    private var ringList = mutableListOf<AlertToneBean>()
    private val player = MediaPlayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_add_dh_t_ring)
        // Only the presence of this extra matters, so any non-null string selects doorbell mode.
        isDoorbellCallNotification = (intent.extras?.get("KEY_IS_DOORBELL") as String?) != null

        // Index 0 has resId 0, which onItemClick maps to R.raw.vto in doorbell mode or to the
        // platform's default notification ringtone otherwise.
        ringList.add(
                AlertToneBean(
                        "System Default",
                        "System Default",
                        0
                )
        )
        val soundConfig =
                if (isDoorbellCallNotification) NotificationSoundConfig.doorbellRingToneResMap
                else NotificationSoundConfig.alertToneResMap


        // Each map key becomes the item's stored value and each map value becomes its raw resource
        // id, placed after index 0 in the map's iteration order.
        ringList.addAll(soundConfig.map {
            AlertToneBean(
                    name = it.key.toSoundName(),
                    value = it.key,
                    resId = it.value
            )
        })


        // An unknown or missing initial selection falls back to the first entry
        (intent.extras?.get("KEY_SELECTED_INIT") as String?)?.also {
            // For example, an extra equal to the third map key gives index 3, because the default
            // entry occupies 0.
            val index = ringList.indexOfFirst { ring -> ring.value == it }
            mSelectedIndexInit = if (index >= 0) index else 0
        } ?: run {
            mSelectedIndexInit = 0
        }


        initView()
    }


    private fun initView() {
        observeLoading(viewModel.loading)

        findViewById<CommonTitle>(R.id.title).apply {
            initView(
                    R.drawable.title_back,
                    R.string.save,
                    if (isDoorbellCallNotification) R.string.doorbell_notification_sound
                    else R.string.message_notification_sound
            )
            setOnTitleClickListener(this@NotificationSoundAct)
            // Save starts disabled; onItemClick turns it on only while the tapped index differs
            // from the initial one.
            setButtonEnabled(false, CommonTitle.ID_RIGHT)
            setVisibleBottom(View.GONE)
            setOnTitleSaveEnabledListener(this@NotificationSoundAct)
        }

        alertToneAdapter = CommonSelectorAdapter<AlertToneBean>().apply {
            commonItemList = ringList
            listener = { commonItem, position ->
                onItemClick(commonItem, position)
            }
        }
        findViewById<RecyclerView>(R.id.lvAlertTone).apply {
            layoutManager = LinearLayoutManager(this@NotificationSoundAct)
            adapter = alertToneAdapter
            alertToneAdapter.notifyDataSetChanged()
            // The adapter starts on the initial index, so the change checks in requireQuit and
            // onItemClick both start out equal.
            alertToneAdapter.indexSelected = mSelectedIndexInit
        }

        // On success, the saved name goes back to the caller under a key chosen by mode; on error,
        // a message is shown and the screen stays open for another try.
        viewModel.soundConfigResult.observe(this) { (soundName, e) ->
            if (e == null) {
                com.mm.android.mobilecommon.utils.ToastUtils.showToast(R.string.save_success)
                setResult(Activity.RESULT_OK, Intent().also {
                    it.putExtra(
                            if (isDoorbellCallNotification) "KEY_DOORBELL_MSG_NOTIFICATION_SOUND"
                            else "KEY_NORMAL_MSG_NOTIFICATION_SOUND", soundName
                    )
                })
                finish()
            } else ToastUtils.showToastMessage(ErrorMessageUtils.getErrorMessage(e))
        }
    }


    override fun onBackPressed() {
        requireQuit()
    }

    private fun requireQuit() {
        // Passes true only when the current selection differs from the one the screen opened with.
        this.goBack(mSelectedIndexInit != alertToneAdapter.indexSelected) {
            finish()
        }
    }

    fun onItemClick(item: AlertToneBean, index: Int) {
        // -1: no sound, 0: system default, otherwise a raw sound resource
        val soundId = item.resId
        // For example, with initial index 2, tapping 4 enables Save and tapping 2 again disables
        // it.
        findViewById<CommonTitle>(R.id.title).setButtonEnabled(index != mSelectedIndexInit, CommonTitle.ID_RIGHT)

        try {
            if (player.isPlaying) {
                player.stop()
            }
            // Reset returns the shared player to the idle state, which setDataSource requires
            // before the next preview.
            player.reset()
            // A resId of -1 leaves the player reset and silent.
            if (soundId == -1) {
                return
            }
            val uri: Uri? =
                    if (soundId != 0) {
                        ResProvider.getRawUri(soundId)
                    } else {
                        if (isDoorbellCallNotification) {
                            ResProvider.getRawUri(R.raw.vto)
                        } else RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION)
                    }
            // getActualDefaultRingtoneUri can return null when no default is set, and in that case
            // nothing plays.
            uri ?: return
            player.setDataSource(this, uri)
            // Preparation is synchronous on the main thread, and any exception from these steps is
            // caught and ignored, so the selection still stands.
            player.prepare()
            player.start()
        } catch (e: Exception) {
        }
    }

    /**
     * The player is a val that is never recreated, so releasing it here is its last use.
     */
    override fun onDestroy() {
        if (player.isPlaying)
            player.stop()
        player.release()
        super.onDestroy()
    }

    /**
     * Stops any preview when the screen is hidden; the next tap resets the player before it plays
     * again.
     */
    override fun onStop() {
        if (player.isPlaying)
            player.stop()
        super.onStop()
    }


    override fun onCommonTitleClick(id: Int) {
        when (id) {
            CommonTitle.ID_RIGHT -> {
                // Reads the item at the adapter's current index; if the list is null, nothing is
                // saved.
                val item = alertToneAdapter.commonItemList?.get(alertToneAdapter.indexSelected) ?: return
                // An item whose value is null is not saved.
                item.value?.let { s ->
                    viewModel.setSound(isDoorbellCallNotification, s)
                }
            }
            CommonTitle.ID_LEFT -> {
                requireQuit()
            }
        }
    }

    override fun onTitleSaveEnabledChanged(enabled: Boolean) {
        // Swipe-back is turned off while Save is enabled and turned on again when it is disabled,
        // applied 100 ms later through a Handler on the current looper.
        Handler().postDelayed({
            setSwipeEnabled(!enabled)
        }, 100)
    }


}
