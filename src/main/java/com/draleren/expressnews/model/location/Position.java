/*
 * A mutable point that stays at 0,0 until set, read by LocationUtils' distance math; the fixed
 * serialVersionUID keeps stored serialized forms readable while the fields stay the same.
 */
package com.draleren.expressnews.model.location;

import java.io.Serializable;

/** A point on the map in degrees. */
public class Position implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
