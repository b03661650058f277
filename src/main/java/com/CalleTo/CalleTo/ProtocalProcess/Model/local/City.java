package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

/**
 * A city as the city list and the local settings hold it: the CityInfo the server sends, with the
 * picture the city list shows beside its name.
 */
public class City extends CityInfo {
    private static final long serialVersionUID = 1L;

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
