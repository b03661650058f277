package me;

import java.io.Serializable;

import app.ad.model.SchemeInfo;

/**
 * One quick entrance of the home feed: its id, type, title and icon image, the link it opens, and
 * the highlight text shown on it until tapped. sPosition is its place among the entrances.
 */
public class IconItem implements Serializable {
    public String id;
    public String type;
    public String title;
    public String image;
    public SchemeInfo scheme;
    public String highlight;
    public int sPosition;
}
