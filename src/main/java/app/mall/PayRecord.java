/*
 * Pay record: the transaction id plus the parsed CartOrder body.
 */
package app.mall;

import java.io.Serializable;

public class PayRecord implements Serializable {
    public String transactionId = "";
    public CartOrder parsedBody;
}
