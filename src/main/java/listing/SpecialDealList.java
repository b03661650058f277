package listing;

import app.model.local.Deal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel page's special (特卖) module: its title, its special deals, and where a business
 * applies to be listed in it.
 */
public class SpecialDealList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public int total;
    public ArrayList<Deal> data;
    public SpecialApplyInfo specialApplyInfo;

    /** The address and the title of the application mail. */
    public static class SpecialApplyInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String email;
        public String title;
    }
}
