package app.ad.model;

import java.io.Serializable;

/**
 * A store entrance of the home ads answer (HomeAdData.banners): the deal list shows the quick
 * entrances whose status is "open".
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    public String status;
}
