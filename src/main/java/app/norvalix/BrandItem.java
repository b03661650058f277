/*
 * Brand item with type brand, matched by the [品牌] label and the name only, so its link id does not
 * affect equality.
 */
package app.norvalix;

public class BrandItem extends BaseItem {

    public BrandItem() {
        super();
        setType("brand");
    }

    @Override
    public String getMatchName() {
        return "[品牌]"
                + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
