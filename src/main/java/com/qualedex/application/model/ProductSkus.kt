/*
 * Holds one product SKU's index image, colour and size choices with their custom values and notes,
 * price, wholesale price and stock, all as nullable strings. It is Parcelable: writeToParcel
 * writes the ten strings in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.qualedex.application.model

import android.os.Parcel
import android.os.Parcelable

class ProductSkus : Parcelable {
    var index_image: String? = null
    var color: String? = null
    /**
     * JvmName pins the Java accessors to getc_custom and setc_custom instead of the names Kotlin
     * would generate.
     */
    @get:JvmName("getc_custom")
    @set:JvmName("setc_custom")
    var c_custom: String? = null
    @get:JvmName("getc_note")
    @set:JvmName("setc_note")
    var c_note: String? = null
    var size: String? = null
    var size_custom: String? = null
    var size_note: String? = null
    /**
     * Price, wholesale price and stock stay strings; nothing here parses or checks them as
     * numbers.
     */
    var price: String? = null
    var whole_price: String? = null
    var stock: String? = null

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor's read order, because strings are read back by
     * position only.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(index_image)
        dest.writeString(color)
        dest.writeString(c_custom)
        dest.writeString(c_note)
        dest.writeString(size)
        dest.writeString(size_custom)
        dest.writeString(size_note)
        dest.writeString(price)
        dest.writeString(whole_price)
        dest.writeString(stock)
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; null values round-trip as null.
     */
    private constructor(`in`: Parcel) {
        index_image = `in`.readString()
        color = `in`.readString()
        c_custom = `in`.readString()
        c_note = `in`.readString()
        size = `in`.readString()
        size_custom = `in`.readString()
        size_note = `in`.readString()
        price = `in`.readString()
        whole_price = `in`.readString()
        stock = `in`.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSkus> = object : Parcelable.Creator<ProductSkus> {
            override fun createFromParcel(source: Parcel): ProductSkus {
                return ProductSkus(source)
            }

            // Gives the platform an all-null array of the requested size.
            override fun newArray(size: Int): Array<ProductSkus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
