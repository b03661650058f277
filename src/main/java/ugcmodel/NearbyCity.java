package ugcmodel;

import java.io.Serializable;

/** The city the server places the user in (by IP or coordinates): its names and centre, for the nearby page's location header. */
public class NearbyCity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String nameCn;
    private String nameEn;
    private double lat;
    private double lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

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
}
