package com.mm.android.devicemodule.devicemanager.vm

import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.helper.ifAuthFailLogout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.e1
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun loadRequest(scope: CoroutineScope, presenter: BaseSettingPresenter,target:BaseSettingPresenter,handler:(BaseSettingPresenter,CallResult<Any?>)->Unit,action:()->Any?){
    val response = Ref.ObjectRef<CallResult<Any?>>()
    withContext(e1.c()){
        loadRequestAction(response){
            action()
        }
    }
    // If the scope was cancelled while the request ran, return without touching the presenter or
    // the handler.
    if(!scope.isActive){
        return
    }
    val result = response.element!!
    // Failures whose error code triggers logout stop here, so the handler never sees them.
    if (!result.isSuccess && ifAuthFailLogout(result.errorCode)) {
        return
    }
    presenter.showLoading()
    handler(target,result)
}
