/*
 * Wraps a source id and type as a Parcelable; writeToParcel writes the int before the string, and
 * createFromParcel must read them back in that same order.
 */
package com.draleren.expressnews.dataengine.ugc.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SourceInfo(
    val sourceId: Int,
    val sourceType: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sourceId)
        out.writeString(sourceType)
    }

    companion object CREATOR : Parcelable.Creator<SourceInfo> {
        override fun createFromParcel(parcel: Parcel): SourceInfo {
            return SourceInfo(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SourceInfo?> {
            return arrayOfNulls(size)
        }

    }
}
