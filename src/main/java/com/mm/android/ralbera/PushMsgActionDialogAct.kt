/*
 * Shows a tap-to-dismiss panel for a pushed alarm message and turns a tap on one of its three text
 * views into a snooze for that message's device channel. onCreate sets up the SaaS session, then
 * wires the listeners and reads the ids. PushMsgActionVM receives the chosen snooze, and every
 * handled tap closes the activity and its task.
 */
package com.mm.android.ralbera

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.api.config.ServiceProviders
import com.mm.android.ralbera.controller.PushMsgActionVM
import com.mm.android.ralbera.resource.databinding.TextPanelBinding
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.entity.PushAlertStatus
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.utils.StringCryptoUtils

class PushMsgActionDialogAct: FragmentActivity(), View.OnClickListener {
    private lateinit var binding: TextPanelBinding
    private val viewModel by lazy { ViewModelProviders.of(this).get(PushMsgActionVM::class.java) }

    /**
     * Both ids stay null when the "message" extra is missing or lacks them, and onClick then sends
     * no snooze request.
     */
    private var deviceId: String? = null
    private var channelId: String? = null

    private fun finishOnClick(view: View) {
        finishAndRemoveTask()
    }

    /**
     * Nothing happens while a logout is in progress. Otherwise the SaaS client is re-initialised
     * from the stored entry URL and app data before the account token is set. The last init
     * argument is 1 only when the OEM session key parses as "true" (case-insensitive), and 0 for
     * any other value, including null.
     */
    private fun mayReAuthSassClient() {
        if (CommonModuleBridge.isGoingLogout()) {
            return
        }
        val entryUrlStringCrypto = ServiceProviders.getAccountProvider().getUserInfo()
        val hostPort = StringCryptoUtils.toHostPort(entryUrlStringCrypto.getEntryUrl())
        val appToken = ServiceProviders.getAppProvider().getAppVersion()
        ServiceProviders.getSaasProvider().initSaasClient(hostPort, "phone", "", "", ServiceProviders.getAppProvider().getClientId(), appToken, if (java.lang.Boolean.parseBoolean(com.mm.ralbera.dhcommonlib.oem.OEMMoudle.getInstance().getSessionKey())) 1 else 0)

        val customCode = ServiceProviders.getAccountCustomProvider().getUsername(4)
        val accountToken = ServiceProviders.getAccountProvider().getLoginToken()
        ServiceProviders.getSaasProvider().setAccountToken(customCode, accountToken)
    }

    fun initView(){
        // The root only dismisses. The three text views have their own listener, so their taps go
        // to onClick instead.
        binding.rootLayout.setOnClickListener { finishOnClick(it) }
        binding.valueView.setOnClickListener(this)
        binding.titleView.setOnClickListener(this)
        binding.subtitleView.setOnClickListener(this)

        val data = intent?.extras?.getSerializable("message") as UniAlarmMessageInfo?
        deviceId = data?.deviceId
        channelId = data?.childId
    }

    override fun onClick(view: View?) {
        var pushAlertStatus: PushAlertStatus?  = null
        // Any other id leaves the status null, so the activity closes without a request.
        when(view?.id) {
            R.id.text_panel_value -> {
                pushAlertStatus = PushAlertStatus.snooze(PushAlertStatus.SNOOZE_30_MINUTES_INDEX)
            }
            R.id.text_panel_title -> {
                pushAlertStatus = PushAlertStatus.snooze(PushAlertStatus.SNOOZE_1_HOUR_INDEX)
            }
            R.id.text_panel_subtitle -> {
                pushAlertStatus = PushAlertStatus.snooze(PushAlertStatus.SNOOZE_2_HOURS_INDEX)
            }
        }
        if (pushAlertStatus != null && deviceId != null && channelId != null) {
            viewModel.updateChannelSnoozeStatus(deviceId!!, channelId!!, pushAlertStatus)
        }
        finishAndRemoveTask()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_push_msg_action_dialog)
        binding.lifecycleOwner = this
        mayReAuthSassClient()
        initView()
    }

}
