package com.mm.android.mine.viewmodel

import com.mm.android.mobilecommon.base.BaseViewModel

/**
 * View model of the feedback result pages (report and suggestion sent); their bindings hold it.
 */
class ResultViewModel : BaseViewModel()
