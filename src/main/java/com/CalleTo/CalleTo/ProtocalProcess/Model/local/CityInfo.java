package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import java.io.Serializable;

/**
 * A city the local pages serve: its id, names, the url name its pages go by, whether it is
 * "opened" yet, and where it lies.
 */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String nameEn;
    private String url;
    private String status;
    private Coordinates position;
    /** Where it lies when the reply gives flat coordinates instead of a position. */
    private double lon;
    private double lat;
    /** The place name the nearby pages show for it. */
    private String relationName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Coordinates getPosition() {
        return position;
    }

    public void setPosition(Coordinates position) {
        this.position = position;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
}
