/*
 * Names the kinds of content by their wire strings; fromType turns a string back into a constant.
 */
package app.message2;

public enum ContentType {
    TYPE_UNKNOWN(""),
    TYPE_ACTIVITY("activity"),
    TYPE_REWARD("rewardProduct"),
    TYPE_GUIDE("guide"),
    TYPE_PUBLIC_TEST("publictest"),
    TYPE_SP_SUBJECT("spSubjectDetail"),
    TYPE_LOCAL_BIZ("alviDor"),
    TYPE_HOT_SP("hotSp"),
    TYPE_LOCAL_BIZ_THREE_PIC("alviDorThreePic"),
    TYPE_POST("post"),
    TYPE_ALBUM("album")
    ;
    private String type;
    ContentType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    /**
     * Returns the first constant, in declaration order, whose string equals the input ignoring
     * case, e.g. "POST" gives TYPE_POST; null or unlisted input gives TYPE_UNKNOWN.
     */
    public static ContentType fromType(String type) {
        for(ContentType contentType: values()) {
            if(contentType.getType().equalsIgnoreCase(type)) {
                return contentType;
            }
        }
        return TYPE_UNKNOWN;
    }
}
