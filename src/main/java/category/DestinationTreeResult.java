package category;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.List;

/**
 * The destination tree of the destination search: one group per region, with its places.
 */
public class DestinationTreeResult extends ApiResponse2<List<DestinationGroup>> {
    private static final long serialVersionUID = 1L;
}
