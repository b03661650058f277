/*
 * Robolectric tests of shared helpers that other code builds on. They cover analytics key building
 * and hit formatting, dp-to-pixel conversion against App.density, and FileUtil's cache, post-cache
 * and image paths. They also cover fastjson parsing of ApiResponse2 and EventBus reached through
 * its three accessors. The density test changes a static field and restores it in a finally block.
 */
package com.draleren.expressnews.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.DmUtils;
import com.mb.library.utils.file.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import display.DensityUtil;
import io.reactivex.rxjava3.disposables.Disposable;

/** The rules of the shared classes that others build on: keys, sizes, files, responses, the bus. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void pageKeysAndHits() {
        // Surrounding spaces are trimmed and page: is put in front; a null page gives an empty
        // string rather than a key.
        assertEquals("page:dealdetail", AnalyticsKeyBuilder.pageKeyFor(" dealdetail "));
        // With a null page, the already prefixed value is used as it stands.
        assertEquals("query:shoes", AnalyticsKeyBuilder.pageKeyWithPrefix(null, "query:shoes"));
        assertEquals("", AnalyticsKeyBuilder.pageKeyFor(null));
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "deal";
        event.dealId = "42";
        // Only the two fields the test set appear, in braces after the page key.
        assertEquals("dm-deal-click / click-x page=page:home {category=deal, dealId=42}",
                AnalyticsTracker.hit("dm-deal-click", "click-x", null, "page:home", event));
    }

    @Test
    public void dpRoundsAndKeepsTinySizesVisible() {
        float density = App.density;
        try {
            App.density = 2.625f;
            // At density 2.625, 10 dp is 26.25 px, which rounds to 26.
            assertEquals(26, DensityUtil.dp2px(10));
            // 0.1 dp is 0.2625 px and would round to 0; a nonzero size is kept at 1 px, -0.1 dp
            // likewise at -1 px, while 0 stays 0.
            assertEquals(1, DensityUtil.dpToPx(0.1f));
            assertEquals(-1, DensityUtil.dp(-0.1f));
            assertEquals(0, DensityUtil.toPx(0));
        } finally {
            // Restoring the density keeps the changed value from leaking into later tests in the
            // same process.
            App.density = density;
        }
    }

    @Test
    public void filesRoundTripAndMissingOnesReadAsNull() {
        FileUtil.reSetDir();
        String path = FileUtil.DIR_CACHE + "a1-test";
        // The file is created from directory and name given apart, while path joins them by plain
        // concatenation, so both must name the same file for the checks below to pass.
        assertTrue(FileUtil.createNewFile(FileUtil.DIR_CACHE, "a1-test", "hello".getBytes(StandardCharsets.UTF_8)));
        assertTrue(FileUtil.isEixstsFile(path));
        assertTrue(FileUtil.copyfile(path, path + "-copy"));
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), FileUtil.getFileContent(path + "-copy"));
        assertTrue(FileUtil.delFile(path));
        // Once the file is deleted, reading it gives null rather than throwing.
        assertNull(FileUtil.getFileContent(path));
        // With true, getUniqFilename creates the file it names, and two calls in a row give
        // different names.
        String unique = FileUtil.getUniqFilename(FileUtil.DIR_POST_CACHE, "_photo.jpg", true);
        assertTrue(new File(unique).exists());
        assertFalse(unique.equals(FileUtil.getUniqFilename(FileUtil.DIR_POST_CACHE, "_photo.jpg", true)));
        FileUtil.cleanPostCacheDir();
        assertFalse(new File(unique).exists());
        // Image cache paths are DIR_IMAGE followed by encryptByMD5 of the URL; the next line pins
        // encryptByMD5 to the standard lowercase hex MD5 digest of abc.
        assertEquals(FileUtil.DIR_IMAGE + new DmUtils().encryptByMD5("http://x/y.jpg"), FileUtil.getPhotoPath("http://x/y.jpg"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new DmUtils().encryptByMD5("abc"));
    }

    @Test
    public void responsesParseTheirPayloadAndCodes() {
        // A result code of 0 counts as success; responseData, hasMore and total map to getData,
        // isHasMore and getTotal.
        ApiResponse2<List<String>> ok = JSON.parseObject(
                "{\"result\":{\"code\":0,\"tips\":\"\"},\"responseData\":[\"a\",\"b\"],\"hasMore\":true,\"total\":7}",
                new com.alibaba.fastjson.TypeReference<ApiResponse2<List<String>>>() {});
        assertTrue(ok.isSuccess());
        assertEquals("[a, b]", String.valueOf(ok.getData()));
        assertTrue(ok.isHasMore());
        assertEquals(7, ok.getTotal());
        // Parsed with the raw class, so the payload type is Object; code 1004 must equal
        // ApiResponse.CODE_NOT_LOGIN, and tips becomes the error text.
        ApiResponse2<Object> notLoggedIn = JSON.parseObject(
                "{\"result\":{\"code\":1004,\"tips\":\"login\"}}", ApiResponse2.class);
        assertFalse(notLoggedIn.isSuccess());
        assertEquals(ApiResponse.CODE_NOT_LOGIN, notLoggedIn.getCode());
        assertEquals("login", notLoggedIn.getError());
        // A newly made response is not successful, and after setSuccess(false) its result code
        // reads CODE_FAILD_UNKNOWN.
        ApiResponse2<Object> built = new ApiResponse2<>();
        assertFalse(built.isSuccess());
        built.setSuccess(true);
        assertTrue(built.isSuccess());
        built.setSuccess(false);
        assertEquals(ApiResponse.CODE_FAILD_UNKNOWN, built.getResultCode());
    }

    @Test
    public void busDeliversToThoseListeningOnly() {
        List<Object> got = new ArrayList<>();
        // before is posted while no one listens, so the later subscriber never receives it.
        EventBus.getInstance().post("before");
        // getDefault, getBus and getInstance must reach one bus for one to arrive; the String
        // filter keeps the Integer 2 out of got.
        Disposable d = EventBus.getDefault().toObservable(String.class).subscribe(got::add);
        EventBus.getBus().send("one");
        EventBus.getInstance().post(2);
        // After dispose, after is not received, so got holds only one.
        d.dispose();
        EventBus.getInstance().post("after");
        assertEquals("[one]", got.toString());
    }
}
