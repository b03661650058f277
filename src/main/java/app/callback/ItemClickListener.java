/*
 * Click callback passing the position, the clicked View and the item.
 */
package app.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick3(int position, View render, Object item);
}
