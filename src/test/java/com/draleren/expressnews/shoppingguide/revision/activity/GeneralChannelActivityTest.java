package com.draleren.expressnews.shoppingguide.revision.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;

/** The guide channel page (GeneralChannelFragment in GeneralChannelActivity) opened on a channel. */
@RunWith(RobolectricTestRunner.class)
public class GeneralChannelActivityTest {

    private static ShoppingGuideCategory.Child child(long id, String name) {
        ShoppingGuideCategory.Child child = new ShoppingGuideCategory.Child();
        child.setId(id);
        child.setName(name);
        return child;
    }

    @Test
    public void showsTheChannelItsCategoriesAndItsSortThenBackLeaves() throws Exception {
        ShoppingGuideCategory channel = new ShoppingGuideCategory();
        channel.setId(7);
        channel.setName("护肤攻略");
        channel.setSort("hot");
        List<ShoppingGuideCategory.Child> children = new ArrayList<>();
        children.add(child(71, "面霜"));
        children.add(child(72, "防晒"));
        channel.setChildren(children);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralChannelActivity.class);
        intent.putExtra("category", channel);

        GeneralChannelActivity activity = Robolectric.buildActivity(GeneralChannelActivity.class, intent).setup().get();

        assertEquals("护肤攻略", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
        assertEquals("护肤攻略", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());
        RecyclerView chips = activity.findViewById(R.id.category_layout).findViewById(R.id.channel_category_recycler_view);
        assertEquals(2, chips.getAdapter().getItemCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "面霜", "防晒");
        // A channel sorted by anything but publish time opens on the "hot" sort.
        assertEquals(R.id.sort_hot, ((RadioGroup) activity.findViewById(R.id.sort_guide)).getCheckedRadioButtonId());

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
