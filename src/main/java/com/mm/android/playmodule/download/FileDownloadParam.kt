/*
 * Wraps one RecordEntity as a BaseDownloadParam, with value equality on fileInfo.
 */
package com.mm.android.playmodule.download

data class FileDownloadParam(val fileInfo: RecordEntity) : BaseDownloadParam()
