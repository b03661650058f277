/*
 * Copies a DealImpLogBean list into its own ArrayList and records the construction time from
 * System.currentTimeMillis; passing a null list makes addAll throw NullPointerException.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;

import java.util.ArrayList;
import java.util.List;

public class TimedListResult {

    private List<DealImpLogBean> list=new ArrayList<>();

    private long timestamp;

    public TimedListResult(List<DealImpLogBean> list) {
       this.list.clear();
       this.list.addAll(list);
       this.timestamp=System.currentTimeMillis();
    }


    public List<DealImpLogBean> getList() {
        return list;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
