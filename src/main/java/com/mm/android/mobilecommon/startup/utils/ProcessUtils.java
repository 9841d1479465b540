/*
 * Decides whether the current process is the app's main process by finding this pid among running
 * processes and comparing its name with the package name.
 */
package com.mm.android.mobilecommon.startup.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    public static String getProcessName(Context pContext) {
        ActivityManager am = ((ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int myPid = Process.myPid();
        if (processes == null || processes.size() == 0) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only an entry named exactly as the package and carrying this pid matches, so a
            // secondary process such as one named with a suffix yields null.
            if (process.processName.equals(pContext.getPackageName())
                    && process.pid == myPid) {
                return process.processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);

        // A null name from the lookup gives false.
        return context.getPackageName().equals(processName);
    }
}
