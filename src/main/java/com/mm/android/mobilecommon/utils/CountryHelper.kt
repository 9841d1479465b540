/*
 * Works out the device's country and approximate location. A country code comes from the SIM
 * country ISO when one is present, or else from the default locale. getCountryName maps that code
 * to a display name by reparsing the R.xml.countries resource on every call, and getDefaultCountry
 * chains the two. getGpsInfo returns a cached last-known location straight away and also registers
 * a listener for live GPS and network updates.
 */
package com.mm.android.mobilecommon.utils

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.helper.ResProvider
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object CountryHelper {

    @JvmStatic
    fun getDefaultCountry(context: Context): String? {
        // The locale country is the fallback, and a non-empty SIM ISO replaces it. The SIM value
        // is uppercased because getCountryName compares with exact, case-sensitive equality.
        var countryCode = Locale.getDefault().country
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (!TextUtils.isEmpty(tm.simCountryIso)) {
            countryCode = tm.simCountryIso.toUpperCase()
        }
        val countryName = getCountryName(countryCode)
        // If the code matches no item, or is empty, the name is null and "China" is returned.
        return if (TextUtils.isEmpty(countryName)) {
            "China"
        } else countryName
    }

    @JvmStatic
    fun getCountryName(countryCode: String?): String? {
        // A null or empty code returns null before any XML is parsed.
        if (countryCode == null || TextUtils.isEmpty(countryCode)) {
            return null
        }
        // The first item whose text equals the code wins, so with duplicate values the earlier
        // entry is used.
        val countList = getCountryList()
        for (i in countList.indices) {
            if (countryCode == countList[i]["value"])
                return countList[i]["name"]
        }
        return null
    }


    /**
     * Reads the XML through ResProvider.appContext rather than any caller's context. Each "item"
     * tag becomes a map whose "name" is the tag's name attribute and whose "value" is its text.
     */
    private fun getCountryList(): List<Map<String, String>> {
        val context = ResProvider.appContext
        val list: MutableList<Map<String, String>> = ArrayList()
        val country = context.resources.getXml(R.xml.countries)
        try {
            while (country.eventType != XmlPullParser.END_DOCUMENT) {
                if (country.eventType == XmlPullParser.START_TAG && country.name == "item") {
                    val map: MutableMap<String, String> = HashMap()
                    map["name"] = country.getAttributeValue(null, "name")
                    // nextText leaves the parser on the item's END_TAG, and the following next()
                    // moves past it.
                    map["value"] = country.nextText()
                    list.add(map)
                }
                country.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return list
    }
    @JvmStatic
    fun getDefaultCountryCode(context: Context): String {
        var countryCode = Locale.getDefault().country
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (!TextUtils.isEmpty(tm.simCountryIso)) {
            countryCode = tm.simCountryIso.toUpperCase()
        }
        return countryCode
    }

    @JvmStatic
    fun init(context: Context) {}
    fun getLocationManager(context: Context): LocationManager? {
        return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Tries the best enabled provider for low-power, coarse criteria, then the GPS provider's last
     * fix, then the network provider's. Whichever location is found, possibly null, is returned,
     * and fresh fixes arrive only through the listener. The listener must be non-null, because the
     * !! throws out of this method. A SecurityException stops the steps and returns what was found
     * so far.
     */
    fun getGpsInfo(context: Context, listener: LocationListener?): Location? {
        val locationManager = getLocationManager(context)
        var location: Location? = null
        LogUtils.debug("GeofenceActivity", "getGpsInfo: $locationManager")
        try {
            val criteria = Criteria()
            criteria.accuracy = Criteria.ACCURACY_COARSE // 低精度
            criteria.isAltitudeRequired = false // 不要求海拔信息
            criteria.isBearingRequired = false // 不要求方位信息
            criteria.isCostAllowed = true // 是否允许付费
            criteria.powerRequirement = Criteria.POWER_LOW // 对电量的要求
            if (locationManager != null) {
                // With enabledOnly true, getBestProvider gives null when no provider fits, and let
                // then skips the lookup.
                val providerName = locationManager.getBestProvider(criteria, true)
                location = providerName?.let { locationManager.getLastKnownLocation(it) }
            }
            if (locationManager != null && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
            if (locationManager != null && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            }
            if (locationManager != null) {
                // Registers for updates at most every 3000 ms with no minimum distance, on both
                // providers, using the same listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0f, listener!!)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0f, listener)
            }
            if (location != null) {
                LogUtils.debug(
                        "32752",
                        "getBestProvider worked! -> Longitude: " + location.longitude + " & Latitude: " + location.latitude
                )
            }
        } catch (se: SecurityException) {
            se.printStackTrace()
        } catch (iae: java.lang.IllegalArgumentException) {
            iae.printStackTrace()
        }
        return location
    }
}
