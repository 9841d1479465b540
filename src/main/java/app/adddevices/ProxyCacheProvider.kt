/*
 * Lazily builds one shared HttpProxyCacheServer that caches into a video-cache folder under the
 * external cache directory, and returns that same instance on later calls.
 */
package app.adddevices

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File

class ProxyCacheProvider {
    companion object ProxyFactory {
        private var proxy: HttpProxyCacheServer? = null

        @JvmStatic
        fun getOrCreateProxy(context: Context): HttpProxyCacheServer {
            // Once the proxy exists, the context passed on later calls is not used.
            return proxy ?: buildProxy(context).also {
                proxy = it
            }
        }

        private fun buildProxy(context: Context): HttpProxyCacheServer = HttpProxyCacheServer.Builder(context)
            .cacheDirectory(getCacheDir(context))
            .build()

        fun getCacheDir(context: Context): File = File(context.externalCacheDir, "video-cache")
    }
}
