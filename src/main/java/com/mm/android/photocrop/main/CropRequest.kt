package com.mm.android.photocrop.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * What to crop and how the result comes back: the cropped picture is returned to the starting
 * activity under [requestCode], as the data uri of the result intent.
 */
sealed class CropRequest(val sourceUri: Uri, val requestCode: Int) : Parcelable {

    /**
     * The cropped picture is saved to a new file in [storageType].
     */
    class Auto(sourceUri: Uri, requestCode: Int, val storageType: StorageType = StorageType.EXTERNAL) :
        CropRequest(sourceUri, requestCode) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(sourceUri, flags)
            dest.writeInt(requestCode)
            dest.writeString(storageType.name)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Auto> {
                override fun createFromParcel(source: Parcel): Auto = Auto(
                    source.readParcelable(Uri::class.java.classLoader)!!,
                    source.readInt(),
                    StorageType.valueOf(source.readString()!!)
                )

                override fun newArray(size: Int): Array<Auto?> = arrayOfNulls(size)
            }
        }
    }
}
