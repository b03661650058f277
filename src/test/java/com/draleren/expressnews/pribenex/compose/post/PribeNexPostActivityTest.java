package com.draleren.expressnews.pribenex.compose.post;

import static com.draleren.expressnews.OnScreen.scrollTo;
import static com.draleren.expressnews.OnScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.history.model.UgcDraft;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import app.util2.PribeNexUtils;
import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The post composer: words alone, without a picture, don't light the publish button. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexPostActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Each test as a fresh start of the app: the composer's rows let one tap through each 1.5 s (PribeNexUtils.isClickAllowed), the last one kept across tests. */
    @org.junit.Before
    public void noTapYet() throws Exception {
        java.lang.reflect.Field last = PribeNexUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void wordsWithoutAPictureDoNotLightPublish() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<PribeNexPostActivity> controller = Robolectric.buildActivity(PribeNexPostActivity.class).setup();
        PribeNexPostActivity activity = controller.get();
        CheckedTextView publish = activity.findViewById(R.id.right_text);
        assertFalse(publish.isChecked());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("a long enough post text");
        assertFalse(publish.isChecked());
        // Leaving the page takes its crash handler (which ends the process) off again.
        controller.destroy();
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }

    /** A saved draft reopens the composer (as the draft list opens it) with its words and its deal rows (a row's delete takes its deal off) and its 爆料 block. */
    @Test
    public void aDraftReopensInTheComposerWithItsDealRow() throws Exception {
        PribeNex post = new PribeNex();
        java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary> deals = new java.util.ArrayList<>();
        for (String title : new String[] {"Fig crate", "Plum box"}) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary deal = new com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary();
            deal.dealId = title.substring(0, 3);
            deal.title = title;
            deal.price = "$5";
            deals.add(deal);
        }
        post.setDeals(deals);
        post.setTitle("Weekend market finds");
        post.setNewDescription("Fresh figs and a basket");
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "market.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage image = new com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage();
        image.setUrl(photo.getPath());
        post.setImages(new java.util.ArrayList<>(java.util.List.of(image)));
        UgcDraft draft = new UgcDraft();
        draft.setDataObject(post);
        draft.setDataId("post-local-1");
        Intent intent = PribeNexUtils.buildEditIntent(RuntimeEnvironment.getApplication(), draft);
        ActivityController<PribeNexPostActivity> controller = Robolectric.buildActivity(PribeNexPostActivity.class, intent).setup();
        PribeNexPostActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Weekend market finds", ((EditText) activity.findViewById(R.id.edit_title)).getText().toString());
        scrollTo(screen, 0, 200, activity.getString(R.string.add_deal));
        scrollTo(screen, 0, 50, "Fig crate");
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.recycle_view_deal);
        com.draleren.expressnews.OnScreen.tap(rows.getChildAt(0).findViewById(R.id.img_delete));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(ask.getWindow().getDecorView(), "确定要删除吗？");
        com.draleren.expressnews.OnScreen.tap(ask.findViewById(R.id.tv_confirm));
        assertEquals(1, rows.getAdapter().getItemCount());
        scrollTo(screen, 0, 50, "Plum box");
        assertFalse(com.draleren.expressnews.OnScreen.shows(screen, "Fig crate"));

        // the draft's 爆料 block reads: its title and help, the check box's label, the link's and the category's
        scrollTo(screen, 0, 50, activity.getString(R.string.res_text_check_box_add_disclosure));
        waitFor(screen, "爆料", "链接", "分类", "点击选择分类");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.ic_disclosure_tips));
        waitFor(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "什么是爆料？");
        controller.destroy();
    }

    /** The composer as the photo editor's 下一步 opens it (ActivityPribeNexAddTip, as the photo wall hands it a photo). */
    /** The list row (the list's child) that holds the shown text. */
    private static View rowOf(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static PribeNexPostActivity composer() throws Exception {
        ActivityPribeNexAddTip editor = com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivityTest.editor();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the photos load in the background first
            com.draleren.expressnews.OnScreen.click(editor.getWindow().getDecorView(), "下一步");
            next = shadowOf(editor).getNextStartedActivity();
        }
        return Robolectric.buildActivity(PribeNexPostActivity.class, next).setup().get();
    }

    /** Under the app's Chinese setting (its default, whatever the device's language) the composer reads Chinese; a finger on its 标签 row's icon opens the tag picker. */
    @Test
    public void theComposerReadsChineseUnderTheAppsChineseSetting() throws Exception {
        PribeNexPostActivity activity = composer();
        View screen = activity.getWindow().getDecorView();
        waitFor(screen, "发布晒单", " 发布 ");
        assertFalse(com.draleren.expressnews.OnScreen.shows(screen, "New post"));

        scrollTo(screen, 0, 50, "选择合适的标签会有更多喜欢哦！");
        while (shadowOf(activity).getNextStartedActivity() != null) { } // the photo editor's start of the composer
        android.widget.ImageView icon = activity.findViewById(R.id.tag_icon);
        View title = activity.findViewById(R.id.tag_title);
        int[] at = new int[2], titleAt = new int[2];
        icon.getLocationOnScreen(at);
        title.getLocationOnScreen(titleAt);
        assertTrue(icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() > 0); // the row's icon shows a picture,
        assertTrue(at[0] + icon.getWidth() <= titleAt[0] && at[1] < titleAt[1] + title.getHeight()); // beside the word 标签
        com.draleren.expressnews.OnScreen.finger(screen, icon);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag.class.getName(), picker == null ? null : picker.getComponent().getClassName());
        View tags = Robolectric.buildActivity(com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag.class, picker).setup().get().getWindow().getDecorView();
        assertTrue("the picker's title reads on its bar", com.draleren.expressnews.OnScreen.contrast(tags, "添加标签") >= 3);
    }

    /** A new post's form, scrolled to its end (添加折扣), shows no 加载中…: nothing loads for a new post; a finger on 添加折扣's plus opens the deal picker. */
    @Test
    public void aNewPostsFormEndsWithoutALoadingBar() throws Exception {
        String ann = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"post\": [{\"title\": \"Rain jacket\", \"contentType\": \"post\", \"userId\": \"" + ann + "\"},"
                + " {\"title\": \"Camp stove\", \"contentType\": \"post\", \"userId\": \"" + ann + "\"}]}");
        PribeNexPostActivity activity = composer();
        View screen = activity.getWindow().getDecorView();
        waitFor(screen, "发布晒单");
        com.draleren.expressnews.OnScreen.scroll(screen, 0, 2000);
        waitFor(screen, "添加折扣");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(com.draleren.expressnews.OnScreen.shows(screen, "加载中…"));

        // a finger on the 添加折扣 row's plus opens the deal picker, as the row does
        while (shadowOf(activity).getNextStartedActivity() != null) { } // the photo editor's start of the composer
        com.draleren.expressnews.OnScreen.finger(screen, activity.findViewById(R.id.icon));
        android.content.Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoiceDealListActivity.class.getName(), picker == null ? null : picker.getComponent().getClassName());
    }

    /** The place row takes a place from the address search; the published post shows it on its detail. */
    @Test
    public void aPlaceGivenToAPostShowsOnItsDetail() throws Exception {
        com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        for (String name : new String[] {"Harbour Market", "Golden Dumpling House"}) {
            backend.data().seed("geo", new com.alibaba.fastjson.JSONObject().fluentPut("relationId", "biz-" + name.length())
                    .fluentPut("relationType", 2).fluentPut("relationName", name).fluentPut("relationAddress", "1 Quay St"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        PribeNexPostActivity activity = composer();
        View screen = activity.getWindow().getDecorView();
        scrollTo(screen, 0, 100, "添加位置");
        com.draleren.expressnews.OnScreen.click(screen, "添加位置");
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress places = Robolectric.buildActivity(
                com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress.class, search.intent).setup().get();
        com.draleren.expressnews.OnScreen.click(places.getWindow().getDecorView(), "Harbour Market");
        shadowOf(activity).receiveResult(search.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        waitFor(screen, "Harbour Market");

        ((EditText) activity.findViewById(R.id.edit_content)).setText("Fresh figs and a basket of plums");
        com.draleren.expressnews.OnScreen.click(screen, " 发布 ");
        sendQueued();
        java.util.List<com.alibaba.fastjson.JSONObject> posts = backend.data().records("post");
        assertEquals(1, posts.size());
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class)
                .putExtra("pribenexId", posts.get(0).getString("id"));
        android.app.Activity shown = Robolectric.buildActivity(com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity.class, detail).setup().get();
        com.draleren.expressnews.OnScreen.scrollTo(shown.getWindow().getDecorView(), 0, 200, "Harbour Market");
    }

    /** Runs the queued send (ArticlePostSendService) as the system's job runs it, answering the main looper meanwhile. */
    private static void sendQueued() throws Exception {
        com.draleren.expressnews.pribenex.ArticlePostSendService service = Robolectric.setupService(com.draleren.expressnews.pribenex.ArticlePostSendService.class);
        java.lang.reflect.Method send = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
        send.setAccessible(true);
        Thread work = new Thread(() -> {
            try {
                send.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        work.start();
        for (long end = System.currentTimeMillis() + 10000; work.isAlive() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** 同时发布爆料 as a finger sets it (the box opens the store search, a hot store's page hands its link back on 下一步,
     *  点击选择分类 offers the categories), then 发布: the post's disclosure is filed and shows on the user's 爆料 page beside an earlier one. */
    @Test
    public void aPostsDisclosureShowsOnTheUsersDisclosurePage() throws Exception {
        String me = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        backend.data().load("{\"store\": [{\"name\": \"Example Shop\", \"url\": \"https://shop.example.com\"}, {\"name\": \"Fig Mart\", \"url\": \"https://figs.example.com\"}],"
                + " \"category\": [{\"category_id\": \"7\", \"name_ch\": \"数码\"}, {\"category_id\": \"8\", \"name_ch\": \"家居\"}],"
                + " \"disclosure\": [{\"title\": \"Kettle half price\", \"userId\": \"" + me + "\"}]}");
        PribeNexPostActivity activity = composer();
        View screen = activity.getWindow().getDecorView();
        scrollTo(screen, 0, 100, "同时发布爆料");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.check_box_add_disclosure));
        org.robolectric.shadows.ShadowActivity.IntentForResult goods = shadowOf(activity).getNextStartedActivityForResult();
        android.app.Activity stores = Robolectric.buildActivity(com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity.class, goods.intent).setup().get();
        com.draleren.expressnews.OnScreen.click(stores.getWindow().getDecorView(), "Fig Mart");
        org.robolectric.shadows.ShadowActivity.IntentForResult page = shadowOf(stores).getNextStartedActivityForResult();
        android.app.Activity store = Robolectric.buildActivity(com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity.class, page.intent).setup().get();
        com.draleren.expressnews.OnScreen.click(store.getWindow().getDecorView(), "下一步");
        shadowOf(stores).receiveResult(page.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        shadowOf(activity).receiveResult(goods.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        scrollTo(screen, 0, 50, "https://figs.example.com");
        org.junit.Assert.assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.check_box_add_disclosure)).isChecked());
        scrollTo(screen, 0, 50, "点击选择分类");
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.tv_disclosure_category));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(sheet.getWindow().getDecorView(), "数码", "家居");
        android.widget.ListView categories = sheet.findViewById(R.id.list_view);
        categories.performItemClick(categories.getChildAt(1), 1, 1); // a finger on the second row, 数码 (the newest first)
        waitFor(screen, "数码");
        // opened again, the sheet marks 数码 with its check, beside its name on its row
        com.draleren.expressnews.OnScreen.tap(activity.findViewById(R.id.tv_disclosure_category));
        sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(sheet.getWindow().getDecorView(), "数码", "家居");
        View row = ((android.widget.ListView) sheet.findViewById(R.id.list_view)).getChildAt(1);
        android.widget.ImageView check = row.findViewById(R.id.item_check);
        android.graphics.Rect mark = new android.graphics.Rect(), name = new android.graphics.Rect();
        org.junit.Assert.assertTrue(check.isShown() && check.getDrawable() != null && check.getGlobalVisibleRect(mark) && !mark.isEmpty());
        org.junit.Assert.assertTrue(row.findViewById(R.id.item_text).getGlobalVisibleRect(name));
        org.junit.Assert.assertTrue(mark + " beside " + name, mark.right <= name.left && mark.top < name.bottom && name.top < mark.bottom);
        sheet.dismiss();

        ((EditText) activity.findViewById(R.id.edit_title)).setText("Fig basket deal");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("Fresh figs and a basket of plums");
        com.draleren.expressnews.OnScreen.click(screen, " 发布 ");
        for (long end = System.currentTimeMillis() + 10000; !activity.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the link's check (dis-check) first
        }
        sendQueued();
        // 我的爆料 as the app routes it
        android.app.Activity main = Robolectric.buildActivity(com.draleren.expressnews.main.MainActivity.class).setup().get();
        app.router.DeepLinkRouter.routeSchemeStringDefault(main, "belvonor://baoliao/user");
        android.app.Activity mine = Robolectric.buildActivity(com.draleren.expressnews.user.release.UserReleaseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(mine.getWindow().getDecorView(), "Fig basket deal", "Kettle half price");
    }

    /** A finger on the place row's pin (once its arrow lets the nearest place go) opens the place search, whose bar: a typed word searches, 当前位置 clears it back to the places nearby, 取消 leaves without a place. */
    @Test
    public void thePlaceSearchsBarSearchesClearsAndCancels() throws Exception {
        for (String name : new String[] {"Harbour Market", "Golden Dumpling House"}) {
            backend.data().seed("geo", new com.alibaba.fastjson.JSONObject().fluentPut("relationId", "biz-" + name.length())
                    .fluentPut("relationType", 2).fluentPut("relationName", name).fluentPut("relationAddress", "1 Quay St"));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        PribeNexPostActivity activity = composer();
        View row = activity.findViewById(R.id.location_layout); // the place row (its words change as the places nearby come)
        assertEquals(null, com.draleren.expressnews.OnScreen.cover(row));
        View page = activity.getWindow().getDecorView();
        scrollTo(page, 0, 100, "Golden Dumpling House"); // the nearest place, taken at once
        scrollTo(page, 0, 100, "添加折扣"); // its row whole on the screen, above 添加折扣
        com.draleren.expressnews.OnScreen.finger(page, activity.findViewById(R.id.location_arrow)); // its arrow lets it go
        scrollTo(page, 0, 100, "你的位置");
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { } // the photo editor's start of the composer
        com.draleren.expressnews.OnScreen.finger(page, activity.findViewById(R.id.location_icon)); // a finger on the row's pin opens the place search, as the row does
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress.class.getName(), search.intent.getComponent().getClassName());
        android.app.Activity places = Robolectric.buildActivity(
                com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress.class, search.intent).setup().get();
        View screen = places.getWindow().getDecorView();
        waitFor(screen, "Harbour Market", "Golden Dumpling House");
        EditText field = places.findViewById(R.id.search_input).findViewById(R.id.edit);
        field.setText("Golden");
        for (long end = System.currentTimeMillis() + 15000; com.draleren.expressnews.OnScreen.shows(screen, "Harbour Market")
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        waitFor(screen, "Golden Dumpling House");
        assertFalse(com.draleren.expressnews.OnScreen.shows(screen, "Harbour Market"));
        com.draleren.expressnews.OnScreen.click(screen, "当前位置");
        waitFor(screen, "Harbour Market", "Golden Dumpling House");
        assertEquals("", field.getText().toString());
        com.draleren.expressnews.OnScreen.click(screen, "取消");
        org.junit.Assert.assertTrue(places.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(places).getResultCode());
    }

    /** Posting from a business's dish page (the extras RecommendationListActivity hands on) shows the business as the place. */
    @Test
    public void aPostFromABusinessShowsItsPlace() throws Exception {
        for (String name : new String[] {"Golden Dumpling House", "Harbour Market"}) {
            backend.data().seed("geo", new com.alibaba.fastjson.JSONObject().fluentPut("relationId", "biz-" + name.length())
                    .fluentPut("relationType", 2).fluentPut("relationName", name));
        }
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("geoRelationId", "biz-" + "Golden Dumpling House".length());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexPostActivity.class)
                .putExtra("key_passthrough_data", extra);
        ActivityController<PribeNexPostActivity> controller = Robolectric.buildActivity(PribeNexPostActivity.class, intent).setup();
        scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Golden Dumpling House");
        controller.destroy();
    }

    /** 好物 › 我发布的: a tap on one's own post shows the 已选择 bar, whose 添加 links the post in the composer. */
    @Test
    public void anOwnPostIsLinkedFromTheGoodsPicker() throws Exception {
        String me = com.draleren.expressnews.OnScreen.signIn(backend.data(), "ann");
        for (String title : new String[] {"My desk setup", "My bike"}) {
            backend.data().seed("post", java.util.Map.of("title", title, "contentType", "post", "userId", me));
        }
        com.draleren.expressnews.user.UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_LEVEL_KEY", "3").commit();
        PribeNexPostActivity activity = composer();
        SelectUgcListActivity picker = picker(activity);
        View list = picker.getWindow().getDecorView();
        waitFor(list, "My desk setup", "My bike");
        android.widget.ImageView choice = rowOf(list, "My desk setup").findViewById(R.id.select_indicator);
        com.draleren.expressnews.dealdetail.DealDetailActivityTest.assertShowsPicture(choice); // the row's choice mark shows
        android.graphics.drawable.Drawable notYet = choice.getDrawable().getCurrent();
        com.draleren.expressnews.OnScreen.click(list, "My desk setup");
        waitFor(list, "已选择1项");
        org.junit.Assert.assertTrue("the chosen row's mark turns", choice.isSelected() && choice.getDrawable().getCurrent() != notYet);
        linked(activity, picker, "My desk setup");
        // the link's mark [晒货][id:..] shows as its picture
        android.text.Spanned text = ((EditText) activity.findViewById(R.id.edit_content)).getText();
        int mark = text.toString().indexOf("[晒货]");
        org.junit.Assert.assertTrue(mark >= 0 && text.getSpans(mark, mark + 4, comment.emotion.TagSmileyParser.TagEmotionSpan.class).length > 0);
    }

    /** 好物's search: a found post whose title has an apostrophe is linked under its title as typed. */
    @Test
    public void aLinkedPostsTitleReadsAsTyped() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Leo's camp stove\", \"contentType\": \"post\"},"
                + " {\"title\": \"Folding chair\", \"contentType\": \"post\"}]}");
        com.draleren.expressnews.user.UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_LEVEL_KEY", "3").commit();
        PribeNexPostActivity activity = composer();
        SelectUgcListActivity picker = picker(activity);
        View list = picker.getWindow().getDecorView();
        EditText input = picker.findViewById(R.id.search_edit_text);
        input.setText("stove");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        com.draleren.expressnews.OnScreen.click(list, "晒晒圈");
        com.draleren.expressnews.OnScreen.click(list, "Leo's camp stove");
        linked(activity, picker, "Leo's camp stove");
    }

    /** 好物's search with six hot words: 筛选 opens the drawer, whose 重置 and 确定 stay in the window; 确定 closes it. */
    @Test
    public void theGoodsFiltersButtonsStayInTheWindow() throws Exception {
        backend.data().load("{\"post\": [{\"title\": \"Camp stove\", \"contentType\": \"post\", \"tags\": [{\"title\": \"Fuel\"}, {\"title\": \"Burner\"}, {\"title\": \"Titanium\"}]},"
                + " {\"title\": \"Camp chair\", \"contentType\": \"post\", \"tags\": [{\"title\": \"Folding\"}, {\"title\": \"Aluminium\"}, {\"title\": \"Picnic\"}]}]}");
        com.draleren.expressnews.user.UserSessionHelper.getPreferences().edit().putString("BELVONOR_CACHE_USER_LEVEL_KEY", "3").commit();
        SelectUgcListActivity picker = picker(composer());
        View list = picker.getWindow().getDecorView();
        EditText input = picker.findViewById(R.id.search_edit_text);
        input.setText("camp");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        com.draleren.expressnews.OnScreen.click(list, "晒晒圈");
        waitFor(list, "Camp chair");
        com.draleren.expressnews.OnScreen.click(list, "筛选");
        waitFor(list, "Picnic", "Titanium");
        com.draleren.expressnews.OnScreen.readOnTheirOwnGround(picker.findViewById(R.id.layout_search_filter), "类型", "Picnic"); // the pane hides the rows under it
        android.widget.TextView reset = picker.findViewById(R.id.btn_reset_filter); // off while nothing is picked, yet it reads
        org.junit.Assert.assertTrue("重置 off reads", !reset.isEnabled() && com.draleren.expressnews.OnScreen.contrast(list, "重置") >= 3);
        int off = reset.getCurrentTextColor();
        com.draleren.expressnews.OnScreen.click(list, "Picnic");
        org.junit.Assert.assertTrue("重置 on reads apart", reset.isEnabled() && reset.getCurrentTextColor() != off);
        com.draleren.expressnews.OnScreen.tap(picker.findViewById(R.id.btn_reset_filter));
        com.draleren.expressnews.OnScreen.tap(picker.findViewById(R.id.btn_confirm_filter));
        androidx.drawerlayout.widget.DrawerLayout drawer = (androidx.drawerlayout.widget.DrawerLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (long end = System.currentTimeMillis() + 5000; drawer.isDrawerOpen(android.view.Gravity.END) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.END));
    }

    private org.robolectric.shadows.ShadowActivity.IntentForResult pick;

    /** The post picker as the composer's 好物 opens it (the composer opened by a user of level 3, who may link). */
    private SelectUgcListActivity picker(PribeNexPostActivity composer) throws Exception {
        // the tool row shows over the keyboard while the text has the focus, for a user of the level that may link
        composer.findViewById(R.id.edit_content).requestFocus();
        com.draleren.expressnews.OnScreen.click(composer.getWindow().getDecorView(), "好物");
        pick = shadowOf(composer).getNextStartedActivityForResult();
        return Robolectric.buildActivity(SelectUgcListActivity.class, pick.intent).setup().get();
    }

    /** Taps the picker's 添加, hands its answer to the composer and waits for the linked title there. */
    private void linked(PribeNexPostActivity composer, SelectUgcListActivity picker, String title) throws Exception {
        com.draleren.expressnews.OnScreen.click(picker.getWindow().getDecorView(), "添加");
        org.junit.Assert.assertTrue(picker.isFinishing());
        shadowOf(composer).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        scrollTo(composer.getWindow().getDecorView(), 0, 100, title);
    }

    /** The photo row's plus, whole beside the post's photo, opens the picker; two photos picked (完成(2)) go through the photo editor (下一步) into the same composer, after the first. */
    @Test
    public void thePlusAddsThePickedPhotosToThePost() throws Exception {
        PribeNexPostActivity activity = composer();
        View screen = activity.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView row = activity.findViewById(R.id.recycler_view);
        assertEquals(2, row.getChildCount());
        assertTrue(com.draleren.expressnews.OnScreen.whole(row.getChildAt(1)));
        while (shadowOf(activity).getNextStartedActivity() != null) { } // the photo editor's start of the composer
        com.draleren.expressnews.OnScreen.finger(screen, row.getChildAt(1));
        Intent pick = shadowOf(activity).getNextStartedActivity();

        android.app.Activity picker = com.draleren.expressnews.album.DmMatisseActivityTest.wallOfTwoPhotos(pick);
        View wall = picker.getWindow().getDecorView();
        android.view.ViewGroup grid = com.draleren.expressnews.album.DmMatisseActivityTest.grid(picker);
        com.draleren.expressnews.album.PhotoWallPreviewTest.tap(wall, grid.getChildAt(0));
        com.draleren.expressnews.album.PhotoWallPreviewTest.tap(wall, grid.getChildAt(1));
        com.draleren.expressnews.OnScreen.click(wall, "完成(2)");
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActivityPribeNexAddTip.class.getName(), edit == null ? null : edit.getComponent().getClassName());

        ActivityPribeNexAddTip editor = Robolectric.buildActivity(ActivityPribeNexAddTip.class, edit).setup().get();
        Intent back = null;
        for (long end = System.currentTimeMillis() + 10000; back == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the photos load in the background first
            com.draleren.expressnews.OnScreen.click(editor.getWindow().getDecorView(), "下一步");
            back = shadowOf(editor).getNextStartedActivity();
        }
        // the composer already open takes them (its one instance in the task)
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        activity.onNewIntent(back);
        assertEquals(4, row.getAdapter().getItemCount()); // three photos and the plus
    }

    /** The 爆料 block reset with no disclosure drops its link as well as the link's text. */
    @Test
    public void aDisclosureResetWithNoInfoDropsItsLink() {
        ActivityController<PribeNexPostActivity> controller = Robolectric.buildActivity(PribeNexPostActivity.class).setup();
        PribeNexAddDisclosureLayout disclosure = controller.get().findViewById(R.id.add_disclosure);
        disclosure.setLink("https://shop.example/kettle");
        disclosure.setEditDisclosure(null);
        org.junit.Assert.assertNull(disclosure.getLink());
        controller.destroy();
    }
}
