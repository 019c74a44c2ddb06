/*
 * Carries an image pager's current index, image list and delete-button flag through a Parcel, for
 * example as an Intent extra. writeToParcel writes an int, a string list and a byte, and the
 * Parcel constructor reads them back in that same order, so any field change must be made in both
 * places.
 */
package com.braratro.framework.model

import android.os.Parcel
import android.os.Parcelable

data class ImagePagerModel(
        var curPosition: Int = 0,
        var imgList: List<String>,
        var showDel: Boolean = false
) : Parcelable {

    constructor(parcel: Parcel) : this(
            curPosition = parcel.readInt(),
            imgList = parcel.createStringArrayList(),
            showDel = parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(curPosition)
        parcel.writeStringList(imgList)
        // The flag is stored as 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (showDel) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImagePagerModel> {
        override fun createFromParcel(parcel: Parcel): ImagePagerModel {
            return ImagePagerModel(parcel)
        }

        override fun newArray(size: Int): Array<ImagePagerModel?> {
            return arrayOfNulls(size)
        }
    }

}
