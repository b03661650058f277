package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import java.io.Serializable;

/**
 * A place the user picked before in the address search, kept as JSON among the saved keywords
 * (under key 11) and offered again as a history chip: where it is, which place (relation) it
 * names, and the name shown for it.
 */
public class HistoryAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private double lat;
    private double lon;
    private String relationId;
    private String relationName;
    private int relationType;
    private String displayName;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
