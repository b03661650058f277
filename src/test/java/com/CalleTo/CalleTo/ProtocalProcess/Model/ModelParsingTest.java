/*
 * Checks that fastjson and Gson fill three model classes from JSON as their accessors expect: a
 * user's flags and counts, a product's warehouse test and type, and a tag's id and small icon.
 * Each test parses a short literal and reads the result back through getters, public fields or
 * static helpers.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import au.com.belvonor.android.R;
import model.TagInfo;
import org.junit.Test;

public class ModelParsingTest {

    @Test
    public void readsAUserWithFollowStateAndCounts() {
        // fastjson fills the boolean flags that getIsFollowed, getIsFollowingMe and getVip read
        // back.
        UserInfo user = JSON.parseObject("{\"id\":\"42\",\"name\":\"Ann\",\"isFollowed\":true,"
                + "\"isFollowingMe\":false,\"vip\":true,\"fansNum\":7,\"medals\":[{}]}", UserInfo.class);
        assertEquals("42", user.getId());
        assertTrue(user.getIsFollowed());
        assertFalse(user.getIsFollowingMe());
        assertTrue(user.getVip());
        assertEquals(7, user.getFansNum());
        // An empty object still counts as one medal.
        assertEquals(1, user.getMedals().size());
    }

    @Test
    public void aWarehouseProductIsWhatTheServerSaysElseByItsSubType() {
        // subType 4 makes isWareHouseSp true; subType 2, and subType 1 with isDmSp false, make it
        // false.
        assertTrue(JSON.parseObject("{\"subType\":4}", SimpleProduct.class).isWareHouseSp());
        assertFalse(JSON.parseObject("{\"subType\":2}", SimpleProduct.class).isWareHouseSp());
        assertFalse(JSON.parseObject("{\"subType\":1,\"isDmSp\":false}", SimpleProduct.class).isWareHouseSp());
        // type stays the string "2"; awards is a public list filled in order.
        SimpleProduct deal = JSON.parseObject("{\"type\":\"2\",\"awards\":[\"best\"]}", SimpleProduct.class);
        assertEquals("2", deal.getType());
        assertEquals("best", deal.awards.get(0));
    }

    @Test
    public void aTagKeepsItsNumericIdAsWholeNumberTextAndGetsTheSmallIconOfItsType() {
        // Gson sees the id as the number 12.0, yet getId gives "12" with no decimal part.
        TagInfo tag = new Gson().fromJson("{\"id\":12.0,\"type\":\"brand\",\"title\":\"Nike\"}", TagInfo.class);
        assertEquals("12", tag.getId());
        assertEquals(R.drawable.svg_ic_tag_brand_small, TagInfo.getSmallResIconForTag(tag.getType()));
        // A type with no icon of its own, and null, both fall to the topic icon.
        assertEquals(R.drawable.svg_ic_tag_topic_small, TagInfo.getSmallResIconForTag("coupon"));
        assertEquals(R.drawable.svg_ic_tag_topic_small, TagInfo.getSmallResIconForTag(null));
    }
}
