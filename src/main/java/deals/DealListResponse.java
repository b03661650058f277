/*
 * Typed ApiResponse2 response whose payload is an SpFollowState.
 */
package deals;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;

public class DealListResponse extends ApiResponse2<SpFollowState> {
}
