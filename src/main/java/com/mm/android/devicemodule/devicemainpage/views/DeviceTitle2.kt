/*
 * A header row for a device entry, built on ConstraintLayout: it inflates its layout, binds the
 * name text and icon views, and exposes Boolean properties that show or hide each icon or change
 * its enabled state and alpha. Setters for deviceName, displayMode, canUpdate and sceneStatus swap
 * text or drawables when a value is assigned. onClick maps the tapped view's id to a click type
 * and forwards it with mPosition and mChildIndex to mItemClickListener, so the caller must set all
 * three. Power and network icons are drawn through DeviceMainPageHelper, and construction ends by
 * hiding the optional icons.
 */
package com.mm.android.devicemodule.devicemainpage.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemainpage.adapter.OnDeviceItemClickListener
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.extension.BindEnableAndAlpha
import com.mm.android.mobilecommon.extension.BindVisibility
import com.mm.android.mobilecommon.utils.ViewUtils2
import com.mm.android.mobilecommon.widget.bindView
import com.mm.android.mobilecommon.widget.bindViewAndClick

class DeviceTitle2 @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr: Int=0):
    ConstraintLayout(context,attributeSet,defStyleAttr),View.OnClickListener {

    // the layout must be inflated before the bindings below resolve their views
    init {
        LayoutInflater.from(context).inflate(R.layout.deviceTitle2,this)
    }

    private val mDevName:TextView by bindView<TextView>(R.id.devName)

    private val sceneStatusImg:ImageView by bindViewAndClick<ImageView>(R.id.sceneStatusImg)

    private val mDisplayModeController: ImageView by bindViewAndClick<ImageView>(R.id.displayModeController)


    private val mDevSettingsImg: ImageView by bindViewAndClick<ImageView>(R.id.devSettingsImg)

    private val mPlayAllImg: ImageView by bindViewAndClick<ImageView>(R.id.playAllImg)

    private val mPowerStateImg: ImageView by bindView<ImageView>(R.id.powerStateImg)

    private val mWifiStateImg: ImageView by bindViewAndClick<ImageView>(R.id.wifiStateImg)

    private val mAddApImg: ImageView by bindViewAndClick<ImageView>(R.id.addApImg)

    /**
     * mPosition and mChildIndex are passed unchanged to the listener on every handled click, so
     * they must identify this row before a tap arrives.
     */
    var mPosition=0
    var mChildIndex=0

    var mItemClickListener:OnDeviceItemClickListener?=null

    /**
     * These delegates come after the inflating init block because Kotlin runs initializers in
     * source order, and each delegate reads its view as soon as it is constructed.
     */
    var showDisplayModeController by BindVisibility(mDisplayModeController)
    var showSceneStatusImg by BindVisibility(sceneStatusImg)
    var showSettings by BindVisibility(mDevSettingsImg)
    var showPlayAll by BindVisibility(mPlayAllImg)
    var showPowerState by BindVisibility(mPowerStateImg)
    var showWifiState by BindVisibility(mWifiStateImg)
    var showAddAp by BindVisibility(mAddApImg)

    var enableSceneStatusImg by BindEnableAndAlpha(sceneStatusImg)
    var enableAddAp by BindEnableAndAlpha(mAddApImg)
    var enableDeviceName by BindEnableAndAlpha(mDevName)
    var enablePlayAll by BindEnableAndAlpha(mPlayAllImg)
    var enableDisplayModeController by BindEnableAndAlpha(mDisplayModeController)


    var deviceName: String? =null
        set(value) {
            mDevName.text=value
            field=value
        }
    /**
     * For example, assigning 2 selects displayMode2, while 0 or any value other than 1 or 2 falls
     * back to displayModeDefault.
     */
    var displayMode=0
        set(value) {
            mDisplayModeController.setImageResource(
                when (value) {
                    1 -> R.drawable.displayMode1
                    2 -> R.drawable.displayMode2
                    else -> R.drawable.displayModeDefault
                }
            )
            field = value
        }
    var canUpdate=false
        set(value){
            // Assigning true shows the update variant of the settings icon, and false shows the
            // plain one.
            mDevSettingsImg.setImageDrawable(ResourcesCompat.getDrawable(resources,if(value) R.drawable.devSettingsUpdate else R.drawable.devSettings,null))
            field=value
        }
    var sceneStatus=""
        set(value) {
            // Matching ignores case, so "away" or "AWAY" both select sceneAway. Disarm and Mute
            // share one icon, and any unknown value shows the Home icon. The "" initializer does
            // not run this setter, so the layout's image stays until the first assignment.
            sceneStatusImg.setImageResource(
                    if(DHDevice.SceneMode.Home.name.equals(value, ignoreCase = true)){
                        R.drawable.sceneHome
                    } else if(DHDevice.SceneMode.Away.name.equals(value, ignoreCase = true)){
                        R.drawable.sceneAway
                    } else if(DHDevice.SceneMode.Disarm.name.equals(value, ignoreCase = true) ||
                            DHDevice.SceneMode.Mute.name.equals(value, ignoreCase = true))
                    {
                        R.drawable.sceneDisarm
                    }else{
                        R.drawable.sceneHome
                    }
            )
            field=value

        }



    /**
     * This block runs after all property initializers above it, so the delegates used by
     * reset2DefaultStatus already exist.
     */
    init {
        reset2DefaultStatus()
    }

    override fun onClick(v: View) {
       // Without a listener the tap is dropped, and it is also dropped when
       // ViewUtils2.isFastDoubleClick returns true.
       val itemClickListener=mItemClickListener ?: return
        if(ViewUtils2.isFastDoubleClick()){
            return
        }
        // Any id without a case, such as wifiStateImg's, returns here without notifying the
        // listener.
        val type=when(v.id){
            R.id.devSettingsImg-> DeviceMainPageHelper.ClickType.DEV_SETTINGS
            R.id.sceneStatusImg-> DeviceMainPageHelper.ClickType.DEV_DEFENCE_STATUS
            R.id.playAllImg-> DeviceMainPageHelper.ClickType.PLAY_ALL
            R.id.addApImg-> DeviceMainPageHelper.ClickType.ADD_ARC
            R.id.displayModeController-> DeviceMainPageHelper.ClickType.CHANGE_SUB_INFO_DISPLAY_MODE
            else->return
        }
        itemClickListener.onDeviceItemAction(mPosition,mChildIndex,type)
    }

    fun setPowerState(
        device: DHDevice?,
        channel: DHChannel?,
        powerType: String?,
        electric: Int,
        status: String?
    ) {
        // All drawing is left to DeviceMainPageHelper with the power image view, and this view
        // adds no logic of its own.
        DeviceMainPageHelper.setPowerIcon(
            device,
            channel,
            mPowerStateImg,
            powerType,
            electric,
            status,
            0
        )
    }

    fun setWifiState(wifiState: String?, wifiStrength: String?, status: String?, deviceModel: String?) {
        DeviceMainPageHelper.setWifiSignalIcon(mWifiStateImg, wifiState, wifiStrength, status, 0, deviceModel)
    }

    /**
     * The icon is made visible even if showWifiState was false. When offline, it is disabled and
     * drawn at half alpha, and its current image is kept. Otherwise it is enabled at full alpha. A
     * null or empty type shows networkNone and disables the icon again. An unrecognized type keeps
     * the previous image.
     */
    fun setNetworkAccessTypeState(networkAccessTypeState: String?, wifiStrength: String?, wifiState: String?, status: String?, deviceModel: String?) {
        mWifiStateImg.visibility = View.VISIBLE
        if ("offline".equals(status, ignoreCase = true)) {
            mWifiStateImg.isEnabled = false
            mWifiStateImg.alpha = 0.5f
            return
        }

        mWifiStateImg.isEnabled = true
        mWifiStateImg.alpha = 1f
        if (TextUtils.isEmpty(networkAccessTypeState)) {
            mWifiStateImg.isEnabled = false
            mWifiStateImg.setImageResource(R.drawable.networkNone)
        } else {
            // LAN and SIMCard are compared case-insensitively to the enum names. Wifi is passed on
            // to setWifiState, which draws the signal strength.
            if (DHDevice.NetworkAccessType.LAN.name.equals(networkAccessTypeState,ignoreCase = true)) {
                mWifiStateImg.setImageResource(R.drawable.networkLan)
            } else if (DHDevice.NetworkAccessType.SIMCard.name.equals(networkAccessTypeState,ignoreCase = true)) {
                mWifiStateImg.setImageResource(R.drawable.networkSimCard)
            } else if (DHDevice.NetworkAccessType.Wifi.name.equals(networkAccessTypeState,ignoreCase = true)) {
                setWifiState(wifiState, wifiStrength, status, deviceModel)
            }
        }
    }

    fun hideStateIcon() {
        showWifiState = false
        showPowerState = false
    }

    /**
     * This hides the state, add-AP, play-all, display-mode and scene icons and re-enables the
     * name. It leaves the settings icon's visibility and the other enable flags as they were.
     */
    fun reset2DefaultStatus() {
        hideStateIcon()
        showAddAp = false
        showPlayAll = false
        showDisplayModeController = false
        showSceneStatusImg = false
        enableDeviceName = true
    }
}
