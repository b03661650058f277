/*
 * Robolectric tests that drive several popups and dialogs through their own click handlers on a
 * real Activity and check what they show, what they hand back and when they close. Each test
 * builds its popup, fills it from model objects set up by hand, clicks views found by id and reads
 * isShowing after each step. Listeners are method references that append to a local list, so the
 * asserted list shows both what was sent and how often. The loading dialog is only checked after
 * the main looper has been idled.
 */
package app.alvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.BusinessDetail;
import com.draleren.expressnews.local.ShareHeaderView;
import com.mb.library.ui.widget.ViewTopPopupWindow;
import com.mb.library.ui.widget.dmdialog.NestedBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog2.SortDialog;
import au.com.belvonor.android.R;
import loading.LoadingDialog;

/** The share popup, red packet and sort dialogs, bubble, sheet and loading dialog through their own code. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * A fresh Activity, created, started and resumed by setup(), for each test, since JUnit makes
     * a new test instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void sharePopupShowsTheBusinessAndReportsTheChannel() {
        List<ShareHeaderView.ShareChannel> got = new ArrayList<>();
        // The listener appends each channel it gets, so the later equality check also proves
        // exactly one callback.
        SharePopup popup = new SharePopup(activity, got::add);
        BusinessDetail detail = new BusinessDetail();
        detail.businessName = "面馆";
        detail.title = "满50减10";
        detail.offersList = new ArrayList<>(Arrays.asList("周一至周五"));
        popup.show(activity.getWindow().getDecorView(), detail);
        View content = popup.getContentView();
        assertEquals("面馆", ((TextView) content.findViewById(R.id.text_name)).getText().toString());
        content.findViewById(R.id.wechat_timeline_share).performClick();
        assertEquals(Arrays.asList(ShareHeaderView.ShareChannel.WECHAT_TIMELINE), got);
        // Cancel is what closes it, so isShowing is false after its click.
        content.findViewById(R.id.text_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void redPacketDialogListsThePrizesAndClosesOnlyByItsButton() {
        RedPacketDialog dialog = new RedPacketDialog(activity);
        com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleActivity raffle =
                new com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleActivity();
        com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleGoods prize =
                new com.CalleTo.CalleTo.ProtocalProcess.Model.local.RaffleGoods();
        prize.level = "一等奖";
        prize.name = "双人晚餐";
        raffle.raffleGoods = new ArrayList<>(Arrays.asList(prize));
        // Binding the raffle also shows the dialog, as the next assert checks; no separate show()
        // call is made.
        dialog.bindRaffle(raffle);
        assertTrue(dialog.isShowing());
        android.view.ViewGroup prizes = dialog.findViewById(R.id.layout_content);
        // One row per prize is added to layout_content, and the first row's name is the prize's
        // name.
        assertEquals("双人晚餐", ((TextView) prizes.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        // No time was set on the raffle, so the time line is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.text_time).getVisibility());
        ((View) dialog.findViewById(R.id.layout_root).getParent()).performClick();
        // A click on the parent of layout_root, the area around the card, leaves it open; only
        // image_close dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortDialogHandsOverTheTappedOptionsText() {
        List<String> got = new ArrayList<>();
        // With 2 passed in, the third button (rbSort3) starts checked and rbSort2 is hidden, as
        // the next two asserts require.
        SortDialog dialog = new SortDialog(activity, 2);
        dialog.setOnSeclectListener(got::add);
        dialog.show();
        RadioButton newest = dialog.findViewById(R.id.rbSort3);
        assertTrue(newest.isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.rbSort2).getVisibility());
        dialog.findViewById(R.id.rbSort4).performClick();
        // The listener gets the tapped button's text, not an index, and the dialog closes on the
        // same click.
        assertEquals(Arrays.asList("价格降序"), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bubbleSitsAboveTheViewAndSheetAndLoadingOpenAndClose() {
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        ViewTopPopupWindow bubble = new ViewTopPopupWindow(activity, null);
        bubble.showAboveView(anchor);
        // The bubble is shown above the anchor but isTouchable is false, so it takes no touches of
        // its own.
        assertTrue(bubble.isShowing() && !bubble.isTouchable());

        NestedBottomDialog sheet = new NestedBottomDialog(activity);
        sheet.setContentView(new TextView(activity));
        sheet.show();
        assertTrue(sheet.isShowing());
        sheet.dismiss();

        LoadingDialog loading = new LoadingDialog(activity);
        loading.showLoading();
        assertTrue(loading.isShowing());
        // The close is only asserted after idleMainLooper has run whatever showError posted to the
        // main looper.
        loading.showError(-1, "timeout");
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
    }
}
