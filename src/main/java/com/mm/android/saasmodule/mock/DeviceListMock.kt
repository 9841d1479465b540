/*
 * Builds hard-coded DHDevice lists with channels, APs and alarm messages, kept only in memory.
 * Template builders (mockTempletIPCDevice, mockChannel, mockOnlineAp) each create one object, and
 * the model builders override fields on them. The dimension extensions then multiply a list by
 * appending deep copies that differ in one aspect: offline, shared, upgradable, inverted privacy,
 * long names or battery. Counters in the object give each device, channel code and copied AP a
 * distinct suffix. Flags decide which dimensions mockAllDimension applies and whether empty
 * variants are included, and mockNormalDevices concatenates the six model builders' lists.
 */
package com.mm.android.saasmodule.mock

import android.text.TextUtils

import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHApState
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.saasmodule.ResponseMapper

import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Single instance, so every builder call reads the same flags and advances the same counters for
 * the whole process.
 */
object DeviceListMock {
    /**
     * Placeholder values for fields the builders do not set specifically: MockBool goes to AP
     * upgrade flags, MockData to strings such as picUrl and AP type, and MockInt to
     * snoozeDuration.
     */
    var MockBool = false
    var MockData = "MockData"
    var MockInt = -1
    var MockLong = -1L
    /**
     * Always null. It is cast to String? at each use so that string fields can be set to null,
     * since casting null to a nullable type succeeds.
     */
    var mockNull: Void? = null
    /**
     * Read and post-incremented only by modify2UniqueAPId, so the first AP copy gets apId mockAP0;
     * mockOnlineAp sets no apId.
     */
    var apIdAutoIncrease = 0

    // 是否额外加入空设备
    var mockEmpty = true

    // 是否加入离线维度
    var mockOffline = true

    // 是否加入分享维度
    var mockShared = true

    // 是否加入可升级维度
    var mockCanUpdate = true

    // 是否加入摄像头隐私设置跟实际设置相反的维度
    var inversePrivacy = false

    var test = false
    /**
     * Long suffix appended by withLongDeviceAndChannelName to device names and qualifying channel
     * names.
     */
    val overWidthName = " overWidth:第一个填充，第二个填充，第三个填充，填不动了"
    /**
     * Post-incremented by mockDeviceOnlyId and modify2UniqueID, so the first device is
     * mockDeviceID0 and the next mockDeviceID1. It is never reset, so a second build of the same
     * lists gets new IDs.
     */
    var deviceIdAutoIncrease = 0
    /**
     * Post-incremented by createUniqueChnCode, giving ChnCode0, ChnCode1 and so on.
     */
    var chnCodeAutoIncrease = 0

    /**
     * Sets channelId to the current channel count of the owning device, which is the index the
     * channel takes if it is appended next: on a device with two channels it gives 2. It reads
     * dhDevice.netChannels, so dhDevice must be set first.
     */
    fun DHChannel.createUniqueId(): DHChannel {
        channelId = dhDevice.netChannels.size.toString()
        return this
    }

    /**
     * Returns a new empty list; no devices are created here.
     */
    fun mockDevices(): List<DHDevice> {
        return LinkedList<DHDevice>()
    }

    /**
     * A DHDevice with only default values, then one with just a deviceId, which advances the
     * device counter by one.
     */
    fun mockAbnormalDevices(): List<DHDevice> {
        return listOf(mockDeviceEmpty(), mockDeviceOnlyId())
    }

    fun mockDeviceEmpty(): DHDevice {
        return DHDevice()
    }

    fun mockDeviceOnlyId(): DHDevice {
        val device = DHDevice()
        device.deviceId = "mockDeviceID".plus(deviceIdAutoIncrease++)
        return device
    }

    /**
     * Base AP: online, enabled, not upgradable, with capacity and the share fields set to null and
     * a new DHApState attached. mockMotionAP and mockDoorAP start from it and override the
     * type-specific fields.
     */
    fun mockOnlineAp(dhDevice: DHDevice): DHAp {
        val ap = DHAp()
        ap.dhDevice = dhDevice
        ap.deviceId = dhDevice.deviceId
        ap.apName = "ap"
        ap.apStatus = "online"
        ap.apType = MockData
        ap.apModel = MockData
        ap.ioType = MockData
        ap.apVersion = MockData
        ap.apEnable = "on"
        ap.isCanBeUpgrade = MockBool
        // Capacity and the three share fields below are all set to null.
        ap.apCapacity = mockNull as String?
        ap.shareStatus = mockNull as String?
        ap.shareFunctions = mockNull as String?
        ap.shareToOthers = mockNull as String?

        val apSt = DHApState()
        apSt.doorlock = MockData
        apSt.electric = MockData
        apSt.sigIntensity = MockData
        ap.apState = apSt
        return ap
    }

    /**
     * Motion AP. The capacity string is a JSON array of ability names, and the state edits below
     * change the DHApState object that mockOnlineAp attached, so they show up on the returned AP.
     */
    fun mockMotionAP(dhDevice: DHDevice): DHAp {
        val ap: DHAp = mockOnlineAp(dhDevice)
        ap.apName = "AP 动检"
        ap.apType = "Defence"
        ap.apModel = "AM41TK"
        ap.apCapacity = "[\"ModifyName\",\"ElecInfo\",\"SigInfo\",\"XUpgradeV2\"]"
        ap.ioType = "in"
        ap.shareFunctions = "alarmMsg,configure,seniorConfigure"

        val apSt = ap.apState
        apSt.electric = "100"
        apSt.sigIntensity = "5"
        return ap
    }

    /**
     * Same steps as mockMotionAP. Only the name, type and model differ, and the capacity list adds
     * MGOCS.
     */
    fun mockDoorAP(dhDevice: DHDevice): DHAp {
        val ap: DHAp = mockOnlineAp(dhDevice)
        ap.apName = "AP门磁"
        ap.apType = "Magnetomer"
        ap.apModel = "AK41TK"
        ap.apCapacity = "[\"ModifyName\",\"MGOCS\",\"ElecInfo\",\"SigInfo\",\"XUpgradeV2\"]"
        ap.ioType = "in"
        ap.shareFunctions = "alarmMsg,configure,seniorConfigure"

        val apSt = ap.apState
        apSt.electric = "100"
        apSt.sigIntensity = "5"
        return ap
    }

    /**
     * Appends one alarm message of msgType, creating the list first when it is null, and returns
     * the AP so calls chain. The message copies deviceId from the AP's dhDevice, so dhDevice must
     * already be set, and it carries the current time in milliseconds.
     */
    fun DHAp.mockMsg(msgType: String): DHAp {
        messages = messages ?: ArrayList()
        messages.add(
            UniAlarmMessageInfo().apply {
                deviceId = this@mockMsg.dhDevice.deviceId
                alarmMessageType = msgType
                time = System.currentTimeMillis()
            }
        )
        return this
    }

    /**
     * Base channel on dhDevice. It does not add itself to dhDevice.netChannels; the caller does
     * that. Because createUniqueId counts the device's channels, building and appending channels
     * one at a time numbers them 0, 1, 2.
     */
    fun mockChannel(dhDevice: DHDevice): DHChannel {
        val channel = DHChannel()
        channel.dhDevice = dhDevice
        channel.deviceId = dhDevice.deviceId
        // Must run after dhDevice is assigned above, since createUniqueId reads that device's
        // channel list.
        channel.createUniqueId()
        channel.createUniqueChnCode()
        channel.channelCode = mockNull as String?
        channel.isCanBeUpgrade = false
        channel.channelName = "chn"
        channel.channelDevModel = mockNull as String?
        channel.status = "online"
        channel.setAbilityArray(ResponseMapper.splitAbilities(""))
        channel.picUrl = MockData
        // Keeps picType when it already names auto or custom, ignoring case. Otherwise it picks
        // auto for an empty picUrl and custom for a non-empty one. With picUrl set to MockData
        // just above, that fallback gives custom.
        val cover = when {
            DHChannel.CoverMode.auto.name.equals(channel.picType, true) -> channel.picType
            DHChannel.CoverMode.custom.name.equals(channel.picType, true) -> channel.picType
            else -> when {
                TextUtils.isEmpty(channel.picUrl) -> DHChannel.CoverMode.auto.name
                else -> DHChannel.CoverMode.custom.name
            }
        }
        channel.picType = cover
        channel.shareStatus = mockNull as String?
        channel.shareFunctions = mockNull as String?
        channel.shareToOthers = DHChannel.ShareToOthersState.none.name
        // Privacy starts off; builders set cameraStatus on for their privacy variants.
        channel.cameraStatus = "off"
        channel.wifiSigStrength = mockNull as String?
        channel.wifiIntensity = "0"
        channel.electric = mockNull as String?
        channel.electricType = mockNull as String?
        channel.snoozeStatus = "on"
        channel.snoozeDuration = MockInt
        // Every channel and device gets the same fixed offline time.
        channel.lastOfflineTime = createUniqueOfflineTime()
        channel.dhDevice = dhDevice
        channel.switchList = ArrayList()

        return channel
    }

    fun DHChannel.createUniqueChnCode(): DHChannel {
        channelCode = "ChnCode".plus(chnCodeAutoIncrease++)
        return this
    }

    /**
     * Template for every device model here. It takes a fresh ID from mockDeviceOnlyId, then sets
     * online status, owner share status, one channel, no alarm inputs, an empty SD card and the
     * Home scene. netChannels and netAps are new empty lists, so each device has its own lists to
     * append to.
     */
    fun mockTempletIPCDevice(): DHDevice {
        val device = mockDeviceOnlyId()
        device.accessType = "Pass"
        device.status = "online"
        device.canBeUpgrade = false
        device.version = MockData
        device.sdcardStatus = DHDevice.SdcardStatus.empty.name
        // Each model builder in this object replaces this ability list with its own.
        device.ability = "WLAN,DHP2P,MT,HSEncrypt,CloudStorage,LocalStorage,PlaybackByFilename,BreathingLight,RD,LocalRecord,XUpgrade,Auth,ModifyPassword,LocalStorageEnable,Siren,WhiteLight,CallAbility,ESV1,TimeFormat,Reboot,InfraredLight,CustomRing,CAV2,CustomReply,Ring,RDV2,DaySummerTime,WeekSummerTime,RTSV2,PBSV2,TSV2,DHCP,CK,RingAlarmSound,AlarmMD,FrameReverse,RemoteControl,MDW,WideDynamic,CloseCamera,VCM,CLW,AECV3,CBRT,WLSNL,WLM,WLTM,INLM,INLL,CWL,CallAnswerV2,COMSEN,SMDH,AudioTalk,AlarmSound"
        device.channelNum = 1
        device.alarmInChannels = 0
        device.lastOfflineTime = createUniqueOfflineTime()
        device.shareStatus = DHDevice.ShareStatus.owner.name
        device.setNetworkSignal(DHNetworkSignal())
        device.sceneMode = DHDevice.SceneMode.Home.name
        device.netChannels = ArrayList()
        device.netAps = ArrayList()
        return device
    }

    /**
     * Entry point that builds all six model groups. Every builder draws from the shared counters,
     * so two calls return devices with different IDs.
     */
    fun mockNormalDevices(): List<DHDevice> {
        // db21
        val ipc = mockIPC()
        // nvr
        val nvr = mockNvr()
        // hub3
        val hub3 = mockHub3()
        // m1
        val m1 = mockM1()
        // 蓝牙hub
        val bluetoothHub = mockBluetoothHub()
        // doorbell
        val doorbell = mockDS11()
        // The returned order is hub3, m1, Bluetooth hub, IPC, NVR, doorbell, which differs from
        // the order in which the groups are built.
        return hub3.plus(m1).plus(bluetoothHub).plus(ipc).plus(nvr).plus(doorbell)
    }

    /**
     * With the default flags this returns 15 devices. mockAllDimension gives 8 (1, then 2 offline,
     * 4 shared, 8 upgradable), withLongDeviceAndChannelName adds 1, and the three battery steps
     * add 2 each.
     */
    private fun mockIPC(): List<DHDevice> {
        val device = mockTempletIPCDevice()
        device.name = "db21"
        device.deviceModel = "B241AJC"
        device.ability = "WLAN,DHP2P,MT,HSEncrypt,CloudStorage,LocalStorage,PlaybackByFilename,BreathingLight,RD,LocalRecord,XUpgrade,Auth,ModifyPassword,LocalStorageEnable,Siren,WhiteLight,CallAbility,ESV1,TimeFormat,Reboot,InfraredLight,CustomRing,CAV2,CustomReply,Ring,RDV2,DaySummerTime,WeekSummerTime,RTSV2,PBSV2,TSV2,DHCP,CK,RingAlarmSound,AlarmMD,FrameReverse,RemoteControl,MDW,WideDynamic,CloseCamera,VCM,CLW,AECV3,CBRT,WLSNL,WLM,WLTM,INLM,INLL,CWL,CallAnswerV2,COMSEN,SMDH,AudioTalk,AlarmSound"
        val netChannels: MutableList<DHChannel> = device.netChannels
        // This channel gets id 0 because the device has no channels yet when mockChannel runs.
        netChannels.add(mockChannel(device).apply {
            ability = "UnsupportLiveShare"
            channelDevModel = "doorbell"
            channelName = channelName.plus(" doorbell")
        })
        // Each asList() wraps the same device in a new list, so the with* calls below copy it
        // without changing it. The device itself appears once, as the first element of
        // mockAllDimension's list.
        return device.mockAllDimension()
            .plus(device.asList().withLongDeviceAndChannelName())
            .plus(device.asList().addOfflineDimension().withPowerInfo(0))
            .plus(device.asList().addOfflineDimension().withPowerInfo(40))
            .plus(device.asList().addOfflineDimension().withPowerInfo(100))
    }

    /**
     * Builds three NVRs: one with no channels, one with three, and one with five, two of which are
     * offline. With default flags it returns 8 + 8 + 1 + 2 + 2 = 21 devices, or 13 when mockEmpty
     * is false.
     */
    private fun mockNvr(): List<DHDevice> {
        val nvrEmpty = mockTempletIPCDevice()
        nvrEmpty.name = "空NVR"
        nvrEmpty.deviceModel = "NVRXXX"
        nvrEmpty.catalog = DHDevice.DeviceCatalog.NVR.name
        nvrEmpty.channelNum = 16
        nvrEmpty.ability = "ACT,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        nvrEmpty.networkAccessType = "LAN"

        val nvrWith3Chn = mockTempletIPCDevice()
        nvrWith3Chn.name = "NVR+3Chn"
        nvrWith3Chn.deviceModel = "NVRXXX"
        nvrWith3Chn.catalog = DHDevice.DeviceCatalog.NVR.name
        nvrWith3Chn.channelNum = 16
        nvrWith3Chn.ability = "ACT,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        nvrWith3Chn.networkAccessType = "LAN"
        // Channel IDs follow insertion order, so this NVR's three channels get 0, 1 and 2.
        nvrWith3Chn.netChannels.add(mock2KCameraChn(nvrWith3Chn).apply { // 有隐私
            channelName = channelName.plus(" 隐私on ")
            channelDevModel = "U471AA"
            cameraStatus = DHChannel.CameraStatus.on.name
        })
        nvrWith3Chn.netChannels.add(mock2KCameraChn(nvrWith3Chn).apply { // 无隐私
            channelName = channelName.plus(" 隐私off")
            channelDevModel = "ipc under nvr"
        })
        nvrWith3Chn.netChannels.add(mockChannel(nvrWith3Chn).apply { // 无隐私
            channelName = channelName.plus(" 2(无隐私)")
            channelDevModel = "ipc under nvr"
        })

        // 添加部分通道离线的nvr和有隐私&离线通道
        val nvrPrivacy = mockTempletIPCDevice()
        // withInversePrivacy matches this exact name; only on this device does it invert the state
        // of matching channels.
        nvrPrivacy.name = "onlineNvrWithOfflineChn"
        nvrPrivacy.deviceModel = "NVRXXX"
        nvrPrivacy.catalog = DHDevice.DeviceCatalog.NVR.name
        nvrPrivacy.channelNum = 16
        nvrPrivacy.ability = "ACT,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        nvrPrivacy.networkAccessType = "LAN"
        nvrPrivacy.netChannels.add(mock2KCameraChn(nvrPrivacy).apply { // 有隐私
            channelName = channelName.plus(" 隐私on ")
            channelDevModel = "U471AA"
            cameraStatus = DHChannel.CameraStatus.on.name
        })
        nvrPrivacy.netChannels.add(mock2KCameraChn(nvrPrivacy).apply { // 有隐私
            channelName = channelName.plus(" 隐私on 离线")
            channelDevModel = "U471AA"
            cameraStatus = DHChannel.CameraStatus.on.name
            // Offline channel under a device that stays online from the template.
            status = "offline"
        })
        nvrPrivacy.netChannels.add(mock2KCameraChn(nvrPrivacy).apply { // 无隐私
            channelName = channelName.plus(" 隐私off")
            channelDevModel = "ipc under nvr"
        })
        nvrPrivacy.netChannels.add(mock2KCameraChn(nvrPrivacy).apply { // 无隐私
            channelName = channelName.plus(" 隐私off 离线")
            channelDevModel = "ipc under nvr"
            status = "offline"
        })
        nvrPrivacy.netChannels.add(mockChannel(nvrPrivacy).apply { // 无隐私
            channelName = channelName.plus(" 2(无隐私)")
            channelDevModel = "ipc under nvr"
        })

        val result = ArrayList<DHDevice>()
        // The empty NVR's eight variants go first, and only when mockEmpty is set.
        if (mockEmpty)
            result += nvrEmpty.mockAllDimension()
        // nvrPrivacy is added only as itself plus one shared copy, not through mockAllDimension.
        return result.plus(nvrWith3Chn.mockAllDimension())
            .plus(nvrWith3Chn.asList().withLongDeviceAndChannelName())
            .plus(nvrPrivacy.asList().addSharedDimension())
            .plus(nvrWith3Chn.asList().addOfflineDimension().withPowerInfo())
    }

    /**
     * m1Privacy gets three channels and four APs and is then deep-copied twice: one copy keeps
     * only the APs, the other only the channels. With default flags the result has 8 + 8 + 8 + 8 +
     * 1 + 2 = 35 devices, or 27 without the empty variant.
     */
    private fun mockM1(): List<DHDevice> {
        val m1Empty = mockTempletIPCDevice()
        m1Empty.name = "空M1"
        m1Empty.deviceModel = "L871T8"
        m1Empty.channelNum = 16
        m1Empty.ability = "ACT,AGW,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        m1Empty.networkAccessType = "LAN"

        val m1Privacy = mockTempletIPCDevice()
        m1Privacy.name = "M1 3Chn+3AP"
        m1Privacy.deviceModel = "L871T8"
        m1Privacy.channelNum = 16
        m1Privacy.ability = "ACT,AGW,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        m1Privacy.networkAccessType = "LAN"
        val netChannels = m1Privacy.netChannels
        netChannels.add(mock2KCameraChn(m1Privacy).apply {
            channelName = channelName.plus(" 2k privacy")
            channelDevModel = "U471AA"
            cameraStatus = "on"
        })
        netChannels.add(mock2KCameraChn(m1Privacy).apply {
            channelDevModel = "U471AA"
            channelName = channelName.plus(" 2k")
        })
        // The third channel copies the second; copyNew gives it id 2 and a new channel code.
        netChannels.add(netChannels.last().copyNew())

        // The APs must be added before the copyDeep calls so that both copies carry them.
        m1Privacy.netAps.addAll(mockApList(m1Privacy))
        // copyDeep gives the copy a new ID, repoints every copied child at it and renumbers
        // channels. Replacing a list on the copy therefore leaves m1Privacy unchanged.
        val m1With4AP = m1Privacy.copyDeep().apply {
            name = "m1+4AP"
            netChannels = ArrayList()
        }
        val m1With3Chn = m1Privacy.copyDeep().apply {
            name = "m1+3Chn"
            netAps = ArrayList()
        }
        val result = ArrayList<DHDevice>()
        if (mockEmpty)
            result += m1Empty.mockAllDimension()
        return result.plus(m1With4AP.mockAllDimension())
            .plus(m1With3Chn.mockAllDimension())
            .plus(m1Privacy.mockAllDimension())
            .plus(m1Privacy.asList().withLongDeviceAndChannelName())
            .plus(m1Privacy.asList().addOfflineDimension().withPowerInfo())
    }

    /**
     * hub3Empty serves as the template: copyNew gives each variant a fresh ID and empty child
     * lists before children are added. With default flags it returns 8 + 8 + 8 + 1 + 2 = 27
     * devices.
     */
    private fun mockHub3(): List<DHDevice> {
        val hub3Empty = mockTempletIPCDevice()
        hub3Empty.name = "empty hub3"
        hub3Empty.deviceModel = "H871T6"
        hub3Empty.channelNum = 6
        hub3Empty.ability = "ACT,AGW,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        hub3Empty.networkAccessType = "LAN"

        val hub3With4APAnd3Chn = hub3Empty.copyNew()
        hub3With4APAnd3Chn.name = "hub3+4AP+3chn"
        val netChannels = hub3With4APAnd3Chn.netChannels
        // 两两一组正好测试有私密和无私密，隐私接口和非2k隐私接口
        netChannels.add(mock2KCameraChn(hub3With4APAnd3Chn).apply { // 有隐私
            channelName = channelName.plus(" 2k privacy")
            channelDevModel = "U471AA"
            cameraStatus = "on"
        })
        netChannels.add(mock2KCameraChn(hub3With4APAnd3Chn).apply { // 无隐私
            channelDevModel = "U471AA"
            channelName = channelName.plus(" 2k")
        })
        // Third channel copied from the second; its id is 2 because the copy still points at this
        // device, which holds two channels at that moment.
        netChannels.add(netChannels.last().copyNew())
        hub3With4APAnd3Chn.netAps.addAll(mockApList(hub3With4APAnd3Chn))

        val hub3With4AP = hub3Empty.copyNew()
        hub3With4AP.name = "hub3+4AP"
        hub3With4AP.netAps.addAll(mockApList(hub3With4AP))

        val result = ArrayList<DHDevice>()
        if (mockEmpty)
            result += hub3Empty.mockAllDimension()
        return result.plus(hub3With4AP.mockAllDimension())
            .plus(hub3With4APAnd3Chn.mockAllDimension())
            .plus(hub3With4APAnd3Chn.asList().withLongDeviceAndChannelName())
            .plus(hub3With4APAnd3Chn.asList().addOfflineDimension().withPowerInfo())
    }

    /**
     * Four APs in a fixed order: motion with a PIR alarm, door with an open alarm, door with a
     * close alarm, and motion with a low-power alarm. Each carries one message and a name suffix,
     * and all point at dhDevice.
     */
    fun mockApList(dhDevice: DHDevice): List<DHAp> {
        val result = ArrayList<DHAp>()
        // Each with block only adds the built AP to result.
        with(mockMotionAP(dhDevice).mockMsg(UniAlarmMessageType.alarmPIR.name).apply {
            apName = apName.plus(" motion")
        }) {
            result.add(this)
        }
        with(mockDoorAP(dhDevice).mockMsg(UniAlarmMessageType.magnetomerAlarm.name).apply {
            apName = apName.plus(" 开门")
        }) {
            result.add(this)
        }
        with(mockDoorAP(dhDevice).mockMsg(UniAlarmMessageType.magnetomerAlarmClose.name).apply {
            apName = apName.plus(" 关门")
        }) {
            result.add(this)
        }
        with(mockMotionAP(dhDevice).mockMsg(UniAlarmMessageType.wireLessDevLowPower.name).apply {
            apName = apName.plus(" 低电量")
        }) {
            result.add(this)
        }
        return result
    }

    /**
     * Builds two channel-less Wi-Fi hubs from the template with identical fields apart from the
     * name. With default flags it returns 8 + 8 + 1 = 17 devices, or 9 when mockEmpty is false.
     */
    private fun mockBluetoothHub(): List<DHDevice> {
        val hubEmpty = mockTempletIPCDevice().apply {
            name = "空蓝牙Hub"
            catalog = "BG"
            deviceModel = "AY41TR"
            channelNum = 0
            networkAccessType = "Wifi"
            wifiIntensity = "3"
            wifiLinkEnable = "exist"
            wifiSsId = "B15-36793-Demo"
            ability = "WLAN,MT,HSEncrypt,CloudStorage,AGW,LocalStorage,PlaybackByFilename,BreathingLight,RegCode,RD,SLAlarm,LocalRecord,XUpgrade,Auth,ModifyPassword,TimeSync,LocalStorageEnable,RTSV1,PBSV1,ESV1,TimeFormat,Reboot,InfraredLight,LinkDevAlarm,RDV2,DaySummerTime,WeekSummerTime,CK,SceneMode,DDT,ACT,LAS,Chime,WIFI"
        }
        val hubWith4AP = mockTempletIPCDevice().apply {
            name = "蓝牙Hub+3AP"
            catalog = "BG"
            deviceModel = "AY41TR"
            channelNum = 0
            networkAccessType = "Wifi"
            wifiIntensity = "3"
            wifiLinkEnable = "exist"
            wifiSsId = "B15-36793-Demo"
            ability = "WLAN,MT,HSEncrypt,CloudStorage,AGW,LocalStorage,PlaybackByFilename,BreathingLight,RegCode,RD,SLAlarm,LocalRecord,XUpgrade,Auth,ModifyPassword,TimeSync,LocalStorageEnable,RTSV1,PBSV1,ESV1,TimeFormat,Reboot,InfraredLight,LinkDevAlarm,RDV2,DaySummerTime,WeekSummerTime,CK,SceneMode,DDT,ACT,LAS,Chime,WIFI"
        }
        val result = ArrayList<DHDevice>()
        if (mockEmpty)
            result += hubEmpty.mockAllDimension()
        return result.plus(hubWith4AP.mockAllDimension())
            .plus(hubWith4AP.asList().withLongDeviceAndChannelName())
    }

    /**
     * With default flags it returns the doorbell's 8 all-dimension devices followed by one
     * long-name copy.
     */
    fun mockDS11(): List<DHDevice> {
        val result = ArrayList<DHDevice>()
        val device = mockTempletIPCDevice()
        device.name = "门铃"
        device.deviceModel = "ACCHM1"
        device.ability = "ACT,AlarmSound,Auth,BreathingLight,CDIQ,CK,CURNET,ChimeSW,DDT,DHCP,DHP2P,DaySummerTime,DevReset,ESV1,HSEncrypt,LAS,LRRF,LocalStorage,LocalStorageEnable,ME,MT,ModifyPassword,NEC,PBSV2,PlaySound,PlaybackByFilename,RD,RTSV2,Reboot,SLAlarm,SPEAKER,SceneMode,Siren,SplitScreen1,SummerTimeV1,TAP,TSV2,TimeFormat,TimeSync,WLAN,WeekSummerTime,XUpgrade"
        device.networkAccessType = "LAN"
        result.add(device)

        return device.mockAllDimension().plus(device.asList().withLongDeviceAndChannelName())
    }

    /**
     * Base channel whose ability list is replaced by a camera ability list; callers set model,
     * name and privacy.
     */
    fun mock2KCameraChn(dhDevice: DHDevice): DHChannel {
        val ipc = mockChannel(dhDevice)
        ipc.ability =
            "WIFI,AudioTalkV1,AudioEncodeControlV2,MDW,MDS,MobileDetect,CloseCamera,VCM,CURNET,SMDH,SMDHS,ChnWhiteLight,ChnSiren,SPEAKERALARM,CLW,Electric,PIRInterval,WLM,SPEAKERTALK,WORKM,WIFICHECK,CBL,CU,UnsupportLiveShare"
        return ipc
    }

    /**
     * Gives the receiver a new deviceId from the shared counter and returns the receiver. Children
     * keep their old deviceId unless they are updated, as copyDeep does.
     */
    fun DHDevice.modify2UniqueID(): DHDevice = apply {
        deviceId = "mockDeviceID".plus(deviceIdAutoIncrease++)
    }

    fun DHAp.modify2UniqueAPId(): DHAp = apply {
        apId = "mockAP".plus(apIdAutoIncrease++)
    }

    /**
     * Copies a channel and gives the copy a new channelId and channel code. The id is the channel
     * count of the copy's dhDevice at that moment, so a copy of the second of two channels gets 2.
     */
    fun DHChannel.copyNew(): DHChannel {
        return (clone() as DHChannel).run {
            createUniqueId()
            createUniqueChnCode()
            this
        }
    }

    /**
     * The copy gets its own messages list holding the same message objects, so mockMsg on one AP
     * does not add to the other. It also gets a new apId.
     */
    fun DHAp.copyNew(): DHAp {
        return (clone() as DHAp).run {
            this.messages = ArrayList(this@copyNew.messages)
            modify2UniqueAPId()
        }
    }

    /**
     * Copies the device alone: new ID and empty AP and channel lists, so children added to the
     * copy never land on the source.
     */
    fun DHDevice.copyNew(): DHDevice {
        return clone().run {
            netAps = ArrayList()
            netChannels = ArrayList()
            modify2UniqueID()
        }
    }

    /**
     * Full copy used by every dimension: the device, each AP and each channel are copied and
     * relinked to the new device.
     */
    fun DHDevice.copyDeep(): DHDevice {
        val cloned = clone().modify2UniqueID()
        // Each AP and channel is copied first and then pointed at the clone and its new deviceId.
        cloned.netAps = cloned.netAps.copyNewAPListAndForeach {
            dhDevice = cloned
            deviceId = cloned.deviceId
        }
        cloned.netChannels = cloned.netChannels.copyNewChnListAndForeach {
            dhDevice = cloned
            deviceId = cloned.deviceId
        }
        // Renumbers channels by position, 0 to n-1, after the repoint, so the IDs match the copy's
        // own list rather than the values copyNew computed.
        cloned.netChannels.forEachIndexed { index, chn -> chn.channelId = index.toString() }
        return cloned
    }

    /**
     * Returns a new ArrayList of deep copies with extraAction applied to each; the receiver list
     * is not changed.
     */
    fun List<DHDevice>.copyDeepAndForeach(extraAction: DHDevice.() -> Unit): List<DHDevice> {
        return mapTo(ArrayList()) {
            it.copyDeep().apply(extraAction)
        }
    }

    /**
     * Same pattern for channels, using copyNew instead of a deep copy.
     */
    fun List<DHChannel>.copyNewChnListAndForeach(extraAction: DHChannel.() -> Unit): List<DHChannel> {
        return mapTo(ArrayList()) {
            it.copyNew().apply(extraAction)
        }
    }

    /**
     * Same pattern for APs; each copy gets a new apId and its own messages list.
     */
    fun List<DHAp>.copyNewAPListAndForeach(extraAction: DHAp.() -> Unit): List<DHAp> {
        return mapTo(ArrayList()) {
            it.copyNew().apply(extraAction)
        }
    }

    /**
     * The add* functions append copies to the receiver and return it, so chained calls compound.
     * The with* functions return only the copies.
     */
    fun MutableList<DHDevice>.addUpdateDimension(): MutableList<DHDevice> {
        addAll(withUpdatable())
        return this
    }

    /**
     * Upgradable copies: the device, every AP and every channel are flagged.
     */
    fun MutableList<DHDevice>.withUpdatable(): List<DHDevice> {
        val canUpdate = copyDeepAndForeach {
            canBeUpgrade = true
            netAps.forEach {
                it.isCanBeUpgrade = true
            }
            netChannels.forEach {
                it.isCanBeUpgrade = true
            }
        }
        return canUpdate
    }

    /**
     * Shared copies: the device is marked shared with sharing access and not upgradable, and every
     * channel is shared with the full function list. APs are left as they were.
     */
    fun MutableList<DHDevice>.addSharedDimension(): MutableList<DHDevice> {
        val shared = copyDeepAndForeach {
            shareStatus = DHDevice.ShareStatus.shared.name
            accessType = DHDevice.AccessType.sharingYes.name
            canBeUpgrade = false
            netChannels.forEach {
                it.shareStatus = DHChannel.ShareStatus.shared.name
                it.shareFunctions = getCompleteShareFunction()
            }
        }
        addAll(shared)
        return this
    }

    /**
     * New mutable list holding only this device, so the add* functions can append to it without
     * touching any other list.
     */
    fun DHDevice.asList(): MutableList<DHDevice> {
        return arrayListOf<DHDevice>().apply {
            add(this@asList)
        }
    }

    fun MutableList<DHDevice>.addOfflineDimension(): MutableList<DHDevice> {
        addAll(withOfflineStatus())
        return this
    }

    fun MutableList<DHDevice>.addPrivacyDimension(): MutableList<DHDevice> {
        addAll(withInversePrivacy())
        return this
    }

    fun MutableList<DHDevice>.addLongNameDimension(): MutableList<DHDevice> {
        addAll(withLongDeviceAndChannelName())
        return this
    }

    /**
     * Offline copies: the device, every channel and every AP are set offline.
     */
    fun MutableList<DHDevice>.withOfflineStatus(): List<DHDevice> {
        val offlineList = copyDeepAndForeach {
            status = "offline"
            netChannels.forEach {
                it.status = "offline"
            }
            netAps.forEach {
                it.apStatus = "offline"
            }
        }
        return offlineList
    }

    fun MutableList<DHDevice>.withInversePrivacy(): List<DHDevice> {
        val inversePrivacyList = copyDeepAndForeach {
            netChannels.forEach {
                // For a channel whose model equals DEVICE_TYPE_IPC, the new state is on exactly
                // when (device name is onlineNvrWithOfflineChn) xor (state is on). On that device
                // on becomes off and off becomes on; on any other device the state is kept.
                if (DHDevice.DEVICE_TYPE_IPC.equals(it.channelDevModel)) ("onlineNvrWithOfflineChn".equals(this.name).xor(it.cameraStatus == DHChannel.CameraStatus.on.name)).apply {
                    if (this)
                        it.cameraStatus = DHChannel.CameraStatus.on.name
                    else
                        it.cameraStatus = DHChannel.CameraStatus.off.name
                }
            }
        }
        return inversePrivacyList
    }

    /**
     * Full comma-separated function list given to every channel of a shared copy.
     */
    fun getCompleteShareFunction(): String =
        "videoMonitor,configure,alarmMsg,videoRecord,realtime,localVideoRecord,cloudRecordManage,seniorConfigure"

    /**
     * Long-name copies: the device name always gets overWidthName. A channel name gets it only
     * when it does not contain 空, the channel is not a doorbell channel, and
     * isChannelNameUpdatable is true.
     */
    fun MutableList<DHDevice>.withLongDeviceAndChannelName(): List<DHDevice> {
        val overWidthList = copyDeepAndForeach {
            name = name.plus(overWidthName)
            netChannels.forEach {
                if (it.channelName?.contains("空")!!.not() && !it.isDoorbellChannel() && it.isChannelNameUpdatable())
                    it.channelName = it.channelName.plus(overWidthName)
            }
        }
        return overWidthList
    }

    fun DHDevice.mockAllDimension(): MutableList<DHDevice> {
        return asList().mockAllDimension()
    }

    /**
     * Each enabled step copies the whole list built so far, so the count doubles per step. With
     * the default flags (privacy off, the other three on) one device becomes 2, 4, then 8. Upgrade
     * runs last, so copies of shared devices are upgradable again although addSharedDimension set
     * canBeUpgrade to false.
     */
    fun MutableList<DHDevice>.mockAllDimension(): MutableList<DHDevice> {
        if (inversePrivacy)
            addPrivacyDimension()
        if (mockOffline)
            addOfflineDimension()
        if (mockShared)
            addSharedDimension()
        if (mockCanUpdate)
            addUpdateDimension()

        return this
    }

    /**
     * Returns the same fixed UTC timestamp string on every call.
     */
    fun createUniqueOfflineTime(): String = "20210929T092909Z"

    /**
     * With a value, each copy is marked battery-powered, battery and electricInfo are set to that
     * value, and portableDevType is Lock at 20 or below and PArea above 20. With null the copies
     * are unchanged. Inside run, this is the Int, while the battery fields resolve to the copied
     * device.
     */
    fun MutableList<DHDevice>.withPowerInfo(electricSpecified: Int? = null): List<DHDevice> {
        val withPowerList = copyDeepAndForeach {
            electricSpecified?.run {
                isSupportBattery = true

                portableDevType = if (this > 20) "PArea" else "Lock"
                battery = this
                electricInfo = electricSpecified
            } ?: this
        }
        return withPowerList
    }

    /**
     * Starts a coroutine on the IO dispatcher that rebuilds the full normal device list every 10
     * seconds and discards it. Each round advances the shared ID counters, and the loop has no
     * exit condition.
     */
    fun testDeviceCache() {
        CoroutineScope(Dispatchers.IO + Job()).launch {
            while (true) {
                mockNormalDevices()
                delay(10 * 1000L)
            }
        }
    }

    /**
     * On the main dispatcher, renames one empty device to the current time in milliseconds once
     * per second, with no exit condition.
     */
    fun mockRefreshFrequently() {
        CoroutineScope(Dispatchers.Main + Job()).launch {
            val mockRefreshFrequentlyResult = listOf<DHDevice>(
                mockDeviceEmpty(),
            )
            // 每秒刷新一次设备名
            while (true) {
                mockRefreshFrequentlyResult[0].name = System.currentTimeMillis().toString()
                delay(1 * 1000L)
            }
        }
    }
}
