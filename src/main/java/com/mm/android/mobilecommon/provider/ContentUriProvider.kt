package com.mm.android.mobilecommon.provider

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Finds the media store row of a local file, so the file can be shared by a content uri.
 */
object ContentUriProvider {

    /**
     * The content uri of the file's media store row, looked up by its path in the video, image or
     * general files collection by its extension; null when the media store has no row for it.
     */
    fun getContentUri(context: Context, file: File): Uri? {
        val collection = collectionOf(file)
        val resolver = context.contentResolver
        resolver.query(collection, arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DATA + " = ?", arrayOf(file.absolutePath), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0))
            }
        }
        return null
    }

    private fun collectionOf(file: File): Uri {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: ""
        return when {
            mimeType.startsWith("video/") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            mimeType.startsWith("image/") -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }
    }
}
