package app.message3;

import java.io.Serializable;

/**
 * A filter of the push message list (one of the user's subscription rules, or "all"): its id and
 * label, its icon, whether it is the one selected and whether it has matched deals.
 */
public class PushRule implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String filterLabel;
    public int icon;
    public boolean isSelected;
    public boolean hasMatchedDeal;
}
