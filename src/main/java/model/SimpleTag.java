package model;

import java.io.Serializable;

/**
 * A tag known by its id and title only, as the tag search lists offer them to add to a photo.
 */
public class SimpleTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
