/*
 * ApiResponse2 typed with a list of PribeNexFeedItem, adding no members of its own.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem;

import java.util.List;

public class PribeNexListResponse extends ApiResponse2<List<PribeNexFeedItem>> {
}
