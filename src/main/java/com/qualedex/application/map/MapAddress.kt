/*
 * Holds one map address, with contact fields, two coordinate pairs and a location time, and moves
 * it through Android Parcel, Gson field names and a field-by-field copy. writeToParcel, the parcel
 * constructor and copyFrom each list every field, and the first two must keep the same order. The
 * translate methods rewrite latitude and longitude in place through MapCoordinateConverterUtil.
 * The address and desc properties fall back on each other for display.
 */
package com.qualedex.application.map

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class MapAddress : Parcelable {

    enum class CoordinateType {
        BAIDU_09,//百度地图坐标系统
        GCJ_02,//GCJ-02坐标系统
        NULL //未知坐标系统，使用时需指明所在坐标系统具体值
    }

    /**
     * A null type is written to the parcel as -1 and read back as null, while the NULL constant
     * travels as its ordinal like the others.
     */
    var coordinateType: CoordinateType? = null
    var addressId: String? = null

    //联系人信息
    var name: String? = ""
    var mobile: String? = ""

    //其他地址信息
    var province: String? = ""
    var city: String? = ""
    var county: String? = ""
    /**
     * Gson reads and writes this field under the JSON key address; callers reach it through the
     * address property, which falls back to descValue when this is empty.
     */
    @SerializedName("address")
    private var addressValue: String? = ""
    var additionaladdress: String? = null

    //用于显示
    @SerializedName("desc")
    private var descValue: String? = null

    /**
     * Only these two are rewritten by the translate methods; lat and lng are copied and parceled
     * alongside them but never converted here.
     */
    var latitude = 0.0
    var longitude = 0.0

    var lat: Double = 0.0
    var lng: Double = 0.0

    var locationType = 0
    var locationTime: String? = null


    constructor()

    constructor(add: MapAddress) {
        copyFrom(add)
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; an ordinal outside the enum's
     * range makes values()[index] throw.
     */
    private constructor(parcel: Parcel) {
        val index = parcel.readInt()
        coordinateType = if (index == -1) null else CoordinateType.values()[index]
        addressId = parcel.readString()
        name = parcel.readString()
        mobile = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        county = parcel.readString()
        addressValue = parcel.readString()
        additionaladdress = parcel.readString()
        descValue = parcel.readString()
        latitude = parcel.readDouble()
        longitude = parcel.readDouble()
        lat = parcel.readDouble()
        lng = parcel.readDouble()
        locationType = parcel.readInt()
        locationTime = parcel.readString()
    }

    /**
     * Assigns every field from address, so both objects then point to the same String instances.
     */
    private fun copyFrom(address: MapAddress) {
        this.coordinateType = address.coordinateType
        this.addressId = address.addressId

        //联系人信息
        this.name = address.name
        this.mobile = address.mobile
        //其他地址信息
        this.province = address.province
        this.city = address.city
        this.county = address.county
        this.addressValue = address.addressValue
        this.additionaladdress = address.additionaladdress
        this.latitude = address.latitude
        this.longitude = address.longitude
        this.descValue = address.descValue
        this.lat = address.lat
        this.lng = address.lng
        this.locationType = address.locationType
        this.locationTime = address.locationTime
    }

    /**
     * Overwrites this object in place from add and returns nothing; it does not create a new
     * MapAddress.
     */
    fun clone(add: MapAddress) {
        copyFrom(add)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // String fields are wrapped in single quotes and numbers are printed bare, e.g.
        // Address{coordinateType=GCJ_02, addressId='null', ..., latitude=1.5, ...}; a null String
        // prints as null.
        return "Address{" +
                "coordinateType=" + coordinateType +
                ", addressId='" + addressId + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", mobile='" + mobile + '\''.toString() +
                ", province='" + province + '\''.toString() +
                ", city='" + city + '\''.toString() +
                ", county='" + county + '\''.toString() +
                ", address='" + addressValue + '\''.toString() +
                ", additionaladdress='" + additionaladdress + '\''.toString() +
                ", desc='" + descValue + '\''.toString() +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", lat=" + lat +
                ", lng=" + lng +
                ", locationType=" + locationType +
                ", locationTime='" + locationTime + '\''.toString() +
                '}'.toString()
    }

    /**
     * Mutates this object and returns it for chaining. From GCJ_02 it passes latitude and
     * longitude to bd_encrypt, stores the two results and retags the object BAIDU_09. From
     * BAIDU_09 or NULL it throws.
     */
    fun translateToBAIDU_09(): MapAddress {
        if (coordinateType == CoordinateType.NULL) {
            throw RuntimeException("Unknown current corrdinate dataType.")
        }
        if (coordinateType == CoordinateType.BAIDU_09) {
            throw RuntimeException("Target coordinate dataType is same with current coordinate dataType.")
        }
        val result = MapCoordinateConverterUtil.bd_encrypt(latitude, longitude)
        if (result.size == 2) {
            latitude = result[0]
            longitude = result[1]
            coordinateType = CoordinateType.BAIDU_09
        }
        return this
    }

    /**
     * Mirror of translateToBAIDU_09 using bd_decrypt: throws when already GCJ_02 or NULL,
     * otherwise overwrites latitude and longitude and tags the object GCJ_02.
     */
    fun translateToGCJ_02(): MapAddress {
        if (coordinateType == CoordinateType.NULL) {
            throw RuntimeException("Unknown current coordinate dataType.")
        }
        if (coordinateType == CoordinateType.GCJ_02) {
            throw RuntimeException("Target coordinate dataType is same with current coordinate dataType.")
        }
        val result = MapCoordinateConverterUtil.bd_decrypt(latitude, longitude)
        if (result.size == 2) {
            latitude = result[0]
            longitude = result[1]
            coordinateType = CoordinateType.GCJ_02
        }
        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (coordinateType != null) coordinateType!!.ordinal else -1)
        dest.writeString(addressId)
        dest.writeString(name)
        dest.writeString(mobile)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(county)
        dest.writeString(addressValue)
        dest.writeString(additionaladdress)
        dest.writeString(descValue)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(lat)
        dest.writeDouble(lng)
        dest.writeInt(locationType)
        dest.writeString(locationTime)
    }

    /**
     * Returns addressValue unless it is null or empty, in which case it returns descValue; e.g.
     * addressValue "" and descValue "Gate 3" gives "Gate 3". The getter reads the descValue field,
     * not desc, so the two properties never recurse into each other.
     */
    var address: String?
        get() {
            if (TextUtils.isEmpty(addressValue)) {
                return descValue
            }
            return addressValue
        }
        set(addressValue) {
            this.addressValue = addressValue
        }

    /**
     * Returns descValue unless it is null or empty, otherwise address. With descValue null and
     * addressValue "Room 5" it gives "Room 5". With both empty, the chain ends at descValue
     * itself, which is empty or null.
     */
    var desc: String?
        get() {
            if (TextUtils.isEmpty(descValue)) return address
            return descValue
        }
        set(desc) {
            descValue = desc
        }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MapAddress> = object : Parcelable.Creator<MapAddress> {
            override fun createFromParcel(source: Parcel): MapAddress {
                return MapAddress(source)
            }

            override fun newArray(size: Int): Array<MapAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
