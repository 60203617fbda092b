/*
 * Parcelable menu item that can be passed between Android components. writeToParcel and the
 * private Parcel constructor mirror each other, and CREATOR rebuilds instances from a Parcel.
 */
package com.qualedex.application.model

import android.os.Parcel
import android.os.Parcelable

class ItemsBean() : Parcelable {

    var title: String? = null

    /**
     * Settable only inside the class, either by the three-argument constructor or when it is read
     * back from a Parcel.
     */
    var iconRes = 0
        private set

    var img: String? = null

    var num: String? = null

    var url: String? = null

    constructor(title: String?, iconRes: Int, url: String?) : this() {
        this.title = title
        this.iconRes = iconRes
        this.url = url
    }

    /**
     * Reads must follow the writeToParcel order exactly: title, img, num, url, iconRes.
     */
    private constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        img = parcel.readString()
        num = parcel.readString()
        url = parcel.readString()
        iconRes = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here defines the parcel layout, so any change must be made in the Parcel
     * constructor too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(img)
        dest.writeString(num)
        dest.writeString(url)
        dest.writeInt(iconRes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemsBean> = object : Parcelable.Creator<ItemsBean> {
            override fun createFromParcel(source: Parcel): ItemsBean {
                return ItemsBean(source)
            }

            override fun newArray(size: Int): Array<ItemsBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
