/*
 * Typed ApiResponse2 response whose payload is a DealSecondaryData.
 */
package deals;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSecondaryData;

public class DealSecondaryResponse extends ApiResponse2<DealSecondaryData> {
}
