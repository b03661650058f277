package model;

import java.io.Serializable;

import app.ad.model.SchemeInfo;

/**
 * One banner of a product subject's trend-gift strip: its image, its title and where a tap
 * leads.
 */
public class TrendGiftBanner implements Serializable {
    private static final long serialVersionUID = 1L;

    public String image;
    public String title;
    public SchemeInfo scheme;
}
