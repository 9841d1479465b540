/*
 * Abstract download manager built from a RecordKeyGenerator and ExecutorProvider; subclasses start
 * downloads from a BaseDownloadParam, check, find, list and stop DownloadTask values, and remove
 * records.
 */
package com.mm.android.playmodule.download

abstract class AbstractRecordDownloadManager<KeySource, DownloadTask>(
        val recordKeyGenerator: RecordKeyGenerator<KeySource>,
        val executorProvider: ExecutorProvider<DownloadTask>) {

    companion object {
        val MAX_TASK_COUNT = 10
    }

    /**
     * Per-instance limit that starts at MAX_TASK_COUNT, which is 10, and can be reassigned.
     */
    var maxTaskCount = MAX_TASK_COUNT

    abstract fun downLoad(param: BaseDownloadParam): String
    abstract fun isRecordDownload(param: BaseDownloadParam): Boolean
    abstract fun findTask(id: String): DownloadTask
    abstract fun getCurrentTasks(): Array<DownloadTask>

    //停止下载文件录像
    abstract fun stopDown(taskId: String)

    abstract fun removeRecord(info:RecordEntity)
}
