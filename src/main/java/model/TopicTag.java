package model;

/**
 * A topic (hashtag) as the tag search offers it: the tag with its icon and how many people use it.
 */
public class TopicTag extends TagInfo {
    private static final long serialVersionUID = 1L;

    private String logoUrl;
    private int useNum;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }
}
