package activity;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2;

import java.util.ArrayList;

/**
 * The community's activities (topics with prizes) of the discover page; the list is mutable, as
 * the explore page appends its own "more" entry.
 */
public class ActivityListResponse extends ApiResponse2<ArrayList<ActivityInfo2>> {
    private static final long serialVersionUID = 1L;
}
