package com.draleren.expressnews.album.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the device's storage into the photo grids: each file is decoded off the main
 * thread, scaled down by the given factor (and never wider or taller than the screen), kept in a
 * memory cache, and shown only if the view's tag still names that file (grid rows are recycled).
 */
public class SDCardImageLoader {
    private final int screenW;
    private final int screenH;
    private final LruCache<String, Bitmap> cache;
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SDCardImageLoader(int screenW, int screenH) {
        this.screenW = screenW;
        this.screenH = screenH;
        int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
        final String key = filePath + "#" + smallRate;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageBitmap(null);
        executor.execute(() -> {
            final Bitmap bitmap = decode(filePath, smallRate);
            if (bitmap == null) {
                return;
            }
            cache.put(key, bitmap);
            handler.post(() -> {
                if (filePath.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decode(String filePath, int smallRate) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = Math.max(1, smallRate);
        while (screenW > 0 && screenH > 0
                && (options.outWidth / sample > screenW || options.outHeight / sample > screenH)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
