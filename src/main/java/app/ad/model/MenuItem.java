package app.ad.model;

import java.io.Serializable;

/**
 * A row of a search or suggestion menu: its text, an icon by resource id (0 for none) and an extra
 * value (an icon's address, for example).
 */
public class MenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int resId;
    public String text;
    public Object extra;
}
