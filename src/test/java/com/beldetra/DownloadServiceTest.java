/*
 * Robolectric tests that run DownloadService against a JDK HttpServer on the loopback address and
 * check that tasks end up as complete files in the store path. Each test fakes the connection
 * through the ConnectivityManager shadow, creates the service, sets and creates its store
 * directory and registers free space for it, then adds a DownTaskInfo keyed by m_itemid. The
 * download runs off the test thread, so most tests poll isDownloadCompleted until it turns true or
 * ten seconds pass. The last test shows that finishing posts the task's removal from the list to
 * the main looper.
 */
package com.beldetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldetra.downloadInfo.DownTaskInfo;
import com.beldetra.util.StorePathUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsAnAddedTaskIntoTheStorePathAndKeepsItAsDownloaded() throws Exception {
        // 17 bytes in UTF-8, compared later with the downloaded file's content.
        byte[] body = "release notes 1.2".getBytes(StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/files/notes.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The exact length is sent, so the client gets a Content-Length for the download.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        try {
            // A device on Wi-Fi.
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Marks a connected Wi-Fi network as the active one; the offline test shows that with
            // none the task is only kept.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            File dir = new File(service.getFilesDir(), "downloads");
            // setDefaultStorePath returns true here before the directory exists; it is created
            // just after.
            assertTrue(service.setDefaultStorePath(dir.getPath()));
            dir.mkdirs();
            // Registers 1000 blocks total, free and available for the directory, so a free-space
            // check made through StatFs sees room for the file.
            ShadowStatFs.registerStats(dir, 1000, 1000, 1000);

            DownTaskInfo task = new DownTaskInfo();
            // The item id is the key that addTask, isDownloadCompleted, isDownloadCompletedInSd
            // and getTaskInfo all use.
            task.m_itemid = "notes";
            task.mUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/notes.txt";
            task.mTitle = "Notes";
            assertTrue(service.addTask(task));

            long end = System.currentTimeMillis() + 10000;
            // The loop ends quietly on timeout; the asserts after it are what fail if the download
            // did not finish.
            while (!service.isDownloadCompleted("notes") && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }

            assertTrue(service.isDownloadCompletedInSd("notes"));
            DownTaskInfo done = service.getTaskInfo("notes");
            // The service set mHitFileName to a file directly inside the store directory.
            assertEquals(dir.getPath(), new File(done.mHitFileName).getParent());
            assertEquals("release notes 1.2", new String(Files.readAllBytes(new File(done.mHitFileName).toPath()), StandardCharsets.UTF_8));
            // setDefaultStorePath also set this static, which stays set for later tests in the
            // same process; each test sets its own directory anyway.
            assertEquals(dir.getPath(), StorePathUtils.DEFAULT_DL_SUBDIR);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void aTaskAddedOfflineIsKeptAndDownloadsAtTheNextStart() throws Exception {
        HttpServer http = notesServer();
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network, so the device reads as offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            storeDir(service);
            DownTaskInfo task = new DownTaskInfo();
            task.m_itemid = "notes";
            task.mUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/notes.txt";
            task.mTitle = "Notes";
            // addTask still returns true offline; the task is kept but not downloaded yet.
            assertTrue(service.addTask(task));

            // Back online, the service starts again and resumes the unfinished task.
            shadowOf(cm).setActiveNetworkInfo(wifi());
            // A second service instance, created once back online, finds the unfinished task and
            // downloads it, so the task outlives the first instance.
            DownloadService again = Robolectric.buildService(DownloadService.class).create().get();
            waitForDownload(again, "notes");
            assertTrue(again.isDownloadCompletedInSd("notes"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void aResumedTaskThatTheServerSendsWholeHoldsTheBodyOnce() throws Exception {
        HttpServer http = notesServer();
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(wifi());
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            File dir = storeDir(service);
            // A paused download left the first bytes; the server ignores the range and sends all.
            File partial = new File(dir, "notes.txt");
            // Seven bytes stand for what a paused download left behind.
            Files.write(partial.toPath(), "release".getBytes(StandardCharsets.UTF_8));
            DownTaskInfo task = new DownTaskInfo();
            task.m_itemid = "notes";
            task.mUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/notes.txt";
            task.mTitle = "Notes";
            task.mHitFileName = partial.getPath();
            // 17, the full size; with 7 on disk a resume would ask for the rest, but notesServer
            // sends all 17 bytes with a 200.
            task.mTotalSize = NOTES.length;
            assertTrue(service.addTask(task));

            waitForDownload(service, "notes");
            // The file must hold the 17 bytes once, not 24 (the 7 kept plus the 17 sent).
            assertEquals("release notes 1.2", new String(Files.readAllBytes(partial.toPath()), StandardCharsets.UTF_8));
        } finally {
            http.stop(0);
        }
    }

    /** A finished download leaves the task list on the main thread, not under a loop running there. */
    @Test
    public void aFinishedDownloadLeavesTheListOnTheMainThread() throws Exception {
        HttpServer http = notesServer();
        try {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(wifi());
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            storeDir(service);
            java.util.concurrent.CountDownLatch told = new java.util.concurrent.CountDownLatch(1);
            // Counts down when the observer reports mRunningStatus 200, the status this test takes
            // as finished.
            service.setObserver(info -> { if (info.mRunningStatus == 200) told.countDown(); });
            DownTaskInfo task = new DownTaskInfo();
            task.m_itemid = "notes";
            task.mUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/files/notes.txt";
            assertTrue(service.addTask(task));

            // Waits on the test thread while the download runs elsewhere; false after 10 seconds
            // fails the test.
            assertTrue(told.await(10, java.util.concurrent.TimeUnit.SECONDS));
            // Gives the worker time to finish what follows the status report, so the next assert
            // sees the state it leaves.
            Thread.sleep(300);
            // Still 1: the removal has been posted to the main looper, which has not run it yet.
            assertEquals(1, service.getTaskList().size());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Idling the main looper ran the removal, so the list is empty.
            assertEquals(0, service.getTaskList().size());
        } finally {
            http.stop(0);
        }
    }

    /**
     * Same text as the first test's body, used by notesServer and as the resumed task's total
     * size.
     */
    private static final byte[] NOTES = "release notes 1.2".getBytes(StandardCharsets.UTF_8);

    /**
     * The handler answers 200 with the whole of NOTES on every request and never reads request
     * headers, Range included.
     */
    private static HttpServer notesServer() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/files/notes.txt", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, NOTES.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(NOTES);
            }
        });
        http.start();
        return http;
    }

    private static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * Same steps as the first test: set the store path, create the directory and register its free
     * space; the directory is returned for tests that write into it.
     */
    private static File storeDir(DownloadService service) {
        File dir = new File(service.getFilesDir(), "downloads");
        assertTrue(service.setDefaultStorePath(dir.getPath()));
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        return dir;
    }

    /**
     * Returns on timeout without failing; callers assert on the result.
     */
    private static void waitForDownload(DownloadService service, String itemId) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!service.isDownloadCompleted(itemId) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }
}
