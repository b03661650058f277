package results;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.ApiResponse;

/** The answer to following a deal's vote: a code with the message (messageCn) the screen toasts. */
public class FollowResult extends ApiResponse2<ApiResponse> {
}
