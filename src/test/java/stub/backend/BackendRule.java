package stub.backend;

import com.CalleTo.Common.UrlDef;
import com.mb.library.app.App;

import org.junit.rules.ExternalResource;

/**
 * For the screens' tests: starts the backend stand-in on a free port and points the app's own
 * server setting at it (App.ENV_MODE = CUSTOM_URL, UrlDef.BELVONOR_URL_BY_CUSTOM), as
 * ServerManagerActivity does; afterwards stops it and sets the release address back.
 * Use: {@code @Rule public BackendRule backend = new BackendRule();} then seed {@code backend.data()}.
 */
public class BackendRule extends ExternalResource {

    private BackendServer server;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    protected void before() throws Throwable {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        server = new BackendServer().start(0);
        App.ENV_MODE = UrlDef.AppEnvMode.CUSTOM_URL;
        UrlDef.BELVONOR_URL_BY_CUSTOM = server.url();
        // An install-time permission the manifest asks for, as a device grants it: the protocol
        // requests check it before they send.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // A new process's LocalBroadcastManager: the one kept in its static field still holds the
        // receivers of the screens that earlier tests left open, which would get this test's broadcasts.
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        // Likewise its FileProvider: the roots kept in its static cache name the folders of the test that first shared a file.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Override
    protected void after() {
        server.stop();
        // The app's requests still out fail now that the stand-in is down. Their answers are posted while
        // this test's main looper is still to be reset, not into the next test's start, where a toast that
        // one shows cannot be made.
        java.util.concurrent.ThreadPoolExecutor io = (java.util.concurrent.ThreadPoolExecutor) executor.AppExecutors.getExecutor();
        for (long end = System.currentTimeMillis() + 2000; io.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        App.ENV_MODE = UrlDef.AppEnvMode.RELEASE;
        UrlDef.BELVONOR_URL_BY_CUSTOM = "";
        // A screen that a test leaves open keeps the crash handler it installed (the composers
        // save a draft and end the process there, and put the old one back only in onDestroy):
        // the next test's stray background error would end the whole test run.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // The Facebook SDK keeps its signed-in user in a static field: the next test starts with none.
        if (com.facebook.FacebookSdk.isInitialized()) {
            com.facebook.AccessToken.setCurrentAccessToken(null);
        }
        // The windows of the screens a test leaves open come down: an answer or a tick that reaches one late would
        // lay its page out (and run its layout listeners) while the next test's app is still being made.
        for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
            for (android.app.Activity open : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                android.view.View page = open.getWindow().peekDecorView();
                if (page != null && page.isAttachedToWindow()) {
                    open.getWindowManager().removeViewImmediate(page);
                }
            }
        }
    }

    /** The stand-in's data: addUser, seed, load. */
    public Backend data() {
        return server.backend();
    }

    public String url() {
        return server.url();
    }

    /** The stand-in's port, for a test that stops it and starts it again at the same address. */
    public int port() {
        return Integer.parseInt(url().substring(url().lastIndexOf(':') + 1));
    }

    /** The stand-in itself, for a test that stops it and starts it again. */
    public BackendServer server() {
        return server;
    }
}
