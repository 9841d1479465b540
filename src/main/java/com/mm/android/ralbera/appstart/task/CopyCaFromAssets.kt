/*
 * Startup task that copies both root CA PEM assets into the application's cache directory and
 * records in caExist whether the DigiCert copy succeeded, for the CA tasks to check.
 */
package com.mm.android.ralbera.appstart.task

import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.MediaFileUtils

class CopyCaFromAssets : BaseInitTask() {
    // 记录 DigiCertGlobalRootCA.pem 是否复制成功
    companion object { var caExist = false }
    override fun isEnabled(): Boolean {
        return true
    }

    override fun execute() {
        // This copy's result is discarded, so caExist says nothing about AmazonRootCA1.pem.
        MediaFileUtils.copyAsset(application, "AmazonRootCA1.pem", application.cacheDir.path)

        caExist = MediaFileUtils.copyAsset(application, "DigiCertGlobalRootCA.pem", application.cacheDir.path)
    }
}
