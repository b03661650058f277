package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

import java.util.List;

/**
 * The shopping-guide channels (sorted, or the user's selection): the category tree's top nodes.
 */
public class ChannelsResult extends ApiResponse2<List<CategoryNode>> {
    private static final long serialVersionUID = 1L;
}
