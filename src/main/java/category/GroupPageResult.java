package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;

import java.util.List;

/**
 * One page of a destination category's guide groups (hasMore says whether another follows).
 */
public class GroupPageResult extends ApiResponse2<List<ShoppingGuideGroup>> {
    private static final long serialVersionUID = 1L;
}
