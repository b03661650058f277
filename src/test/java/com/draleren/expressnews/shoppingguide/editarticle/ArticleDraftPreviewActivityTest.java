/*
 * Opens the draft preview with a Draft passed as a serializable extra and checks that its title
 * fills the title view and that the back button finishes the screen.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleDraftPreviewActivityTest {

    @Test
    public void showsTheDraftsTitleAndBackCloses() {
        Draft draft = new Draft();
        draft.title = "Best kettles of the year";
        draft.setContent("<p>Three kettles</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDraftPreviewActivity.class);
        // The preview reads the whole draft from the "article_data" extra.
        intent.putExtra("article_data", draft);
        ArticleDraftPreviewActivity activity = Robolectric.buildActivity(ArticleDraftPreviewActivity.class, intent).setup().get();

        assertEquals("Best kettles of the year", ((TextView) activity.findViewById(R.id.guide_title)).getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
