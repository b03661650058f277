/*
 * Callback set for clicks: a PribeNex alone, a PribeNex with its clicked view, and an Article
 * action with its view.
 */
package com.draleren.expressnews.user;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

public interface PribeNexClickListener {
    void onPribeNexClick(PribeNex pribeNex);
    void onPribeNexViewClick(PribeNex pribenex, View view);

    void onShoppingGuideAction(Article item, View view);
}
