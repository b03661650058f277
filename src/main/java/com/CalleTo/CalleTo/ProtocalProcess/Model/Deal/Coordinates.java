/*
 * Holds a longitude/latitude pair that can move between Android components as a Parcelable or be
 * Java-serialized. The parcel is written and read by the same Creator in a fixed lon-then-lat
 * order. Equality compares both doubles exactly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class Coordinates implements Serializable, Parcelable {
    private double lon = 0;

    private double lat = 0;

    @Override
    public boolean equals(@Nullable Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof Coordinates) {
            Coordinates coordinates = (Coordinates) object;
            return coordinates.getLon() == this.getLon() && coordinates.getLat() == this.getLat();
        }
        return false;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel: lon first, then lat, or the two values come
        // back swapped.
        dest.writeDouble(this.lon);
        dest.writeDouble(this.lat);
    }

    public static final Creator<Coordinates> CREATOR = new Creator<Coordinates>() {
        @Override
        public Coordinates createFromParcel(Parcel in) {
            // Starts from the 0/0 defaults, then fills lon and lat in written order.
            Coordinates coordinates = new Coordinates();
            coordinates.setLon(in.readDouble());
            coordinates.setLat(in.readDouble());
            return coordinates;
        }

        @Override
        public Coordinates[] newArray(int size) {
            return new Coordinates[size];
        }
    };
}
