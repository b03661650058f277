package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;

/**
 * The aggregation of one destination tag: the channel node with its children.
 */
public class ChannelResult extends ApiResponse2<CategoryNode> {
    private static final long serialVersionUID = 1L;
}
