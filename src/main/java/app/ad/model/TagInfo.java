/*
 * Holds a tag's ids, titles, type, ad slot, creator and updater ids, timestamps, UGC tag type and
 * AdScheme in public fields.
 */
package app.ad.model;

import java.io.Serializable;

public class TagInfo implements Serializable {
    public String id;
    public String title;
    public String titleCn;
    public int tagId;
    public int tagParentId;
    public String type;
    public int adSlotId;
    public int createUserId;
    public int updateUserId;
    public long createTime;
    public long updateTime;
    public String ugcTagType;
    public AdScheme scheme;
}
