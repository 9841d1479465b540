/*
 * The page is built from the shared title, image and three-text binding: the base fragment's
 * common title, a failure message and a retry text. The retry text calls the title's back handler
 * directly, so it does exactly what the back arrow does, which is the activity's back press.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.mm.android.mine.R
import com.mm.android.mine.databinding.ConstraintTitleImageThreeTextBinding
import com.mm.android.mobilecommon.widget.CommonTitle

/**
 * Shown over the link page when a link failed; trying again goes back to the link page.
 */
class AmazonAlexaAccountLinkFailFragment : AmazonAlexaAccountFragment() {
    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ConstraintTitleImageThreeTextBinding =
            DataBindingUtil.inflate(inflater, R.layout.mine_fragment_amazon_alexa_account_link_fail, container, false)
        initTitle(binding.titleBar)
        binding.secondText.setText(R.string.mine_alexa_link_failed)
        binding.firstText.setText(R.string.mine_alexa_try_again)
        binding.firstText.setOnClickListener { onCommonTitleClick(CommonTitle.ID_LEFT) }
        return binding.root
    }
}
