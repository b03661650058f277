/*
 * Serializable wrapper for one AdItem list; the field is public, so code may read or replace it
 * without the accessors.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

import app.ad.model.AdItem;

public class GoogleAdsConfig implements Serializable {
    public ArrayList<AdItem> googleAdList;

    public ArrayList<AdItem> getGoogleAdList() {
        return googleAdList;
    }

    public void setGoogleAdList(ArrayList<AdItem> googleAdList) {
        this.googleAdList = googleAdList;
    }
}
