package com.draleren.expressnews.model.location;

/** Distances between map points, and whether a point lies in a city's area. */
public final class LocationUtils {
    /** A city's area: the points within this many kilometres of its centre. */
    public static final double CITY_RADIUS_KM = 100;
    private static final double EARTH_RADIUS_KM = 6371;

    private LocationUtils() {
    }

    /** The great-circle distance between a and b, in kilometres (haversine). */
    public static double distanceKm(Position a, Position b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Whether the point lies in the area of the city centred at center. */
    public static boolean isIncludePosition(Position point, Position center) {
        return distanceKm(point, center) <= CITY_RADIUS_KM;
    }
}
