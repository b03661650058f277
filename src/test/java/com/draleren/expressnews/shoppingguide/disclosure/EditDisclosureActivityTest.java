package com.draleren.expressnews.shoppingguide.disclosure;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.draleren.expressnews.album.DmMatisseActivityTest;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.album.PhotoWallPreviewTest;
import java.io.File;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;

import app.storage.FileCache;
import com.draleren.expressnews.OnScreen;
import broadcast.ActionNames;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class EditDisclosureActivityTest {

    @Rule public BackendRule backend = new BackendRule();

    private static EditDisclosureActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDisclosureActivity.class);
        intent.putExtra("mActionFrom", "0");
        return Robolectric.buildActivity(EditDisclosureActivity.class, intent).setup().get();
    }

    @Test
    public void anEmptyDisclosureClosesOnBack() {
        EditDisclosureActivity activity = start();
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrittenReasonIsNotDroppedOnBack() {
        EditDisclosureActivity activity = start();
        ((EditText) activity.findViewById(R.id.reasons_text)).setText("Cheapest this year");
        activity.findViewById(R.id.tv_cancel).performClick();
        assertFalse(activity.isFinishing());
    }

    /** The back key asks before a written reason is dropped: the key is consumed, not passed on to close the screen. */
    @Test
    public void aWrittenReasonIsNotDroppedOnTheBackKey() {
        EditDisclosureActivity activity = start();
        ((EditText) activity.findViewById(R.id.reasons_text)).setText("Cheapest this year");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    /** RefreshReceiver: the goods that the goods screens saved fill the form when they say so. */
    @Test
    public void updatedGoodsFillTheForm() throws Exception {
        backend.data().load("{\"store\": [{\"id\": \"s1\", \"name\": \"Example Shop\", \"url\": \"https://shop.example.com\"}],"
                + " \"category\": [{\"category_id\": \"7\", \"name_ch\": \"数码\"}, {\"category_id\": \"8\", \"name_ch\": \"家居\"}],"
                + " \"deal\": [{\"title\": \"Tablet\", \"storeId\": \"s1\", \"category\": [\"7\"]}]}");
        EditDisclosureActivity activity = start();
        GoodsItem goods = new GoodsItem();
        goods.setTitle("Laptop half price");
        goods.setUrl("https://shop.example.com/laptop");
        FileCache.writeFileBytes(FileCache.editArticleGoodsDir, activity.GOODS_FILE_KEY, JSON.toJSONString(goods).getBytes());
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(ActionNames.ACTION_GOODS_UPDATED));
        TextView name = activity.findViewById(R.id.store_name_text);
        for (int i = 0; i < 150 && name.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Laptop half price", name.getText().toString());
        assertEquals("https://shop.example.com/laptop", ((TextView) activity.findViewById(R.id.disclosure_link_text)).getText().toString());
        // the link's store's category (related-categories: the categories of the store's deals) is chosen
        TextView category = activity.findViewById(R.id.category_text);
        for (int i = 0; i < 150 && category.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("数码", category.getText().toString());
    }

    /** The editor's words as a finger finds them: 查看爆料规则 shows, 输入爆料链接 the goods screen, the category opens its sheet (关闭 closes it), 取消 leaves. */
    @Test
    public void theFormsWordsDoWhatTheyOffer() throws Exception {
        backend.data().load("{\"category\": [{\"category_id\": \"7\", \"name_ch\": \"数码\"}, {\"category_id\": \"8\", \"name_ch\": \"家居\"}]}");
        EditDisclosureActivity activity = start();
        android.view.View root = activity.getWindow().getDecorView();

        OnScreen.waitFor(root, "查看爆料规则"); // the rules link (DeepLinkRouter opens it where the configured address is the site's own)
        OnScreen.click(root, "输入爆料链接");
        assertEquals(com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TextView category = activity.findViewById(R.id.category_text);
        OnScreen.scrollTo(root, 0, 40, "分类");
        assertTrue(category.isShown() && category.getHint().length() > 0);
        for (int i = 0; i < 150 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); i++) {
            category.performClick(); // the hint 选择分类; the categories load on the first tap
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View sheetRoot = sheet.getWindow().getDecorView();
        OnScreen.waitFor(sheetRoot, "数码", "家居");
        OnScreen.click(sheetRoot, "关闭");
        assertFalse(sheet.isShowing());

        OnScreen.scrollTo(root, 0, -40, "取消");
        OnScreen.click(root, "取消");
        assertTrue(activity.isFinishing());
    }

    /** 爆料 home › 爆料 with a photo picked in the picker its add tile opens: the photo's remove shows its picture, and a tap on it removes the photo. */
    @Test
    public void aPickedPhotosRemoveShowsAndRemovesIt() throws Exception {
        backend.data().load("{\"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\"}, {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\"}]}");
        OnScreen.signIn(backend.data(), "ann");
        DisclosureMainActivity home = DisclosureMainFragmentTest.open();
        OnScreen.waitFor(home.getWindow().getDecorView(), "TV 30% off");
        OnScreen.tap(home.findViewById(R.id.edit_disclosure_view));
        EditDisclosureActivity activity = Robolectric.buildActivity(EditDisclosureActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView images = pickPhoto(activity);
        assertEquals(2, images.getAdapter().getItemCount()); // the photo and the add tile
        OnScreen.tap(shown(root, images.getChildAt(0).findViewById(R.id.post_img_remove))); // its remove shows: a picture, more than 0 px, nothing over it
        assertEquals(1, images.getAdapter().getItemCount()); // the add tile alone
    }

    /** A finger on the photos' add tile, the first photo of the picker, 完成(1). */
    private static RecyclerView pickPhoto(EditDisclosureActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        RecyclerView images = activity.findViewById(R.id.img_recyclerview);
        OnScreen.tap(shown(root, images.getChildAt(0).findViewById(com.yalantis.ucrop.R.id.image))); // the add tile

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(DmMatisseActivityTest.Photos.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"a.jpg", "b.png"}) new File(RuntimeEnvironment.getApplication().getCacheDir(), name).createNewFile();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PhotoWallActivityWrapper.class, pick.intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0)).getChildAt(1);
        PhotoWallPreviewTest.tap(screen, grid.getChildAt(0));
        OnScreen.click(screen, "完成(1)");
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        OnScreen.scroll(root, 0, 40);
        return images;
    }

    /** 爆料 home › 爆料 with a link from the goods screens, a photo, a price, 发布: 我的发布 lists it beside an earlier one, its photo as its cover; a finger on it opens it. */
    @Test
    public void aSentDisclosureShowsItsPhotoInMyReleases() throws Exception {
        String me = OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"store\": [{\"id\": \"s1\", \"name\": \"Example Shop\", \"url\": \"https://shop.example.com\"}],"
                + " \"category\": [{\"category_id\": \"7\", \"name_ch\": \"数码\"}], \"deal\": [{\"title\": \"Tablet\", \"storeId\": \"s1\", \"store\": \"Example Shop\", \"category\": [\"7\"]}],"
                + " \"disclosure\": [{\"title\": \"Laptop half price\", \"grade\": \"cherrypick\", \"userId\": \"" + me + "\"}, {\"title\": \"TV 30% off\", \"grade\": \"cherrypick\"}]}");
        DisclosureMainActivity home = DisclosureMainFragmentTest.open();
        OnScreen.waitFor(home.getWindow().getDecorView(), "TV 30% off");
        OnScreen.tap(home.findViewById(R.id.edit_disclosure_view));
        EditDisclosureActivity activity = Robolectric.buildActivity(EditDisclosureActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        GoodsItem goods = new GoodsItem(); // as the goods screens hand the link back
        goods.setTitle("Kettle deal");
        goods.setUrl("https://shop.example.com/kettle");
        FileCache.writeFileBytes(FileCache.editArticleGoodsDir, activity.GOODS_FILE_KEY, JSON.toJSONString(goods).getBytes());
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(ActionNames.ACTION_GOODS_UPDATED));
        TextView category = activity.findViewById(R.id.category_text);
        for (int i = 0; i < 150 && category.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pickPhoto(activity);
        ((EditText) activity.findViewById(R.id.store_discount_text)).setText("$12");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, -40, "发布");
        OnScreen.tap(activity.findViewById(R.id.tv_done));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        com.draleren.expressnews.main.MainActivity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        main.findViewById(R.id.item_layout5).performClick(); // 我
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_my_releases).performClick();
        Activity releases = Robolectric.buildActivity(com.draleren.expressnews.user.release.UserReleaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View list = releases.getWindow().getDecorView();
        OnScreen.waitFor(list, "Kettle deal", "Laptop half price");
        assertEquals("Kettle deal", ((TextView) releases.findViewById(R.id.disclosure_title)).getText().toString()); // the newest row
        Object model = com.draleren.expressnews.dealdetail.DealCommentsFragmentTest.glideModel(releases.findViewById(R.id.disclosure_image));
        assertTrue(String.valueOf(model), String.valueOf(model).contains("/files/")); // the photo as it was kept
        while (shadowOf(releases).getNextStartedActivity() != null) { } // what the screens before started
        OnScreen.finger(list, releases.findViewById(R.id.disclosure_title)); // a finger on the row opens the disclosure
        Intent opened = shadowOf(releases).getNextStartedActivity();
        assertEquals(backend.data().records("disclosure").get(2).getString("id"), opened == null ? null : opened.getStringExtra("dealId"));
        Activity deal = Robolectric.buildActivity(com.draleren.expressnews.dealdetail.DealDetailActivity.class, opened).setup().get();
        View page = deal.getWindow().getDecorView();
        OnScreen.waitFor(page, "bargainhub爆料 @ann"); // its deal page credits its discloser, and its store's deals are a tap away
        OnScreen.scrollTo(page, 0, 100, "来自 Example Shop 的全部折扣");
        OnScreen.click(page, "来自 Example Shop 的全部折扣");
        Intent search = shadowOf(deal).getNextStartedActivity();
        OnScreen.waitFor(Robolectric.buildActivity(com.draleren.expressnews.search.SearchMultiActivity.class, search).setup().get().getWindow().getDecorView(), "Tablet");
        OnScreen.tap(deal.findViewById(R.id.layout_right_btn)); // 立即购买 opens the goods link it was sent with
        Intent buy = shadowOf(deal).getNextStartedActivity();
        assertEquals("https://shop.example.com/kettle", buy == null ? null : buy.getDataString());
    }

    /** Scrolls the window until the whole of the view is on the screen and its picture has loaded, as a finger waits for it. */
    private static View shown(View root, View v) throws InterruptedException {
        Rect seen = new Rect();
        for (int i = 0; i < 100 && !(v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && ((ImageView) v).getDrawable() != null); i++) {
            OnScreen.scroll(root, 0, 40);
            Thread.sleep(50);
        }
        return v;
    }
}
