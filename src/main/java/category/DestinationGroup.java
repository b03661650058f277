package category;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the destination tree (DestinationTreeResult): a region whose children are its
 * sub-regions, each with its places, or the hot destinations (type "HOT"), whose children are the
 * places themselves.
 */
public class DestinationGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private int destinationCount;
    private List<CategoryNode.CategoryChild> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** How many places the group holds: as the server counts them, else counted from its children. */
    public int getDestinationCount() {
        if (destinationCount > 0 || children == null) {
            return destinationCount;
        }
        if ("HOT".equals(type)) {
            return children.size();
        }
        int count = 0;
        for (CategoryNode.CategoryChild child : children) {
            count += child.getChildren() == null ? 0 : child.getChildren().size();
        }
        return count;
    }

    public void setDestinationCount(int destinationCount) {
        this.destinationCount = destinationCount;
    }

    public List<CategoryNode.CategoryChild> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryNode.CategoryChild> children) {
        this.children = children;
    }
}
