package stub.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponListResponse;
import com.CalleTo.CalleTo.ProtocalUtil.ProtocolBase;
import com.CalleTo.Common.UrlDef;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backend stand-in answers the app's protocol at the address of the app's own server setting.
 * Requests are built as RequestDataConstructor and HttpTransaction build them (those classes still
 * wait in pending/): the ProtocolBase envelope, POSTed with its DMAuthorization checksum.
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
        String token = post("user/login", info("email", "ann@example.org", "password", "pw"), null)
                .getJSONObject("responseData").getString("token");

        CouponListResponse page1 = JSON.parseObject(post("coupon/list", info("page", "1", "size", "1"), token).toJSONString(),
                CouponListResponse.class);
        assertTrue(page1.isSuccess());
        assertEquals(1, page1.getResponseData().getCoupons().size());
        assertEquals("New coupon", page1.getResponseData().getCoupons().get(0).getTitle());
        CouponListResponse page2 = JSON.parseObject(post("coupon/list", info("page", "2", "size", "1"), token).toJSONString(),
                CouponListResponse.class);
        assertEquals("Old coupon", page2.getResponseData().getCoupons().get(0).getTitle());

        ApiResponse anonymous = JSON.parseObject(post("coupon/list", info("page", "1"), null).toJSONString(), ApiResponse.class);
        assertEquals(ApiResponse.CODE_NOT_LOGIN, anonymous.getResultCode());
    }

    @Test
    public void loginChecksTheRegisteredUserAndPassword() throws Exception {
        JSONObject registered = post("user/register", info("userInfo", info("name", "cy", "email", "cy@example.org", "password", "s3")), null);
        assertEquals(0, code(registered));
        assertEquals(0, code(post("user/login", info("email", "cy@example.org", "password", "s3", "loginType", "0"), null)));
        assertEquals(Backend.CODE_FAILED, code(post("user/login", info("email", "cy@example.org", "password", "x"), null)));
        assertEquals(ApiResponse.CODE_USER_NONEXIST, code(post("user/login", info("email", "no@example.org", "password", "s3"), null)));
        assertEquals(ApiResponse.CODE_LOGIN_THIRD_PARTY_ACCOUNT_NOT_BOUND,
                code(post("user/login", info("loginType", "1", "bindInfo", info("openId", "wx1")), null)));
        assertEquals(Backend.CODE_FAILED, code(post("user/register", info("userInfo", info("name", "cy2", "email", "cy@example.org", "password", "s")), null)));
    }

    @Test
    public void postsCommentsLikesAndFollowsComeBackInListsAndDetails() throws Exception {
        server.data().addUser("ann", "ann@example.org", "pw");
        String token = post("user/login", info("email", "ann@example.org", "password", "pw"), null)
                .getJSONObject("responseData").getString("token");
        String first = post("post/create", info("content", "first"), token).getJSONObject("responseData").getString("id");
        post("post/create", info("content", "second"), token);
        JSONObject list = post("post/getlist", info("pageNum", "1", "pageSize", "1"), token).getJSONObject("responseData");
        assertEquals("second", list.getJSONArray("posts").getJSONObject(0).getString("content"));
        assertTrue(list.getBooleanValue("hasNext"));

        post("post/addcomment", info("id", first, "message", "nice"), token);
        post("post/addlike", info("id", first), token);
        JSONObject comments = post("post/getcomment", info("id", first, "pageNum", "1"), token).getJSONObject("responseData");
        assertEquals("nice", comments.getJSONArray("comments").getJSONObject(0).getString("message"));
        JSONObject detail = post("post/info", info("id", first), token).getJSONObject("responseData").getJSONObject("post");
        assertEquals(1, detail.getIntValue("likeNum"));
        assertTrue(detail.getBooleanValue("isLike"));
        assertEquals(1, detail.getIntValue("commentNum"));
        assertEquals(Backend.CODE_FAILED, code(post("post/info", info("id", "404"), token)));
        assertEquals(Backend.CODE_FAILED, code(post("post/addcomment", info("id", first), token)));

        String bob = server.data().addUser("bob", "bob@example.org", "pw");
        post("user/follow", info("id", bob), token);
        JSONObject fans = post("user/fanlist", info("id", bob, "pageNum", "1", "pageSize", "10"), token).getJSONObject("responseData");
        assertEquals("ann", fans.getJSONArray("users").getJSONObject(0).getString("name"));
        assertFalse(fans.getJSONArray("users").getJSONObject(0).containsKey("password"));
    }

    @Test
    public void pushRuleBringsMatchingDealsIntoTheAlerts() throws Exception {
        server.data().addUser("ann", "ann@example.org", "pw");
        String token = post("user/login", info("email", "ann@example.org", "password", "pw"), null)
                .getJSONObject("responseData").getString("token");
        server.data().seed("deal", info("title", "Laptop sale", "store", "Shop A"));
        server.data().seed("deal", info("title", "Shoes", "store", "Shop A"));
        assertEquals(0, code(post("deal/subscription/submit", info("keyword", "laptop"), token)));
        assertEquals(1, post("deal/subscription/mine", info(), token).getJSONObject("responseData").getJSONArray("subscriptions").size());
        JSONObject alerts = post("deal/subscription/myAlerts", info("page", "1"), token).getJSONObject("responseData");
        assertEquals(1, alerts.getJSONArray("deals").size());
        assertEquals("Laptop sale", alerts.getJSONArray("deals").getJSONObject(0).getString("title"));
        assertEquals(Backend.CODE_FAILED, code(post("deal/subscription/submit", info(), token)));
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

    /** The request as RequestPkg builds it and HttpTransaction sends it to UrlDef.getBelvonorUrl(). */
    private static JSONObject post(String command, JSONObject commandInfo, String token) throws Exception {
        JSONObject holder = new JSONObject(new LinkedHashMap<>());
        holder.put(ProtocolBase.LABEL_PROTOCOLTYPE, ProtocolBase.LABEL_PROTOCOLTYPE_REQUEST);
        holder.put(ProtocolBase.LABEL_PROTOCOL, ProtocolBase.JSON_PROTOCOL_VERSION);
        holder.put(ProtocolBase.LABEL_COMMAND, command);
        if (token != null) {
            holder.put(ProtocolBase.TAG_COMMAND_TOKEN, token);
        }
        holder.put(ProtocolBase.TAG_SERVICEINFO, info(ProtocolBase.LABEL_SERVICE_CLIENTID, ""));
        holder.put(ProtocolBase.TAG_COMMAND_INFO, commandInfo);
        byte[] body = holder.toJSONString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(UrlDef.getBelvonorUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream;charset=utf-8");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("deal" + new String(body, StandardCharsets.UTF_8) + "moon").getBytes(StandardCharsets.UTF_8));
        c.setRequestProperty("DMAuthorization", String.format("%032x", new BigInteger(1, md5)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
