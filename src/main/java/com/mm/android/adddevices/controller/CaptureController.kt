/*
 * Handles the text from a QR scan on the add-device screen. decodeResult parses the text into a
 * serial, a type string and an optional hex code, and stores the type in AddDeviceCache. It then
 * hands a device-info query to RxSchedulerUtils.subscribeOnNewThread. The shared
 * deviceInfoSubscriber receives the query's response, caches the returned AddDeviceInfo and picks
 * the next screen, or shows a toast and restarts decoding. onClick sends the manual-entry, back
 * and flash buttons to the QrScanView, and onDestroy unsubscribes the shared subscriber.
 */
package com.mm.android.adddevices.controller

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.mm.android.ralbera.R
import app.api.config.ServiceProviders
import com.mm.android.adddevices.addinterface.QrScanView
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.common.baseclass.BaseSubscriber
import com.mm.android.logic.db.AddDeviceInfo
import com.mm.android.logic.utility.JsonResponseParser
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.RxSchedulerUtils
import com.mm.ralbeRaApi.RalbeRaComponentApi
import com.mm.ralbera.dhcommonlib.base.BaseClickListener
import com.mm.ralbera.dhcommonlib.base.BaseResponse
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils
import org.json.JSONException
import org.json.JSONObject
import rx.Observable

class CaptureController(
    private val mCaptureView: QrScanView,
    private val mContext: Context
) : BaseClickListener() {

    /**
     * Every decodeResult call reuses this one subscriber object, and each of its branches first
     * hides the progress dialog that decodeResult showed.
     */
    private var deviceInfoSubscriber: BaseSubscriber<BaseResponse<AddDeviceInfo>> = object : BaseSubscriber<BaseResponse<AddDeviceInfo>>() {
        override fun onResponse(response: BaseResponse<AddDeviceInfo>) {
            mCaptureView.hideProDialog()
            // The producer sets data only when the result is 20000, so any other code arrives
            // without data and only gets a toast.
            when (response.result) {
                20000 -> {
                    val addDeviceInfo = response.data
                    // The info is cached before branching so that whichever screen comes next can
                    // read it.
                    AddDeviceCache.instance().deviceInfo = addDeviceInfo
                    val users = addDeviceInfo.users
                    if (null == users || users.size == 0) {
                        /*
                     * 若该设备未被添加，则先判断设备是否为多通道设备
                     * 多通道设备（即设备前端）跳转到编辑设备界面
                     */
                        if (DeviceUtils.isRecorderFamily(addDeviceInfo.getmClass(),
                                AddDeviceCache.instance().deviceDT)) {
                            // A recorder-family device goes to the edit screen only when onOffLine
                            // is 1; otherwise it falls through to serial entry like any other
                            // device with no users.
                            if (addDeviceInfo.onOffLine == 1) {
                                mCaptureView.gotoDeviceEdit()
                                return
                            }
                        }
                        mCaptureView.gotoDeviceSN()
                        return
                    }
                    // Only the first user is checked. If it matches the signed-in account name,
                    // ignoring case, the result screen gets 40116; otherwise it gets 40108 along
                    // with that user name.
                    val user = users[0]
                    mCaptureView.gotoAddDevResult(
                        if (user.equals(ServiceProviders.getAccountProvider().getUserName(), ignoreCase = true))
                            40116
                        else
                            40108,
                        user
                    )
                }
                // Both failure branches restart decoding so the scanner keeps looking for a code.
                40003 -> {
                    mCaptureView.showToastInfo(mContext.getString(R.string.deviceCheckRejected))
                    mCaptureView.restartDecode()
                }
                else -> {
                    mCaptureView.showToastInfo(mContext.getString(R.string.deviceCheckFailed))
                    mCaptureView.restartDecode()
                }
            }
        }

        // A thrown error is handled the same way as an unrecognised result code.
        override fun onError(throwable: Throwable) {
            mCaptureView.hideProDialog()
            mCaptureView.showToastInfo(mContext.getString(R.string.deviceCheckFailed))
            mCaptureView.restartDecode()
        }
    }

    fun onDestroy() {
        // This stops a query that is still running from driving the view after the screen is torn
        // down.
        deviceInfoSubscriber?.unsubscribe()
    }

    fun decodeResult(resultString: String) {
        // Only the exact empty string is caught here; whitespace-only text goes on to parsing.
        if (resultString == "") {
            mCaptureView.showToastInfo(
                mContext.resources.getString(R.string.scanResultEmpty))
            mCaptureView.restartDecode()
        } else {
            var sn = resultString
            var deviceDt = ""
            var ncCode = ""
            var isSureQrcode = false
            // Example: "{DeviceID:abc1,DT:XY,NC:1f}" yields sn "abc1", deviceDt "XY" and ncCode
            // "1f".
            if (resultString.contains(",")) {
                // Comma-separated fields between braces: DeviceID:, DT: and NC
                val start = resultString.indexOf("{")
                var end = resultString.indexOf("}")
                // Text without a closing brace is rejected before any field is read.
                if (end == -1) {
                    mCaptureView.scanQRIncorrect()
                    return
                }
                // When "}" is the first character, end moves to the last index, so the slice stops
                // before the final character.
                if (end == 0) {
                    end = resultString.length - 1
                }
                // When there is no "{", start is -1, so the slice begins at index 0.
                val info = resultString.substring(start + 1, end)
                LogUtils.verbose("addDeviceInfo:", info + " ,end")
                val infos = info.split(",")
                sn = ""
                deviceDt = ""
                ncCode = ""
                isSureQrcode = false
                // Each field is tested in this order, so a field containing "DeviceID:" never
                // counts as DT or NC. Only a DeviceID field sets isSureQrcode, and a later field
                // with the same key overwrites an earlier one.
                infos.forEach {
                    when {
                        it.contains("DeviceID:") -> {
                            sn = it.subStringAfter("DeviceID:").trim()
                            isSureQrcode = true
                        }
                        it.contains("DT:") -> deviceDt = it.subStringAfter("DT:")
                        // This skips "NC" plus one separator character, so "NC:1f" gives "1f".
                        it.contains("NC") -> ncCode = it.substring(it.indexOf("NC") + 3)
                        else -> {
                        }
                    }
                }
            } else {
                if (resultString.contains(":")) {
                    val array = resultString.split(":")
                    sn = array[0]
                    deviceDt = array[1]
                }
                isSureQrcode = false
            }
            // A scan is accepted only if a DeviceID field gave a non-empty serial of at most 64
            // characters.
            if (sn.isEmpty() || sn.length > 64 || !isSureQrcode) {
                mCaptureView.scanQRIncorrect()
                return
            }
            // These vals fix the values that the background lambda captures. The serial is
            // upper-cased here and later stored as deviceSN.
            val tempDt = deviceDt
            val tempSN = sn.toUpperCase()
            val ncTemp = ncCode
            // The DT is cached before the query because onResponse reads it back for the
            // recorder-family check.
            AddDeviceCache.instance().deviceDT = tempDt
            mCaptureView.showProDialog("")
            RxSchedulerUtils.subscribeOnNewThread(deviceInfoSubscriber,
                Observable.OnSubscribe<BaseResponse<AddDeviceInfo>> { subscriber ->
                    val dt = JSONObject()
                    try {
                        // A JSON failure is only logged, and the request is still sent with
                        // whatever dt holds.
                        dt.put("Serial", tempDt)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    val strResult = RalbeRaComponentApi.instance().CheckDeviceInfo(tempSN, dt.toString())
                    val response = BaseResponse<AddDeviceInfo>()
                    response.result = JsonResponseParser.parseResultCode(strResult)
                    // Non-success codes are emitted at once, without parsing any device info.
                    if (response.result != 20000) {
                        subscriber.onNext(response)
                        return@OnSubscribe
                    }
                    val info = JsonResponseParser.parseAddDeviceInfo(strResult)
                    // A family is inferred only when the server returned none. The checks run in
                    // sequence, so NVR overrides Doorbell and XVR overrides both when more than
                    // one of them matches.
                    if (TextUtils.isEmpty(info.deviceFamily)) {
                        // 判断是否是门铃系列
                        if (DeviceHelper.isDoorbellSeries(info.deviceSerial)
                            || DeviceHelper.isDoorbellSeries(info.deviceModel)
                            || DeviceHelper.isB451ajModel(info.deviceSerial)
                            || DeviceHelper.isB451ajModel(info.deviceModel)
                            || DeviceHelper.isB463ajModel(info.deviceModel)
                            || DeviceHelper.isB241ajcModel(info.deviceModel)
                            || DeviceHelper.isAcchm1Model(info.deviceSerial)
                            || DeviceHelper.isAcchm1Model(info.deviceModel)) {
                            info.deviceFamily = "Doorbell"
                        }
                        // 判断是否是NVR
                        if (DeviceUtils.isNvrFamily(info.getmClass(), info.deviceSerial)) {
                            info.deviceFamily = "NVR"
                        }

                        if (DeviceUtils.isXvrFamily(info.getmClass(), info.deviceSerial)) {
                            info.deviceFamily = "XVR"
                        }
                    }
                    // The scanned serial always replaces the server's one. The serial and model
                    // fall back to the scanned DT only when they are empty.
                    info.deviceSN = tempSN
                    if (TextUtils.isEmpty(info.deviceSerial)) {
                        info.deviceSerial = tempDt
                    }
                    if (!TextUtils.isEmpty(ncTemp)) {
                        // NC code is hexadecimal
                        val nc = Integer.valueOf(ncTemp, 16)
                        info.ncCode = nc
                    }
                    if (TextUtils.isEmpty(info.deviceModel)) {
                        info.deviceModel = tempDt
                    }
                    response.data = info
                    subscriber.onNext(response)
                })
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.capture_goto_input -> {
                // Manual entry clears the cached DT so the type from an earlier scan is not
                // carried over.
                AddDeviceCache.instance().deviceDT = ""
                mCaptureView.gotoDeviceSN()
            }
            R.id.title_left -> mCaptureView.viewFinish()
            R.id.title_right -> mCaptureView.onFlash()
        }
    }
}
