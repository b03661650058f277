package disclosure;

/**
 * The disclosure part of a post that is sent (PostApi.PostDraft.disclosure): the source link, the
 * kind of disclosure and its category, as a re-edited post keeps them.
 */
public class DisclosureParam extends Disclosure {
    private static final long serialVersionUID = 1L;

    private String type;
    private String categoryId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
