package app.kol;

import java.io.Serializable;

/**
 * A user's KOL (opinion leader) record. Its presence alone makes a user a KOL (UserAchievementInfo.isKol).
 */
public class Kol implements Serializable {
    private static final long serialVersionUID = 1L;
}
