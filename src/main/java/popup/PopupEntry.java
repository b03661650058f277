/*
 * Holds an entry's label, detail, link and enabled flag; strings default to empty.
 */
package popup;

public class PopupEntry {
    public String label = "";
    public String detail = "";
    public String link = "";
    public boolean enabled = false;
}
