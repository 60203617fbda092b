/*
 * Holds one image or video item's local and remote paths, description, pixel size, MIME type and
 * upload tag, and lets Android carry it between components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must always change together. toString builds a
 * readable dump for logging.
 */
package com.qualedex.application.model

import android.os.Parcel
import android.os.Parcelable

class PSMedia : Parcelable {

    /**
     * Meant to hold IMAGE or VIDEO from the companion object, but the setter accepts any Int and
     * nothing here checks it.
     */
    var mediaType = 0// 0 - 图片，1 - 视频

    var mimeType: String? = null

    // 本地原图
    var localPath: String? = null

    var localOriginalPath: String? = null

    // 图片缩略图
    var localThumbnailPath: String? = null

    // 远程原图
    var remoteUrl: String? = null

    // 远程缩略图
    var remoteThumbnailUrl: String? = null

    // 远程路径
    var remotePath: String? = null

    var description: String? = null

    var width = 0

    var height = 0

    var uploadType: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PSMedia{" +
                "mediaType=" + mediaType +
                ", mimeType='" + mimeType + '\''.toString() +
                ", localPath='" + localPath + '\''.toString() +
                ", localOriginalPath='" + localOriginalPath + '\''.toString() +
                ", localThumbnailPath='" + localThumbnailPath + '\''.toString() +
                ", remoteUrl='" + remoteUrl + '\''.toString() +
                ", remoteThumbnailUrl='" + remoteThumbnailUrl + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", width=" + width +
                ", height=" + height +
                ", uploadType='" + uploadType + '\''.toString() +
                '}'.toString()
    }

    /**
     * The order here is the wire format: ints and strings are read back by position, so a new
     * field must go at the same spot in the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mediaType)
        dest.writeString(mimeType)
        dest.writeString(localPath)
        dest.writeString(localOriginalPath)
        dest.writeString(localThumbnailPath)
        dest.writeString(remoteUrl)
        dest.writeString(remoteThumbnailUrl)
        dest.writeString(remotePath)
        dest.writeString(description)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeString(uploadType)
    }

    /**
     * Leaves mediaType, width and height at 0 and every string null until callers set them.
     */
    constructor() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; a mismatch would shift strings
     * into the wrong fields or read an int where a string was written.
     */
    private constructor(`in`: Parcel) {
        mediaType = `in`.readInt()
        mimeType = `in`.readString()
        localPath = `in`.readString()
        localOriginalPath = `in`.readString()
        localThumbnailPath = `in`.readString()
        remoteUrl = `in`.readString()
        remoteThumbnailUrl = `in`.readString()
        remotePath = `in`.readString()
        description = `in`.readString()
        width = `in`.readInt()
        height = `in`.readInt()
        uploadType = `in`.readString()
    }

    companion object {
        const val IMAGE = 0
        const val VIDEO = 1

        @JvmField
        val CREATOR: Parcelable.Creator<PSMedia> = object : Parcelable.Creator<PSMedia> {
            override fun createFromParcel(source: Parcel): PSMedia {
                return PSMedia(source)
            }

            override fun newArray(size: Int): Array<PSMedia?> {
                // Returns an array of nulls of the requested size for the platform to fill.
                return arrayOfNulls(size)
            }
        }
    }

}
