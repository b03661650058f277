package activity;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/** Whether the user has an unclaimed activity prize. */
public class HasPrizeResponse extends ApiResponse2<Boolean> {
    private static final long serialVersionUID = 1L;
}
