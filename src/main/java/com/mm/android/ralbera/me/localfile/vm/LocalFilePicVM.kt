/*
 * Exports each given path to public storage through KtCoroutineHelper.runOnIO while the loading
 * flag is true, then toasts how many exports succeeded out of how many were requested. The
 * editMode flag is only held here for observers to set and watch.
 */
package com.mm.android.ralbera.me.localfile.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.base.BaseViewModel
import com.mm.android.mobilecommon.helper.KtCoroutineHelper
import com.mm.android.mobilecommon.helper.ScopedStorageManager
import com.mm.android.mobilecommon.utils.ToastUtils
import kotlinx.coroutines.launch

class LocalFilePicVM : BaseViewModel() {

    val editMode = MutableLiveData<Boolean>()

    fun export(paths: List<String>, context: Context) {
        scope.launch {
            // Starts at zero on each call and is raised only when exportToPublicStorage returns
            // true, so paths that fail are not counted.
            var exportSuccessCount = 0
            val fileCount = paths.size

            loading.setValue(true)
            // copy each file in the background and count the ones that succeed
            KtCoroutineHelper.runOnIO(
                {
                    paths.forEach {
                        // The false flag is passed through unchanged for every path.
                        if (ScopedStorageManager.exportToPublicStorage(context, false, it)) {
                            exportSuccessCount++
                        }
                    }
                })
            // The toast is built from the count as it stands after runOnIO returns. For example,
            // three paths with two successful exports format the result string with 2 and 3.
            loading.setValue(false)
            ToastUtils.showToast(
                context.getString(
                    R.string.mine_module_export_multiple_file_result,
                    exportSuccessCount,
                    fileCount
                )
            )
        }
    }
}
