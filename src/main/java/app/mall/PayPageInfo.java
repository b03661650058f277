/*
 * Data behind the pay page: the pay record, an address and the available pay methods.
 */
package app.mall;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPageInfo implements Serializable {
    public PayRecord payRecordEntity;
    public AddressEntity address;
    public ArrayList<PayMethod> payMethod;
}
