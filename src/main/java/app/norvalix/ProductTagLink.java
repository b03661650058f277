package app.norvalix;

/**
 * A product ("sp") linked in the text of a post: it shows as "[单品][id:…]name" while editing and
 * can be removed, and opened again to edit the product it names.
 */
public class ProductTagLink extends BaseItem {

    public ProductTagLink() {
        super();
        setType("sp");
    }

    @Override
    public String getMatchName() {
        return "[单品]"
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
        return true;
    }
}
