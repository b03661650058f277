/*
 * Wraps one list of ProductDetail2 results with a total count held as a string and an optional URL
 * for the empty state.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListResult
        implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<ProductDetail2> data;
    private String noDataUrl;
    private String total;

    /**
     * An instance that is never filled reports total "0" and an empty list; setData may still
     * store null, and noDataUrl starts null.
     */
    public ProductListResult() {
        this.total = "0";
        this.data = new ArrayList();
    }

    public ArrayList<ProductDetail2> getData() {
        return this.data;
    }

    public String getNoDataUrl() {
        return this.noDataUrl;
    }

    public String getTotal() {
        return this.total;
    }

    public void setData(ArrayList<ProductDetail2> data) {
        this.data = data;
    }

    public void setNoDataUrl(String noDataUrl) {
        this.noDataUrl = noDataUrl;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
