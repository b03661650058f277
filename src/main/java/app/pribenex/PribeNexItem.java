/*
 * Response wrapper that pairs the status passed to ResponseBase with one LocationRelation,
 * readable only through getPribeNex.
 */
package app.pribenex;

import app.response.ResponseBase;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;

public class PribeNexItem extends ResponseBase {

    private LocationRelation pribeNex;

    public PribeNexItem(int status, LocationRelation pribeNex) {
        super(status);
        this.pribeNex = pribeNex;
    }

    public LocationRelation getPribeNex() {
        return pribeNex;
    }
}
