/*
 * ApiResponse2 typed with a single Article.
 */
package app.norvalix;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

public class ShoppingGuideResponse extends ApiResponse2<Article> {
}
