package cache;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * After the caches on disk were cleared: drops what is still held in memory (the decoded images),
 * so that nothing cleared shows again.
 */
public final class CacheRefresher {
    private CacheRefresher() {
    }

    public static void refresh(Context context) {
        Glide.get(context.getApplicationContext()).clearMemory();
    }
}
