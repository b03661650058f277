/*
 * Holds one image entry: its id, title, image, string width and height, category list, integer
 * dimensions and an optional AdScheme, all in public Serializable fields.
 */
package app.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdImageInfo  implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String image = "";
    public String title = "";
    public String width = "";
    public String height = "";
    public ArrayList<String> category = new ArrayList<>();
    public int imageHeight;
    public int imageWidth;
    public AdScheme scheme;

}
