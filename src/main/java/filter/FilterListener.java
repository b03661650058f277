package filter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

/**
 * Told what was picked in a guide channel's category filter: a group's title tapped, a group's
 * select-all box turned on or off, or one child tag toggled (with its position in the group).
 */
public interface FilterListener {

    void onGroupClick(CategoryNode.CategoryChild category);

    void onGroupCheck(CategoryNode.CategoryChild category);

    void onChildClick(CategoryNode.CategoryChild parent, CategoryNode.CategoryChild child, int position);
}
