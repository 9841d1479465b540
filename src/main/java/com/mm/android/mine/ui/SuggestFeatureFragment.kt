/*
 * The binding holds the view model and follows its LiveData with this fragment as owner, while the
 * page's own reactions use the view lifecycle owner. Loading drives a progress dialog that cannot
 * be cancelled. A true hide-input signal closes the keyboard. A successful send swaps the
 * container to the suggestion result page.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.mm.android.mine.R
import com.mm.android.mine.databinding.SuggestFeatureBinding
import com.mm.android.mine.viewmodel.SuggestFeatureVM
import com.mm.android.mobilecommon.base.BaseFragment

/**
 * The feature suggestion form (name, email, suggestion); once sent, the result page replaces it.
 */
class SuggestFeatureFragment : BaseFragment() {

    private val vm by lazy {
        ViewModelProviders.of(this).get(SuggestFeatureVM::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SuggestFeatureBinding.inflate(inflater, container, false)
        binding.setSuggestFeatureVM(vm)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading dialog cannot be dismissed by the user, so it stays up until loading ends.
        setProgressDialogCancelable(false)
        observerLoading(vm.loading)
        vm.getHideSoftInput().observe(viewLifecycleOwner) { if (it == true) hideSoftInput() }
        vm.getReportRet().observe(viewLifecycleOwner) {
            // A null or failed result leaves the form in place.
            if (it?.isSuccess == true) {
                switch(R.id.suggest_feature_container, ResultFragment.newInstance(true))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Leaving with text typed in asks first.
        requireQuit(vm.getHasInputInfo().value == true) { activity?.finish() }
        // Returning true consumes the back press; the activity finishes only through the
        // requireQuit callback.
        return true
    }
}
