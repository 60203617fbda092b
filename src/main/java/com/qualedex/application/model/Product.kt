/*
 * Holds one product record as loaded through Gson and passed between Android components as a
 * Parcelable, together with nested publish, props and video entries. writeToParcel writes a fixed
 * sequence of values, and the private Parcel constructor reads that same sequence back, so both
 * must list the same fields in the same order and with the same types. The CREATOR objects connect
 * those constructors to the Android Parcel framework. Fields left out of that sequence, such as
 * L_id, old_price, price_skus, stock_img, isChecked, the kucun_ fields, third_app, sale_state,
 * long_time_no_publish and stock_img_help, come back at their defaults after a round trip.
 */
package com.qualedex.application.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Product() : Parcelable {
    var id: String = ""
    var uid: String = ""
    var L_id: Long = 0
    var category_id: String = ""
    var article_number: String = ""
    var characters: String = ""
    var index_image: String = ""

    var price: String = ""
    var old_price: String = ""
    var min_price: String = ""
    var max_price: String = ""

    var wholesale_price: String = ""
    var min_wholesale_price: String = ""
    var max_wholesale_price: String = ""
    @JvmField
    var is_baohuan: String = ""
    @JvmField
    var is_baotui: String = ""

    var create_time: String = ""
    var update_time: String = ""
    var delist_time: String = ""
    var existing_time: String = "" //商品在架时间
    var follow_time: String = ""
    var price_skus: List<ProductKucunSkus>? = null
    /**
     * The JvmName annotations fix the Java accessor names as getIs_new and setIs_new.
     */
    @get:JvmName("getIs_new")
    @set:JvmName("setIs_new")
    var is_new = false
    var downloadNum: String = ""  //下载量
    var taobaoNum: String = ""
    var brand: String = ""
    var title: String = ""
    var address: String = ""
    var district: String = ""
    var certified_type: String = ""
    var market_id: String = ""
    @get:JvmName("getIs_manufacturer")
    @set:JvmName("setIs_manufacturer")
    var is_manufacturer: String = "" // 是否厂家直销
    var certified: String = ""
    var market: String = ""

    var color: List<String>? = null
    var size: List<String>? = null
    var index_images: List<String>? = null
    var skus: List<ProductSkus>? = null
    var props: List<PropsBean>? = null
    var list_tag: List<String>? = null //列表标签
    var badge_tag: List<String>? = null
    var search_tag: List<String>? = null
    var detail: String = ""
    var stock_img: List<String>? = null // 老板看图模式的商品图片列表（平台小助手发过来的图片）
    var state: Int = 0
    var published: String = ""
    var share_text: String = ""
    var link: String = ""
    var top_tag: String = ""
    var weixin_images: List<String>? = null
    var detail_txt = ""
    var detail_images: ArrayList<String>? = null
    var publish: List<PublishBean>? = null
    var video: List<VideoBean>? = null
    var mark_str: String = ""

    /**
     * Gson reads and writes this property under the JSON key "checked" rather than its Kotlin
     * name. It is not parcelled, so a copy rebuilt from a Parcel starts unchecked.
     */
    @SerializedName("checked")
    var isChecked = false // 复制采集功能列表选中标志
    var save_time = 0L // 复制采集保存完成时间戳（毫秒）
    var kucun_num: String = "" // 剩余可售量
    var kucun_color: String = ""
    var kucun_size: String = ""
    /**
     * Private so reads go through getKucun_comment, which substitutes "-" for an empty value.
     */
    private var kucun_comment: String = ""
    var third_app: String = ""
    var sale_state = 0  //预售状态 1:预售 2:发货期
    var long_time_no_publish = false //是否长时间未发布
    var stock_img_help = ""

    /**
     * 是否是价格区间 1是 2否
     */
    @JvmField
    var is_price_section = 0

    /**
     * 是否是批发价格区间 1是 2否
     */
    @JvmField
    var is_whole_price_section = 0
    var popularity = 0
    /**
     * Gson maps the JSON key "follow" to this property. In a Parcel it travels as a single byte.
     */
    @SerializedName("follow")
    var isFollow = false // 商品关注字段
    /**
     * Only the setter's JVM name is fixed here; isIs_hide_stats below gives Java callers a getter
     * under that name.
     */
    @set:JvmName("setIs_hide_stats")
    var is_hide_stats = false
    @get:JvmName("isIs_hide_create_time")
    @set:JvmName("setIs_hide_create_time")
    var is_hide_create_time = false

    fun getIs_baohuan(): String = is_baohuan

    /**
     * Maps null to "" so the field keeps its non-null type; for example, setIs_baohuan(null)
     * leaves is_baohuan equal to "".
     */
    fun setIs_baohuan(s: String?) {
        is_baohuan = s ?: ""
    }

    fun getIs_baotui(): String = is_baotui

    fun setIs_baotui(s: String?) {
        is_baotui = s ?: ""
    }

    fun getIs_price_section(): Int = is_price_section

    fun setIs_price_section(is_price_section: Int) {
        this.is_price_section = is_price_section
    }

    fun getIs_whole_price_section(): Int = is_whole_price_section

    fun setIs_whole_price_section(is_whole_price_section: Int) {
        this.is_whole_price_section = is_whole_price_section
    }

    fun isIs_hide_stats(): Boolean = is_hide_stats

    fun isLong_time_no_publish(): Boolean = long_time_no_publish

    /**
     * Returns "-" when nothing is stored, so setKucun_comment(null) and setKucun_comment("") both
     * read back as "-". Any other text is returned as stored.
     */
    fun getKucun_comment(): String {
        if (kucun_comment.isEmpty()) {
            return "-"
        }
        return kucun_comment
    }

    fun setKucun_comment(kucunComment: String?) {
        kucun_comment = kucunComment ?: ""
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A field added, removed or moved
     * on one side must change on the other, or every later read takes the wrong bytes. The ?: ""
     * guards keep the String fields non-null if readString yields null. A list written as null
     * comes back as null, not empty, because writeStringList and writeTypedList write a -1 length
     * for null, and the create calls return null for it.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        uid = parcel.readString() ?: ""
        category_id = parcel.readString() ?: ""
        article_number = parcel.readString() ?: ""
        characters = parcel.readString() ?: ""
        index_image = parcel.readString() ?: ""
        price = parcel.readString() ?: ""
        // This int sits between strings at the same position where writeToParcel calls writeInt.
        // Reading it as a string would shift every later value.
        is_price_section = parcel.readInt()
        min_price = parcel.readString() ?: ""
        max_price = parcel.readString() ?: ""
        is_whole_price_section = parcel.readInt()
        wholesale_price = parcel.readString() ?: ""
        min_wholesale_price = parcel.readString() ?: ""
        max_wholesale_price = parcel.readString() ?: ""
        is_baohuan = parcel.readString() ?: ""
        is_baotui = parcel.readString() ?: ""
        create_time = parcel.readString() ?: ""
        update_time = parcel.readString() ?: ""
        delist_time = parcel.readString() ?: ""
        existing_time= parcel.readString() ?: ""
        follow_time= parcel.readString() ?: ""
        // Booleans travel as one byte. For example, true is written as 1, and any nonzero byte
        // reads back as true.
        is_new = parcel.readByte() != 0.toByte()
        popularity = parcel.readInt()
        downloadNum = parcel.readString() ?: ""
        taobaoNum = parcel.readString() ?: ""
        isFollow = parcel.readByte() != 0.toByte()
        is_hide_stats = parcel.readByte() != 0.toByte()
        is_hide_create_time = parcel.readByte() != 0.toByte()
        brand = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        address = parcel.readString() ?: ""
        district = parcel.readString() ?: ""
        certified_type = parcel.readString() ?: ""
        market_id = parcel.readString() ?: ""
        is_manufacturer = parcel.readString() ?: ""
        certified = parcel.readString() ?: ""
        market = parcel.readString() ?: ""
        color = parcel.createStringArrayList()
        size = parcel.createStringArrayList()
        index_images = parcel.createStringArrayList()
        // Elements are rebuilt through each nested class's CREATOR, which pairs with the matching
        // writeTypedList call.
        skus = parcel.createTypedArrayList(ProductSkus.CREATOR)
        props = parcel.createTypedArrayList(PropsBean.CREATOR)
        list_tag = parcel.createStringArrayList()
        badge_tag = parcel.createStringArrayList()
        search_tag = parcel.createStringArrayList()
        detail = parcel.readString() ?: ""
        state = parcel.readInt()
        published = parcel.readString() ?: ""
        share_text = parcel.readString() ?: ""
        link = parcel.readString() ?: ""
        top_tag = parcel.readString() ?: ""
        weixin_images = parcel.createStringArrayList()
        detail_txt = parcel.readString() ?: ""
        detail_images = parcel.createStringArrayList()
        publish = parcel.createTypedArrayList(PublishBean.CREATOR)
        video = parcel.createTypedArrayList(VideoBean.CREATOR)
        mark_str = parcel.readString() ?: ""
        // save_time is the last value read, so anything written after it in writeToParcel needs a
        // matching read added here.
        save_time = parcel.readLong()
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings, ints, bytes, lists and the final long must keep this order, because the Parcel
     * constructor reads them positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(uid)
        dest.writeString(category_id)
        dest.writeString(article_number)
        dest.writeString(characters)
        dest.writeString(index_image)
        dest.writeString(price)
        dest.writeInt(is_price_section)
        dest.writeString(min_price)
        dest.writeString(max_price)
        dest.writeInt(is_whole_price_section)
        dest.writeString(wholesale_price)
        dest.writeString(min_wholesale_price)
        dest.writeString(max_wholesale_price)
        dest.writeString(is_baohuan)
        dest.writeString(is_baotui)
        dest.writeString(create_time)
        dest.writeString(update_time)
        dest.writeString(delist_time)
        dest.writeString(existing_time)
        dest.writeString(follow_time)
        dest.writeByte(if (is_new) 1 else 0)
        dest.writeInt(popularity)
        dest.writeString(downloadNum)
        dest.writeString(taobaoNum)
        dest.writeByte(if (isFollow) 1 else 0)
        dest.writeByte(if (is_hide_stats) 1 else 0)
        dest.writeByte(if (is_hide_create_time) 1 else 0)
        dest.writeString(brand)
        dest.writeString(title)
        dest.writeString(address)
        dest.writeString(district)
        dest.writeString(certified_type)
        dest.writeString(market_id)
        dest.writeString(is_manufacturer)
        dest.writeString(certified)
        dest.writeString(market)
        dest.writeStringList(color)
        dest.writeStringList(size)
        dest.writeStringList(index_images)
        // writeTypedList calls each element's own writeToParcel, so the element layout is set by
        // ProductSkus, PropsBean, PublishBean and VideoBean together with their CREATORs.
        dest.writeTypedList(skus)
        dest.writeTypedList(props)
        dest.writeStringList(list_tag)
        dest.writeStringList(badge_tag)
        dest.writeStringList(search_tag)
        dest.writeString(detail)
        dest.writeInt(state)
        dest.writeString(published)
        dest.writeString(share_text)
        dest.writeString(link)
        dest.writeString(top_tag)
        dest.writeStringList(weixin_images)
        dest.writeString(detail_txt)
        dest.writeStringList(detail_images)
        dest.writeTypedList(publish)
        dest.writeTypedList(video)
        dest.writeString(mark_str)
        dest.writeLong(save_time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(parcel)
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Entry of the publish list, parcelled as three strings followed by one int in the same order
     * on both sides. The four-argument constructor sets every field at once.
     */
    class PublishBean() : Parcelable {
        var link: String = ""
        var title: String = ""
        var picture: String = ""
        var pictureRes: Int = 0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(link)
            dest.writeString(title)
            dest.writeString(picture)
            dest.writeInt(pictureRes)
        }

        /**
         * Reads link, title, picture and then pictureRes, matching writeToParcel's order.
         */
        private constructor(parcel: Parcel) : this() {
            link = parcel.readString() ?: ""
            title = parcel.readString() ?: ""
            picture = parcel.readString() ?: ""
            pictureRes = parcel.readInt()
        }

        constructor(link: String, title: String, picture: String, pictureRes: Int)  : this() {
            this.link = link
            this.title = title
            this.picture = picture
            this.pictureRes = pictureRes
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PublishBean> = object : Parcelable.Creator<PublishBean> {
                override fun createFromParcel(parcel: Parcel): PublishBean {
                    return PublishBean(parcel)
                }

                override fun newArray(size: Int): Array<PublishBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Entry of the props list, written and read as pname first, then vname.
     */
    class PropsBean() : Parcelable {
        var pname: String = ""
        var vname: String = ""
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pname)
            dest.writeString(vname)
        }

        private constructor(parcel: Parcel) : this() {
            pname = parcel.readString() ?: ""
            vname = parcel.readString() ?: ""
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PropsBean> = object : Parcelable.Creator<PropsBean> {
                override fun createFromParcel(parcel: Parcel): PropsBean {
                    return PropsBean(parcel)
                }

                override fun newArray(size: Int): Array<PropsBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Entry of the video list, written and read as path first, then cover.
     */
    class VideoBean() : Parcelable {
        var path: String = ""
        var cover: String = ""
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(path)
            dest.writeString(cover)
        }

        private constructor(parcel: Parcel) : this() {
            path = parcel.readString() ?: ""
            cover = parcel.readString() ?: ""
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VideoBean> = object : Parcelable.Creator<VideoBean> {
                override fun createFromParcel(parcel: Parcel): VideoBean {
                    return VideoBean(parcel)
                }

                override fun newArray(size: Int): Array<VideoBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
