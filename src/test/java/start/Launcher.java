package start;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.CalleTo.Common.UrlDef;
import com.draleren.expressnews.main.MainActivity;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

/**
 * Starts the app and its launcher screen (MainActivity) under Robolectric and prints what it shows: `bash run.sh` (not part of the test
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        System.out.println("== " + main.getClass().getName() + " shows " + (page == null ? "no page" : page.getClass().getSimpleName()));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("   page " + f.getClass().getSimpleName() + (f.isVisible() ? " (visible)" : ""));
        }
    }
}
