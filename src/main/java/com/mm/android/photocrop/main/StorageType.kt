package com.mm.android.photocrop.main

/**
 * Where the cropped picture is written: the app's external pictures folder or its cache.
 */
enum class StorageType {
    EXTERNAL,
    CACHE
}
