package results;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;

/** The answer to a deal's vote module load: the product groups with the user's follow/vote state. */
public class DealResult extends ApiResponse2<SpFollowState> {
}
