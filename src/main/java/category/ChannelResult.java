package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideDestination;

/**
 * The aggregation of one destination tag: the destination with its channels (read by the
 * destination page, GeneralChannelFragment).
 */
public class ChannelResult extends ApiResponse2<ShoppingGuideDestination> {
    private static final long serialVersionUID = 1L;
}
