/*
 * Impression-log record for an ad shown in a feed list, built on DealImpLogBean with a city id and
 * a rip value of its own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;

public class FeedListAdItem extends DealImpLogBean {
    private String city_id;
    private String rip;
    
    /**
     * Fills the inherited fields through their setters and sets from_model to feed_list, so every
     * instance built here carries that origin; city_id and rip are stored in this class.
     */
    public FeedListAdItem(String id, String type, String category_value, String adType, int position, String ripPosition, boolean isAdvertiser, String city_id, String rip) {
        setId(id);
        setType(type);
        setCategory_value(category_value);
        setAd_type(adType);
        setPosition(position);
        setRip_position(ripPosition);
        setIs_advertiser(isAdvertiser);
        setFrom_model("feed_list");
        this.city_id = city_id;
        this.rip = rip;
    }

    public String getCity_id() {
        return this.city_id;
    }

    /**
     * Overrides the inherited rip accessors so rip lives in this class's own field; the parent's
     * versions of these accessors are not called.
     */
    @Override
    public String getRip() {
        return this.rip;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    @Override
    public void setRip(String rip) {
        this.rip = rip;
    }
}
