/*
 * Response type binding ApiResponse2's payload to a list of CategoryGroup entries.
 */
package app.model2;

import java.util.List;

import app.category.CategoryGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class AdListResponse extends ApiResponse2<List<CategoryGroup>> {
}
