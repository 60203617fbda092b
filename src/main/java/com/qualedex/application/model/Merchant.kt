/*
 * Holds a merchant record that Gson fills from JSON and that is passed between Android components
 * as a Parcelable. The Parcel constructor must read the same fields in the same order that
 * writeToParcel writes them. Only some of the properties go through the parcel; the rest come back
 * at their defaults. store_pics can hold any shape and becomes a string list when parcelled. The
 * nested NewProductBean parcels itself in the same paired way and travels inside the newProduct
 * list.
 */
package com.qualedex.application.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.qualedex.application.map.MapAddress

class Merchant() : Parcelable {
    var id: String = ""
    var uid: String = ""
    var brand: String = ""
    var title: String = ""

    /**
     * Gson fills this from the JSON key phone; it stays private, so callers use getPhone for
     * display text or getListPhone for the raw list.
     */
    @SerializedName("phone")
    private var phoneList: List<String>? = null
    fun setPhone(phoneList: List<String>?) {
        this.phoneList = phoneList
    }

    var qq: String = ""
    var district: String = ""
    var address: List<MapAddress>? = null
    /**
     * Uses only the first address's desc and strips every space, e.g. "Zone 3 Hall B" becomes
     * "Zone3HallB"; a null or empty address list, or a null desc, gives "".
     */
    fun getFirstAddress(): String {
        return address?.getOrNull(0)?.desc?.replace(" ","")?:""
    }
    var avatar: String = ""
    var certified_type: String = ""
    var create_time: String = ""
    var longitude: String = ""
    var latitude: String = ""
    var market_id: String = ""
    var certified: String = ""
    var gold_medal: String = ""
    var market: String = ""
    var weixin: String = ""
    var productNum: String = ""
    var sellerNum: String = ""
    var enter_time: String = ""
    var level: String = ""
	/**
	 * writeToParcel does not write this, so a parcelled copy has 0.0 here; the same holds for each
	 * field from filter_menu down to third_app.
	 */
	var cash_deposit: Double = 0.0
    var level_pic: String = ""
    var filter_menu: FilterMenu? = null
    var operational_holiday_info: OperationalHolidayInfo? = null
    var new_list_tags: List<String>? = null
    var need_cash_deposit = 0
    var appkp_view_count = 0L

    /**
     * Read from the JSON key checked.
     */
    @SerializedName("checked")
    var isChecked = false

    var subdomain_url: String = ""
    var history_brand: String = ""
    var history_title: String = ""
    var location_id: String = ""

    var third_app: String = ""

    fun getListPhone(): List<String>? {
        return phoneList
    }

    /**
     * Joins the numbers with two spaces, e.g. ["123","456"] gives "123  456"; a null list gives
     * "".
     */
    fun getPhone() : String {
        return (phoneList?: emptyList()).joinToString("  ")
    }

    /**
     * Filled from the JSON key follow; parcelled as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("follow")
    var isFollow: Boolean = false

    var list_tags: List<String>? = null

    /**
     * Product entry parcelled as id, then index_image; its parcel constructor must read in that
     * same order.
     */
    class NewProductBean() : Parcelable {
        var id: String = ""
        var index_image: String = ""

        private constructor(parcel: Parcel) : this() {
            // readString can return null, so each read falls back to "" to keep the non-null
            // fields valid.
            id = parcel.readString() ?: ""
            index_image = parcel.readString() ?: ""
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(id)
                writeString(index_image)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NewProductBean> = object : Parcelable.Creator<NewProductBean> {
                override fun createFromParcel(parcel: Parcel): NewProductBean {
                    return NewProductBean(parcel)
                }

                override fun newArray(size: Int): Array<NewProductBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    var newProduct: List<NewProductBean>? = null

    /**
     * Delegates to the primary constructor first, so every property initializer runs before these
     * reads overwrite the values, including those declared below this body. A missed or reordered
     * read shifts every later value.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        uid = parcel.readString() ?: ""
        brand = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        // createStringArrayList gives null when a null list was written, which fits the nullable
        // phoneList.
        phoneList = parcel.createStringArrayList()
        qq = parcel.readString() ?: ""
        district = parcel.readString() ?: ""
        address = parcel.createTypedArrayList(MapAddress.CREATOR)
        avatar = parcel.readString() ?: ""
        certified_type = parcel.readString() ?: ""
        is_manufacturer = parcel.readString() ?: ""
        is_top100 = parcel.readString() ?: ""
        create_time = parcel.readString() ?: ""
        longitude = parcel.readString() ?: ""
        latitude = parcel.readString() ?: ""
        market_id = parcel.readString() ?: ""
        certified = parcel.readString() ?: ""
        gold_medal = parcel.readString() ?: ""
        market = parcel.readString() ?: ""
        weixin = parcel.readString() ?: ""
        productNum = parcel.readString() ?: ""
        sellerNum = parcel.readString() ?: ""
        enter_time = parcel.readString() ?: ""
        level = parcel.readString() ?: ""
        level_pic = parcel.readString() ?: ""
        // Any nonzero byte counts as true, mirroring the 1 or 0 written for isFollow.
        isFollow = parcel.readByte().toInt() != 0
        list_tags = parcel.createStringArrayList()
        // The list is created here and filled in place, so newProduct is a list after
        // unparcelling, empty when no entries were read.
        newProduct = mutableListOf<NewProductBean>().apply {
            parcel.readList(this, NewProductBean::class.java.classLoader)
        }

        shelf_num = parcel.readInt()
        unshelve_num = parcel.readInt()
        is_supply = parcel.readInt()

        // Comes back as a string list, because writeToParcel stores storePicUrls() rather than the
        // raw value.
        store_pics = parcel.createStringArrayList()
    }

    var shelf_num = 0

    var unshelve_num = 0

    var is_supply = 0

    /**
     * Parcelled between certified_type and create_time even though it is declared here; both
     * parcel methods must keep that position.
     */
    var is_manufacturer = ""

    var is_top100 = ""

    /**
     * 是否有appkp广告信息
     */
    private var has_appkp_advert = false

    /**
     * These private flags have no parcel entry; outside this class they are reached through the
     * is/set pairs below.
     */
    private var is_advance = false
    private var is_certified = false
    private var is_cross = false
    private var is_gold_medal = false
    private var is_star = false
    /**
     * Typed Any so it can hold a collection, an array or a single string; storePicUrls normalises
     * whichever is present.
     */
    var store_pics: Any? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Merchant> = object : Parcelable.Creator<Merchant> {
            override fun createFromParcel(parcel: Parcel): Merchant {
                return Merchant(parcel)
            }

            override fun newArray(size: Int): Array<Merchant?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(uid)
            writeString(brand)
            writeString(title)
            writeStringList(phoneList)
            writeString(qq)
            writeString(district)
            writeTypedList(address)
            writeString(avatar)
            writeString(certified_type)
            writeString(is_manufacturer)
            writeString(is_top100)
            writeString(create_time)
            writeString(longitude)
            writeString(latitude)
            writeString(market_id)
            writeString(certified)
            writeString(gold_medal)
            writeString(market)
            writeString(weixin)
            writeString(productNum)
            writeString(sellerNum)
            writeString(enter_time)
            writeString(level)
            writeString(level_pic)
            writeByte((if (isFollow) 1 else 0).toByte())
            writeStringList(list_tags)
            // Writes each element as a Parcelable; the reading side restores them with
            // NewProductBean's class loader.
            writeList(newProduct)
            writeInt(shelf_num)
            writeInt(unshelve_num)
            writeInt(is_supply)
            // Writes the normalised list rather than store_pics itself, so non-string and blank
            // entries are dropped from the copy.
            writeStringList(storePicUrls())
        }
    }

    fun isHas_appkp_advert(): Boolean {
        return has_appkp_advert
    }

    fun setHas_appkp_advert(has_appkp_advert: Boolean) {
        this.has_appkp_advert = has_appkp_advert
    }

    fun isIs_advance(): Boolean {
        return is_advance
    }

    fun setIs_advance(is_advance: Boolean) {
        this.is_advance = is_advance
    }

    fun isIs_certified(): Boolean {
        return is_certified
    }

    fun setIs_certified(is_certified: Boolean) {
        this.is_certified = is_certified
    }

    fun isIs_cross(): Boolean {
        return is_cross
    }

    fun setIs_cross(is_cross: Boolean) {
        this.is_cross = is_cross
    }

    fun isIs_gold_medal(): Boolean {
        return is_gold_medal
    }

    fun setIs_gold_medal(is_gold_medal: Boolean) {
        this.is_gold_medal = is_gold_medal
    }

    fun isIs_star(): Boolean {
        return is_star
    }

    fun setIs_star(is_star: Boolean) {
        this.is_star = is_star
    }

    /**
     * Trims each entry and drops non-strings and blanks, e.g. listOf(" a.jpg ", "", 5) gives
     * ["a.jpg"], the string " b.jpg " gives ["b.jpg"], and null or any other type gives an empty
     * list.
     */
    fun storePicUrls(): List<String> {
        return when (val pics = store_pics) {
            is Collection<*> -> pics.mapNotNull { (it as? String)?.trim()?.takeIf(String::isNotEmpty) }
            is Array<*> -> pics.mapNotNull { (it as? String)?.trim()?.takeIf(String::isNotEmpty) }
            is String -> pics.trim().takeIf(String::isNotEmpty)?.let { listOf(it) } ?: emptyList()
            else -> emptyList()
        }
    }

    /**
     * Plain holder filled from JSON; it is not Parcelable and is not written to the parcel.
     */
    class OperationalHolidayInfo {
        var start_time: String? = null
        var end_time: String? = null
        var type: String? = null
        var typeName: String? = null
        var msg: String? = null
    }
}
