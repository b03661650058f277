package start;

import android.app.Application;

import com.CalleTo.Common.UrlDef;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric and prints what it shows: `bash run.sh` (not part of the test
 * run: the name is not a test's). The backend address is the app's own setting, given by the
 * system property belvonor.url when it is set.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        String url = System.getProperty("belvonor.url", "");
        if (!url.isEmpty()) {
            App.ENV_MODE = UrlDef.AppEnvMode.CUSTOM_URL;
            UrlDef.BELVONOR_URL_BY_CUSTOM = url;
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== " + app.getClass().getName() + " started: " + app.getPackageName());
        System.out.println("   screen " + App.screenWidth + "x" + App.screenHeight + " px, density " + App.density);
        System.out.println("   backend (" + App.ENV_MODE + "): " + UrlDef.getBelvonorUrl());
    }
}
