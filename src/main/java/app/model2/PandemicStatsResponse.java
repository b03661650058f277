/*
 * Response type binding ApiResponse2's payload to one PandemicStats object.
 */
package app.model2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class PandemicStatsResponse extends ApiResponse2<PandemicStats> {
}
