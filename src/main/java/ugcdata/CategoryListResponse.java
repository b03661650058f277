package ugcdata;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

import app.category.CategoryGroup;

/**
 * The community explore page's category groups (the category header above its feed).
 */
public class CategoryListResponse extends ApiResponse2<ArrayList<CategoryGroup>> {
    private static final long serialVersionUID = 1L;
}
