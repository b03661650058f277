package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import static com.draleren.expressnews.OnScreen.waitFor;

import android.content.Intent;
import android.view.View;

import com.mb.library.ui.widget.EditTextWithDeleteButtonExt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** A photo's tag search, as the photo editor opens it: a keyword finds the brands on the all-results page. */
@RunWith(RobolectricTestRunner.class)
public class PribeNexSearchTipActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aKeywordFindsTheBrands() throws Exception {
        backend.data().load("{\"brand\": [{\"title\": \"Nike\"}, {\"title\": \"Nikon\"}, {\"title\": \"Adidas\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PribeNexSearchTipActivity.class)
                .putExtra("from_page", "page_type_img");
        PribeNexSearchTipActivity activity = Robolectric.buildActivity(PribeNexSearchTipActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();

        ((EditTextWithDeleteButtonExt) activity.findViewById(R.id.search_input)).getEditText().setText("Nik");
        waitFor(screen, "Nikon");
    }
}
