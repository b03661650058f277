/*
 * Serializable holder for two separate AdItem lists, a Google list and a local list, each with a
 * plain getter and setter.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

import app.ad.model.AdItem;

public class AdvertisementConfig implements Serializable {
    /**
     * Setters keep the caller's list without copying it; both lists stay null until set.
     */
    private ArrayList<AdItem> googleAdvertisements;
    private ArrayList<AdItem> localAdvertisements;

    public ArrayList<AdItem> getGoogleAdvertisements() {
        return googleAdvertisements;
    }

    public ArrayList<AdItem> getLocalAdvertisements() {
        return localAdvertisements;
    }

    public void setGoogleAdvertisements(ArrayList<AdItem> googleAdvertisements) {
        this.googleAdvertisements = googleAdvertisements;
    }

    public void setLocalAdvertisements(ArrayList<AdItem> localAdvertisements) {
        this.localAdvertisements = localAdvertisements;
    }
}
