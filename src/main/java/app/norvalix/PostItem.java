/*
 * Post item with type post that can be deleted but not edited. Its match name holds the [晒货]
 * label, link id and name, for example [晒货][id:8]Bag.
 */
package app.norvalix;

public class PostItem extends BaseItem {

    public PostItem() {
        super();
        setType("post");
    }

    @Override
    public String getMatchName() {
        return "[晒货]"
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
