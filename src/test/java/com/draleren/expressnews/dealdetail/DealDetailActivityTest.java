package com.draleren.expressnews.dealdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.comment2.CommentList;
import app.response.DetailResponse;
import app.response.PayloadResponse;
import au.com.belvonor.android.R;
import bus.EventBus;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DealDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static DealDetailActivity start(Intent intent) {
        return Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDealNamedByTheExtraAndOnceLoadedItsCommentsBeside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        intent.putExtra("dealId", "42");
        DealDetailActivity activity = start(intent);

        assertEquals("42", activity.getDealId());
        DealDetailFragment detail = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DealDetailFragment) {
                detail = (DealDetailFragment) f;
            }
        }
        assertEquals("42", detail.getArguments().getString("extra_res_id"));

        // The deal and its comments arrive (DetailResponse, PayloadResponse under the page's event
        // id): the header shows the deal and the comments page is added beside it.
        Deal deal = new Deal();
        deal.dealId = "42";
        deal.title = "Laptop sale";
        int eventId = detail.getArguments().getInt("extra_event_id");
        EventBus.getInstance().post(new DetailResponse(eventId, deal));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getInstance().post(new PayloadResponse(eventId, new CommentList()));
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = detail.presenter.getRootView().findViewById(R.id.item_name);
        assertEquals("Laptop sale", title.getText().toString());
        boolean comments = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            comments |= f instanceof DealCommentsFragment;
        }
        assertTrue(comments);
    }

    @Test
    public void aLinkNamesTheDealByItsIdParameter() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/deal?id=7"));
        intent.setClass(RuntimeEnvironment.getApplication(), DealDetailActivity.class);
        assertEquals("7", start(intent).getDealId());
    }
}
