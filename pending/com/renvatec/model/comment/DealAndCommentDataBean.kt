/*
 * Carries a deal detail and a comment view through an Android Parcel by writing each one as a
 * Serializable value.
 */
package com.renvatec.model.comment

import android.os.Parcel
import android.os.Parcelable
import com.renvatec.model.deal.DealDetailBase
import discussion.CommentView

class DealAndCommentDataBean(var mDealDetailBase: DealDetailBase,
                             var mCommentView: CommentView) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(mDealDetailBase)
        out.writeSerializable(mCommentView)
    }

    companion object CREATOR : Parcelable.Creator<DealAndCommentDataBean> {
        override fun createFromParcel(parcel: Parcel): DealAndCommentDataBean {
            // Reads the values in the order writeToParcel wrote them, deal detail first and then
            // comment view, so each cast gets the type it expects.
            return DealAndCommentDataBean(parcel.readSerializable() as DealDetailBase, parcel.readSerializable() as CommentView)
        }

        override fun newArray(size: Int): Array<DealAndCommentDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
