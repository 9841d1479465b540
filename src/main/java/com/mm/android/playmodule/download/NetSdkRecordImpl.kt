package com.mm.android.playmodule.download

class NetSdkRecordImpl : IRecordFetcher {
    override fun <QUERYPARAM, RECORDINFO> queryRecordsByTime(queryParam: QUERYPARAM): Array<RECORDINFO> {
        TODO("Not yet implemented")
    }

    override fun <DOWNLOADINFO> downLoadRecordByFile(downloadinfo: DOWNLOADINFO): Boolean {
        TODO("Not yet implemented")
    }

    override fun <DOWNLOADINFO> downLoadRecordByTime(downloadinfo: DOWNLOADINFO): Boolean {
        TODO("Not yet implemented")
    }

    override fun <TASKINFO> pause(taskinfo: TASKINFO) {
        TODO("Not yet implemented")
    }

    override fun <PROGRESS, TASKINFO> getDownloadProgress(taskinfo: TASKINFO): PROGRESS {
        TODO("Not yet implemented")
    }

    override fun <TASKINFO> stop(taskinfo: TASKINFO) {
        TODO("Not yet implemented")
    }

}
