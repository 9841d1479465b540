/*
 * Callable that fetches records matching the search parameters from the SaaS provider and copies
 * them into a new list.
 */
package com.mm.android.messagemodule.ui.activity

import app.api.config.ServiceProviders
import com.mm.android.mobilecommon.entity.RecordInfo
import com.mm.android.mobilecommon.entity.SearchParams
import com.mm.android.mobilecommon.exception.BusinessException

internal class LoadRecordResult(val recReqParams: SearchParams) : () -> ArrayList<RecordInfo> {
    override fun invoke(): ArrayList<RecordInfo> {
        val results = ArrayList<RecordInfo>()
        try {
            val records: Collection<RecordInfo>? =
                ServiceProviders.getSaasProvider().getRecordsByQuery(recReqParams, 15000)
            // A null or empty provider result leaves the list empty.
            if (records?.isNotEmpty() == true) {
                results.addAll(records)
            }
        } catch (e: BusinessException) {
            e.printStackTrace()
        }
        return results
    }
}
