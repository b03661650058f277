package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

/**
 * The hot travel destinations of the trip home, as the destination tree's children.
 */
public class HotDestinationResult extends ApiResponse2<List<CategoryNode.CategoryChild>> {
    private static final long serialVersionUID = 1L;
}
