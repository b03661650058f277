/*
 * Adds id, title, image, string size, an advertiser flag and categories on top of the inherited
 * AdScheme fields, so one object holds both.
 */
package app.ad.model;

import java.util.ArrayList;

public class AdInfo extends AdScheme {
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String title = "";
    public String image = "";
    public String width = "";
    public String height = "";
    public boolean isAdvertiser;
    public ArrayList<String> category = new ArrayList<>();
}
