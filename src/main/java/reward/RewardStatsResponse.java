package reward;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * Answer of /api/user-reward/v1/statistics: the reward statistics of one post or guide.
 */
public class RewardStatsResponse extends ApiResponse2<RewardStatistics> {
    private static final long serialVersionUID = 1L;
}
