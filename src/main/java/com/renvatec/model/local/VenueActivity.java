package com.renvatec.model.local;

import app.ad.model.AdScheme;

import java.io.Serializable;

/**
 * The activity a local business runs: the badge image the business card shows and where a tap
 * on it leads.
 */
public class VenueActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageUrl;
    public AdScheme scheme;
}
