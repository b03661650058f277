/*
 * Holds a price's value, title, unit code and logo URL, and maps currency codes to display symbols
 * through a static table.
 */
package app.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class PriceUnit implements Serializable {

    private static final long serialVersionUID = 1L;
    private String value;
    private String title;
    private String unit;
    private String logoUrl;
    public static final String USD = "USD";
    public static final String GBP = "GBP";
    public static final String CNY = "CNY";
    /**
     * Filled once in the static block below. USD, CAD and AUD all map to "$", so the symbol alone
     * does not tell them apart.
     */
    private static final HashMap<String, String> currencySymbols = new HashMap<String, String>();
    static {
        currencySymbols.put(USD,"$");
        currencySymbols.put(GBP, "£");
        currencySymbols.put(CNY, "￥");
        currencySymbols.put("CAD", "$");
        currencySymbols.put("JPY", "JP￥");
        currencySymbols.put("EUR", "€");
        currencySymbols.put("AUD", "$");
    }

    /**
     * Looks up the upper-cased code in the table. For example, "usd" gives "$" and "jpy" gives
     * "JP￥". An unknown code comes back upper-cased ("chf" gives "CHF"), not as passed in. Null is
     * returned as null.
     */
    public static String transformPrice(String price) {
        if (price!=null) {
            price  = price.toUpperCase();
            String symbol = currencySymbols.get(price);
            if (!TextUtils.isEmpty(symbol)) {
                return symbol;
            }
        }
        return price;
    }
    public String getLogoUrl() {
        return logoUrl;
    }
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Applies transformPrice to unit, so a null unit gives null and an unknown code comes back
     * upper-cased.
     */
    public String getDisplayUnit(){
        return transformPrice(this.unit);
    }
}
