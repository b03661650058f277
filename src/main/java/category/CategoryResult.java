package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

/**
 * One shopping-guide channel category with its children.
 */
public class CategoryResult extends ApiResponse2<CategoryNode> {
    private static final long serialVersionUID = 1L;
}
