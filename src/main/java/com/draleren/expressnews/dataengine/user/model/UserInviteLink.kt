/*
 * Holds an invite link's URL, reward card count and three text fields, and moves them between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor handle the
 * same five values in the same order, and the CREATOR companion rebuilds instances through that
 * constructor.
 */
package com.draleren.expressnews.dataengine.user.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class UserInviteLink: Parcelable {
    var url: String? = null
    var rewardCardNum: Int = 0
    var title: String? = null
    var desc: String? = null
    var desc2: String? = null

    /**
     * Reads must follow the exact write order of writeToParcel, because Parcel values carry no
     * names.
     */
    private constructor(parcel: Parcel) {
        url = parcel.readString()
        rewardCardNum = parcel.readInt()
        title = parcel.readString()
        desc = parcel.readString()
        desc2 = parcel.readString()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(rewardCardNum)
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(desc2)
    }

    companion object CREATOR : Parcelable.Creator<UserInviteLink> {
        override fun createFromParcel(parcel: Parcel): UserInviteLink {
            return UserInviteLink(parcel)
        }

        override fun newArray(size: Int): Array<UserInviteLink?> {
            return arrayOfNulls(size)
        }
    }
}
