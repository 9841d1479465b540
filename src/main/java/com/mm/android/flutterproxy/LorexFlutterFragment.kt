package com.mm.android.flutterproxy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.api.config.ServiceProviders
import com.mm.android.flutterproxy.bridge.CommonChannel
import com.mm.android.flutterproxy.bridge.HttpChannel
import com.mm.android.flutterproxy.bridge.NavigationChannel
import com.mm.android.flutterproxy.stack.FlutterManager
import com.mm.android.flutterproxy.stack.SendMessage
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import java.lang.ref.WeakReference

/**
 * Shows one Flutter page inside a native screen: the page's route is sent to the cached engine
 * that FlutterInit started whenever the page is shown, and the engine is drawn in this fragment's
 * FlutterView.
 */
class LorexFlutterFragment : Fragment() {

    companion object {
        private const val KEY_FLUTTER_ROUTE = "KEY_FLUTTER_ROUTE"

        @JvmStatic
        fun newInstance(flutterRoute: String): LorexFlutterFragment {
            return LorexFlutterFragment().apply {
                arguments = Bundle().apply { putString(KEY_FLUTTER_ROUTE, flutterRoute) }
            }
        }
    }

    private var flutterView: FlutterView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a started engine there is nothing to show.
        val engine = FlutterManager.getInstance().channelMap ?: return null
        return FlutterView(inflater.context).also {
            it.attachToFlutterEngine(engine)
            flutterView = it
        }
    }

    override fun onResume() {
        super.onResume()
        val engine = flutterView?.attachedFlutterEngine ?: return
        // The engine is shared with the Flutter pages (LorexFlutterAct): each time the page is shown
        // (its tab made current again), its bridge channels and its route are given to the engine again.
        configureChannels(engine)
        FlutterManager.getInstance().sendMessage(SendMessage(arguments?.getString(KEY_FLUTTER_ROUTE) ?: "/", null))
        engine.lifecycleChannel?.appIsResumed()
    }

    /** The bridge channels LorexFlutterAct.configureFlutterEngine sets up, answered from this page's host. */
    private fun configureChannels(engine: FlutterEngine) {
        HttpChannel(engine.dartExecutor)
        CommonChannel(engine.dartExecutor).registerIsBindDeviceHandler { _, result ->
            result.success(!ServiceProviders.getDeviceCacheManager().getDeviceList().isNullOrEmpty())
        }
        val page = WeakReference(this)
        NavigationChannel(engine.dartExecutor).registerNavHandler { call, result ->
            val host = page.get()?.activity
            if (host != null) call.argument<String>("route")?.let { NativeRouteManager.navTo(host, it, null) }
            result.success(null)
        }
    }

    override fun onPause() {
        super.onPause()
        flutterView?.attachedFlutterEngine?.lifecycleChannel?.appIsPaused()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached engine outlives the fragment; only the view lets go of it.
        flutterView?.detachFromFlutterEngine()
        flutterView = null
    }
}
