package com.mm.android.mobilecommon.helper

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Files the app keeps and files it hands to the user's gallery. From Android 10 on (scoped
 * storage) the app writes only its own folder and publishes pictures and videos through
 * MediaStore; before that it writes the public folders directly. A file of shared storage is
 * mapped to the same relative path in the app's own storage.
 */
class ScopedStorageManager {

    companion object {
        private const val ALBUM = "Ralbera"
        private const val PHOTO_SUFFIX = ".jpg"

        @JvmStatic
        fun isScopedStorageEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /** The app's own storage root: its external files folder, else its internal one. */
        @JvmStatic
        fun getRootDir(): File {
            val context = Utils.getApp()
            return context.getExternalFilesDir(null) ?: context.filesDir
        }

        @JvmStatic
        fun getStorageRoot(): File = getRootDir()

        /** Whether shared external storage is mounted, where older versions kept their files. */
        @JvmStatic
        fun hasExtraStorage(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

        /**
         * Where a file of shared storage has its copy under scoped storage: the same relative path
         * below getRootDir(). Paths in the app's storage, and all paths without scoped storage,
         * stay as they are.
         */
        @JvmStatic
        fun getMappedFilePath(path: String?): String? {
            if (path.isNullOrEmpty() || !isScopedStorageEnabled()) {
                return path
            }
            val root = getRootDir().absolutePath
            if (path.startsWith(root)) {
                return path
            }
            val shared = Environment.getExternalStorageDirectory().absolutePath
            val relative = if (path.startsWith(shared)) path.substring(shared.length) else File.separator + File(path).name
            return root + relative
        }

        @JvmStatic
        fun toStoragePath(path: String?): String? = getMappedFilePath(path)

        /** The thumbnail of a video (toPhotoPath) in its mapped copy when that exists, else the video's own. */
        @JvmStatic
        fun resolvePath(path: String?): String? {
            val mapped = getMappedFilePath(path)
            return toPhotoPath(if (mapped != null && File(mapped).exists()) mapped else path)
        }

        /**
         * The picture kept next to a video (its thumbnail): the same name ending in ".jpg". A
         * recording keeps the picture taken at its start, named before the stop added its length
         * ("_n"), so "a/20200101120000_65.dav" has "a/20200101120000.jpg" when that one exists.
         */
        @JvmStatic
        fun toPhotoPath(videoPath: String?): String? {
            if (videoPath.isNullOrEmpty()) {
                return videoPath
            }
            val slash = videoPath.lastIndexOf(File.separatorChar)
            val dot = videoPath.lastIndexOf('.')
            val base = if (dot > slash) videoPath.substring(0, dot) else videoPath
            val underscore = base.lastIndexOf('_')
            if (underscore > slash && !File(base + PHOTO_SUFFIX).exists() && base.substring(underscore + 1).let { it.isNotEmpty() && it.all(Char::isDigit) }) {
                val start = base.substring(0, underscore) + PHOTO_SUFFIX
                if (File(start).exists()) {
                    return start
                }
            }
            return base + PHOTO_SUFFIX
        }

        @JvmStatic
        fun getCompanionPath(videoPath: String?): String? = toPhotoPath(videoPath)

        /** Saves the bitmap as a JPEG picture in the gallery; true if it was written. */
        @JvmStatic
        fun saveBitmap(bitmap: Bitmap?, fileName: String?): Boolean {
            if (bitmap == null || fileName.isNullOrEmpty()) {
                return false
            }
            val context = Utils.getApp()
            return try {
                if (isScopedStorageEnabled()) {
                    val uri = insertMedia(context, false, fileName, "image/jpeg") ?: return false
                    context.contentResolver.openOutputStream(uri)?.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    } ?: false
                } else {
                    FileOutputStream(File(publicDir(false), fileName)).use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                }
            } catch (e: IOException) {
                false
            }
        }

        /** Copies a picture or video file of the app into the gallery; true if it was copied. */
        @JvmStatic
        fun exportToPublicStorage(context: Context?, isVideo: Boolean, path: String?): Boolean {
            if (context == null || path.isNullOrEmpty()) {
                return false
            }
            val source = File(path.removePrefix("file://"))
            if (!source.isFile) {
                return false
            }
            return try {
                FileInputStream(source).use { input ->
                    if (isScopedStorageEnabled()) {
                        val uri = insertMedia(context, isVideo, source.name, if (isVideo) "video/mp4" else "image/jpeg")
                            ?: return false
                        context.contentResolver.openOutputStream(uri)?.use { copy(input, it) } ?: false
                    } else {
                        FileOutputStream(File(publicDir(isVideo), source.name)).use { copy(input, it) }
                    }
                }
            } catch (e: IOException) {
                false
            }
        }

        @JvmStatic
        fun exportFile(context: Context?, isVideo: Boolean, path: String?): Boolean =
            exportToPublicStorage(context, isVideo, path)

        @JvmStatic
        fun exportMediaFile(activity: Activity?, isVideo: Boolean, path: String?): Boolean =
            exportToPublicStorage(activity, isVideo, path)

        /** Copies a file of the app (a downloaded video or picture) into the gallery. */
        @JvmStatic
        fun saveFile(isVideo: Boolean, path: String?): Boolean =
            exportToPublicStorage(Utils.getApp(), isVideo, path)

        private fun insertMedia(context: Context, isVideo: Boolean, name: String, mimeType: String): Uri? {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    (if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + File.separator + ALBUM
                )
            }
            val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            return context.contentResolver.insert(collection, values)
        }

        private fun publicDir(isVideo: Boolean): File {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(
                    if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
                ), ALBUM
            )
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        private fun copy(input: InputStream, output: OutputStream): Boolean {
            input.copyTo(output)
            output.flush()
            return true
        }
    }
}
