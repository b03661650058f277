package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.SplashScreenResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.AppConfigResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.PunchCardResponse;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.CalleTo.HttpUtil.RequestPkg;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend stand-in answers the app's protocol at the address of the app's own server setting.
 * Each request is the one that the app's RequestPkg builds (its envelope, with the token that
 * ServiceInfoCfgEngine keeps after a login), posted to the RequestPkg's address as HttpTransaction
 * posts it (the transport still waits in pending/), and read into the app's response classes.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void couponListComesBackParsedWithTheGivenDataForTheSignedInUser() throws Exception {
        String ann = server.data().addUser("ann", "ann@example.org", "pw");
        String bob = server.data().addUser("bob", "bob@example.org", "pw");
        seedCoupon(ann, "Old coupon", "1");
        seedCoupon(ann, "New coupon", "2");
        seedCoupon(bob, "Bob's coupon", "3");
        ApiResponse anonymous = post("coupon/list", info("page", "1"), ApiResponse.class);
        assertEquals(ApiResponse.CODE_NOT_LOGIN, anonymous.getResultCode());
        logIn("ann@example.org", "pw");

        CouponListResponse page1 = post("coupon/list", info("page", "1", "size", "1"), CouponListResponse.class);
        assertTrue(page1.isSuccess());
        assertEquals(1, page1.getResponseData().getCoupons().size());
        assertEquals("New coupon", page1.getResponseData().getCoupons().get(0).getTitle());
        CouponListResponse page2 = post("coupon/list", info("page", "2", "size", "1"), CouponListResponse.class);
        assertEquals("Old coupon", page2.getResponseData().getCoupons().get(0).getTitle());
    }

    @Test
    public void loginChecksTheRegisteredUserAndPassword() throws Exception {
        BaseBean registered = post("user/register", info("userInfo", info("name", "cy", "email", "cy@example.org", "password", "s3")), BaseBean.class);
        assertEquals(BaseBean.CODE_SUCCESS, registered.getResultCode());
        assertEquals(BaseBean.CODE_SUCCESS, code(post("user/login", info("email", "cy@example.org", "password", "s3", "loginType", "0"))));
        assertEquals(BaseBean.CODE_USER_NONEXIST, code(post("user/login", info("email", "no@example.org", "password", "s3"))));
        assertEquals(BaseBean.CODE_LOGIN_THIRD_PARTY_ACCOUNT_NOT_BOUND,
                code(post("user/login", info("loginType", "1", "bindInfo", info("openId", "wx1")))));
        assertEquals(BaseBean.CODE_FAILD_UNKNOWN, code(post("user/register", info("userInfo", info("name", "cy2", "email", "cy@example.org", "password", "s")))));
    }

    @Test
    public void postsCommentsLikesAndFollowsComeBackInListsAndDetails() throws Exception {
        server.data().addUser("ann", "ann@example.org", "pw");
        logIn("ann@example.org", "pw");
        String first = post("post/create", info("content", "first")).getJSONObject("responseData").getString("id");
        post("post/create", info("content", "second"));
        JSONObject list = post("post/getlist", info("pageNum", "1", "pageSize", "1")).getJSONObject("responseData");
        assertEquals("second", list.getJSONArray("posts").getJSONObject(0).getString("content"));
        assertTrue(list.getBooleanValue("hasNext"));
        JSONObject next = post("post/getlist", info("pageNum", "2", "pageSize", "1")).getJSONObject("responseData");
        assertEquals("first", next.getJSONArray("posts").getJSONObject(0).getString("content"));
        assertFalse(next.getBooleanValue("hasNext"));

        post("post/addcomment", info("id", first, "message", "nice"));
        post("post/addlike", info("id", first));
        JSONObject comments = post("post/getcomment", info("id", first, "pageNum", "1")).getJSONObject("responseData");
        assertEquals("nice", comments.getJSONArray("comments").getJSONObject(0).getString("message"));
        JSONObject detail = post("post/info", info("id", first)).getJSONObject("responseData").getJSONObject("post");
        assertEquals(1, detail.getIntValue("likeNum"));
        assertTrue(detail.getBooleanValue("isLike"));
        assertEquals(1, detail.getIntValue("commentNum"));
        assertEquals(BaseBean.CODE_FAILD_UNKNOWN, code(post("post/info", info("id", "404"))));
        assertEquals(BaseBean.CODE_FAILD_UNKNOWN, code(post("post/addcomment", info("id", first))));

        String bob = server.data().addUser("bob", "bob@example.org", "pw");
        post("user/follow", info("id", bob));
        JSONObject fans = post("user/fanlist", info("id", bob, "pageNum", "1", "pageSize", "10")).getJSONObject("responseData");
        assertEquals("ann", fans.getJSONArray("users").getJSONObject(0).getString("name"));
        assertFalse(fans.getJSONArray("users").getJSONObject(0).containsKey("password"));
    }

    @Test
    public void pushRuleBringsMatchingDealsIntoTheAlerts() throws Exception {
        server.data().addUser("ann", "ann@example.org", "pw");
        logIn("ann@example.org", "pw");
        server.data().seed("deal", info("title", "Laptop sale", "store", "Shop A"));
        server.data().seed("deal", info("title", "Shoes", "store", "Shop A"));
        assertEquals(0, code(post("deal/subscription/submit", info("keyword", "laptop"))));
        assertEquals(1, post("deal/subscription/mine", info()).getJSONObject("responseData").getJSONArray("subscriptions").size());
        JSONObject alerts = post("deal/subscription/myAlerts", info("page", "1")).getJSONObject("responseData");
        assertEquals(1, alerts.getJSONArray("deals").size());
        assertEquals("Laptop sale", alerts.getJSONArray("deals").getJSONObject(0).getString("title"));
        assertEquals(BaseBean.CODE_FAILD_UNKNOWN, code(post("deal/subscription/submit", info())));
    }

    @Test
    public void theAppsResponseClassesReadTheGivenSplashScreensPunchCardAndConfig() throws Exception {
        String ann = server.data().addUser("ann", "ann@example.org", "pw");
        server.data().seed("splashScreen", info("vertical", "old.png", "time", "1"));
        server.data().seed("splashScreen", info("vertical", "new.png", "time", "2"));
        server.data().seed("punchCardBase", info("userId", "other", "punchCardNum", 9));
        server.data().seed("punchCardBase", info("userId", ann, "punchCardNum", 3, "onPunchCard", true));
        server.data().seed("systemConfig", info("isoCountryCode", "US"));
        logIn("ann@example.org", "pw");

        SplashScreenResponse splash = post("deal/topics/getSplashScreensnew", info(), SplashScreenResponse.class);
        assertEquals("new.png", splash.getResponseData().getSplashScreens().get(0).getVertical());
        assertEquals(2, splash.getResponseData().getSplashScreens().size());
        PunchCardResponse punch = post("user/punchCardBase", info(), PunchCardResponse.class);
        assertEquals(3, punch.getResponseData().getPunchCardBase().getPunchCardNum());
        assertTrue(punch.getResponseData().getPunchCardBase().isOnPunchCard());
        assertEquals("US", post("setting/system/getsystemconfig", info(), AppConfigResponse.class).getResponseData().getIsoCountryCode());
    }

    private void seedCoupon(String userId, String title, String time) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", userId);
        c.put("title", title);
        c.put("time", time);
        server.data().seed("coupon", c);
    }

    private static int code(JSONObject answer) {
        return answer.getJSONObject("result").getIntValue("code");
    }

    private static JSONObject info(Object... pairs) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** Logs in as the app does: the token of the answer is kept where RequestPkg reads it. */
    private static void logIn(String email, String password) throws Exception {
        JSONObject answer = post("user/login", info("email", email, "password", password));
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(),
                answer.getJSONObject("responseData").getString("token"));
    }

    private static JSONObject post(String command, JSONObject commandInfo) throws Exception {
        return post(command, commandInfo, JSONObject.class);
    }

    /** The app's RequestPkg for the command, posted to its address as HttpTransaction posts it; the answer read into a response class. */
    private static <T> T post(String command, JSONObject commandInfo, Class<T> response) throws Exception {
        RequestPkg pkg = new RequestPkg(RuntimeEnvironment.getApplication(), command,
                new org.json.JSONObject(commandInfo.toJSONString()), null);
        HttpURLConnection c = (HttpURLConnection) new URL(pkg.getUrl()).openConnection();
        c.setRequestMethod(pkg.getMethod());
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(pkg.getSendDatas());
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), response);
        }
    }
}
