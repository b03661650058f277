/*
 * Holds an id and name pair with a selection flag, and passes through a Parcel via a hand-written
 * writeToParcel and CREATOR. Reads must follow the write order: id, name, then the flag as an int.
 */
package com.draleren.expressnews.kotlin.repository.net.bean.common

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SimpleItemMode(
    var id: String,
    var name: String,
    var isSelected: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        // Written as 1 or 0; createFromParcel turns any non-zero value back into true.
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleItemMode> = SimpleItemModeCreator()
    }

    class SimpleItemModeCreator : Parcelable.Creator<SimpleItemMode> {

        override fun createFromParcel(parcel: Parcel): SimpleItemMode {
            return SimpleItemMode(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SimpleItemMode?> {
            return arrayOfNulls(size)
        }
    }

}
