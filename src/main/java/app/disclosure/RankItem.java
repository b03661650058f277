/*
 * DealWithStore subclass for a ranking row; its extra counts are held as strings starting empty,
 * and user starts null.
 */
package app.disclosure;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import app.auth.UserProfile;

public class RankItem extends DealWithStore {

    private static final long serialVersionUID = 1L;
    public UserProfile user = null;
    public String disclosure = "";
    public String index = "";
    public String gold = "";
    public String score = "";
    public String card = "";
    public String type = "";
}
