package com.mm.android.mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.mm.android.mine.databinding.MineDoubleTextBinding
import com.mm.android.mine.databinding.MineTripleTextBinding
import com.mm.android.mine.viewmodel.FeedbackVM
import com.mm.android.mine.viewmodel.ResultViewModel
import com.mm.android.mobilecommon.base.BaseFragment

/**
 * The page shown once a problem report (or, with [newInstance] (true), a feature suggestion) has
 * been sent. There is no way back to the form: the title's back button is hidden and back, like
 * the action text, closes the activity.
 */
class ResultFragment : BaseFragment() {

    private val feedbackVM by lazy {
        ViewModelProviders.of(requireActivity()).get(FeedbackVM::class.java)
    }

    private val resultVM by lazy {
        ViewModelProviders.of(this).get(ResultViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments?.getBoolean(KEY_SUGGESTION) == true) {
            val binding = MineDoubleTextBinding.inflate(inflater, container, false)
            binding.setViewModel(resultVM)
            return binding.root
        }
        val binding = MineTripleTextBinding.inflate(inflater, container, false)
        binding.setViewModel(resultVM)
        binding.actionText.setOnClickListener { activity?.finish() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedbackVM.hideTitleLeft.value = true
    }

    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    companion object {
        private const val KEY_SUGGESTION = "KEY_SUGGESTION"

        fun newInstance(suggestion: Boolean) = ResultFragment().apply {
            arguments = Bundle().apply { putBoolean(KEY_SUGGESTION, suggestion) }
        }
    }
}
