/*
 * Shows the "account not linked" screen for Alexa and starts linking from it, in one of two modes
 * chosen by the arguments built in newInstance. When Alexa asked for the link, the button fetches
 * a self-service authorization code. On success it opens the redirect URI with code and state,
 * then closes the activity. Otherwise the button runs talkWithAlexa with the URLs held by the
 * activity-scoped view model. Responses go through checkResponse to the fragment-scoped vm, and
 * its link result is passed back to activityVM.
 */
package com.mm.android.mine.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mm.android.mine.R
import com.mm.android.mine.databinding.TitleMyTextBinding
import com.mm.android.mobilecommon.thirdPart.addParameter
import com.mm.android.mine.viewmodel.AmazonAlexaAccountUnlinkedVM
import com.mm.android.mine.viewmodel.AmazonAlexaAccountVM
import com.mm.android.mobilecommon.base.ActNewIntentObserver
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.applyLinkStyle

class AmazonAlexaAccountUnlinkedFragment : AmazonAlexaAccountFragment(), CommonTitle.OnTitleClickListener {
    /**
     * Intent from an earlier link attempt, replayed into checkResponse at the end of
     * onViewCreated.
     */
    private var intentRedirectFromLastLorexWantLink: Intent? = null

    private var isAlexaWantLink = false
    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.mine_fragment_amazon_alexa_account_unlinked, container, false)
        // Missing arguments or a missing key both give false, which selects the normal link mode.
        isAlexaWantLink = arguments?.getBoolean("KEY_IS_ALEXA_WANT_LINK", false) ?: false
        intentRedirectFromLastLorexWantLink = arguments?.getParcelable("KEY_INTENT_REDIRECT_FROM_LAST_LOREX_WANT_LINK")

        return binding.root
    }

    /**
     * Assigned in onInflateView, so that must run before onViewCreated reads it.
     */
    lateinit var binding: TitleMyTextBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observerLoading(vm.loading)
        initTitle(binding.titleBar)
        binding.fifthText.applyLinkStyle(getString(R.string.common_learn_more)) {
            context?.gotoAlexaH5Page()
        }
        binding.fourthText.text = Html.fromHtml(getString(R.string.mine_amazon_alexa_account_unlinked_desc))
        binding.myText.setOnClickListener {
            if (isAlexaWantLink) {
                // If activityVM has no alexaUri, the click does nothing in this mode.
                activityVM.alexaUri?.let { vm.getSelfServiceAuthorizedCode(it) }
                return@setOnClickListener
            }

            // Without URLs the click only asks activityVM to query them and does not start
            // linking.
            if (null == activityVM.alexaUrls) {
                LogUtils.d(TAG, "alexaUrls is null?")
                activityVM.queryAlexaUrls()
                return@setOnClickListener
            }

            talkWithAlexaAskLink()
        }
        // Each emission restarts the link conversation, which needs activityVM.alexaUrls to be
        // non-null.
        activityVM.alexaLinkResult.observe(viewLifecycleOwner) { talkWithAlexaAskLink() }
        // Forwards only the success flag to the activity-scoped view model.
        vm.alexaLinkResult.observe(viewLifecycleOwner) {
            activityVM.onAlexaLinkResult(it.isSuccess)
        }
        vm.selfServiceAuthorizedCode.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                redirectToAlexaAppAndFinish(it.data)
                return@observe
            }
            toast(ErrorMessageUtils.errorCode2Msg(it.errorCode))
        }
        // In the Alexa-requested mode this closes the whole activity instead of running the
        // title's left action.
        binding.firstText.setOnClickListener {
            if (isAlexaWantLink) {
                activity?.finish()
                return@setOnClickListener
            }
            onCommonTitleClick(CommonTitle.ID_LEFT)
        }
        // Handle the Alexa response carried over from an earlier link attempt
        intentRedirectFromLastLorexWantLink?.let {
            checkResponse.onNewIntent(it)
        }
    }

    fun talkWithAlexaAskLink() {
        // The !! makes alexaUrls non-null a precondition; checkResponse is passed so Alexa's reply
        // reaches vm.
        talkWithAlexa(true, activityVM.alexaUrls!!, checkResponse, activityVM)
    }


    private fun redirectToAlexaAppAndFinish(code: String?) {
        try {
            val alexaUri = activityVM.alexaUri!!

            // A null code or state becomes an empty string before addParameter appends "code" and
            // "state" to the redirect URI.
            val redirectUri = Uri.parse(alexaUri.redirectUri.addParameter("code", code ?: "").addParameter("state", alexaUri.state ?: ""))
            val redirectIntent = Intent(Intent.ACTION_VIEW, redirectUri)
            startActivity(redirectIntent)
        } catch (e: Exception) {
            LogUtils.trace(TAG, "redirectIntent resolve fail:$e")
        }
        activity?.finish()
    }

    var checkResponse: ActNewIntentObserver = object : ActNewIntentObserver {
        override fun onNewIntent(intent: Intent?) {
            vm.checkAuthorizationCodeFromAlexa(intent)
        }
    }

    override fun onDestroy() {
        (activity as? BaseFragmentActivity)?.removeIntentListener(checkResponse)
        super.onDestroy()
    }

    /**
     * Created lazily on first use; vm is per fragment, while activityVM is shared by everything
     * using the same activity.
     */
    private val vm by lazy { ViewModelProviders.of(this).get(AmazonAlexaAccountUnlinkedVM::class.java) }
    private val activityVM by lazy { ViewModelProviders.of(requireActivity()).get(AmazonAlexaAccountVM::class.java) }

    companion object {
        const val TAG = "AmazonAlexaAccountUnlinkedFragment"

        /**
         * Both arguments go into the bundle; a null intent is stored as null and skips the replay
         * in onViewCreated.
         */
        fun newInstance(isAlexaWantLink: Boolean = false, lastLorexWantLink: Intent? = null): AmazonAlexaAccountUnlinkedFragment {
            val args = Bundle()
            args.putBoolean("KEY_IS_ALEXA_WANT_LINK", isAlexaWantLink)
            args.putParcelable("KEY_INTENT_REDIRECT_FROM_LAST_LOREX_WANT_LINK", lastLorexWantLink)
            val fragment = AmazonAlexaAccountUnlinkedFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
