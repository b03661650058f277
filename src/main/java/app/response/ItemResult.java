/*
 * Pairs a DealImpLogBean with a checked flag; the one-argument constructor sets checked to false
 * and the two-argument one takes it from the caller. Neither value changes afterwards.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;

public class ItemResult {

    private boolean checked;

    private DealImpLogBean item;

    public ItemResult(DealImpLogBean item) {
        this.checked=false;
        this.item=item;
    }

    public ItemResult(DealImpLogBean item, boolean checked) {
        this.item=item;
        this.checked=checked;
    }


    public DealImpLogBean getItem() {
        return item;
    }

    public boolean isChecked() {
        return checked;
    }
}
