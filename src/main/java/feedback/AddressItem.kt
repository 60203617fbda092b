package feedback

import android.os.Parcel
import android.os.Parcelable

/**
 * One of the shop's addresses offered for the address-inaccuracy feedback: its id (may be null)
 * and the label shown beside its check box.
 */
class AddressItem(val addressId: String?, val label: String) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString().orEmpty())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(addressId)
        dest.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AddressItem> {
        override fun createFromParcel(parcel: Parcel): AddressItem = AddressItem(parcel)

        override fun newArray(size: Int): Array<AddressItem?> = arrayOfNulls(size)
    }
}
