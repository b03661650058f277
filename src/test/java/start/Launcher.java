package start;

import android.app.Application;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.CalleTo.Common.UrlDef;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import com.mb.library.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        grantInstallTimePermissions(app);
        System.out.println("== " + app.getClass().getName() + " started: " + app.getPackageName());
        System.out.println("   screen " + App.screenWidth + "x" + App.screenHeight + " px, density " + App.density);
        System.out.println("   backend (" + App.ENV_MODE + "): " + UrlDef.getBelvonorUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        System.out.println("== " + main.getClass().getName() + " shows " + (page == null ? "no page" : page.getClass().getSimpleName()));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("   page " + f.getClass().getSimpleName() + (f.isVisible() ? " (visible)" : ""));
        }
        if (page instanceof MainFragment) {
            printHome((MainFragment) page);
        }
    }

    /** As a device does at install: the permissions the manifest asks for, but for the dangerous ones (asked for at run time). */
    private static void grantInstallTimePermissions(Application app) {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String name : asked == null ? new String[0] : asked) {
                PermissionInfo info = null;
                try {
                    info = app.getPackageManager().getPermissionInfo(name, 0);
                } catch (PackageManager.NameNotFoundException unknown) {
                    // a permission no package declares to this package manager: granted as asked
                }
                if (info == null || info.getProtection() != PermissionInfo.PROTECTION_DANGEROUS) {
                    Shadows.shadowOf(app).grantPermissions(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The home's category tabs and the titles of the rows its current page shows, once the answers are in (up to 15 s). */
    private static void printHome(MainFragment home) {
        ViewPager pager = home.requireView().findViewById(R.id.view_pager);
        String rows = "";
        for (int i = 0; i < 150 && (pager.getAdapter() == null || rows.isEmpty()); i++) {
            SystemClock.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            rows = rows(home);
        }
        PagerAdapter tabs = pager.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; tabs != null && i < tabs.getCount(); i++) {
            names.append(i == pager.getCurrentItem() ? " [" + tabs.getPageTitle(i) + "]" : " " + tabs.getPageTitle(i));
        }
        System.out.println("== home tabs:" + (names.length() == 0 ? " none" : names));
        System.out.println("   rows of the current page:" + (rows.isEmpty() ? " none" : rows));
    }

    /** The titles of the rows (their name or title view) that the current page's list shows after a layout pass. */
    private static String rows(MainFragment home) {
        ViewPager pager = home.requireView().findViewById(R.id.view_pager);
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return "";
        }
        Fragment current = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        View root = home.requireActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        RecyclerView list = current.getView() == null ? null : current.getView().findViewById(R.id.recycler_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[] {R.id.item_name, R.id.item_title, R.id.title}) {
                View title = row.findViewById(id);
                if (row.getHeight() > 0 && title instanceof TextView && ((TextView) title).length() > 0) {
                    out.append("\n     ").append(((TextView) title).getText());
                    break;
                }
            }
        }
        return out.toString();
    }
}
