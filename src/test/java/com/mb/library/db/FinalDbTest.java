/*
 * A single Robolectric test stores a DealDetailBean in FinalDb on the application context and
 * reads it back. It then checks the result after an update and after lookups that must miss.
 */
package com.mb.library.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draleren.expressnews.model.bean.DealDetailBean;
import com.draleren.expressnews.store.DealBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache of deals seen: beans come back by class and id, an update replaces, others stay apart. */
@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

    @Test
    public void beansComeBackByIdAndUpdateReplaces() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
        DealDetailBean detail = new DealDetailBean();
        detail.setId("42");
        detail.setTitle("Shoes");
        detail.setShareUserCount(3);
        // Both the title and the share count are stored, and both come back from findById.
        db.save(detail);

        DealDetailBean found = db.findById("42", DealDetailBean.class);
        assertEquals("Shoes", found.getTitle());
        assertEquals(3, found.getShareUserCount());

        detail.setTitle("Boots");
        db.update(detail);
        // The update keeps id "42", so the stored row is replaced and the same lookup now returns
        // "Boots".
        assertEquals("Boots", db.findById("42", DealDetailBean.class).getTitle());

        // The same id asked for under DealBean finds nothing, because each bean class is stored
        // apart.
        assertNull(db.findById("42", DealBean.class));
        assertNull(db.findById("7", DealDetailBean.class));
    }
}
