package com.mm.android.flutterproxy.bridge.bean

/**
 * A photo or video of the phone's local media store, as passed to and from the Flutter pages
 * (field names are the keys of the Dart map).
 */
class LocalStoreMediaFile {
    var filePath: String? = null
    var thumbnailPath: String? = null
    var time: String? = null
    var deviceID: String? = null
    var durationSecond: String? = null
    var isVideo: Boolean = false
}
