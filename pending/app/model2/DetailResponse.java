package app.model2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * API response whose payload is a single CityInfo.
 */
public class DetailResponse extends ApiResponse2<CityInfo> {
}
