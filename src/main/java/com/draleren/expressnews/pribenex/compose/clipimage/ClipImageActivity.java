/*
 * Lets the user crop a local image file and hands the cropped result back to the calling activity.
 * onCreate decodes the image at a reduced size, turns it upright from its EXIF rotation and gives
 * it to ClipImageLayout, which does the cropping. Pressing the OK button or the title's right
 * button crops the bitmap and saves it as a JPEG in the post cache directory. Both return a result
 * intent that carries the file path and uCrop-style extras. Callers must open this screen through
 * startActivity so that the path extra is present.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belvonor.android.R;
import com.mb.library.ui.core.internal.OnTitleClickListener;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.file.FileUtil;
import image.ImageSizeUtil;
import com.mb.library.utils.text.LanguageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ClipImageActivity extends Activity implements View.OnClickListener, OnTitleClickListener {

    public static final String RESULT_PATH = "crop_image";
	private static final String KEY = "path";
	protected TopTitleView mTopTitleView;
	
	private ClipImageLayout mClipImageLayout = null;

	/**
	 * The requestCode is passed through to startActivityForResult, so the caller's
	 * onActivityResult gets the cropped file's path under RESULT_PATH.
	 */
	public static void startActivity(Activity activity, String actionFrom, String path,int requestCode) {
		Intent intent = new Intent(activity, ClipImageActivity.class);
		intent.putExtra(KEY, path);
		intent.putExtra("actionFrom", actionFrom);
		activity.startActivityForResult(intent, requestCode);
	}

    @SuppressLint("ResourceAsColor")
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crop_image_layout);
		mTopTitleView = (TopTitleView) findViewById(R.id.top_title);

		mTopTitleView.setLeftImageRes(R.drawable.back_post_icon, R.drawable.title_btn_press_post_bg);
        mTopTitleView.setBackGround(R.color.top_title_post_bg);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
        mTopTitleView.setCenterText(LanguageUtils.getStringByLan(this,"裁剪","Crop"));
        mTopTitleView.setCenterTextColor(R.color.pribenex_radio_text_normal);

		mTopTitleView.setBtnBg(R.drawable.title_btn_press_post_bg);
		mTopTitleView.setBtnText(LanguageUtils.getStringByLan(this,"下一步","Next"));
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);

        String path = getIntent().getStringExtra(KEY);
		// Only the "articleedit" caller gets a fixed 4:3 crop ratio; every other caller leaves the
		// layout at its default.
		if (getIntent().hasExtra("actionFrom") && "articleedit".equals(getIntent().getStringExtra("actionFrom"))) {
			mClipImageLayout.setCropScale(true, 4, 3);
		}

		// The decoder does not apply the EXIF orientation, so the angle is read here and applied
		// afterwards through rotateBitmap.
		int degreee = ImageSizeUtil.getExifRotation(path);
		int[] widthHeight = ImageSizeUtil.getImageBounds(path);

		// Sample size grows with the pixel count of the source image
		int d =  widthHeight[0]*widthHeight[1]/3672000;
        // Worked example: a 4000×3000 image gives 12,000,000 / 3,672,000 = 3 by integer division.
        // Any image under 3,672,000 pixels gives 0, which createBitmap raises to 1.
        Bitmap mSrcBmp = createBitmap(path, d);
		if (mSrcBmp != null) {
			if (degreee == 0) {
				mClipImageLayout.setImageBitmap(mSrcBmp);
			} else {
				mSrcBmp = rotateBitmap(degreee, mSrcBmp);
				mClipImageLayout.setImageBitmap(mSrcBmp);
			}
		} else {
			// When decoding fails, the activity closes without calling setResult, so the caller
			// receives RESULT_CANCELED.
			finish();
		}

        findViewById(R.id.okBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only okBtn is registered here, but finish() runs for any click. The result is set only
        // on the OK path.
        if (v.getId() == R.id.okBtn) {
                Bitmap mClippedBitmap = mClipImageLayout.clip();

				String fileName = FileUtil.getUniqFilename(FileUtil.DIR_POST_CACHE, "_photo.jpg", false);
				String cropImgPath = FileUtil.DIR_POST_CACHE + fileName;
				// The result intent is built from the computed path before the file is written, so
				// it does not depend on the save succeeding.
				Intent intent = cropResult(cropImgPath, mClippedBitmap);
				ImageSizeUtil.saveBitmapToFile(FileUtil.DIR_POST_CACHE, fileName, mClippedBitmap);
				setResult(RESULT_OK, intent);
        }
        finish();
    }

	/**
	 * The cropped file's path under RESULT_PATH, and as the crop callers read a uCrop result: its
	 * Uri, aspect ratio and size.
	 */
	private static Intent cropResult(String cropImgPath, Bitmap clipped) {
		Intent intent = new Intent();
		intent.putExtra(RESULT_PATH, cropImgPath);
		intent.putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(cropImgPath)));
		// This is width divided by height, so a 400×300 crop gives 1.333.
		intent.putExtra("com.yalantis.ucrop.CropAspectRatio", clipped.getWidth() / (float) clipped.getHeight());
		intent.putExtra("com.yalantis.ucrop.ImageWidth", clipped.getWidth());
		intent.putExtra("com.yalantis.ucrop.ImageHeight", clipped.getHeight());
		return intent;
	}

	/**
	 * Returns null for a null path or when decoding fails. On OutOfMemoryError it retries once
	 * with a sample size one larger, for example 3 becoming 4.
	 */
	private Bitmap createBitmap(final String path ,int inSampleSize) {
		BitmapFactory.Options opts = null;
		if (path == null) {
			return null;
		}

			opts = new BitmapFactory.Options();
			// A sample size of 0 or less is raised to 1, which decodes at full size.
			if (inSampleSize < 1) {
				inSampleSize = 1;
			}

			opts.inSampleSize = inSampleSize;

		opts.inJustDecodeBounds = false;
		// 设置解码图片的位置优先低内存
		opts.inPurgeable = true;
		// This flag is only meaningful together with inPurgeable, which is set on the lines around
		// it.
		opts.inInputShareable = true;
		opts.inDither = false;
		opts.inPurgeable = true;

		FileInputStream is = null;
		Bitmap bmp = null;
		try {
			is = new FileInputStream(path);
			bmp = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			opts.inSampleSize += 1;
			try {
				if (is != null) {
					is.close();
				}
				is = new FileInputStream(path);
				bmp = BitmapFactory.decodeFileDescriptor(is.getFD(), null,
						opts);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream from whichever attempt ran last. The retry path closes the first
			// stream itself before opening a second one.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * Returns the original, unrotated bitmap if both rotation attempts fail.
	 */
	private Bitmap rotateBitmap(int minDegree, Bitmap bmp) {
		Matrix matrix = new Matrix();
		matrix.postRotate(minDegree);
		try {
			return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			try {
				Matrix m = new Matrix();
				// The fallback draws into an RGB_565 bitmap with width and height swapped, which
				// fits a quarter turn and uses less memory.
				m.postRotate(minDegree, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
				// For a 400×300 source rotated 90° about (200,150), the result spans x 50..350 and
				// y −50..350. Translating by (−50, 50) moves it into the 300×400 target.
				m.postTranslate((bmp.getHeight() - bmp.getWidth()) / 2f, (bmp.getWidth() - bmp.getHeight()) / 2f);
				Bitmap rotated = Bitmap.createBitmap(bmp.getHeight(), bmp.getWidth(),
						Bitmap.Config.RGB_565);
				Paint paint = new Paint();
				Canvas canvas = new Canvas(rotated);
				canvas.drawBitmap(bmp, m, paint);
				bmp = rotated;
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
			}
		}
		return bmp;
	}

	@Override
	public void onLeftTitleClick(View v) {
		// The back button closes the screen without a result.
		finish();
	}

	@Override
	public void onCenterTitleClick(View v) {
	}

	@Override
	public void onRightTitleClick(View v) {

			// Same crop-and-save path as the OK button, reached through the title bar's right
			// button.
			Bitmap mClippedBitmap = mClipImageLayout.clip();

			String fileName = FileUtil.getUniqFilename(FileUtil.DIR_POST_CACHE, "_photo.jpg", false);
			String cropImgPath = FileUtil.DIR_POST_CACHE + fileName;
			Intent intent = cropResult(cropImgPath, mClippedBitmap);
			ImageSizeUtil.saveBitmapToFile(FileUtil.DIR_POST_CACHE, fileName, mClippedBitmap);
			setResult(RESULT_OK, intent);
			finish();
	}

	@Override
	public void onSedRightTitleClick(View v) {
	}

	@Override
	public void onThirdRightTitleClick(View v) {
	}
}
