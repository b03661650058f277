/*
 * Checks AddGoodsActivity in three launch modes chosen by actionFrom. Mode 1 shows the store
 * search with an adapter-backed list. Mode 2, with an empty spIds list and a signed-in user, lists
 * the products that user has viewed. Mode 3 takes typed links and keeps a recent-search history,
 * with deletion per row and a clear-all. Each test builds the activity from its intent through
 * Robolectric against the stub backend rule.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void opensTheStoreSearchWithItsLists() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class);
        intent.putExtra("actionFrom", 1);
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.search_input));
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
    }

    /** A post's add-goods (as PribeNexPostActivity opens it) lists the products the user has recently seen. */
    @Test
    public void aPostsAddGoodsListsTheProductsTheUserHasSeen() throws Exception {
        // Creates ann in the stub and logs her in through its user/login command; the token is
        // read from the answer's responseData.
        backend.data().addUser("ann", "ann@example.com", "pw");
        String token = backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token");
        // Stores the token as the app's user token, so the activity's requests are made as ann.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), token);
        // Seeds three products, but only two of them are viewed below.
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Coffee grinder\"}, {\"id\": \"3\", \"displayTitle\": \"Water bottle\"}]}");
        // Requests the details of products 1 and 2 with ann's token. These two requests are what
        // the list must reflect, so Water bottle (id 3) must stay absent.
        for (String id : new String[] {"1", "2"}) { // the user opens two products' pages
            backend.data().rest("GET", "/api/deal-sp/v2/area/" + id + "/details", new HashMap<>(), null, token);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putStringArrayListExtra("spIds", new ArrayList<>());
        intent.putExtra("actionFrom", 2);
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();

        // The list may fill asynchronously, so the test waits for both viewed titles.
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Running shoes", "Coffee grinder");
        assertFalse(OnScreen.shows(activity.getWindow().getDecorView(), "Water bottle"));
    }

    /** The composer's 同时发布爆料 (no link yet) opens the link page; two links used, cleared field: 最近搜索 lists both, each row's delete
     *  beside its name removes that row, and the clear-all removes the rest. */
    @Test
    public void theRecentLinksAreRemovedByTheirDeletes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddGoodsActivity.class);
        intent.putExtra("actionFrom", 3);
        AddGoodsActivity activity = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();
        // Typing goes into the EditText wrapped by the search_input widget.
        android.widget.EditText box = ((com.mb.library.ui.widget.EditTextWithDeleteButton) activity.findViewById(R.id.search_input)).getEditText();
        for (String link : new String[] {"https://shop.example/a", "https://store.example/b"}) {
            box.setText(link);
            // An enter key press submits each link, and idling runs the posted work before the
            // next link is typed.
            activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // Clearing the field brings back the history list headed 最近搜索.
        box.setText("");
        android.view.View screen = activity.getWindow().getDecorView();
        OnScreen.waitFor(screen, "最近搜索", "shop.example/a", "store.example/b");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        android.view.View row = null;
        // Scans the visible rows and keeps the one whose item_name is exactly the first link; row
        // stays null if no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View name = list.getChildAt(i).findViewById(R.id.item_name);
            row = name != null && "https://shop.example/a".equals(((android.widget.TextView) name).getText().toString()) ? list.getChildAt(i) : row;
        }
        // Deletes only that row, and the second link must remain listed.
        OnScreen.tap(row.findViewById(R.id.item_delete));
        OnScreen.waitGone(screen, "shop.example/a");
        OnScreen.waitFor(screen, "store.example/b");
        // image_delete is the clear-all, which first asks for confirmation in a dialog.
        OnScreen.tap(activity.findViewById(R.id.image_delete));
        android.app.Dialog sure = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        OnScreen.waitFor(sure.getWindow().getDecorView(), "确定全部删除吗？");
        OnScreen.tap(sure.findViewById(R.id.ok_btn)); // 删除
        OnScreen.waitGone(screen, "store.example/b");
    }
}
