package result;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;

/** The vote result of a deal's product vote: each group with its items' vote counts. */
public class MoonShowTip extends ApiResponse2<SpFollowState> {
}
