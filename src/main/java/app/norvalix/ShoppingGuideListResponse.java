/*
 * ApiResponse2 typed with a list of Article, adding no members of its own.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.util.List;

public class ShoppingGuideListResponse extends ApiResponse2<List<Article>> {
}
