/*
 * Wraps one list of UgcProduct results with a total count kept as a string and an optional URL for
 * the empty state.
 */
package app.model4;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemListResult
        implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<UgcProduct> data;
    private String noDataUrl;
    private String total;

    /**
     * Defaults make an unfilled result read as empty: total "0" and an empty list, while noDataUrl
     * stays null.
     */
    public ItemListResult() {
        this.total = "0";
        this.data = new ArrayList();
    }

    public ArrayList<UgcProduct> getData() {
        return this.data;
    }

    public String getNoDataUrl() {
        return this.noDataUrl;
    }

    public String getTotal() {
        return this.total;
    }

    public void setData(ArrayList<UgcProduct> data) {
        this.data = data;
    }

    public void setNoDataUrl(String noDataUrl) {
        this.noDataUrl = noDataUrl;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
