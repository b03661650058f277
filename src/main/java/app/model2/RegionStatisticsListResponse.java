package app.model2;

import java.util.List;

import app.category.Category2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * API response whose payload is a list of Category2 entries (id, name).
 */
public class RegionStatisticsListResponse extends ApiResponse2<List<Category2>> {
}
