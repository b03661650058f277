/*
 * Response type binding ApiResponse2's payload to a list of ProductDetail2 entries.
 */
package app.model2;

import java.util.List;

import app.model4.ProductDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class SpListResponse extends ApiResponse2<List<ProductDetail2>> {
}
