/*
 * Static lookups of module services through ARouter: each getter builds a route path, calls
 * navigation() and casts the result to the expected interface. Nothing is cached here, so every
 * call repeats the lookup, while ARouter itself keeps one instance per provider class once it has
 * created it. A path with no registered provider gives null, and a registered class that does not
 * implement the interface fails the cast with ClassCastException.
 */
package app.api.config;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.image.DownloadWorkerImpl;
import com.mm.android.unifiedapimodule.channel.IChannel;
import com.mm.android.unifiedapimodule.channel.IChannelCache;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.unifiedapimodule.commonApi.ICloudRecordDownloadProvider;
import com.mm.android.unifiedapimodule.commonApi.IDecode;
import com.mm.android.unifiedapimodule.commonApi.IFlutterRoute;
import com.mm.android.unifiedapimodule.commonApi.IFuncControl;
import com.mm.android.unifiedapimodule.commonApi.IP2p;
import com.mm.android.unifiedapimodule.commonApi.IReportEvent;
import com.mm.android.unifiedapimodule.commonApi.IUrl;
import com.mm.android.unifiedapimodule.commonApi.IUser;
import com.mm.android.unifiedapimodule.device.IAP;
import com.mm.android.unifiedapimodule.device.IDevice;
import com.mm.android.unifiedapimodule.device.IDeviceCache;
import com.mm.android.unifiedapimodule.device.IDoorLock;
import com.mm.android.unifiedapimodule.deviceadd.IDeviceAdd;
import com.mm.android.unifiedapimodule.dhdevice.IDHApNet;
import com.mm.android.unifiedapimodule.dhdevice.IDHChannelNet;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceCustom;
import com.mm.android.unifiedapimodule.dhdevice.IDHDeviceNet;
import com.mm.android.unifiedapimodule.dhdevice.IDeviceCacheManager;
import com.mm.android.unifiedapimodule.dhdevice.IDeviceModuleHelperProvider;
import com.mm.android.unifiedapimodule.evnetstatistics.IEventStatistic;
import com.mm.android.unifiedapimodule.message.IAlarmMessage;
import com.mm.android.unifiedapimodule.message.IMessage;
import com.mm.android.unifiedapimodule.message.IPushConfig;
import com.mm.android.unifiedapimodule.oemconfig.IAppConfig;
import com.mm.android.unifiedapimodule.oemconfig.IFunctionConfig;
import com.mm.android.unifiedapimodule.oemconfig.IServerConfig;
import com.mm.android.unifiedapimodule.play.IPlay;
import com.mm.android.unifiedapimodule.record.IDownloadDb;
import com.mm.android.unifiedapimodule.record.IRecord;
import com.mm.android.unifiedapimodule.saas.ISaasService;
import com.mm.android.unifiedapimodule.share.IShare;
import com.mm.android.unifiedapimodule.user.IAccount;
import com.mm.android.unifiedapimodule.user.IAccountCustom;

/**
 * Paths are case-sensitive, and their first segment is the ARouter group, so a change in either
 * part or in letter case makes the lookup find nothing.
 */
public class ServiceProviders {
    /**
     * The cast comes after navigation(), so a null result passes through the cast and reaches the
     * caller unchanged.
     */
    public static IPlay getPlayProvider() {
        return (IPlay) ARouter.getInstance()
                .build("/playModule/provider/PlayProvider")
                .navigation();
    }
    /**
     * Shares the MessageModule group with getMessageProvider, so both are registered in the same
     * group and loaded together on the first lookup into it.
     */
    public static IPushConfig getPushConfigProvider() {
        return (IPushConfig) ARouter.getInstance()
                .build("/MessageModule/provider/PushConfigProvider")
                .navigation();
    }
    /**
     * Many getters here use the apiModule group, including those for records, sharing, statistics,
     * channels and devices.
     */
    public static IRecord getRecordProvider() {
        return (IRecord) ARouter.getInstance()
                .build("/apiModule/provider/RecordProvider")
                .navigation();
    }
    /**
     * The group segment here is all lower case, unlike the others, and it must match the
     * registered path exactly.
     */
    public static IReportEvent getReportEventProvider() {
        return (IReportEvent) ARouter.getInstance()
                .build("/reporteventmodule/provider/ReportEventProvider")
                .navigation();
    }
    public static ISaasService getSaasProvider() {
        return (ISaasService) ARouter.getInstance()
                .build("/SaasModule/provider/SaasProvider")
                .navigation();
    }
    /**
     * OEMConfigModule holds three lookups here: server, app and function configuration.
     */
    public static IServerConfig getServerConfigProvider() {
        return (IServerConfig) ARouter.getInstance()
                .build("/OEMConfigModule/provider/ServerConfigProvider")
                .navigation();
    }
    public static IShare getShareProvider() {
        return (IShare) ARouter.getInstance()
                .build("/apiModule/provider/ShareProvider")
                .navigation();
    }

    /**
     * Returns the event statistics service, which is a separate route from getReportEventProvider
     * in its own group.
     */
    public static IEventStatistic getStatisticsProvider() {
        return (IEventStatistic) ARouter.getInstance()
                .build("/apiModule/provider/StatisticsProvider")
                .navigation();
    }

    /**
     * User and web URL lookups go to commonModule, as do the app and function-control providers.
     */
    public static IUser getUserProvider() {
        return (IUser) ARouter.getInstance()
                .build("/commonModule/provider/UserProvider")
                .navigation();
    }
    public static IUrl getWebViewUrlProvider() {
        return (IUrl) ARouter.getInstance()
                .build("/commonModule/provider/WebViewUrlProvider")
                .navigation();
    }
    /**
     * Account services come from two places: this one from apiModule and getAccountProvider from
     * UserModule, which are separate registrations with separate instances.
     */
    public static IAccountCustom getAccountCustomProvider() {
        return (IAccountCustom) ARouter.getInstance()
                .build("/apiModule/provider/AccountCustomProvider")
                .navigation();
    }
    public static IAccount getAccountProvider() {
        return (IAccount) ARouter.getInstance()
                .build("/UserModule/provider/AccountProvider")
                .navigation();
    }
    /**
     * The result is a message interface, yet the path is in the DeviceModule group, which it
     * shares with getApProvider.
     */
    public static IAlarmMessage getAlarmMessageProvider() {
        return (IAlarmMessage) ARouter.getInstance()
                .build("/DeviceModule/provider/AlarmMessageProvider")
                .navigation();
    }
    public static IAP getApProvider() {
        return (IAP) ARouter.getInstance()
                .build("/DeviceModule/provider/ApProvider")
                .navigation();
    }
    public static IAppConfig getAppConfigProvider() {
        return (IAppConfig) ARouter.getInstance()
                .build("/OEMConfigModule/provider/AppConfigProvider")
                .navigation();
    }
    /**
     * MessageInfoJson calls this on each build() to choose its key layout, so this lookup must
     * succeed before messages are parsed; a null here leads to NullPointerException when
     * getScreenWidth() is called on it.
     */
    public static IApp getAppProvider() {
        return (IApp) ARouter.getInstance()
                .build("/commonModule/provider/APPProvider")
                .navigation();
    }

    /**
     * The cast to a generic type is unchecked: because of erasure only IChannelCache itself is
     * checked at runtime, so a cache holding another element type fails later, where its elements
     * are read.
     */
    public static IChannelCache<UniChannelInfo> getChannelCacheProvider() {
        return (IChannelCache<UniChannelInfo>) ARouter.getInstance()
                .build("/apiModule/provider/ChannelCacheProvider")
                .navigation();

    }

    public static IChannel getChannelProvider() {
        return (IChannel) ARouter.getInstance()
                .build("/apiModule/provider/ChannelProvider")
                .navigation();
    }

    /**
     * The playModule group also serves playback and decoding, so these three lookups share one
     * group.
     */
    public static ICloudRecordDownloadProvider getCloudRecordDownloadProvider() {
        return (ICloudRecordDownloadProvider) ARouter.getInstance()
                .build("/playModule/provider/CloudRecordDownloadProvider")
                .navigation();
    }
    /**
     * DHDeviceModule holds the AP, channel and device network providers, the module helper and the
     * cache manager.
     */
    public static IDHApNet getDhApNetProvider() {
        return (IDHApNet) ARouter.getInstance()
                .build("/DHDeviceModule/provider/DHApNetProvider")
                .navigation();
    }
    public static IDHChannelNet getDhChannelNetProvider() {
        return (IDHChannelNet) ARouter.getInstance()
                .build("/DHDeviceModule/provider/DHChannelNetProvider")
                .navigation();
    }

    /**
     * Unlike the other DH network providers, the custom device provider is looked up under
     * apiModule.
     */
    public static IDHDeviceCustom getDhDeviceCustomProvider() {
        return (IDHDeviceCustom) ARouter.getInstance()
                .build("/apiModule/provider/DHDeviceCustomProvider")
                .navigation();

    }

    public static IDHDeviceNet getDhDeviceNetProvider() {
        return (IDHDeviceNet) ARouter.getInstance()
                .build("/DHDeviceModule/provider/DHDeviceNetProvider")
                .navigation();
    }
    public static IDecode getDecodeProvider() {
        return (IDecode) ARouter.getInstance()
                .build("/playModule/provider/DecodeProvider")
                .navigation();
    }
    public static IDeviceModuleHelperProvider getDeviceModuleHelperProvider() {
        return (IDeviceModuleHelperProvider) ARouter.getInstance()
                .build("/DHDeviceModule/provider/DeviceModuleHelperProvider")
                .navigation();
    }
    public static IDeviceAdd getDeviceAddProvider() {
        return (IDeviceAdd) ARouter.getInstance()
                .build("/DeviceAddModule/provider/DeviceAddProvider")
                .navigation();
    }
    /**
     * Returns the routed cache manager, a separate registration from getDeviceCacheProvider under
     * apiModule.
     */
    public static IDeviceCacheManager getDeviceCacheManager() {
        return (IDeviceCacheManager) ARouter.getInstance()
                .build("/DHDeviceModule/provider/DeviceCacheManager")
                .navigation();
    }

    /**
     * Uses the same unchecked generic cast as getChannelCacheProvider, so only the raw
     * IDeviceCache type is checked.
     */
    public static IDeviceCache<UniDeviceInfo> getDeviceCacheProvider() {
        return (IDeviceCache<UniDeviceInfo>) ARouter.getInstance()
                .build("/apiModule/provider/DeviceCacheProvider")
                .navigation();
    }

    public static IDevice getDeviceProvider() {
        return (IDevice) ARouter.getInstance()
                .build("/apiModule/provider/DeviceProvider")
                .navigation();
    }
    public static IDoorLock getDoorLockProvider() {
        return (IDoorLock) ARouter.getInstance()
                .build("/apiModule/provider/DoorLockProvider")
                .navigation();
    }
    public static IDownloadDb getDownloadDbProvider() {
        return (IDownloadDb) ARouter.getInstance()
                .build("/apiModule/provider/DownloadDbProvider")
                .navigation();
    }
    /**
     * The last path segment ends with "Path", unlike the others, and it must stay identical to the
     * registered route.
     */
    public static IFlutterRoute getFlutterRouteProvider() {
        return (IFlutterRoute) ARouter.getInstance()
                .build("/flutterProxy/provider/FlutterRouteProviderPath")
                .navigation();
    }
    public static IFuncControl getFuncControlProvider() {
        return (IFuncControl) ARouter.getInstance()
                .build("/commonModule/provider/FuncControlProvider")
                .navigation();
    }

    public static IFunctionConfig getFunctionConfigProvider() {
        return (IFunctionConfig) ARouter.getInstance()
                .build("/OEMConfigModule/provider/FunctionConfigProvider")
                .navigation();
    }
    /**
     * The only getter here not routed through ARouter. It returns the shared image loader.
     */
    public static DownloadWorkerImpl getImageLoader() {
        return DownloadWorkerImpl.getInstance();
    }

    /**
     * IMessage is also the bound of the alarm presenter's F type parameter.
     */
    public static IMessage getMessageProvider() {
        return (IMessage) ARouter.getInstance()
                .build("/MessageModule/provider/MessageProvider")
                .navigation();
    }

    public static IP2p getP2pProvider() {
        return (IP2p) ARouter.getInstance()
                .build("/apiModule/provider/P2PProvider")
                .navigation();
    }
}
