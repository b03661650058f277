/*
 * Bundles a deal and a comment so both can travel together through an Android Parcel, each written
 * with Java serialization. The creator reads them back in the same order they were written: deal
 * first, then comment.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment

import android.os.Parcel
import android.os.Parcelable
import app.comment.Comment
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal

class DealAndCommentDataBean(var mDealDetailBase: Deal, var mCommentView: Comment) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeSerializable only accepts Serializable values, so both Deal and Comment must implement
     * it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(mDealDetailBase)
        out.writeSerializable(mCommentView)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DealAndCommentDataBean?> = object : Parcelable.Creator<DealAndCommentDataBean?> {
            override fun createFromParcel(parcel: Parcel): DealAndCommentDataBean {
                return DealAndCommentDataBean(
                   parcel.readSerializable() as Deal,
                   parcel.readSerializable() as Comment
                )
            }

            // The array is only sized here, and every slot stays null until filled.
            override fun newArray(size: Int): Array<DealAndCommentDataBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
