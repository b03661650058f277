/*
 * Loads two posts into the stub backend, submits a keyword from the post picker's search box and
 * switches the tab pager to its third page. It waits until the tab fragment reports its search
 * result as shown. It then finds the search child among the tab fragment's children and checks
 * that exactly one post came back: the one whose title holds the keyword. The activity controller
 * is kept so the activity can be destroyed at the end.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.pribenex.compose.post.SelectUgcListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The post picker's search: on its third tab (SelectUgcSearchFragment, an UgcSearchFragmentLite) a submitted keyword lists the posts it finds. */
@RunWith(RobolectricTestRunner.class)
public class SelectUgcTabSearchFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theCommunityTabListsThePostsTheKeywordFinds() throws Exception {
        backend.data().load("{\"post\": [{\"id\": \"p1\", \"title\": \"Sony headphones\", \"contentType\": \"post\"},"
                + "{\"id\": \"p2\", \"title\": \"Coffee at home\", \"contentType\": \"post\"}]}");
        ActivityController<SelectUgcListActivity> controller = Robolectric.buildActivity(SelectUgcListActivity.class).setup();
        SelectUgcListActivity activity = controller.get();
        SelectUgcTabSearchFragment tabs = (SelectUgcTabSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        EditText input = activity.findViewById(R.id.search_edit_text);
        input.setText("sony");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key and submits the
        // typed keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tabs.requireView().findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        UgcSearchFragmentLite search = null;
        for (int i = 0; i < 150 && !tabs.isSearchResultShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no SelectUgcSearchFragment is among the children, search stays null and the size
        // check below throws.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof SelectUgcSearchFragment) {
                search = (UgcSearchFragmentLite) f;
            }
        }
        assertTrue(tabs.isSearchResultShown());
        // The keyword is lower-case while the matching title starts with a capital, so the
        // expected match ignores case; the other post's title does not contain the word.
        assertEquals(1, search.getShoppingGuideList().size());
        assertEquals("Sony headphones", search.getShoppingGuideList().get(0).getTitle());
        controller.destroy();
    }
}
