package com.mm.android.unifiedapimodule.commonApi

import com.mm.android.mobilecommon.base.IBaseProvider

/**
 * Addresses of the web pages and videos the app opens: help, policy, cloud, sharing and third-party
 * pages built from the web host, and the fixed install and setup videos of the add-device guides.
 */
interface IUrl : IBaseProvider {
    val deviceAddB463AJVideoWiredUrl: String
    val googleHomePageUrl: String
    val alexaPageUrl: String
    val registerationAgreementUrl: String
    val fAQUrl: String
    val dataProtectionGuidelineUrl: String
    val deviceAddB463AJVideoBatteryUrl: String
    val cloudHelpUrl: String
    val myOrderUrl: String
    val cloudPageUrl: String
    val deviceAddDb11OldDoorbellVideoUrl: String
    val newFeatureUrl: String
    val deviceAddDb11VideoUrl: String
    val deviceAdd2kCameraInstallVideoUrl: String
    val deviceAddDb6iVideoUrl: String
    val sharePageUrl: String
    val featuresPageUrl: String
    val addDeviceLearnMore: String
    val deviceAddL46EInstallVideoUrl: String
    val deviceAddDb21VideoUrl: String
    val deviceAdd2kCameraSetupVideoUrl: String
    val myPlanUrl: String
    val permissions: String
    val deviceAddDb6iOldDoorbellVideoUrl: String
    val deviceAddL26VideoUrl: String
    val geofencePageUrl: String
    val deviceAddHubCameraVideoUrl: String
    val offlineHelpUrl: String
    val privacyPolicyUrl: String
    val iFTTTPageUrl: String
    val modifyDevicePwdGuidePageUrl: String
}
