package com.CalleTo.CalleTo.ProtocalProcess.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.alibaba.fastjson.JSON;
import org.junit.Test;

public class ModelParsingTest {

    @Test
    public void readsAUserWithFollowStateAndCounts() {
        UserInfo user = JSON.parseObject("{\"id\":\"42\",\"name\":\"Ann\",\"isFollowed\":true,"
                + "\"isFollowingMe\":false,\"vip\":true,\"fansNum\":7,\"medals\":[{}]}", UserInfo.class);
        assertEquals("42", user.getId());
        assertTrue(user.getIsFollowed());
        assertFalse(user.getIsFollowingMe());
        assertTrue(user.getVip());
        assertEquals(7, user.getFansNum());
        assertEquals(1, user.getMedals().size());
    }

    @Test
    public void aWarehouseProductIsWhatTheServerSaysElseByItsSubType() {
        assertTrue(JSON.parseObject("{\"subType\":4}", SimpleProduct.class).isWareHouseSp());
        assertFalse(JSON.parseObject("{\"subType\":2}", SimpleProduct.class).isWareHouseSp());
        assertFalse(JSON.parseObject("{\"subType\":1,\"isDmSp\":false}", SimpleProduct.class).isWareHouseSp());
        SimpleProduct deal = JSON.parseObject("{\"type\":\"2\",\"awards\":[\"best\"]}", SimpleProduct.class);
        assertEquals("2", deal.getType());
        assertEquals("best", deal.awards.get(0));
    }
}
