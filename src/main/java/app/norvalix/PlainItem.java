/*
 * Item matched by its bare name. No type is set, so getMatchNewName shows null as the type unless
 * setType is called.
 */
package app.norvalix;

public class PlainItem extends BaseItem {
    @Override
    public String getMatchName() {
        return getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
