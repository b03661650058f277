/*
 * Holds home banners and advertisement items as two public lists reachable both directly and
 * through accessors.
 */
package deal;

import app.ad.model.AdItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAdData implements Serializable {
    /**
     * Both lists have no initializer and start null, so readers must check them before iterating.
     */
    public ArrayList<Banner> banners;
    public ArrayList<AdItem> advertisements;


    public ArrayList<AdItem> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(ArrayList<AdItem> advertisements) {
        this.advertisements = advertisements;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

}
