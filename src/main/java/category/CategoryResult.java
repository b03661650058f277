package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;

/**
 * One shopping-guide channel with its sort, description and child categories (what the channel
 * page, GeneralChannelFragment, reads).
 */
public class CategoryResult extends ApiResponse2<ShoppingGuideCategory> {
    private static final long serialVersionUID = 1L;
}
