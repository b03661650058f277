package app.model2;

import java.util.List;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * API response whose payload is a list of Category entries.
 */
public class RegionStatisticsListResponse extends ApiResponse2<List<Category>> {
}
