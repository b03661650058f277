/*
 * Holds the parsed answer of the post-category request: BaseBean's fields plus a nested Data whose
 * items list carries the category groups in the order the server sends them.
 */
package category;

import app.category.CategoryGroup;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.List;

/** The post categories as the server lists them (responseData.items), which the post screens keep. */
public class ArticleCategoryResponse extends BaseBean {
    private Data responseData;

    public Data getResponseData() {
        return responseData;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    public static class Data implements Serializable {
        /**
         * Null until set; a Data with no items gives null from getItems.
         */
        private List<CategoryGroup> items;

        public List<CategoryGroup> getItems() {
            return items;
        }

        public void setItems(List<CategoryGroup> items) {
            this.items = items;
        }
    }
}
