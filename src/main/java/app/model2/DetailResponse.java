package app.model2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * API response whose payload is a single city (ugcmodel.NearbyCity).
 */
public class DetailResponse extends ApiResponse2<ugcmodel.NearbyCity> {
}
