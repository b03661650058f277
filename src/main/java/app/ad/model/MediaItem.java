/*
 * Holds one media entry: vertical and horizontal sources, an id, a duration string, an AdScheme,
 * an advertiser flag and a skip option.
 */
package app.ad.model;

import java.io.Serializable;

public class MediaItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * vertical and horizontal default to "", while id and duration default to null until set.
     */
    private String vertical = "";
    private String horizontal = "";
    private String id;
    private String duration;
    private AdScheme scheme;
    private boolean isAdvertiser;
    /**
     * A boxed Boolean, so null means "not given", apart from an explicit true or false. Unboxing
     * getSkip() when it is null throws a NullPointerException.
     */
    private Boolean skip;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVertical() {
        return this.vertical;
    }

    public void setVertical(String vertical) {
        this.vertical = vertical;
    }

    public String getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(String horizontal) {
        this.horizontal = horizontal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public boolean isAdvertiser() {
        return this.isAdvertiser;
    }

    public void setAdvertiser(boolean advertiser) {
        this.isAdvertiser = advertiser;
    }

    public Boolean getSkip() {
        return skip;
    }

    public void setSkip(Boolean skip) {
        this.skip = skip;
    }
}
