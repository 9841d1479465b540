/*
 * Builds the list of servers for log reporting and trace-log reporting. Entries come from the P2P
 * provider's server list whose type contains "logreport". For each of the exact types "logreport"
 * and "tracelogreport" that was not found, an entry built from the app provider's configured IP
 * and port is appended, so the result always holds at least one entry of each exact type.
 */
package com.mm.android.mobilecommon.utils

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.entity.ServerInfo
import java.util.ArrayList

class ReportServerHelper {


    companion object {

        /**
         * 获取日志上报和追踪日志上报的地址
         */
        fun getReportServerIP(): List<ServerInfo> {
            val result = ArrayList<ServerInfo>()
            val serverInfos = ServiceProviders.getP2pProvider().getServerList()
            var isReportExist = false
            var isTraceExist = false
            if (serverInfos != null) {
                for (serverInfo in serverInfos) {
                    if (serverInfo != null) {
                        // Null entries and entries with a null type are skipped.
                        val type = serverInfo.type ?: continue
                        // This substring test also admits "tracelogreport" and any other type
                        // containing "logreport", but only the two exact types set the flags.
                        if (type.contains("logreport", ignoreCase = false)) {
                            result.add(serverInfo)
                            if (serverInfo.type == "logreport") {
                                isReportExist = true
                            } else if (serverInfo.type == "tracelogreport") {
                                isTraceExist = true
                            }
                        }
                    }
                }
            }

            // For example, if the list holds only a "tracelogreport" entry, the result is that
            // entry followed by a fallback "logreport" entry.
            if (!isReportExist) {
                val serverInfo = ServerInfo()
                serverInfo.type = "logreport"
                serverInfo.ip = ServiceProviders.getAppProvider().getLogReportIp()
                serverInfo.port = ServiceProviders.getAppProvider().getLogReportPort()
                result.add(serverInfo)
            }
            if (!isTraceExist) {
                val serverInfo = ServerInfo()
                serverInfo.type = "tracelogreport"
                serverInfo.ip = ServiceProviders.getAppProvider().getTraceLogReportIp()
                serverInfo.port = ServiceProviders.getAppProvider().getTraceLogReportPort()
                result.add(serverInfo)
            }
            return result
        }
    }
}
