/*
 * Shows the coupon popup with a name and an empty CouponInfo, then checks the name label. The
 * wechat and sinaweibo views must pass their channels to the channel callback in tap order, and
 * the close view must call the close callback once.
 */
package deal.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CouponInfo;
import com.draleren.expressnews.local.ShareHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import au.com.belvonor.android.R;

/** The local deal's coupon sheet (LocalDetailFragment.openCoupon): name, share channels, close. */
@RunWith(RobolectricTestRunner.class)
public class CouponSharePopupTest {

    @Test
    public void showsTheCouponAndPassesTheTappedChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ShareHeaderView.ShareChannel> tapped = new ArrayList<>();
        List<View> closed = new ArrayList<>();
        // The second argument receives the tapped close view, the third each chosen ShareChannel.
        CouponSharePopup popup = new CouponSharePopup(activity, closed::add, tapped::add);
        CouponInfo coupon = new CouponInfo();
        // A fresh CouponInfo with nothing set is enough for show; only the name text is checked.
        popup.show(activity.getWindow().getDecorView(), "10% off dinner", coupon);

        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("10% off dinner", ((TextView) content.findViewById(R.id.coupon_name)).getText().toString());
        content.findViewById(R.id.wechat_share).performClick();
        content.findViewById(R.id.sinaweibo_share).performClick();
        assertEquals(ShareHeaderView.ShareChannel.WECHAT, tapped.get(0));
        assertEquals(ShareHeaderView.ShareChannel.SINAWEIBO, tapped.get(1));
        content.findViewById(R.id.coupon_close).performClick();
        assertEquals(1, closed.size());
        // Dismissed at the end so its window is not left on the activity.
        popup.dismiss();
    }
}
