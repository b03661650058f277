/*
 * Builds a shareable image from a layout filled with a bean, then reports a saved file path.
 * capture posts work to the main looper, where the bean is checked, the content view is inflated
 * and measured at screen width, and the bean is bound to it. Image loads and background tasks each
 * add one to a pending count, and each completion takes one away. When the count reaches zero,
 * startCapture runs; subclasses can draw the view with captureView and save it with
 * saveBitmapAsync. Success or failure goes to the callback and also wakes any thread blocked in
 * captureAndWait.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.request.target.Target;

import background.BackgroundExecutor;
import city.CityProvider;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import crash.ErrorReporter;
import app.image2.GlideImageUtils;
import app.net.UrlParamUtils;
import share.ShareImageHelper;
import app.storage.FileCache;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * T is the bean type; one instance keeps a single content view, which every later capture reuses.
 */
public abstract class ShareImageCapture<T> {
    protected final Context context;
    protected final Handler handler;
    protected final String captureDir;
    private final CaptureCallback<T> callback;
    /**
     * Monitor for captureAndWait; guards finished, which the main thread sets and the waiting
     * thread reads.
     */
    private final Object lock = new byte[0];
    protected View contentView;
    /**
     * Result returned by captureAndWait: null after a failure, and empty when startCapture is not
     * overridden.
     */
    private String savedPath;
    private boolean finished;

    /**
     * Image loads and tasks still outstanding for the current bean; processBean adds to it and
     * never resets it.
     */
    private int pendingCount;

    public ShareImageCapture(Context context, CaptureCallback<T> callback) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
        // The directory is the cache root plus "capture"; the constructor deletes it, so files
        // saved by earlier instances are removed.
        this.captureDir = FileCache.getCacheRoot(context) + File.separator + "capture" + File.separator;
        FileCache.removeDirRecursive(captureDir);
    }

    private void inflateContent(@Nullable ViewGroup parent, T bean) {
        int layoutRes = getLayoutRes(bean);
        // attachToRoot is false, so a parent only supplies layout params and the view is never
        // added to it.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        // A view with no parent is never laid out by a window, so it is sized here by hand.
        if (parent == null) {
            layoutAndMeasure(view, App.screenShortSide, App.screenLongSide);
        }
        this.contentView = view;
    }

    protected abstract int getLayoutRes(T bean);

    protected abstract boolean isValid(T bean);

    protected void onPrepare() {

    }

    protected abstract List<ImageItem> getImageItems(T bean);

    protected List<CaptureTask> getTaskItems(T bean) {
        return null;
    }

    /**
     * The default posts startCapture only at zero, so an override that skips super would keep the
     * capture from starting.
     */
    protected void onPendingChanged(int pending) {
        if (pending == 0)
            handler.post(this::startCapture);
    }

    private void decrementPending() {
        // Pre-decrement passes the new count, e.g. 3 becomes 2 and 2 is reported.
        onPendingChanged(--pendingCount);
    }

    private void runTask(CaptureTask task) {
        task.run();
        // The task runs on a background thread, but the decrement is posted to the main handler,
        // so tasks change pendingCount only there.
        handler.post(this::decrementPending);
    }

    protected abstract void bindBean(T bean);

    private void processBean(T data) {
        if (data == null) {
            fail("null bean");
            return;
        }
        if (!isValid(data)) {
            fail("invalid capture bean got");
            return;
        }
        // Reuses a content view created earlier, such as one made by getOrCreateView with a
        // parent.
        getOrCreateView(null, data);
        bindBean(data);
        List<ImageItem> images = getImageItems(data);
        List<CaptureTask> tasks = getTaskItems(data);
        // Example: 2 images and 1 task give a count of 3, so capture starts after the third
        // completion.
        if (images != null) {
            pendingCount += images.size();
        }
        if (tasks != null) {
            pendingCount += tasks.size();
        }
        // With nothing pending, capture starts at once; otherwise images and tasks are started here.
        if (pendingCount == 0) {
            onPendingChanged(0);
        } else {
            // One listener serves every image; a failed load counts as done just like a loaded
            // one. Returning false lets Glide still apply the resource or the error drawable.
            RequestListener listener = new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    pendingCount--;
                    onPendingChanged(pendingCount);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    pendingCount--;
                    onPendingChanged(pendingCount);
                    return false;
                }
            };

            // The same drawable covers placeholder, error and null URL, so an image slot never
            // stays blank in the capture.
            RequestOptions options = new RequestOptions()
                    .placeholder(au.com.belvonor.android.R.drawable.deal_placeholder)
                    .error(au.com.belvonor.android.R.drawable.deal_placeholder)
                    .fallback(au.com.belvonor.android.R.drawable.deal_placeholder);
            if (images != null) {
                for (ImageItem item : images) {
                    GlideImageUtils.loadWithListenerAndTransition(context, item.imageView, item.url, options, listener);
                }
            }
            if (tasks != null) {
                for (CaptureTask task : tasks) {
                    BackgroundExecutor.execute(() -> runTask(task));
                }
            }
        }
    }

    public abstract View getSecondaryView();

    /**
     * Only the first call inflates; later calls ignore both parent and bean.
     */
    public View getOrCreateView(ViewGroup parent, T bean) {
        if (contentView == null) {
            inflateContent(parent, bean);
        }
        return contentView;
    }

    public View getView() {
        return contentView;
    }

    public void capture(T bean) {
        // Posting makes processBean run on the main looper even when called from a background
        // thread, as captureAndWait is.
        handler.post(() -> processBean(bean));
    }

    /**
     * A null or empty path counts as failure.
     */
    private void onSaved(String path) {
        if (!TextUtils.isEmpty(path)) {
            succeed(path);
        } else {
            fail("save failed");
        }
    }

    private void saveAndReport(Bitmap bitmap, boolean recycle) {
        String path = saveBitmapToFile(bitmap, recycle);
        // The path is computed on the calling thread (a background one via saveBitmapAsync) and
        // reported on the main thread.
        handler.post(() -> onSaved(path));
    }

    public static Bitmap captureViewDefault(View view, Bitmap.Config config) {
        return captureView(view, config, false);
    }

    public static Bitmap captureView(View view, Bitmap.Config config, boolean borrowCache) {
        if ( view == null )
            return null;

        boolean isScrollView = (view instanceof ScrollView);

        // A ScrollView always takes the drawing path below, so its full scrolled content is drawn
        // rather than a cache.
        if (borrowCache && !isScrollView) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap cachedBitmap = view.getDrawingCache();
            // When no cache is built, the code falls through to drawing onto a new bitmap.
            if (cachedBitmap != null) {
                Bitmap bitmap = Bitmap.createBitmap(cachedBitmap);
                return bitmap;
            }
        }

        // Ordinary views use their measured height; a ScrollView uses its first child's height, so
        // off-screen content is included.
        int height = view.getMeasuredHeight();
        if (isScrollView) {
            ScrollView scrollView = (ScrollView) view;
            View childView = scrollView.getChildAt(0);
            height = childView.getHeight();
        }

        // A null result reaches saveBitmapToFile as nothing to save, which ends as a "save failed"
        // failure.
        if ( height == 0 )
            return null;

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, config);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    private void layoutAndMeasure(View view, int width, int height) {
        // The first layout gives bounds before measuring; width is EXACTLY while height is
        // UNSPECIFIED, so the view grows to its content. The height argument is used only in this
        // first layout.
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
    }

    /**
     * The callback runs before savedPath is cleared and waiters are woken.
     */
    public void fail(String failMessage) {
        CaptureCallback<T> cb = callback;
        if (cb != null) {
            cb.onCaptureFailed();
        }
        ErrorReporter.instance.report(new Throwable("capture failed,reason:" + failMessage));
        // Wakes captureAndWait even on failure; savedPath is cleared so no earlier path is returned.
        this.savedPath = null;
        notifyWaiters();
    }

    private void notifyWaiters() {
        // finished is set under the lock so a waiter re-checking it after a spurious wakeup sees
        // the final state.
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
    }

    public void succeed(String savedPath) {
        CaptureCallback<T> cb = callback;
        if (cb != null) {
            cb.onCaptured(this, savedPath);
        }
        this.savedPath = savedPath;
        notifyWaiters();
    }

    /**
     * Goes straight to succeed, so an empty path is reported as success here, while onSaved would
     * treat it as failure.
     */
    private void reportEmpty() {
        succeed("");
    }

    // Blocks the calling thread until the capture reports success or failure.
    public String captureAndWait(T data) {
        // The lock is held while capture is posted, so the main thread cannot notify before wait
        // releases it. Calling this on the main thread deadlocks, because processBean could never
        // run. An interrupt returns early with a null path and keeps the thread's interrupt status.
        synchronized (lock) {
            // Reset before posting, so a finished flag left by an earlier capture does not return
            // at once.
            finished = false;
            savedPath = null;
            capture(data);
            try {
                while (!finished) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Read after the lock is released; a later capture could already have changed it.
        return this.savedPath;
    }

    /**
     * The default runs the onPrepare hook and then posts an empty success on a later main-loop
     * turn.
     */
    protected void startCapture() {
        onPrepare();
        handler.post(this::reportEmpty);
    }

    /**
     * Receives the result on the main thread, before captureAndWait is woken.
     */
    public interface CaptureCallback<T> {
        void onCaptureFailed();

        void onCaptured(final ShareImageCapture<T> bean, String path);
    }

    /** The callback under the names the share screens use: onSuccess(capture, path) and onFailure(). */
    public interface ShareCardCallback<T> extends CaptureCallback<T> {
        void onSuccess(ShareImageCapture<T> capture, String path);

        void onFailure();

        @Override
        default void onCaptureFailed() {
            onFailure();
        }

        @Override
        default void onCaptured(ShareImageCapture<T> bean, String path) {
            onSuccess(bean, path);
        }
    }

    public String saveBitmapToFile(Bitmap bitmap, boolean recycle) {
        // A null or recycled bitmap yields null, which onSaved reports as failure.
        if (bitmap != null && !bitmap.isRecycled()) {
            String name = createFileName();
            String filePath = ShareImageHelper.saveBitmap(context, bitmap, name, captureDir);
            // The bitmap is recycled only on request, and only if saving did not already recycle
            // it.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return filePath;
        }
        return null;
    }

    public void saveBitmap(Bitmap bitmap) {
        saveBitmapAsync(bitmap, false);
    }

    public void saveBitmapAsync(final Bitmap bitmap, final boolean recycle) {
        BackgroundExecutor.execute(() -> saveAndReport(bitmap, recycle));
    }

    /**
     * getView returns contentView, so that view's cache is cleared twice; the secondary view comes
     * from the subclass.
     */
    public void clearDrawingCaches() {
        View view = contentView;
        destroyDrawingCache(view);
        destroyDrawingCache(getView());
        destroyDrawingCache(getSecondaryView());
    }

    protected void destroyDrawingCache(View view) {
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
    }

    protected <D extends ViewDataBinding> D bindDataBinding() {
        // Binds the already inflated content view rather than inflating a new one.
        return DataBindingUtil.bind(contentView);
    }

    public String createFileName() {
        // The name is the current time in milliseconds plus ".jpg".
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Only the first occurrence of the regional host is replaced. Example: type "deal", id "42"
     * gives utm_content "deal_42"; a null type gives "null_42".
     */
    protected String buildShareUrl(String url, String type, String id) {
        String designateShareUrl = url;
        if (url != null && url.contains("regional-site.example")) {
            designateShareUrl = url.replaceFirst("regional-site.example", "main-site.example");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("utm_source", "image");
        map.put("utm_medium", "social");
        map.put("utm_campaign", "android_image_share");
        map.put("utm_content", (type + "_") + id);
        return UrlParamUtils.addQueryParams(designateShareUrl, map);
    }

    /**
     * Like buildShareUrl, but also adds "s" and appends the current city, e.g. "deal_42_" followed
     * by the city.
     */
    protected String buildShareUrlWithParams(String url, String type, String id) {
        String designateShareUrl = url;
        if (url != null && url.contains("regional-site.example")) {
            designateShareUrl = url.replaceFirst("regional-site.example", "main-site.example");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("utm_source", "image");
        map.put("utm_medium", "social");
        map.put("utm_campaign", "android_image_share");
        map.put("s", "android_image_share");
        map.put("utm_content", type + "_" + id + "_" + CityProvider.getCity(App.getInstance()));
        return UrlParamUtils.addQueryParams(designateShareUrl, map);
    }

    /**
     * Runs on a background thread; it counts as complete once run returns.
     */
    public interface CaptureTask {
        void run();
    }
}
