/*
 * Shows an already linked Amazon Alexa account and lets the user unlink it. Arguments from
 * newInstance decide the unlink path: a server request through the fragment-scoped view model, or
 * a hand-off to the Alexa app through talkWithAlexa with the activity-scoped view model. After the
 * Alexa app hand-off a flag is set, so that coming back to the fragment or closing the web page
 * asks the activity view model to check the result. A successful unlink on either path calls
 * activityVM.retry().
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.mine.R
import com.mm.android.mine.databinding.TitleImageTextsMyTextBinding
import com.mm.android.mine.viewmodel.AmazonAlexaAccountLinkedVM
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM
import com.mm.android.mobilecommon.thirdPart.AlexaAskLinkUrls
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.NetworkUtils
import com.mm.android.mobilecommon.widget.applyLinkStyle

class AmazonAlexaAccountLinkedFragment : AmazonAlexaAccountFragment() {

    /**
     * Scoped to this fragment; it supplies the loading state and the server unlink request and
     * result.
     */
    private val vm by lazy {
        ViewModelProviders.of(this).get(AmazonAlexaAccountLinkedVM::class.java)
    }

    /**
     * Scoped to the host activity, so the Alexa urls, the web page closed event and the unlink
     * result are shared beyond this fragment.
     */
    private val activityVM by lazy {
        ViewModelProviders.of(requireActivity()).get(AmazonAlexaAccountVM::class.java)
    }

    lateinit var binding: TitleImageTextsMyTextBinding

    /**
     * True sends an unlink tap to the server; false sends it to the Alexa app.
     */
    var linkedByOurApp = true

    var linkStatusChangedNewly = false

    override fun onInflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding: TitleImageTextsMyTextBinding =
            DataBindingUtil.inflate(inflater, R.layout.mine_fragment_amazon_alexa_account_linked, container, false)
        binding = dataBinding
        // With no arguments this falls back to true, the same default newInstance uses.
        linkedByOurApp = arguments?.getBoolean(KEY_IS_LINKED_BY_OURS_APP, true) ?: true
        linkStatusChangedNewly = arguments?.getBoolean(KEY_LINK_STATUS_CHANGED_NEWLY, false) ?: false
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The check runs only after requestAlexaAppToUnlink has set
        // checkAlexaUnlinkResultOnResume.
        checkUnlinkResult()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle(binding.titleBar)
        observerLoading(vm.loading)

        binding.descriptionText.setOnClickListener {
            //"Click to unlink"
            if (linkedByOurApp) {
                // Only the server path checks the network first.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    toast(R.string.mobile_connection_failed)
                } else {
                    vm.requestSaasToUnlink()
                }
            } else {
                // If the activity has no Alexa urls yet, the tap does nothing.
                activityVM.alexaUrls?.let {
                    requestAlexaAppToUnlink(it)
                }
            }
        }
        binding.firstText.setOnClickListener {
            activity?.finish()
        }
        binding.fifthText.text = getString(R.string.content_we_couldnt_find_amazon_alexa_skill_in_alexa_app).let {
            SpannableString(it).apply {
                // The span runs from 0 to the full length, so the whole sentence is underlined.
                setSpan(UnderlineSpan(), 0, this.length, 0)
            }
        }
        vm.getSaasUnlinkResult().observe(viewLifecycleOwner) {
            // On success, retry on the shared view model reloads the link state. On failure, a
            // toast shows and the error code is logged.
            if(it.isSuccess()) {
                // account linking status has been changed.
                activityVM.retry()
            } else {
                toast(R.string.unlink_failed)
                LogUtils.debug("238643", "unlink fail:${it.errorCode}")
            }
        }
        binding.sixthText.apply {
            applyLinkStyle(getString(R.string.common_learn_more)) {
                this@AmazonAlexaAccountLinkedFragment.context?.let {
                    it.gotoAlexaH5Page()
                }
            }
        }
        // The result is checked when the web page closes as well as on resume, again only when the
        // flag is set.
        activityVM.h5Closed.observe(viewLifecycleOwner) {
            checkUnlinkResult()
        }
        activityVM.unlinkResult.observe(viewLifecycleOwner) {
            if (it) {
                activityVM.retry()
            }
        }
    }

    /**
     * Nothing here sets this back to false, so after the first Alexa app hand-off every later
     * resume checks again.
     */
    var checkAlexaUnlinkResultOnResume = false

    private fun checkUnlinkResult() {
        if (checkAlexaUnlinkResultOnResume) {
            // check unlink result when back to the Fragment after click to Unlink
            activityVM.checkAlexaUnlinkResult()
        }
    }

    private fun requestAlexaAppToUnlink(alexaAuthUrls: AlexaAskLinkUrls) {
        checkAlexaUnlinkResultOnResume = true
        talkWithAlexa(false, alexaAuthUrls, null, activityVM)
    }

    companion object {
        private const val KEY_IS_LINKED_BY_OURS_APP = "KEY_IS_LINKED_BY_OURS_APP"
        private const val KEY_LINK_STATUS_CHANGED_NEWLY = "KEY_LINK_STATUS_CHANGED_NEWLY"
        /**
         * The defaults describe an account linked by this app whose status has not just changed.
         */
        fun newInstance(
            isLinkByApp: Boolean = true,
            linkStatusChanged: Boolean = false
        ) = AmazonAlexaAccountLinkedFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_LINKED_BY_OURS_APP, isLinkByApp)
                putBoolean(KEY_LINK_STATUS_CHANGED_NEWLY, linkStatusChanged)
            }
        }
    }
}
