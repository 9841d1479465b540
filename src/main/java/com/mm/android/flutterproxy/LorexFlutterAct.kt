/*
 * Hosts pages from a shared Flutter engine inside a native activity and keeps a native stack of
 * the Flutter routes shown in it. onCreate registers this activity as the route callback with
 * FlutterManager and sends the starting route and arguments. It then attaches a FlutterView to the
 * engine and registers the method-channel handlers Dart calls for logout, cache, local media and
 * navigation. FlutterManager reports pushes, pops and replaces back through onPush, onPop and
 * onReplace. The depth of that stack decides whether swipe-back is enabled, how back presses and
 * finish() behave, and when the activity actually closes.
 */
package com.mm.android.flutterproxy

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import app.device.config.DeviceInfoCache
import app.media.local.LocalMediaCache
import app.api.config.ServiceProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.flutterproxy.bridge.CommonChannel
import com.mm.android.flutterproxy.bridge.HttpChannel
import com.mm.android.flutterproxy.bridge.NavigationChannel
import com.mm.android.flutterproxy.bridge.bean.LocalStoreMediaFile
import com.mm.android.flutterproxy.bridge.bean.gson
import com.mm.android.flutterproxy.stack.FlutterManager
import com.mm.android.flutterproxy.stack.FlutterManager.RouteCallback
import com.mm.android.flutterproxy.stack.SendMessage
import com.mm.android.logic.utility.AppUtils
import com.mm.android.mobilecommon.CommonModuleBridge
import com.mm.android.mobilecommon.base.ActResultObservable
import com.mm.android.mobilecommon.base.ActResultObserver
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.base.StorageProvider
import com.mm.android.mobilecommon.base.PermissionPage
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent
import com.mm.android.mobilecommon.helper.compatIfPreviousIsFlutterActivity
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.MediaFileUtils
import com.mm.android.mobilecommon.utils.RxSchedulerUtils
import com.mm.android.mobilecommon.webview.CommonWebViewActivity
import com.mm.android.swipe.SwipeBackHelper
import com.mm.android.swipe.SwipeBackLayout2
import com.mm.android.swipe.consumer.ActivitySlidingBackConsumer
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformPlugin
import java.io.File
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Route(path = "/flutterProxy/activity/LorexFlutterActivityPath")
class LorexFlutterAct : AppCompatActivity(), PermissionPage, RouteCallback, ActResultObservable {

    companion object {
        const val TAG = "LorexFlutterAct"
        //如果直接跳转可以使用本方法

        @JvmOverloads
        fun navToPage(context: Context, flutterRoute: String, args: HashMap<String, Any>? = null) {
            // Opens this activity on the engine cached as "lorexFlutterEngine", which is kept
            // alive after the activity ends; onCreate reads the route string (defaulting to "/")
            // and the optional argument map back out of the intent.
            context.startActivity(
                Intent(context, LorexFlutterAct::class.java)
                    .putExtra("cached_engine_id", "lorexFlutterEngine")
                    .putExtra("destroy_engine_with_activity", false)
                    .putExtra(
                        "background_mode",
                        FlutterActivityLaunchConfigs.BackgroundMode.transparent
                    )
                    .putExtra(
                        "KEY_FLUTTER_ROUTE_ARGUS", args
                    )
                    .putExtra(
                        "KEY_FLUTTER_ROUTE", flutterRoute
                    )
            )
        }
    }

    // 实际取值始终由启动Intent中的background_mode决定
    var backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.transparent
        get() = intent.getStringExtra("background_mode").let { extra ->
            if (extra == FlutterActivityLaunchConfigs.BackgroundMode.opaque.name) {
                // Only a string extra equal to the opaque enum name selects opaque; a missing
                // extra or any other value falls through to transparent.
                FlutterActivityLaunchConfigs.BackgroundMode.opaque
            } else {
                FlutterActivityLaunchConfigs.BackgroundMode.transparent
            }
        }
    /**
     * Assigned only in createFlutterView; onDestroy checks isInitialized because onCreate can
     * return early on a failed authorization check before the view exists.
     */
    private lateinit var flutterView: FlutterView
    /**
     * Observers registered through subscribe; onActivityResult hands each result to at most one of
     * them, matched by request code.
     */
    private val actResultObservers =  arrayListOf<ActResultObserver>()
    /**
     * Created on the first setSlideBack call and then only toggled, never rebuilt.
     */
    private var swipeConsumer: SwipeBackLayout2? = null


    /**
     * Shared engine obtained from FlutterManager and passed to createFlutterView; this activity
     * drives its lifecycle and navigation channels but only detaches the view in onDestroy, never
     * destroying the engine.
     */
    private val flutterEngine = FlutterManager.getInstance().getChannelMap()
    /**
     * Filled at the end of configureFlutterEngine with the channel whose navigation handlers are
     * registered there.
     */
    private var navigationChannel: NavigationChannel? = null


    /**
     * Lets the window draw behind the status bar, applies a translucent status-bar colour and uses
     * the Flutter plugin's default system UI flags.
     */
    private fun configureStatusBarForFullscreenFlutterExperience() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            with(window) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = 0x40000000
                decorView.systemUiVisibility = PlatformPlugin.DEFAULT_SYSTEM_UI
            }
        }
    }

    /**
     * In transparent mode, clears the window background so that whatever lies underneath shows
     * through the Flutter content.
     */
    private fun configureWindowForTransparency() {
        if (backgroundMode == FlutterActivityLaunchConfigs.BackgroundMode.transparent) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }


    /**
     * Transparent mode renders through a non-opaque FlutterTextureView so transparent pixels stay
     * see-through; opaque mode uses the default FlutterView. The view is built on the application
     * context and attached to the engine before it is returned for setContentView.
     */
    private fun createFlutterView(flutterEngine: FlutterEngine): FlutterView {
        flutterView =
            this.let {
                if (backgroundMode == FlutterActivityLaunchConfigs.BackgroundMode.transparent) {
                    val flutterTextureView = FlutterTextureView(getApplicationContext());
                    flutterTextureView.setOpaque(false);
                    FlutterView(
                        getApplicationContext(),
                        flutterTextureView
                    )
                } else {
                    FlutterView(
                        getApplicationContext(),
                    )
                }
            }

        flutterView.attachToFlutterEngine(flutterEngine)
        return flutterView
    }

    /**
     * Wraps this activity in a sliding-back consumer with a move factor of 1, already enabled;
     * setSlideBack toggles it afterwards.
     */
    private fun createSwipeConsumer(): SwipeBackLayout2 {
        return SwipeBackHelper.wrap(this)
            .reset()
            .addOptions(ActivitySlidingBackConsumer(this).compatIfPreviousIsFlutterActivity())
            .setMoveFactor(1f)
            .enable()
            .asType(ActivitySlidingBackConsumer::class.java)
    }


    fun setNavigationChannel(navigationChannel: NavigationChannel?) {
        this.navigationChannel = navigationChannel
    }

    fun getNavigationChannel(): NavigationChannel? {
        return navigationChannel
    }

    /**
     * Called from onCreate, onPush, onPop and the Dart slide-status handler; swiping is enabled
     * only while at most one Flutter route is on the native stack.
     */
    fun setSlideBack(isSlideBack: Boolean) {
        if (swipeConsumer == null) {
            swipeConsumer = createSwipeConsumer()
        }

        when (isSlideBack) {
            true -> {
                swipeConsumer!!.enableSwipe()
            }
            else -> {
            swipeConsumer!!.disableSwipe()
            }
        }
    }

    /**
     * RouteCallback entry that opens a native page requested by the Flutter side, delegating to
     * NativeRouteManager with this activity as context.
     */
    override fun routeNative(
        nativeRoute: String,
        params: HashMap<String, Any>?
    ) {
        NativeRouteManager.navTo(this, nativeRoute, params)
    }

    /**
     * Local logout: broadcasts the cache-clear event, clears notifications and account and device
     * caches, then opens the login screen as a new task and finishes this activity.
     */
    fun backLogin() {
        // 发送登出成功消息
        EventBus.getDefault().post(MessageEvent("event_message_clear_cache"))
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        val username = ServiceProviders.getAccountProvider().getUserName()
        // The current user name is saved before the account info is cleared, and only if it is
        // non-empty.
        if (username.isNotEmpty()) {
            AppUtils.saveAccount(this, username)
            ServiceProviders.getAccountProvider().clearAccountInfo()
        }
        // The cloud-record download provider is released off the main thread; any exception is
        // printed instead of being rethrown.
        RxSchedulerUtils.runInBackground<Any> { _ ->
            try {
                ServiceProviders.getCloudRecordDownloadProvider()?.let {
                    ServiceProviders.getCloudRecordDownloadProvider()?.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ServiceProviders.getDeviceCacheManager().setCacheReady(false)
        DeviceInfoCache.getInstance().clear()
        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so the login screen
        // becomes the only activity in the task.
        ARouter.getInstance()
            .build("/UserModule/activity/UserLoginActivity")
            .greenChannel()
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .withBoolean("isLogout", true)
            .navigation(this)
        finish()
    }

    /**
     * 配置FlutterEngine
     */
    fun  configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Registers every Dart-facing handler on the engine's executor; onCreate calls this last,
        // after the view is attached, so the handlers capture this activity.
        LogUtils.trace("238643", "LorexFlutterAct configureFlutterEngine")
        CommonChannel(flutterEngine.dartExecutor).apply {
            // The main-activity-running flag is held true only while the account provider's logout
            // request is in flight and reset in its callback.
            registerLogoutHandler { proxy,result ->
                CommonModuleBridge.setMainActivityRunning(true)
               ServiceProviders.getAccountProvider().logout(object : MessageHandler() {
                    override fun onResult(msg: Message) {
                        CommonModuleBridge.setMainActivityRunning(false)
                        // A result with what == 1, or arg1 equal to the other checked code, counts
                        // as logged out and triggers backLogin before Dart receives true; any
                        // other message returns false and the session stays.
                        val finished = (msg.what == 1 || msg.arg1 == 2027).also {
                            if (it) backLogin()
                        }
                        result.success(finished)
                    }
                })
            }


    /**
     * 获取缓存大小
     */
            registerGetCacheSizeHandler { _call, result ->
        val file = File(AppUtils.getFileCachePath())
        // The total is the image-loader cache size plus the byte size of the file-cache directory
        // and of every video cache path, summed as Doubles.
        val imageCache = ServiceProviders.getImageLoader().getCacheSize()
        val fileCache = getDirSize(file)
        var videoCache = 0.0
        // For example, video directories of 500 and 300 bytes plus a file cache of 1000 bytes add
        // 1800 to the image cache figure.
        for (videoPath in AppUtils.getVideoCachePaths()) {
            videoCache += getDirSize(File(videoPath))
        }
        result.success((imageCache + fileCache + videoCache))
    }

    /**
     * 清理缓存
     */
    registerClearCacheHandler { _call, result ->
    ServiceProviders.getImageLoader().clearMemoryCache()
    // The memory and disk image caches are cleared before the file and video cache directories are
    // deleted, and the call always replies true.
    ServiceProviders.getImageLoader().clearDiskCache()
    MediaFileUtils.deletePath(AppUtils.getFileCachePath())
    for (videoPath in AppUtils.getVideoCachePaths()) {
        MediaFileUtils.deletePath(videoPath)
    }
    result.success(true)
}


/**
     * 是否有绑定
     */
    registerIsBindDeviceHandler { _call, result ->
        val deviceList = ServiceProviders.getDeviceCacheManager().getDeviceList()
        // Both a null device list and an empty one report false.
        val isBindDevices = !deviceList.isNullOrEmpty()
        result.success(isBindDevices)
    }

    // Both media-listing handlers start a main-thread coroutine and pass the channel result to
    // loadVideoList or loadPhotoList.
    registerLocalVideoFilesHandler { proxy, result ->
        CoroutineScope(Dispatchers.Main).launch {
           this@LorexFlutterAct.loadVideoList(result)
        }
    }

        registerLocalSnapshotFilesHandler { proxy, result ->
        CoroutineScope(Dispatchers.Main).launch {
           this@LorexFlutterAct.loadPhotoList(result)
        }
    }
    registerPlayVideoFileHandler { proxy, result ->
        val data = proxy.arguments as? Map<String, Any>?
        val file = data?.let {
            // The argument map goes through a JSON round trip to become a LocalStoreMediaFile; a
            // non-map argument leaves the file null.
            gson.fromJson<LocalStoreMediaFile>(
                gson.toJson(it),
                LocalStoreMediaFile::class.java
            )
        }
        // Replies true after starting local playback only when a file path exists; otherwise it
        // replies false and nothing opens.
        result.success(file?.filePath?.let {
            val data2 = Bundle().apply {
                putBoolean("IS_LOCAL_FILE_PLAY_BACK", true)
                putString("file_path", it)
            }
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(data2).navigation()
            true
        } ?: false)
    }
    
    // The same lambda serves both the save-video and save-image handlers: null or empty lists
    // reply false, and everything else goes to exportMediaFiles together with this activity and
    // the CommonChannel.
    val mediaExportHandler: (MethodCall, MethodChannel.Result) -> Unit = { proxy, result ->
        val files = (proxy.arguments as? List<Map<String, Any>?>)?.map {
            gson.fromJson<LocalStoreMediaFile>(
                gson.toJson(it),
                LocalStoreMediaFile::class.java
            )
        }
        if (files.isNullOrEmpty()) {
            result.success(false)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                exportMediaFiles(files, result, this@LorexFlutterAct, this@apply)
            }
        }
    }
    registerSaveVideoFileHandler(mediaExportHandler)
    registerSaveImageFileHandler(mediaExportHandler)

    // A null or empty list replies false and returns; any other list goes to shareLocalMedia in a
    // main-thread coroutine.
    registerShareFileHandler { proxy, result ->
        val files = (proxy.arguments as? List<Map<String, Any>?>)?.map {
            gson.fromJson<LocalStoreMediaFile>(
                gson.toJson(it),
                LocalStoreMediaFile::class.java
            )
        }
        if (files.isNullOrEmpty()) {
            result.success(false)
            return@registerShareFileHandler
        }
        CoroutineScope(Dispatchers.Main).launch {
            this@LorexFlutterAct.shareLocalMedia(files, result)
        }
    }
    registerDeleteFileHandler { proxy, result ->
        val files = (proxy.arguments as? List<Map<String, Any>?>)?.map {
            gson.fromJson<LocalStoreMediaFile>(
                gson.toJson(it),
                LocalStoreMediaFile::class.java
            )
        }
        // The first file alone decides whether the whole batch is deleted as videos or as images.
        if (!files.isNullOrEmpty()) {
            val isVideos = files[0].isVideo
            val localMediaCache = LocalMediaCache.getInstance(this@LorexFlutterAct)

            if (isVideos){
            localMediaCache.deleteVideos(files.map {it.filePath})
            }else{
            // The image delete receives the same path list for both of its parameters.
            localMediaCache.deleteImages(files.map {it.filePath},files.map {it.filePath})
            }
        }
        // Replies true whether or not anything was deleted, including for empty or unparsable
        // arguments.
        result.success(true)
    }

        // Opens the new-feature URL in CommonWebViewActivity, letting the page's HTML supply the
        // title; the reply is sent only after startActivity returns normally inside runCatching.
        registerVersionNewFeatureHandler { proxy, result ->
            runCatching {
                val intent = Intent()
                intent.putExtra("WEBTITLE", "")
                intent.putExtra("isTitleFollowHTML", true)
                intent.putExtra("url",
                    ServiceProviders.getWebViewUrlProvider().newFeatureUrl)
                intent.setClass(this@LorexFlutterAct, CommonWebViewActivity::class.java)
                this@LorexFlutterAct.startActivity(intent)
                result.success(null)
            }



        }
    }


    // Constructed against the same executor, but no reference to it is kept here.
    HttpChannel(flutterEngine.dartExecutor)
    NavigationChannel(flutterEngine.dartExecutor).also { it ->
       it. registerNavHandler{proxy,result ->
            val route = proxy.argument<String>("route") ?: return@registerNavHandler
            // Only these four Flutter routes map to native ARouter pages; any other route opens
            // nothing, yet the call still replies success.
            val nativeRoute = when (route) {
                // 登入跳转原生界面
                "/account/TwoStepVerification" -> "/app/activity/TwoStepVerifyAct"
                // 账户信息跳原生界面
                "/account/Information" ->  "/UserModule/activity/UserInfoActivity"
                // 账户信息隐私政策界面
                "/account/privacyPolicy" -> "/app/activity/PrivacyAct"
                // 账户信息安全界面
                "/account/security" -> "/UserModule/activity/AccountSafetyActivity"

                else -> null
            }
            if (nativeRoute != null) {
                // 跳转到新的页面
                ARouter.getInstance().build(nativeRoute).navigation(this)
            }
            result.success(null)
        }

       // finish() is the override below, so with Flutter routes still on the stack this asks
       // Flutter to pop them instead of closing at once.
       it. registerPopHandler { _method,result ->
            finish()
            result.success(null)
        }

       // True when the native stack holds more than one Flutter route.
       it. registerHasMultipleFlutterPagesHandler {_method,result ->
            result.success(routeStack.size > 1)
        }

       it.  registerSetNativePageSlideStatusHandler { proxy,result ->
           val lock = proxy.argument<Boolean>("lock")
           lock?.let {
               setSlideBack(it.not())
           }
            result.success(null)
        }

       navigationChannel = it
    }

}

    /**
     * Recursively sums file lengths as bytes; a missing path, an empty directory or a null listing
     * counts as 0.0. A directory holding a 10-byte file and a subdirectory with a 5-byte file
     * returns 15.0.
     */
    fun getDirSize(file: File): Double {
        if (file.exists()) {
            if (file.isDirectory) {
                val fl = file.listFiles()
                if (fl != null && fl.isNotEmpty()) {
                    var size = 0.0
                    for (f in fl) {
                        val value = getDirSize(f)
                        size += value
                    }
                    return size
                } else {
                    return 0.0
                }
            } else {
                return 1.00 * file.length()
            }
        } else {
            return 0.0
        }
    }


    override fun getStatusBarConfig(): StorageProvider = StorageProvider.StorageProviderHolder.INSTANCE

    override fun getIntent(): Intent = super.getIntent()

    fun getPermissionContext(): Context = this

    fun getLifecycleOwner(): LifecycleOwner = this

    /**
     * Observers accumulate until unsubscribe is called.
     */
    override fun subscribe(observer: ActResultObserver) {
        actResultObservers.add(observer)
    }

    override fun unsubscribe(observer: ActResultObserver) {
        actResultObservers.remove(observer)
    }

    /**
     * Only the first observer whose requestCode matches receives the result; later matches are
     * skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        actResultObservers.firstOrNull(){it.requestCode == requestCode}?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mirror of the Flutter routes shown in this activity, kept in order by onPush, onPop and
     * onReplace; the top of the stack must equal the route being popped or replaced.
     */
    private val routeStack by lazy { Stack<String>() }

    /**
     * Pushing "/" gives size 1 and swiping stays on; pushing "/a" next gives size 2 and swiping
     * turns off, so the gesture cannot close the activity over nested pages.
     */
    override fun onPush(route: String) {
        LogUtils.debug("238644", "native onPush ${route}" )
        routeStack.push(route)

        setSlideBack(routeStack.size <= 1)
    }

    override fun onRemove( route: String) {}

    override fun onPop(route: String  ) {
        LogUtils.debug("238644", "native onPop ${route}" )
        // peek on an empty java.util.Stack throws EmptyStackException; a pop for a route other
        // than the top throws the exception below.
        routeStack.peek().let {
            if (it == route) {
                routeStack.pop()

                setSlideBack(routeStack.size <= 1)
                // 如果流程栈已经为空，且activity未结束时，执行finish
                if (routeStack.isEmpty() && !isFinishing) {
                    // Popping the last route closes the activity; isFinishing is still false here
                    // because super.finish has not yet run.
                    finish()
                }
            }else{
                throw Exception("出栈的Flutter在Native的缓存中不在栈顶，或存在跨域问题！")
            }
        }
    }

    /**
     * Swaps the top route in place, so the stack size and the swipe state stay unchanged.
     */
    override fun onReplace( newRoute: String,oldRoute: String) {
        routeStack.peek().let {
            if (it == oldRoute) {
                routeStack.pop()
                routeStack.push(newRoute)
            }else{
                throw Exception("出栈的Flutter在Native的缓存中不在栈顶，或存在跨域问题！")
            }
        }
    }

    // 栈中仍有Flutter页面时，先逐个通知Flutter出栈
    override fun finish() {
        if (routeStack.isEmpty()) {
            LogUtils.debug("238644", "native  super.finish()")
            super.finish()
        } else {
            // This only asks Flutter to pop; with ["/", "/a"] it requests two pops, each onPop
            // shrinks the stack, and the pop that empties it calls finish again, which then
            // reaches super.finish.
            for (route in routeStack) {
                LogUtils.debug("238644", "native finish popRoute")
                flutterEngine?.navigationChannel?.popRoute()
            }
        }
    }


    /**
     * At the root route, default back handling runs; deeper in, back pops one Flutter route
     * instead.
     */
    override fun onBackPressed() {
        if (routeStack.size <= 1) {
            super.onBackPressed()
        } else {
            flutterEngine?.navigationChannel?.popRoute()
        }
    }

    /**
     * If the authorization checker returns false, only super.onCreate runs and no Flutter view,
     * route or handler is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (CommonModuleBridge.getAuthorizationChecker()
                ?.check(this) == false
        ) {
            super.onCreate(savedInstanceState)
            return
        }
        // Window feature requests have to come before setContentView.
        supportRequestWindowFeature(1)
        setSlideBack(true)
        flutterEngine.lifecycleChannel.appIsResumed()
        // A missing route extra falls back to "/"; arguments that are not a HashMap become null.
        val msg = intent.getStringExtra("KEY_FLUTTER_ROUTE")?:   "/"

        val args = intent.getSerializableExtra("KEY_FLUTTER_ROUTE_ARGUS") as? HashMap<String, Any>

        com.blankj.utilcode.util.LogUtils.dTag("HostActivity", "route = $msg")

       // The route callback is set before the message is sent, so the push that follows reaches
       // onPush on this activity.
       FlutterManager.getInstance().apply {
               setRouteCallback(this@LorexFlutterAct)

            sendMessage(SendMessage(msg,args))
        }


        // The view is created and set as content only after super.onCreate, and the handlers are
        // registered last.
        super.onCreate(savedInstanceState)
        createFlutterView(flutterEngine)

        setContentView(flutterView)

        configureStatusBarForFullscreenFlutterExperience()

        configureFlutterEngine(flutterEngine)
    }

/**
 * Only the view is detached, because the cached engine outlives this activity.
 */
override fun onDestroy() {
        super.onDestroy()
        if (::flutterView.isInitialized) {
            flutterView.detachFromFlutterEngine()
        }
    }

override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)

        LogUtils.trace("238643", "LorexFlutterAct onWindowFocusChanged")

    }


    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Lifecycle forwarding in onStart and onStop happens only when the shared flag is set, and the
     * flag is cleared in the same step, so each flag setting forwards once.
     */
    override fun onStart() {
        super.onStart()
        val isFlutterActLifecycleForward = CommonModuleBridge.getFlutterActLifecycleForward()
        if (isFlutterActLifecycleForward) {
            CommonModuleBridge.setFlutterActLifecycleForward(false)
            flutterEngine.lifecycleChannel?.appIsResumed()
        }
    }

    override fun onStop() {
        super.onStop()
        val isFlutterActLifecycleForward = CommonModuleBridge.getFlutterActLifecycleForward()
        if (isFlutterActLifecycleForward) {
            CommonModuleBridge.setFlutterActLifecycleForward(false)
            flutterEngine.lifecycleChannel?.appIsPaused()
        }
    }

    /**
     * onResume and onPause always forward to the engine's lifecycle channel, unlike the flag-gated
     * onStart and onStop.
     */
    override fun onResume() {
        super.onResume()
        flutterEngine.lifecycleChannel?.appIsResumed()
    }

    override fun onPause() {
        super.onPause()
        flutterEngine.lifecycleChannel?.appIsPaused()
    }


}
