package com.draleren.expressnews.dataengine.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.history.HistoryRepository;
import app.history.model.SubmitFailure;
import app.ugc.share.FailureReporter;
import dao.SubmitFailureDao;

/** The DAOs the app database hands out: failed-submit reports and recently used emoji. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseDaoTest {

    @Test
    public void keepsFailedSubmitsUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        FailureReporter.saveFailure(context, 2, 3, 500);
        SubmitFailureDao dao = AppDatabase.getInstance(context).getSubmitFailureDao();
        List<SubmitFailure> stored = dao.getAll();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(500), stored.get(0).getCode());
        dao.deleteById(stored.get(0).getId());
        assertEquals(0, dao.getAll().size());
    }

    @Test
    public void listsRecentEmojiNewestFirst() throws InterruptedException {
        HistoryRepository history = HistoryRepository.getInstance(RuntimeEnvironment.getApplication());
        history.insert("[smile]");
        Thread.sleep(5);
        history.insert("[cry]");
        assertEquals(Arrays.asList("[cry]", "[smile]"), history.getAll());
    }
}
