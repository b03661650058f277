/*
 * Holds a price as a currency code and a value string, and maps the codes USD and CNY to their
 * symbols for display.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import android.content.Context;

import java.io.Serializable;

/*
 * 价格
 * */
public class Price implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String USD = "USD";
    public static final String CNY = "CNY";


    private String unit;
    private String value;

    /**
     * Any other code passes through unchanged, so "EUR" stays "EUR" and null returns null.
     */
    public static String transformPrice(String aPrice) {
        String ret = aPrice;
        if (null != aPrice) {
            if (aPrice.equals(USD)) {
                ret = "$";
            } else if (aPrice.equals(CNY)) {
                ret = "￥";
            }
        }
        return ret;
    }


    /**
     * The context is not read; the result is transformPrice applied to the stored unit.
     */
    public String getDisplayUnit(Context context)
    {
        String ret = transformPrice(this.unit);

        return ret;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
