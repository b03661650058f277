package tag;

import android.net.Uri;

import com.ns.developer.tagview.entity.TagItem;

/**
 * A tag of the tag clouds (TagCloudLinkView, TagCloudView) with a text id, its name and, for a
 * store tag, the store's address. The clouds hand the same object back to their select listener.
 */
public class TagModel extends TagItem {
    public TagModel(String id, String name) {
        super(id, name);
    }

    public TagModel(String id, String name, String url) {
        super(id, name);
        setUrl(url);
    }

    public TagModel(String id, String name, String type, String data) {
        super(id, name);
        setType(type);
        setData(data);
    }

    /** Extra values the tag carries to the screen it opens (a product tag: its "spFilterCondition" JSON). */
    private java.util.Map<String, Object> params = new java.util.HashMap<>();

    public java.util.Map<String, Object> getParams() {
        return params;
    }

    public void setParams(java.util.Map<String, Object> params) {
        this.params = params;
    }

    public String getName() {
        return getText();
    }

    public void setName(String name) {
        setText(name);
    }

    public boolean getSelected() {
        return isSelected();
    }

    /** The host of the tag's address (a store's site), or its name when it has no address. */
    public String getDomain() {
        String url = getUrl();
        if (url != null && !url.isEmpty()) {
            String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
            if (host != null && !host.isEmpty()) {
                return host;
            }
        }
        return getName();
    }
}
