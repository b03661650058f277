/*
 * A plain holder pairing a DealVenue with its integer id; the constructor sets both once and the
 * class offers no setters.
 */
package app.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

/**
 * Pairs a venue with its id.
 */
public class VenueRef {
    private DealVenue venue;
    private int venueId;

    public VenueRef(int venueId, DealVenue venue) {
        this.venueId = venueId;
        this.venue = venue;
    }

    public DealVenue getVenue() {
        return venue;
    }

    public int getVenueId() {
        return venueId;
    }

}
