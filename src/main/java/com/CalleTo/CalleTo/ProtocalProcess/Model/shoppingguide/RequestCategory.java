/*
 * Holds up to three category ids in a Parcelable and Serializable form, with 0 standing for a
 * missing id. Constructors and setters turn 0 into null, getters turn null back into 0, and the
 * parcel carries 0 for null, so an id of 0 cannot be stored as a value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RequestCategory implements Serializable, Parcelable {
    private Long firstId;
    private Long secondId;
    private Long thirdId;

    /**
     * Parcelable requires this CREATOR; it rebuilds instances through the protected Parcel
     * constructor.
     */
    public static final Creator<RequestCategory> CREATOR = new Creator<RequestCategory>() {
        @Override
        public RequestCategory createFromParcel(Parcel source) {
            return new RequestCategory(source);
        }

        @Override
        public RequestCategory[] newArray(int size) {
            return new RequestCategory[size];
        }
    };

    // 0 is written for a missing id, so it is read back as null
    protected RequestCategory(Parcel in) {
        firstId = in.readLong();
        if (firstId == 0) {
            firstId = null;
        }
        secondId = in.readLong();
        if (secondId == 0) {
            secondId = null;
        }
        thirdId = in.readLong();
        if (thirdId == 0) {
            thirdId = null;
        }
    }

    public RequestCategory() {
    }

    /**
     * For example, (5, 0, 7) leaves secondId null, so getSecondId returns 0 and writeToParcel
     * writes 5, 0, 7.
     */
    public RequestCategory(long firstId, long secondId, long thirdId) {
        if (firstId != 0) {
            this.firstId = firstId;
        }
        if (secondId != 0) {
            this.secondId = secondId;
        }
        if (thirdId != 0) {
            this.thirdId = thirdId;
        }
    }

    public long getFirstId() {
        return firstId != null ? firstId : 0;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId != 0 ? firstId : null;
    }

    public long getSecondId() {
        return secondId != null ? secondId : 0;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId != 0 ? secondId : null;
    }

    public long getThirdId() {
        return thirdId != null ? thirdId : 0;
    }

    public void setThirdId(long thirdId) {
        this.thirdId = thirdId != 0 ? thirdId : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order first, second, third must match the read order in the Parcel
        // constructor, or ids land in the wrong level.
        dest.writeLong(getFirstId());
        dest.writeLong(getSecondId());
        dest.writeLong(getThirdId());
    }
}
