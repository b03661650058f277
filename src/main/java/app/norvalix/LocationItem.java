/*
 * Location item with type location, matched by the [位置] label and the name only, so its link id
 * does not affect equality.
 */
package app.norvalix;

public class LocationItem extends BaseItem {

    public LocationItem() {
        super();
        setType("location");
    }

    @Override
    public String getMatchName() {
        return "[位置]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
