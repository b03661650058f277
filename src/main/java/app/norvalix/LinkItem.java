/*
 * Link item with type link that can be deleted but not edited. Its match name holds label, link id
 * and name, for example [链接][id:3]Sale.
 */
package app.norvalix;

public class LinkItem extends BaseItem {

    public LinkItem() {
        super();
        setType("link");
    }

    @Override
    public String getMatchName() {
        return "[链接]"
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
