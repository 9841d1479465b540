package com.mm.android.flutterproxy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mm.android.flutterproxy.stack.FlutterManager
import com.mm.android.flutterproxy.stack.SendMessage
import io.flutter.embedding.android.FlutterView

/**
 * Shows one Flutter page inside a native screen: the page's route is sent to the cached engine
 * that FlutterInit started, and the engine is drawn in this fragment's FlutterView.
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
        FlutterManager.getInstance().sendMessage(SendMessage(arguments?.getString(KEY_FLUTTER_ROUTE) ?: "/", null))
        return FlutterView(inflater.context).also {
            it.attachToFlutterEngine(engine)
            flutterView = it
        }
    }

    override fun onResume() {
        super.onResume()
        flutterView?.attachedFlutterEngine?.lifecycleChannel?.appIsResumed()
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
