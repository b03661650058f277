/*
 * Loads images on a pool of background threads and hands each result back to a callback on the
 * thread that asked for it. setViewImage passes a callback to loadDrawable, which queues an
 * ImageThread. That thread checks the shared soft-reference cache, or else loads the image through
 * loadImageFromUrl and caches it, then posts the drawable to a Handler. The cache and the list of
 * filled views are shared state that recyleVmInView and recyleVm empty, recycling the cached
 * bitmaps.
 */
package com.mb.library.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.mb.library.app.AppUtil;
import com.mb.library.utils.file.FileUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * 图片加载
 */
public class AsyncImageLoader {
	public static final String TAG = "AsyncImageLoader";

	// SoftReference是软引用，是为了更好的为了系统回收变量
	// 强引用对象，不会被垃圾回收器回收。当内存不足时，都不会回收，所以该对象使用不当就有可能导致内存泄漏。
	// 软引用对象Object，只有在内存不足时，系统才会回收指定的对象。
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * Views that have received an image, so dealView can blank them before their bitmaps are
	 * recycled.
	 */
	private ArrayList<ImageView> imageViewCache = new ArrayList<ImageView>();

	// 线程池
	private BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
	/**
	 * The queue has no bound, so tasks beyond five running wait in it rather than starting more
	 * threads; threads above the core count stop after 5 idle seconds.
	 */
	private ThreadPoolExecutor threadPool = new ThreadPoolExecutor(5, 10, 5,
			TimeUnit.SECONDS, workQueue,
			new ThreadPoolExecutor.CallerRunsPolicy());

	/*
	 * 图片加载
	 */
	public void setViewImage(final ImageView v, String url) {
		loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Skips failed loads and drawables with no width, so the view keeps its current
				// image.
				if(imageDrawable != null && imageDrawable.getIntrinsicWidth() > 0){ //加载的图片不空且有大小
					try {
						v.setImageDrawable(imageDrawable); 
						// Each view is stored once even if it is loaded many times.
						if (!imageViewCache.contains(v)) {
							imageViewCache.add(v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, false);
	}


	/**
	 * 图片加载，使用缓存机制
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback, boolean isRound) {
		// The Handler binds to the looper of the calling thread, so the callback runs there; the
		// caller must have a looper, usually the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				callback.imageLoaded((Drawable) msg.obj, imageUrl);
			}
		};

		try {
			threadPool.execute(new ImageThread(handler, imageUrl, isRound));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result only arrives through the callback, so this method returns null in every case.
		return null;
	}

	class ImageThread implements Runnable {
		private Handler handler;
		private String imageUrl;
		private boolean isRound = true;

		public ImageThread(Handler handler, String imageUrl, boolean isRound) {
			this.handler = handler;
			this.imageUrl = imageUrl;
		}

		/**
		 * Only successful loads are cached and posted; when loading fails no message is sent and
		 * the callback is never called.
		 */
		public void run() {
			// A key whose soft reference was cleared is loaded again like a missing key.
			SoftReference<Drawable> softReference;
			// The cache is a plain HashMap shared by the pool threads, so every read and write
			// holds its lock.
			synchronized (imageCache) {
				softReference = imageCache.get(imageUrl);
			}
			Drawable cached = softReference != null ? softReference.get() : null;
			if (cached != null) {
				Message message = handler.obtainMessage(0, cached);
				handler.sendMessage(message);
			} else {
				Drawable drawable = loadImageFromUrl(imageUrl, isRound);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl,
								new SoftReference<Drawable>(drawable));
					}
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		}
	}

	// 释放内存
	final Handler mDealViewhandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				dealView();
				// The views are blanked first so they stop drawing bitmaps that are about to be
				// recycled.
				recyleImageVm();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posts the clean-up to the loader's Handler so the views are touched on that Handler's
	 * thread, even when the request comes from a worker thread.
	 */
	public void recyleVmInView() {
		mDealViewhandler.sendEmptyMessage(0);
	}

	/**
	 * Recycles and clears the cache directly on the calling thread without blanking the views.
	 */
	public void recyleVm() {
		try {
			recyleImageVm();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 回收缓存中的位图并清空缓存
	private void recyleImageVm() {
		ArrayList<SoftReference<Drawable>> aList;
		synchronized (imageCache) {
			// Copies the values under the lock so the recycling loop runs without holding it.
			aList = new ArrayList<SoftReference<Drawable>>(
					imageCache.values());
		}
		int aSize = aList.size();
		for (int i = 0; i < aSize; i++) {
			SoftReference<Drawable> aSoftReference = aList.get(i);
			Drawable drawable = aSoftReference.get();
			// Entries the garbage collector already cleared have nothing left to recycle.
			if (drawable == null) {
				continue;
			}
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Clearing afterwards means the next request for any key loads the image again.
		synchronized (imageCache) {
			imageCache.clear();
		}
		aList.clear();
	}

	// 清除已显示图片的控件
	private void dealView() {
		try {
			int aSize = imageViewCache.size();
			for (int i = 0; i < aSize; i++) {
				imageViewCache.get(i).setImageBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络地址获取图片
	 */
	public Drawable loadImageFromUrl(String imageUrl, boolean isRound) {
		Drawable drawable = null;
		if (imageUrl != null) {
			try {
				// The URL maps to a local file path; an existing file is decoded directly,
				// otherwise the image is downloaded to that path first and then decoded.
				String filePath = FileUtil.getPhotoPath(imageUrl);
				if (FileUtil.isEixstsFile(filePath)) {
					drawable = Drawable.createFromPath(filePath);
				} else {
					if (ImageDownload.save(imageUrl)) {
						drawable = Drawable.createFromPath(filePath);
					}
				}
			}  catch (OutOfMemoryError e) {
				e.printStackTrace();
				Log.v(TAG, TAG);
				recyleVmInView();
			}catch (Exception e) {
			}
		}
		return drawable;
	}

	/**
	 * 获取4角圆图片
	 */
	public BitmapDrawable getRoundedDrawable(String filePath) {
		// Decodes the file and rounds its corners with a radius of 5.
		return AppUtil.BitmapToDrawable(AppUtil.getRoundedCornerBitmap(BitmapFactory.decodeFile(filePath), 5));
	}

	// 回调
	public interface ImageCallback {
		// 回调，接口
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}
}
