/*
 * Implements RecordFetcher, whose methods are generic, so each call fixes its own parameter and
 * result types.
 */
package com.mm.android.playmodule.download

class NetSdkRecordImpl : RecordFetcher {
    /**
     * RECORDINFO & Any is definitely non-nullable, so array elements are non-null even for a
     * nullable RECORDINFO.
     */
    override fun <QUERYPARAM, RECORDINFO> queryRecordsByTime(queryParam: QUERYPARAM): Array<RECORDINFO & Any> {
        TODO("Not yet implemented")
    }

    override fun <DOWNLOADINFO> downLoadRecordByFile(downloadinfo: DOWNLOADINFO): Boolean {
        TODO("Not yet implemented")
    }

    override fun <DOWNLOADINFO> downloadRecordByTime(downloadinfo: DOWNLOADINFO): Boolean {
        TODO("Not yet implemented")
    }

    override fun <TASKINFO> pause(taskinfo: TASKINFO) {
        TODO("Not yet implemented")
    }

    /**
     * PROGRESS appears only in the return type, so the caller must supply it explicitly or by
     * expected type.
     */
    override fun <PROGRESS, TASKINFO> getDownloadProgress(taskinfo: TASKINFO): PROGRESS {
        TODO("Not yet implemented")
    }

    override fun <TASKINFO> stop(taskinfo: TASKINFO) {
        TODO("Not yet implemented")
    }

}
