/*
 * Serializable record of one keyword entry with its nested RelationVO. RecommendKeyResponse holds
 * a list of these, and every field is public with no accessors.
 */
package app.search.api;

import java.io.Serializable;
import java.util.List;

public class KeywordInfo implements Serializable {
    public String keyword;
    public RelationVO relationVO;
    public String recommendKey;
    public String id;
    public String type;

    public static class RelationVO implements Serializable {
        public int beginTime;
        public String recommend;
        public int endTime;
        public String type;
        public String keyword;
        public List<Object> resourceInfos;
    }
}
