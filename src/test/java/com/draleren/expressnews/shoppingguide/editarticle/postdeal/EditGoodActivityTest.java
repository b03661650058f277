/*
 * Robolectric tests for the single-product editor against the stubbed backend. They check the
 * fields filled from a product passed through createIntent, and that the screen closes when no
 * product is given. They check a re-edit that looks the product up on the server by its spId. They
 * also check the picture and bar buttons, whose outcomes appear as a toast and a leave
 * confirmation dialog.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import com.draleren.expressnews.OnScreen;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditGoodActivityTest {

    /**
     * A JUnit rule, so each test gets the stubbed backend set up before it and torn down after it;
     * tests fill it through data().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheProductToEdit() {
        GoodsItem goods = new GoodsItem();
        goods.setTitle("Steel kettle");
        goods.setPrice("$29");
        goods.setUrl("https://shop.example.com/kettle");
        Intent intent = EditGoodActivity.createIntent(RuntimeEnvironment.getApplication(), goods, null);
        EditGoodActivity activity = Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get();

        assertEquals("Steel kettle", ((TextView) activity.findViewById(R.id.sp_name)).getText().toString());
        assertEquals("$29", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
        assertEquals("https://shop.example.com/kettle", ((TextView) activity.findViewById(R.id.sp_link_text)).getText().toString());
    }

    @Test
    public void withoutAProductTheScreenCloses() {
        // A bare intent with no product extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGoodActivity.class);
        assertTrue(Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get().isFinishing());
    }

    /** Re-editing a post's product takes its name and link from the server's product and keeps the price given. */
    @Test
    public void reeditTakesTheServersProduct() throws Exception {
        // Loads two server products; the product's spId 11 names the first, whose titleCn and
        // convertedProductUrl the screen should show.
        backend.data().load("{\"sp\": [{\"id\": \"11\", \"titleCn\": \"Steel kettle 1.7L\", \"convertedProductUrl\": \"https://shop.example.com/kettle\"},"
                + " {\"id\": \"12\", \"titleCn\": \"Coffee grinder\"}]}");
        GoodsItem goods = new GoodsItem();
        goods.setSpId("11");
        goods.setTitle("kettle");
        goods.setPrice("29");
        // Builds the re-edit intent from a product that carries only spId, a short local title and
        // a price.
        Intent intent = EditGoodActivity.createReeditIntent(RuntimeEnvironment.getApplication(), goods, true, null, false, null);
        EditGoodActivity activity = Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get();

        // The server's title shows only after setup returns, so the test waits for it; it replaces
        // the local title "kettle", while the price stays "29".
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Steel kettle 1.7L");
        assertEquals("29", ((TextView) activity.findViewById(R.id.price_text)).getText().toString());
        assertEquals("https://shop.example.com/kettle", ((TextView) activity.findViewById(R.id.sp_link_text)).getText().toString());
    }

    /** As the picture chooser opens it: 删除 takes the picture off (then 完成 asks for one), 返回 asks before leaving (继续编辑 stays). */
    @Test
    public void theBarsAndThePicturesWordsDoWhatTheyOffer() throws Exception {
        GoodsItem goods = new GoodsItem();
        goods.setTitle("Steel kettle");
        goods.setPrice("29");
        goods.setUrl("https://shop.example.com/kettle");
        goods.setImgUrl("https://shop.example.com/kettle.jpg");
        Intent intent = EditGoodActivity.createIntent(RuntimeEnvironment.getApplication(), goods, null);
        EditGoodActivity activity = Robolectric.buildActivity(EditGoodActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();

        OnScreen.click(root, "删除");
        // After 删除 the picture's remove control is no longer shown.
        assertTrue(!activity.findViewById(R.id.post_img_remove).isShown());
        OnScreen.click(root, "完成");
        // Polls up to 150 times, 50 ms apart (about 7.5 seconds), and idles the main looper each
        // round so posted work runs, until a toast appears.
        for (int i = 0; i < 150 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The text is read through OnScreen.said; when that gives null, the shadow's recorded
        // toast text is used instead.
        String said = OnScreen.said(org.robolectric.shadows.ShadowToast.getLatestToast());
        assertEquals("请设置单品配图后再提交", said == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : said);

        OnScreen.click(root, "返回");
        // The leave confirmation is the newest dialog, and its buttons live in its own window, not
        // the activity's.
        android.view.View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        OnScreen.waitFor(ask, "关闭编辑器");
        OnScreen.click(ask, "继续编辑");
        // 继续编辑 must dismiss the dialog and keep the editor open.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() && !activity.isFinishing());
    }
}
