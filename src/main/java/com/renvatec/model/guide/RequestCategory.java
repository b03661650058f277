/*
 * Holds up to three category ids, where 0 means absent and is stored as null; the getters turn
 * null back into 0. Parcelable writes the three ids as longs in first, second, third order, and
 * the Parcel constructor reads them back in that same order.
 */
package com.renvatec.model.guide;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RequestCategory implements Serializable, Parcelable {
    public static final Creator<RequestCategory> CREATOR = new Creator<RequestCategory>() {
        @Override
        public RequestCategory createFromParcel(Parcel in) {
            return new RequestCategory(in);
        }

        @Override
        public RequestCategory[] newArray(int size) {
            return new RequestCategory[size];
        }
    };
    private Long firstId;
    private Long secondId;
    private Long thirdId;

    /**
     * Must read in the order writeToParcel writes. A 0 read back becomes null again, so a round
     * trip reproduces the same getters.
     */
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

    /**
     * Example: new RequestCategory(5, 0, 0) keeps firstId as 5 and leaves the other two null, so
     * getSecondId returns 0.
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

    public RequestCategory() {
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
        dest.writeLong(getFirstId());
        dest.writeLong(getSecondId());
        dest.writeLong(getThirdId());
    }
}
