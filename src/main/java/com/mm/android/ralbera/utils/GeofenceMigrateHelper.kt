/*
 * Copies the last geofence circle settings from raw preference keys into the per-account
 * AppPreferences setters, once per account id. The center and radius-as-LatLng strings are copied
 * only when non-empty. The float radius is copied unless it reads -1, and values at or below 500
 * are raised to 500.011. The account is then marked migrated so later calls skip the work.
 */
package com.mm.android.ralbera.utils

import android.text.TextUtils
import com.mm.android.mobilecommon.utils.AppPreferences
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.usermodule.provider.UserAccountManager

object GeofenceMigrateHelper {

    fun migrate(tag: String) {
        val expireKey = UserAccountManager.getInstance().accountId.toString()

        // Runs once per account, under the same account-id key the geofence screens use.
        if (!AppPreferences.isGeofenceMigrated(expireKey)) {
            LogUtils.debug(tag, "migrate")
            // Returning here leaves the account unmarked, so migration is tried again on the next
            // call.
            val sp = AppPreferences.getPreferences() ?: return
            val center = sp.getString("${expireKey}geofenceLastConfigCircleCenterLatLng", null)
            val radiusLatLng = sp.getString("${expireKey}geofenceLastConfigCircleRadiusLatLng", null)
            val radius = sp.getFloat("geofenceLastConfigCircleRadius", 500.011f)

            if (!TextUtils.isEmpty(center)) {
                AppPreferences.setGeofenceCircleCenter(expireKey, center )
            }
            if (!TextUtils.isEmpty(radiusLatLng)) {
                AppPreferences.setGeofenceCircleRadiusLatLng(expireKey, radiusLatLng)
            }

            if (radius != -1.0f){
                // A stored 300 becomes 500.011 and 800 stays 800; a missing key yields the 500.011
                // default, which is copied unchanged.
                AppPreferences.setGeofenceCircleRadius(expireKey, if (radius > 500f) radius else 500.011f)
            }

            AppPreferences.markGeofenceMigrated(expireKey)
        }
    }

}
