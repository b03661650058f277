/*
 * Public-field reward entry; the numbers start at zero, state at false and the strings at null.
 */
package app.disclosure;

import java.io.Serializable;

public class DisclosureReward implements Serializable {
    public boolean state;
    public String id;
    public String userId;
    public String stage;
    public String disclosureId;
    public int gold;
    public int score;
    public int card;
    public long createTime;

    public DisclosureReward( ) {

    }
}
