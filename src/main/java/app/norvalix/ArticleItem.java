/*
 * Article item with type article that can be deleted but not edited, matched by label, link id and
 * name.
 */
package app.norvalix;

public class ArticleItem extends BaseItem {

    public ArticleItem() {
        super();
        setType("article");
    }

    @Override
    public String getMatchName() {
        // For example, link id 5 and name Guide give [文章][id:5]Guide, which BaseItem equals and
        // hashCode compare.
        return "[文章]"
                + "[id:" + getLinkId() + "]"
                + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }

    @Override
    public boolean showDelete() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
