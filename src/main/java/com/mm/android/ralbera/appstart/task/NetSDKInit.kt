/*
 * Configures the network SDK at app start as a main-thread startup task that runs after
 * DeviceInit. execute sets an optimize mode, then passes one NET_PARAM of connection timing and
 * network-type values to INetSDK. TestOpenLog separately turns on SDK logging to sdk.log in the
 * app's external files directory. It also registers TestLogOpen, whose callback appends each log
 * buffer to sdk1.log in the same directory.
 */
package com.mm.android.ralbera.appstart.task

import com.company.NetSDK.CB_fSDKLogCallBack
import com.company.NetSDK.INetSDK
import com.company.NetSDK.LOG_SET_PRINT_INFO
import com.company.NetSDK.NET_PARAM
import com.mm.android.mobilecommon.startup.task.BaseInitTask
import com.mm.android.mobilecommon.utils.LogUtils
import java.io.FileOutputStream

/**
 * Description:  网络数据传输SDK初始化
 *
 */
class NetSDKInit: BaseInitTask() {

    /**
     * DeviceInit, which loads the SDK's libraries, is declared as a dependency, so the scheduler
     * orders it before this task.
     */
    override fun getDependencies(): MutableList<Class<out BaseInitTask>> =
            mutableListOf(DeviceInit::class.java)

    override fun isRunOnMainThread(): Boolean = true

    override fun isEnabled(): Boolean = true

    override fun execute() {
        INetSDK.SetOptimizeMode(1,null)
        // Fields not set below keep the values NET_PARAM's constructor gives them, since the whole
        // struct goes to SetNetworkParam in one call.
        val netParam = NET_PARAM()
        netParam.nWaittime = 10000
        netParam.nConnectTime = 3000
        netParam.nSubConnectSpaceTime = 50
        netParam.nGetConnInfoTime = 10000
        netParam.byNetType = 1
        INetSDK.SetNetworkParam(netParam)
    }


    fun TestOpenLog(): Boolean {
        val sdkLogPath = "${application.getExternalFilesDir(null)?.absolutePath}/sdk.log"
        val log = LOG_SET_PRINT_INFO()
        log.bSetPrintStrategy = true
        log.nPrintStrategy = 1

        // bSetFilePath makes LogOpen read the path from szLogFilePath, so the path's bytes are
        // copied into that fixed buffer next.
        log.bSetFilePath = true
        val logBytes = sdkLogPath.toByteArray()
        System.arraycopy(logBytes, 0, log.szLogFilePath, 0, sdkLogPath.length)
        log.cbSDKLogCallBack = TestLogOpen()

        return INetSDK.LogOpen(log)
    }


    class TestLogOpen : CB_fSDKLogCallBack {

        override fun invoke(szLogBuffer: ByteArray?, nLogSize: Int): Int {
            try {
                LogUtils.debug("NetSDKInit",szLogBuffer.toString())
                val externalFilesDir = BaseInitTask.application.getExternalFilesDir(null)
                // The file is opened in append mode and closed on each call, so each buffer adds
                // to the file. Any exception is printed and dropped, so the callback still returns
                // 1.
                val os = FileOutputStream(externalFilesDir?.absolutePath + "/sdk1.log", true)
                os.write(szLogBuffer, 0, nLogSize)
                os.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 1
        }
    }
}
