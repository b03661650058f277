/*
 * Holds a business's service as two plain strings with getters and setters. Nothing checks or
 * defaults them, so either is null until it is set.
 */
package app.ad.model;

import java.io.Serializable;

/**
 * A service a business offers: its name and picture.
 */
public class ServiceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
