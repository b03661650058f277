package com.draleren.expressnews.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailActV3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UserEventsFragmentTest {
    /**
     * backend.data() is the store each test seeds users and records into, and answers commands
     * through, before the screen loads.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The like of the event row that shows the text. */
    private static android.widget.CheckedTextView likeOf(View root, String text) {
        // Looked up anew on each call, so callers get the like view that is in that row at that
        // moment, not one held from earlier.
        return com.draleren.expressnews.OnScreen.inRowOf(root, text, R.id.event_like);
    }

    /** The events page lists the user's own records (/persnoal-page/feed computes them), not another user's; a signed-in visitor's like on a post reads apart. */
    @Test
    public void theProfilesEventsPageListsTheUsersFeed() throws Exception {
        // cat is the signed-in user, so like and favorite state on ann's page is shown as cat sees
        // it.
        OnScreen.signIn(backend.data(), "cat");
        String catToken = OnScreen.token(backend.data(), "cat");
        // ann's id goes into the URI, so her page opens. bob's post is seeded to show that another
        // user's record stays off the list.
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        String bob = backend.data().addUser("bob", "bob@example.com", "pw");
        backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"My first post\",\"time\":1000}"));
        backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + bob + "\",\"title\":\"Bob's post\",\"time\":2000}"));
        // The guide's id is kept so cat's favorite command below can name it.
        String kettle = backend.data().seed("guide", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"Picking a kettle\",\"time\":2000}"));
        // The command is answered by the backend directly, as if the app had sent it with cat's
        // token. This makes the kettle guide one of cat's favorites before the page loads.
        backend.data().answer(JSON.parseObject("{\"command\":\"guide/addfavorite\",\"token\":\"" + catToken + "\",\"commandInfo\":{\"id\":\"" + kettle + "\"}}"),
                new java.util.HashMap<>(), ""); // cat keeps it on its page
        // The toaster guide is never made a favorite, so its row serves as the unchecked reference
        // below.
        backend.data().seed("guide", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"Picking a toaster\",\"time\":500}"));
        // As a user link opens the profile (TagDetailActV3 hosts UserProfileFragment, whose first page is this one).
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + uid));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        // The list loads after setup() returns, which is why the loop below polls for rows.
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        RecyclerView list = null;
        // The wait is 15 seconds of wall time. When it runs out with no rows, the loop ends and
        // the assertions below fail.
        long end = System.currentTimeMillis() + 15000;
        while ((list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // The real sleep lets background work run, while idleFor advances the main looper by
            // 100 ms so posted results are delivered to the views.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Page 0's view exists only after some looping. Once the list is found it is kept, and
            // later passes only poll its item count.
            if (pager.getAdapter() != null && list == null) {
                Fragment events = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
                list = events.getView() == null ? null : events.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails if page 0 is not the events fragment, so the row checks below are known to run on
        // the right page.
        assertEquals(UserEventsFragment.class, ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getClass());
        // Three rows: ann's post and both of her guides. bob's post is not among them.
        assertEquals(3, list.getAdapter().getItemCount());
        // the article's row fits the screen, its counters on one line under the cover
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Picking a kettle");
        // The indices assume the rows are ordered newest first: the kettle guide (time 2000) at 0,
        // the post (1000) at 1, the toaster guide (500) last.
        View article = list.getChildAt(0);
        // A 1000 px window allows a row of at most 749 px here, since 1000 * 3 / 4 = 750 and the
        // check is strict.
        assertTrue(article.getHeight() + " px", article.getHeight() < controller.get().getWindow().getDecorView().getHeight() * 3 / 4);
        // Equal tops for the viewed counter and the comment counter mean both sit on one line.
        assertEquals(article.findViewById(R.id.item_viewed).getTop(), article.findViewById(R.id.pribenex_comment).getTop());
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "My first post");
        // the post's row shows no empty post card (nothing fills it)
        assertFalse(list.getChildAt(1).findViewById(R.id.pribenex_info_layout).isShown());
        // a signed-in finger on the post's like likes it, and the like then reads apart
        View root = controller.get().getWindow().getDecorView();
        android.widget.CheckedTextView like = likeOf(root, "My first post");
        // The colour before the tap, compared after the like is checked.
        int unliked = like.getCurrentTextColor();
        OnScreen.finger(root, like);
        // Polls for up to 5 seconds, re-finding the like on each pass and idling the main looper,
        // until the row reads checked.
        for (long end2 = System.currentTimeMillis() + 5000; !likeOf(root, "My first post").isChecked() && System.currentTimeMillis() < end2; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(likeOf(root, "My first post").isChecked());
        // A checked state alone is not enough: the text colour must differ from the unliked one
        // read above.
        org.junit.Assert.assertNotEquals("a liked post's like reads apart", unliked, likeOf(root, "My first post").getCurrentTextColor());
        // the article cat keeps shows its 收藏 apart from the one she does not
        OnScreen.scrollTo(root, 0, 100, "Picking a toaster");
        // The toaster guide is not cat's favorite, so its item_fav gives the colour of an
        // unchecked favorite.
        android.widget.CheckedTextView loose = OnScreen.inRowOf(root, "Picking a toaster", R.id.item_fav);
        assertFalse(loose.isChecked());
        int unkept = loose.getCurrentTextColor();
        // Scrolls far back up, because the kettle row lies above the toaster row and scrollTo is
        // then called with a downward step.
        OnScreen.scroll(root, 0, -10000);
        OnScreen.scrollTo(root, 0, 100, "Picking a kettle");
        android.widget.CheckedTextView kept = OnScreen.inRowOf(root, "Picking a kettle", R.id.item_fav);
        assertTrue(kept.isChecked());
        org.junit.Assert.assertNotEquals("a kept article's 收藏 reads apart", unkept, kept.getCurrentTextColor());
        // a tap on the row opens it
        OnScreen.scrollTo(root, 0, 100, "My first post");
        OnScreen.click(controller.get().getWindow().getDecorView(), "My first post");
        // Any started activity passes; the test does not check which screen the row opens.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Ends the activity's lifecycle before the next test starts.
        controller.pause().stop().destroy();
    }

    /** A recommended dish without its business: a finger on its picture on the events page opens the picture's preview. */
    @Test
    public void aDishWithoutItsBusinessOpensItsPicture() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        // The dish names only its user and no business. The image refers to the dish through
        // businessDishId.
        String tofu = backend.data().seed("dish", JSON.parseObject("{\"name\":\"Mapo tofu\",\"userId\":\"" + uid + "\",\"time\":1000}"));
        backend.data().seed("image", JSON.parseObject("{\"businessDishId\":\"" + tofu + "\",\"imageUrl\":\"http://img.example.com/tofu.png\",\"userId\":\"" + uid + "\"}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + uid));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "Mapo tofu");
        OnScreen.finger(root, OnScreen.inRowOf(root, "Mapo tofu", R.id.image1));
        // Nothing waits or idles between the touch and this read, so the preview has to be started
        // within the touch itself.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.photo.BelvonorImagePreviewAct.class.getName(), opened.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    /** A user with no records sees the empty state over the empty list, not hidden under it. */
    @Test
    public void aUserWithoutRecordsSeesTheEmptyState() throws Exception {
        // ann has no records of her own. bob's post keeps the backend from being empty, and it
        // must not fill ann's list.
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + backend.data().addUser("bob", "bob@example.com", "pw") + "\",\"title\":\"Bob's post\",\"time\":2000}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + uid));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();
        // There is no assert here: the test rests on scrollTo finding the text 暂无动态 on screen.
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "暂无动态");
        controller.pause().stop().destroy();
    }

    /** Taking one of three posts out of the middle of the events reports changes only to rows that remain. */
    @Test
    public void aPostTakenOutReportsOnlyRowsThatRemain() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"Old post\",\"time\":1000}"));
        // The middle post's id is kept for the removal. Times 1000, 2000 and 3000 place it between
        // the other two.
        String middle = backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"Middle post\",\"time\":2000}"));
        backend.data().seed("post", JSON.parseObject("{\"userId\":\"" + uid + "\",\"title\":\"New post\",\"time\":3000}"));
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + uid));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "New post");
        UserEventsFragment events = (UserEventsFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView.Adapter<?> rows = ((RecyclerView) events.getView().findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(3, rows.getItemCount());
        java.util.List<int[]> changed = new java.util.ArrayList<>();
        // Registered after loading, so the observer records only the range changes that follow the
        // removal.
        rows.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(new int[]{positionStart, itemCount});
            }
        });
        // removePost must report that it found the post by its id and took it out.
        assertTrue(events.removePost(middle));
        assertEquals(2, rows.getItemCount());
        for (int[] range : changed) {
            // Each range must end within the new count of 2. A change of 1 row from position 1
            // ends at 2 and passes; 2 rows from position 1 would end at 3 and fail.
            assertTrue(range[0] + "+" + range[1], range[0] + range[1] <= rows.getItemCount());
        }
        controller.pause().stop().destroy();
    }

    /** A row that showed a dish of nine pictures, taken again for a dish of five, shows five: no cell keeps a picture of the nine. */
    @Test
    public void aRowTakenAgainForFewerPicturesShowsOnlyThose() throws Exception {
        String uid = backend.data().addUser("ann", "ann@example.com", "pw");
        for (int n : new int[] {9, 5}) {
            // Times n * 100 give 900 and 500, so the nine-picture dish is newer and is the one
            // bound at position 0 below.
            String dish = backend.data().seed("dish", JSON.parseObject("{\"name\":\"Dish of " + n + "\",\"userId\":\"" + uid + "\",\"time\":" + n * 100 + "}"));
            for (int i = 0; i < n; i++) {
                // The URLs join n and i, e.g. 90 to 98 and 50 to 54, so no two pictures share a
                // URL.
                backend.data().seed("image", JSON.parseObject("{\"businessDishId\":\"" + dish + "\",\"imageUrl\":\"http://img.example.com/" + n + i + ".png\",\"userId\":\"" + uid + "\"}"));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("belvonor://user/show?id=" + uid));
        intent.setClass(RuntimeEnvironment.getApplication(), TagDetailActV3.class);
        ActivityController<TagDetailActV3> controller = Robolectric.buildActivity(TagDetailActV3.class, intent).setup();
        OnScreen.scrollTo(controller.get().getWindow().getDecorView(), 0, 100, "Dish of 9");
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.recycler_view);
        // The holder is made by hand, so the same holder can be bound twice: first to the
        // nine-picture dish, then to the five-picture one.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 0);
        // Bound to nine pictures, the ninth cell is visible.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image9).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);
        // Rebinding the same holder to five pictures must hide the sixth cell left over from the
        // nine.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.image6).getVisibility()); // its row shows the fourth and fifth
        controller.pause().stop().destroy();
    }
}
