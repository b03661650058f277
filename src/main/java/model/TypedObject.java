/*
 * Holds a JSON string with a type tag and lazily parses it with fastjson into a model class chosen
 * by that type. The result is cached in parsedObject, so a successful parse happens once. Brand,
 * store, affiliate, label, price and activity types map to their own classes, while hashtag and
 * every other type fall back to BrandTag.
 */
package model;

import com.alibaba.fastjson.JSON;

import app.ad.model.PriceUnit;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductBrief;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;

import store.Store;

import java.io.Serializable;

public class TypedObject implements Serializable {
    private String object;
    private Object parsedObject;
    private String type;

    /**
     * Type names are first mapped to an int kind, and kind then selects the class. Hashtag gets
     * kind 6, but no case handles 6, so it takes the default like unmatched types. A null type
     * throws NullPointerException from the string switch.
     */
    public Object getParsedObject() {
        // If the JSON parses to null, parsedObject stays null and the next call parses again.
        // setObject and setType do not clear the cache, so changing them after a parse keeps the
        // old result.
        if (parsedObject == null) {
            String objectJson = this.object;
            String typeName = this.type;
            int kind = -1;
            switch (typeName) {
                case TagInfo.TYPE_LABEL:
                    kind = 3;
                    break;
                case TagInfo.TYPE_AFFILIATE_OLD:
                    kind = 1;
                    break;
                case TagInfo.TYPE_BRAND:
                    kind = 0;
                    break;
                case TagInfo.TYPE_PRICE:
                    kind = 5;
                    break;
                case TagInfo.TYPE_ACTIVITY:
                    kind = 4;
                    break;
                case TagInfo.TYPE_HASHTAG:
                    kind = 6;
                    break;
                case TagInfo.TYPE_AFFILIATE:
                    kind = 2;
                    break;
            }
            switch (kind) {
                case 0:
                    this.parsedObject = JSON.parseObject(objectJson, Brand.class);
                    break;
                case 1:
                case 2:
                    this.parsedObject = JSON.parseObject(objectJson, Store.class);
                    break;
                case 3:
                    this.parsedObject = JSON.parseObject(objectJson, ProductBrief.class);
                    break;
                case 4:
                    this.parsedObject = JSON.parseObject(objectJson, EliteActivity.class);
                    break;
                case 5:
                    this.parsedObject = JSON.parseObject(objectJson, PriceUnit.class);
                    break;
                default:
                    this.parsedObject = JSON.parseObject(objectJson, BrandTag.class);
                    break;
            }
        }
        return this.parsedObject;
    }

    /**
     * Returns the raw JSON string, though the return type is declared as Object.
     */
    public Object getObject() {
        return this.object;
    }

    public String getType() {
        return this.type;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setType(String type) {
        this.type = type;
    }
}
