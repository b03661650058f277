/*
 * Response type binding ApiResponse2's payload to a single ContentItem.
 */
package app.model2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class ContentItemResponse extends ApiResponse2<ContentItem> {
}
