/*
 * Builds the web page and video addresses the app opens, serving them through IUrl as a routed
 * provider. init must run first: it builds webPath from the project and app ids, and picks host
 * from a stored "H5URL" preference, the server's web address, or the OEM entry server. Most page
 * getters join urlPrefix, host, webPath, a page path and query values from the app provider on
 * every read, so they always reflect the current ids. Before init, host and webPath are null, and
 * string concatenation puts the text "null" in their place. Video and help getters return fixed
 * constants.
 */
package app.provider

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.logic.utility.AppPreferences
import com.mm.android.mobilecommon.base.BaseProvider
import com.mm.android.mobilecommon.helper.LocaleHelper
import com.mm.android.mobilecommon.utils.PrefsStore
import com.mm.android.unifiedapimodule.commonApi.IUrl
import com.mm.ralbera.dhcommonlib.oem.OEMMoudle
import app.api.config.ServiceProviders

@Route(path = "/commonModule/provider/WebViewUrlProvider")
class WebViewUrlProvider : BaseProvider(), IUrl {
    /**
     * Assigned only in init; most getters put urlPrefix before it, but sharePageUrl and
     * permissions use it as it stands.
     */
    private var host: String? = null
    /**
     * Assigned in init as "webFront/" + projectId + "_" + appId; for example, projectId P1 and
     * appId A2 give webFront/P1_A2.
     */
    private var webPath: String? = null
    /**
     * These fixed addresses are returned unchanged by differently named getters; for example,
     * deviceAddDb6iVideoUrl returns the doorbell one below and deviceAddDb6iOldDoorbellVideoUrl
     * returns this one.
     */
    private val deviceAddB451AJChimeVideoUrl = "https://media.example/B451AJ_chime_installation.mp4"
    private val deviceAddB451AJDoorbellVideoUrl = "https://media.example/B451AJ_db_installation.mp4"
    private val deviceAddDb11ChimeBoxVideoUrl = "https://db11-media.example/Chime%20Box%20Install_LH%20App_07.15.20.mp4"
    private val deviceAddDb11DoorbellVideoUrl = "https://db11-media.example/Doorbell%20Install_LH%20App_07.15.20.mp4"
    private val deviceAddB241AJDoorbellVideoUrl = "https://video.example/B241AJC_db_installation.mp4"
    private val doorbellHelpUrl = "https://help.example/products/doorbell"
    private val deviceAddV261VideoUrl = "https://video.example/V261_installation.mp4"
    private val deviceAddLhhSetupVideoUrl = "https://video.example/LHH_setup.mp4"
    private val camera2kSetupVideoUrl = "https://video.example/2KWF_cam_setup.mp4"
    private val camera2kInstallVideoUrl = "https://video.example/2KWF_cam_installation.mp4"
    private val deviceAdd2kFloodlightInstallVideoUrl = "https://video.example/2K_Floodlight_installation.mp4"// 2K Floodlight Camera
    private val deviceAdd2kDoorbellInstallVideoUrl = "https://video.example/2KWF_Doorbell_installation.mp4"
    private val deviceAdd2kDoorbellWiredInstallVideoUrl = "https://video.example/2KWF_Doorbell_Wired_installation.mp4"
    private val whatsNewUrl = "https://www.shop.example/pages/whatsnew?SkipRedirect=yes"

    companion object {
        /**
         * Scheme placed before host in most page addresses.
         */
        private const val urlPrefix = "https://"
    }

    /**
     * Wired variant; the battery variant is deviceAddB463AJVideoBatteryUrl.
     */
    override val deviceAddB463AJVideoWiredUrl: String
        get() = deviceAdd2kDoorbellWiredInstallVideoUrl

    override val googleHomePageUrl: String
        get() =  urlPrefix + host + "/" + webPath + "/guide_google.html?lan=" + ServiceProviders.getAppProvider().deviceId

    override val alexaPageUrl: String
        get() = urlPrefix + host + "/" + webPath + "/guide_alexa.html?lan=" + ServiceProviders.getAppProvider().deviceId

    override val registerationAgreementUrl: String
        get() {
            // A non-empty server-configured address wins; TextUtils.isEmpty treats null and ""
            // alike, so either one falls through to the built page.
            val straicgePo = ServiceProviders.getServerConfigProvider().getRegistrationAgreementUrl()
            if (!TextUtils.isEmpty(straicgePo)) return straicgePo
            return urlPrefix + host + "/" + webPath + "/register_privacy_lorreno_enUS.html?lan=" + ServiceProviders.getAppProvider().deviceId
        }

    override val fAQUrl: String
        get() {
            // Unlike most pages, lan here is the locale code from LocaleHelper rather than
            // deviceId.
            val appLocalId = LocaleHelper.getLocaleCode(context)
            return urlPrefix + host + "/" + webPath + "/FAQ.html?lan=" + appLocalId
        }

    override val dataProtectionGuidelineUrl: String
        get() = urlPrefix + host + "/" + webPath + "/data_protection_guideline.html?lan=" + ServiceProviders.getAppProvider().deviceId

    override val deviceAddB463AJVideoBatteryUrl: String
        get() = deviceAdd2kDoorbellInstallVideoUrl

    /**
     * Fixed address that does not depend on host or webPath.
     */
    override val cloudHelpUrl: String
        get() = "https://www.support.example/support/help?class=9"

    /**
     * Adds three query values, deviceId as lan, appId and projectId, all read fresh on each
     * access.
     */
    override val myOrderUrl: String
        get() =
            urlPrefix + host + "/" + webPath + "/myOrder?" +
                    "lan=" + ServiceProviders.getAppProvider().deviceId +
                    "&appId=" + ServiceProviders.getAppProvider().appId +
                    "&projectId=" + ServiceProviders.getAppProvider().projectId

    override val cloudPageUrl: String
        get() = urlPrefix + host + "/" + webPath + "/?" +
                "lan=" + ServiceProviders.getAppProvider().deviceId +
                "&appId=" + ServiceProviders.getAppProvider().appId +
                "&projectId=" + ServiceProviders.getAppProvider().projectId

    override val deviceAddDb11OldDoorbellVideoUrl: String
        get() = deviceAddDb11ChimeBoxVideoUrl

    override val newFeatureUrl: String
        get() = whatsNewUrl

    override val deviceAddDb11VideoUrl: String
        get() = deviceAddDb11DoorbellVideoUrl

    override val deviceAdd2kCameraInstallVideoUrl: String
        get() =  camera2kInstallVideoUrl

    override val deviceAddDb6iVideoUrl: String
        get() = deviceAddB451AJDoorbellVideoUrl

    /**
     * No scheme is added, so the result starts with host itself; the query follows "#/", so it
     * sits in the fragment for the page's script and is not sent to the server.
     */
    override val sharePageUrl: String
        get() = host + "/" + webPath + "/deviceShare/index.html#/?" +
                "lan=" + ServiceProviders.getAppProvider().deviceId +
                "&appId=" + ServiceProviders.getAppProvider().appId +
                "&projectId=" + ServiceProviders.getAppProvider().projectId

    override val featuresPageUrl: String
        get() = urlPrefix + host + "/" + webPath + "/device_features.html?lan=" + ServiceProviders.getAppProvider().deviceId

    override val addDeviceLearnMore: String
        get() = doorbellHelpUrl

    override val deviceAddL46EInstallVideoUrl: String
        get() = deviceAdd2kFloodlightInstallVideoUrl

    override val deviceAddDb21VideoUrl: String
        get() = deviceAddB241AJDoorbellVideoUrl

    override val deviceAdd2kCameraSetupVideoUrl: String
        get() = camera2kSetupVideoUrl

    /**
     * Same shape as myOrderUrl, with the myPlan path.
     */
    override val myPlanUrl: String
        get() =
            urlPrefix + host + "/" + webPath + "/myPlan?" +
                    "lan=" + ServiceProviders.getAppProvider().deviceId +
                    "&appId=" + ServiceProviders.getAppProvider().appId +
                    "&projectId=" + ServiceProviders.getAppProvider().projectId

    /**
     * Must run before any host-based getter is read; super.init runs first, and PrefsStore below
     * reads this.context.
     */
    override fun init(context: Context) {
        super.init(context)
        webPath = "webFront/" + ServiceProviders.getAppProvider().projectId + "_"+ ServiceProviders.getAppProvider().appId
        val info = AppPreferences.getServiceAddressInfo()
        // A stored H5 host wins over the server-provided web address, which falls back to the OEM entry server
        host = if (!TextUtils.isEmpty(PrefsStore.getInstance(this.context).getString("H5URL"))) {
            // An empty or missing H5URL falls through; if getViewWeb_Addr is also empty, the OEM
            // entry server is used without any further check.
            PrefsStore.getInstance(this.context).getString("H5URL")
        } else if (TextUtils.isEmpty(info.getViewWeb_Addr())) OEMMoudle.getInstance().entryServer else info.getViewWeb_Addr()
    }

    /**
     * Same shape as sharePageUrl, but routes to permissionsList inside the fragment.
     */
    override val permissions: String
        get() =  host + "/" + webPath + "/deviceShare/index.html#/permissionsList/?" +
                    "lan=" + ServiceProviders.getAppProvider().deviceId +
                    "&appId=" + ServiceProviders.getAppProvider().appId +
                    "&projectId=" + ServiceProviders.getAppProvider().projectId

    override val deviceAddDb6iOldDoorbellVideoUrl: String
        get() = deviceAddB451AJChimeVideoUrl

    override val deviceAddL26VideoUrl: String
        get() = deviceAddV261VideoUrl

    override val geofencePageUrl: String
        get() = urlPrefix + host + "/" + webPath + "/Geofencing.html?lan=" + ServiceProviders.getAppProvider().deviceId

    override val deviceAddHubCameraVideoUrl: String
        get() = deviceAddLhhSetupVideoUrl

    override val offlineHelpUrl: String
        get() {
            // Like fAQUrl, lan is the locale code here.
            val appLocalId = LocaleHelper.getLocaleCode(context)
            return urlPrefix + host + "/" + webPath + "/privacy_device_offline.html?lan=" + appLocalId
        }

    override val privacyPolicyUrl: String
        get() {
            // Same priority rule as registerationAgreementUrl: a non-empty server value is
            // returned before the built page.
            val straicgePo = ServiceProviders.getServerConfigProvider().getPrivacyPolicyUrl()
            if (!TextUtils.isEmpty(straicgePo)) return straicgePo
            return urlPrefix + host + "/" + webPath + "/privacy_policy.html?lan=" + ServiceProviders.getAppProvider().deviceId
        }

    override val iFTTTPageUrl: String
        get() {
            // Uses neither host nor webPath; the account provider's user email is appended
            // directly as the query value.
            return "https://ifttt.com/ralbera/embed?email=" + ServiceProviders.getAccountProvider().getUserEmail()
        }

    override val modifyDevicePwdGuidePageUrl: String
        get() {
            // Carries the same three query values as myOrderUrl.
            return  urlPrefix + host + "/" + webPath + "/guide_modify_devicepwd.html?" +
                    "lan=" + ServiceProviders.getAppProvider().deviceId +
                    "&appId=" + ServiceProviders.getAppProvider().appId +
                    "&projectId=" + ServiceProviders.getAppProvider().projectId
        }
}
