/*
 * Builds HTML fragments for a web-based editor view: stylesheets wrapped in a style element and
 * the event script wrapped in a script element. Each reader prefers a copy under the app's files
 * directory (the web_src folder, with paths from the three path methods) when that file exists,
 * and falls back to a bundled asset otherwise. Read failures are only printed, so callers still
 * get the wrapping tags, with partial or empty content. The script fragment opens by closing a
 * div, so it is meant to follow markup that opened one.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mb.library.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EditorAssets {
    /**
     * Same as readStyleSheet with no extra CSS appended.
     */
    public static String readStyleSheetOrDefault(@NonNull Context context, String path, String fileName) {
        return readStyleSheet(context, path, fileName, null);
    }

    public static String readStyleSheet(@NonNull Context context, String path, String fileName, String autoCss) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n<style>\n");
        String line;
        InputStreamReader reader = null;
        try {
            // An empty path, or a file that does not exist, sends the read to the asset named
            // fileName; the file copy is read with the platform default charset, the asset
            // explicitly as UTF-8.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                reader = new InputStreamReader(new FileInputStream(path));
            } else {
                reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            }
            BufferedReader bufferedReader = new BufferedReader(reader);
            line = bufferedReader.readLine();
            // Lines are re-joined with a newline after each, so a one-line file a{} with no
            // autoCss yields newline, <style>, newline, a{}, newline, newline, </style>, newline.
            while (line != null) {
                builder.append(line);
                builder.append("\n");
                line = bufferedReader.readLine();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Extra CSS goes after the file content and inside the same style element, so its rules
        // come later in the cascade than the loaded sheet.
        if (!TextUtils.isEmpty(autoCss)) {
            builder.append(autoCss);
        }
        builder.append("\n</style>\n");
        return builder.toString();
    }

    public static String readEditorScript(@NonNull Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n</div>\n");
        builder.append("<script type=\"text/javascript\">\n");
        String line;
        InputStreamReader reader = null;
        try {
            // Uses the downloaded guide_event.js when present, else the bundled
            // editor-event_default.js asset.
            String scriptPath = guideScriptPath();
            if (!TextUtils.isEmpty(scriptPath) && new File(scriptPath).exists()) {
                reader = new InputStreamReader(new FileInputStream(scriptPath));
            } else {
                reader = new InputStreamReader(context.getAssets().open("editor-event_default.js"), "UTF-8");
            }
            BufferedReader bufferedReader = new BufferedReader(reader);
            line = bufferedReader.readLine();
            while (line != null) {
                builder.append(line);
                builder.append("\n");
                line = bufferedReader.readLine();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        builder.append("\n</script>\n");
        return builder.toString();
    }

    public static Context createLocalizedContext(Context context) {
        // Below API 23 (M) the context is rebuilt from a fresh, empty Configuration; on M and
        // above the given context is returned unchanged.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            return context.createConfigurationContext(config);
        }
        return context;
    }

    public static String readDealStyleSheet(@NonNull Context context) {
        return readStyleSheetOrDefault(context, dealStylePath(), "deal_default.css");
    }

    public static String readGuideStyleSheet(@NonNull Context context) {
        return readStyleSheet(context, guideStylePath(), "guide_style_default.css", null);
    }

    public static String readGuideStyleSheetWith(@NonNull Context context, String autoCss) {
        return readStyleSheet(context, guideStylePath(), "guide_style_default.css", autoCss);
    }

    public static String dealStylePath() {
        // All three paths are built the same way: the app's internal files directory, then
        // web_src, then a fixed file name; App.getInstance() must be available when these are
        // called.
        return App.getInstance().getFilesDir().getAbsolutePath() + File.separator
              + "web_src" + File.separator + "deal_detail.css";
    }

    public static String guideStylePath() {
        return App.getInstance().getFilesDir().getAbsolutePath() + File.separator
              + "web_src" + File.separator + "guide_detail_style.css";
    }

    public static String guideScriptPath() {
        return App.getInstance().getFilesDir().getAbsolutePath() + File.separator
              + "web_src" + File.separator + "guide_event.js";
    }

}
