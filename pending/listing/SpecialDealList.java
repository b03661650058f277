package listing;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel page's special (特卖/专栏) module: its title, its items, and where a business applies
 * to be listed in it.
 */
public class SpecialDealList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public int total;
    public ArrayList<LocalContentItem> data;
    public SpecialApplyInfo specialApplyInfo;

    /** The address and the title of the application mail. */
    public static class SpecialApplyInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String email;
        public String title;
    }
}
