/*
 * Extends the basic user record with business attributes, counters, KOL data and medals, and
 * derives filtered views from them. Four medal getters each walk the medals list and copy matching
 * entries into a new list. They choose entries by medal type 1 or 2 and, in the adorn variants,
 * also by approval status 3. The KOL helpers test kolAllInfo link by link, so callers get false or
 * null instead of a null dereference.
 */
package app.auth;

import app.ad.model.SchemeInfo;

import app.model4.Category;
import app.kol.KolAllInfo;
import app.kol.UserCounts;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public class UserAchievementInfo extends UserBasicInfo {
    private ArrayList<BizAttribute> bizAttributes;         /** 业务标识 */

    private UserCounts counts;                      /** 用户统计信息 */

    private KolAllInfo kolAllInfo;                          /* KOL信息 */

    private int kolState;                    /** 达人状态 */

    public SchemeInfo medalScheme;

    /**
     * Starts empty, but setMedals accepts null, and each medal filter turns a null list into an
     * empty result.
     */
    private ArrayList<Medal> medals = new ArrayList<>();

    /**
     * Keeps type-1 medals with approval status 3, in list order; types [1,2,1] with statuses
     * [3,3,0] yield only the first medal. The returned list is new, but the Medal objects in it
     * are the same ones held in medals.
     */
    public ArrayList<Medal> getAchievementMedalsAdornList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals != null && this.medals.size() > 0) {
            for (int i = 0; i < this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType() == 1/*成就勋章*/
                        && medal.getApprovalStatus() == 3) {
                    medalsList.add(medal);
                }
            }
        }

        return medalsList;
    }

    /**
     * Same walk without the approval check, so every type-1 medal is returned.
     */
    public ArrayList<Medal> getAchievementMedalsList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals != null && this.medals.size() > 0) {
            for (int i = 0; i < this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType() == 1/*成就勋章*/) {
                    medalsList.add(medal);
                }
            }
        }

        return medalsList;
    }

    /**
     * A medal must have both type 2 and approval status 3 to be kept.
     */
    public ArrayList<Medal> getActivityMedalsAdornList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals != null && this.medals.size() > 0) {
            for (int i = 0; i < this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType() == 2/*活动勋章*/
                        && medal.getApprovalStatus() == 3) {
                    medalsList.add(medal);
                }
            }
        }

        return medalsList;
    }

    /**
     * Returns every type-2 medal whatever its approval status.
     */
    public ArrayList<Medal> getActivityMedalsList() {
        ArrayList<Medal> medalsList = new ArrayList<>();
        if (this.medals != null && this.medals.size() > 0) {
            for (int i = 0; i < this.medals.size(); i++) {
                Medal medal = this.medals.get(i);
                if (medal.getMedalType() == 2/*活动勋章*/) {
                    medalsList.add(medal);
                }
            }
        }

        return medalsList;
    }

    /**
     * Returns null unless isExistKolCategory holds; that guard keeps getLastIndex (size minus one)
     * valid, so three categories give index 2.
     */
    public Category getLastKolCategory() {
        Category category = null;
        if (isExistKolCategory()) {
            category = kolAllInfo.getKolCategories().get(CollectionsKt.getLastIndex(kolAllInfo.getKolCategories()));
        }

        return category;
    }

    public ArrayList<BizAttribute> getBizAttributes() {
        return bizAttributes;
    }

    public UserCounts getCounts() {
        return counts;
    }

    public KolAllInfo getKolAllInfo() {
        return kolAllInfo;
    }

    public int getKolState() {
        return kolState;
    }

    public SchemeInfo getMedalScheme() {
        return medalScheme;
    }

    /**
     * Returns the live list rather than a copy, so edits through it change what the medal filters
     * see.
     */
    public ArrayList<Medal> getMedals() {
        return medals;
    }

    public boolean isExistKolCategory() {
        return this.kolAllInfo != null && this.kolAllInfo.getKolCategories() != null && !this.kolAllInfo.getKolCategories().isEmpty();
    }

    /**
     * Looks only at kolAllInfo and its kol entry; kolState plays no part.
     */
    public boolean isKol() {
        return this.kolAllInfo != null && this.kolAllInfo.getKol() != null;
    }

    public void setBizAttributes(ArrayList<BizAttribute> bizAttributes) {
        this.bizAttributes = bizAttributes;
    }

    public void setCounts(UserCounts counts) {
        this.counts = counts;
    }

    public void setKolAllInfo(KolAllInfo kolAllInfo) {
        this.kolAllInfo = kolAllInfo;
    }

    public void setKolState(int kolState) {
        this.kolState = kolState;
    }

    public void setMedalScheme(SchemeInfo medalScheme) {
        this.medalScheme = medalScheme;
    }

    public void setMedals(ArrayList<Medal> medals) {
        this.medals = medals;
    }
}
