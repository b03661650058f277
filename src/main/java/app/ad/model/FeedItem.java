/*
 * Represents one feed card. Its type string comes with at most one typed payload field filled in,
 * such as a deal, post, product, guide or group buy, and getObj picks that payload out by class.
 */
package app.ad.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

import app.message2.GroupBuy;
import app.model4.ProductDetail2;
import app.disclosure.DisclosureItem;

public class FeedItem  implements Serializable {
    public String type;

    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.TagStats hotTopic;
    public ProductDetail2 spEntity;
    public PribeNex post;
    public DealSummary deal;
    public com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2 publicTest;
    public AdScheme scheme;
    public DisclosureItem disclosureView;
    public ArrayList<String> images;
    public GroupBuy groupBuyView;
    public String title;
    public com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article guide;

    /** The card's payload of the given class (its deal, guide, post, ...), or null when it holds none. */
    public <T> T getObj(Class<T> cls) {
        // Order sets priority: when several fields match cls, the earliest in this array wins.
        // Null fields never match, because isInstance(null) is false, so getObj(Object.class)
        // returns the first non-null payload in this order. title and images are not checked.
        Object[] payloads = {deal, guide, post, spEntity, publicTest, hotTopic, disclosureView, groupBuyView, scheme};
        for (Object payload : payloads) {
            if (cls.isInstance(payload)) {
                return cls.cast(payload);
            }
        }
        return null;
    }
}
