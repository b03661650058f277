/*
 * Robolectric tests of the contact screen, which builds its list from a "ServiceMap" extra that
 * maps channel names to values. The start helper launches the screen and lays the list out at 480
 * by 800 so its rows exist as child views. One test checks that two channel rows appear with the
 * service hours under the last. The other checks that tapping the email row starts a mail intent
 * and tapping the WeChat row copies its id to the clipboard.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private static ContactActivity start(HashMap<String, String> channels) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class);
        intent.putExtra("ServiceMap", channels);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.contact_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void listsTheChannelsGivenWithTheHoursUnderTheLast() throws Exception {
        HashMap<String, String> channels = new HashMap<>();
        channels.put("wechat", "dm_help");
        channels.put("csEmail", "help@example.com");
        // csTime adds no row of its own. Three entries give two rows, and the hours show as a tip
        // on the last one.
        channels.put("csTime", "9:00-18:00");
        RecyclerView list = start(channels).findViewById(R.id.contact_list);

        assertEquals(2, list.getAdapter().getItemCount());
        // Email is row 0 in both tests, whatever order the map was filled in, so the test expects
        // the screen to set the order itself rather than follow HashMap iteration.
        assertEquals("help@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.item_number)).getText().toString());
        // The screen adds the 服务时间： prefix to the raw csTime value.
        assertEquals("服务时间：9:00-18:00", ((TextView) list.getChildAt(1).findViewById(R.id.item_tips)).getText().toString());
        // Also waits, through the OnScreen helper, until both texts are found under the root view.
        OnScreen.waitFor(list.getRootView(), "help@example.com", "服务时间：9:00-18:00");
    }

    @Test
    public void emailOpensTheMailAppAndWechatIsCopied() {
        HashMap<String, String> channels = new HashMap<>();
        channels.put("csEmail", "help@example.com");
        channels.put("wechat", "dm_help");
        ContactActivity activity = start(channels);
        RecyclerView list = activity.findViewById(R.id.contact_list);

        list.getChildAt(0).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());

        // The WeChat row starts no activity; its value lands as the first item of the primary
        // clip.
        list.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dm_help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
