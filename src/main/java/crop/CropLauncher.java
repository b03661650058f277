package crop;

import android.app.Activity;
import android.content.Intent;

import com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity;

/**
 * Opens the crop screen for one picked picture; the cropped file's path comes back under
 * ClipImageActivity.RESULT_PATH ("crop_image") with the given request code. The wanted ratio and
 * size go along as extras ("ratio", "width", "height"; 0 where the caller has none).
 */
public final class CropLauncher {
    private CropLauncher() {
    }

    public static void launch(Activity activity, String actionFrom, String path, float ratio, int width, int height, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("actionFrom", actionFrom);
        intent.putExtra("ratio", ratio);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, requestCode);
    }
}
