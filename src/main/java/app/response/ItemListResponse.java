/*
 * Carries a code and Article items copied into a new ArrayList, so the caller's list isn't shared;
 * a null input leaves the list empty.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.util.ArrayList;
import java.util.List;

public class ItemListResponse extends ResponseBase{

    public ArrayList<Article> items;

    public ItemListResponse(int code, List<Article> items) {
        super(code);
        this.items=new ArrayList<>();
        this.items.clear();
        if (items!=null){
            this.items.addAll(items);
        }

    }

    public ArrayList<Article> getItems() {
        return this.items;
    }

}
