/*
 * Lets an Activity attach one picture through ImageCaptureUtil and keeps it as three bitmaps: the
 * full image plus two thumbnails built at compress levels 1 and 2. show() starts either
 * ImageCapture or SelectPic, and the host Activity must forward its results into
 * doOnResultActivity. That method frees the previous bitmaps, loads the new one and makes sure
 * filePath names a file. It then pushes each bitmap into whichever ImageViews were registered.
 * Callers read the pictures back as bytes through the getSelectImage…Data methods and call
 * finish() to recycle them.
 */
package com.draleren.expressnews.model.insertImag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mb.library.app.AppUtil;
import com.mb.library.utils.file.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageInsertView {

	public static String		TAG					= "com.wanjibaodian.baseView.ImageInsertView";

	/**
	 * Holds state shared across calls, notably the compress level that each GetThumbImage call
	 * reads.
	 */
	public ImageCaptureUtil		mImgCpTool;
	protected Activity			mContext;

	/**
	 * Non-null exactly while a picture is attached; isInsertImage and the delete and finish paths
	 * test only this one.
	 */
	protected Bitmap			mPicOriginal		= null;
	protected Bitmap			mPicSmall			= null;
	protected Bitmap			mPicMid				= null;

	protected ImageView			mInsertSmallView	= null;
	protected ImageView			mInsertMiddleView	= null;
	protected ImageView			mInsertOrigenalView	= null;

	protected Button			mDelBtn				= null;
	protected Button			mEditBtn			= null;

	/**
	 * Path of the attached picture. It is null when no path could be found and the cache copy also
	 * failed.
	 */
	public String				filePath			= "";

	public ImageInsertView(Activity activity){
		mContext = activity;
		mImgCpTool = new ImageCaptureUtil(mContext);
		initUI();
	}

	private void initUI(){
	}

	/**
	 * A null argument is ignored, so a view once registered cannot be cleared through this setter.
	 */
	public void setmInsertSmallView(ImageView mInsertSmallView){
		if(mInsertSmallView != null){
			this.mInsertSmallView = mInsertSmallView;
		}
	}

	public void setmInsertMiddleView(ImageView mInsertMiddleView){
		if(mInsertMiddleView != null){
			this.mInsertMiddleView = mInsertMiddleView;
		}
	}

	public void setmInsertOrigenalView(ImageView mInsertOrigenalView){
		if(mInsertOrigenalView != null){
			this.mInsertOrigenalView = mInsertOrigenalView;
		}
	}

	/**
	 * Wires the button so that a click removes the current picture.
	 */
	public void setDelBtn(Button delBtn){
		if(delBtn != null){
			this.mDelBtn = delBtn;
			this.mDelBtn.setOnClickListener(deleteImageListener);
		}
	}

	public void setEditBtn(Button editBtn){
		if(editBtn != null){
			this.mEditBtn = editBtn;
			this.mEditBtn.setOnClickListener(editImageListener);
		}
	}

	/**
	 * Request code 1 goes through GetCapturedPic, and 2 goes through GetSelectedPic. Code 3 only
	 * rebuilds the thumbnails and views from the current mPicOriginal, without checking
	 * resultCode. For codes 1 and 2, a result other than RESULT_OK leaves the current picture
	 * untouched.
	 */
	public void doOnResultActivity(int requestCode, int resultCode, Intent data){
		switch(requestCode){
			case 1:
				if(resultCode == Activity.RESULT_OK){
					try{
						// Recycles the old bitmaps before mPicOriginal is reassigned; doing it
						// afterwards would recycle the new picture.
						doDelSelectImg();
						mPicOriginal = mImgCpTool.GetCapturedPic();
						// The tool returned nothing, so the image is taken from the returned
						// Intent itself.
						if(mPicOriginal == null){
							try{
								Bundle extras = data.getExtras();
								if(extras != null){
									Uri uri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
									if(uri != null){
										filePath = mImgCpTool.getFilePathByUri(uri);
									}else{
										// 没有得到 save to file 的uri
										filePath = null;
									}
									// The "data" extra is a small bitmap, so it is doubled in both
									// axes. For example, 160x120 becomes 320x240.
									mPicOriginal = (Bitmap) extras.get("data");
									Matrix matrix = new Matrix();
									matrix.postScale(2, 2); //长和宽放大缩小的比例 
									Bitmap temp = mPicOriginal;
									mPicOriginal = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
									// Only the scaled copy is kept; the small source is released
									// at once.
									temp.recycle();
									System.gc();
								}else{
									Uri uri = data.getData();
									filePath = mImgCpTool.getFilePathByUri(uri);
									try{
										InputStream in = mContext.getContentResolver().openInputStream(uri);
										try{
											mPicOriginal = BitmapFactory.decodeStream(in);
										}finally{
											if(in != null){
												in.close();
											}
										}
										// Decoded from the content stream, then passed through
										// GetSuitableImage before use.
										mPicOriginal = ImageCaptureUtil.GetSuitableImage(mPicOriginal);
									}catch(FileNotFoundException e){
										e.printStackTrace();
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}else{
							filePath = mImgCpTool.GetLatestImage();
						}

						// Without a usable path, the bitmap is written to a single fixed cache
						// file, replacing any earlier one. filePath is set only after the write
						// succeeds, so on failure it stays null.
						if(filePath == null && mPicOriginal != null){
							Log.e(TAG, "保存图片");
							File file = new File(FileUtil.DIR_CACHE, "share_img");
							if(file.exists()){
								file.delete();
							}
							try{
								FileOutputStream out = new FileOutputStream(file);
								// PNG is lossless, so the quality argument of 90 has no effect on
								// the output.
								mPicOriginal.compress(Bitmap.CompressFormat.PNG, 90, out);
								out.flush();
								out.close();
								Log.i(TAG, "已经保存");
								filePath = FileUtil.DIR_CACHE + "/share_img";
							}catch(FileNotFoundException e){
								e.printStackTrace();
							}catch(IOException e2){
								e2.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
						}

						// The level must be set before each GetThumbImage call, because the tool
						// reads it as state; level 1 feeds the small view and level 2 the middle
						// one.
						mImgCpTool.setmCompressLevel(1);
						mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);

						mImgCpTool.setmCompressLevel(2);
						mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);

						if(mInsertSmallView != null){
							mInsertSmallView.setImageBitmap(mPicSmall);
							mInsertSmallView.setVisibility(View.VISIBLE);
						}
						if(mInsertMiddleView != null){
							mInsertMiddleView.setImageBitmap(mPicMid);
							mInsertMiddleView.setVisibility(View.VISIBLE);
						}
						if(mInsertOrigenalView != null){
							mInsertOrigenalView.setImageBitmap(mPicOriginal);
							mInsertOrigenalView.setVisibility(View.VISIBLE);
						}

					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			case 2:
				try{
					if(resultCode == Activity.RESULT_OK){
						doDelSelectImg();
						Uri uri = data.getData();
						filePath = mImgCpTool.getFilePathByUri(uri);

						Log.e("select tool path ==", filePath + "//");

						// Unlike code 1, there is no fallback here: a null from GetSelectedPic
						// leaves no picture.
						mPicOriginal = mImgCpTool.GetSelectedPic(data);

						if(filePath == null && mPicOriginal != null){
							Log.e(TAG, "保存图片");
							File file = new File(FileUtil.DIR_CACHE, "share_img");
							if(file.exists()){
								file.delete();
							}
							try{
								FileOutputStream out = new FileOutputStream(file);
								mPicOriginal.compress(Bitmap.CompressFormat.PNG, 90, out);
								out.flush();
								out.close();
								Log.i(TAG, "已经保存");
								filePath = FileUtil.DIR_CACHE + "/share_img";
							}catch(FileNotFoundException e){
								e.printStackTrace();
							}catch(IOException e2){
								e2.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
						}

						mImgCpTool.setmCompressLevel(1);
						mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);

						mImgCpTool.setmCompressLevel(2);
						mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);

						if(mInsertSmallView != null){
							mInsertSmallView.setImageBitmap(mPicSmall);
							mInsertSmallView.setVisibility(View.VISIBLE);
						}
						if(mInsertMiddleView != null){
							mInsertMiddleView.setImageBitmap(mPicMid);
							mInsertMiddleView.setVisibility(View.VISIBLE);
						}
						if(mInsertOrigenalView != null){
							mInsertOrigenalView.setImageBitmap(mPicOriginal);
							mInsertOrigenalView.setVisibility(View.VISIBLE);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				break;
			case 3:
				try{
					mImgCpTool.setmCompressLevel(1);
					mPicSmall = mImgCpTool.GetThumbImage(mPicOriginal);

					mImgCpTool.setmCompressLevel(2);
					mPicMid = mImgCpTool.GetThumbImage(mPicOriginal);

					if(mInsertSmallView != null){
						mInsertSmallView.setImageBitmap(mPicSmall);
						mInsertSmallView.setVisibility(View.VISIBLE);
					}
					if(mInsertMiddleView != null){
						mInsertMiddleView.setImageBitmap(mPicMid);
						mInsertMiddleView.setVisibility(View.VISIBLE);
					}
					if(mInsertOrigenalView != null){
						mInsertOrigenalView.setImageBitmap(mPicOriginal);
						mInsertOrigenalView.setVisibility(View.VISIBLE);
					}

				}catch(Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Offers two choices; index 0 calls ImageCapture and index 1 calls SelectPic. The negative
	 * button has no listener, so it only dismisses the dialog.
	 */
	public void show(Context context){
		new AlertDialog.Builder(context).setTitle("设置")
				.setItems(new String[] { "照相", "相册" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which){
						switch(which){
							case 0:
								mImgCpTool.ImageCapture();
								break;
							case 1:
								mImgCpTool.SelectPic();
								break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	View.OnClickListener	deleteImageListener	= new View.OnClickListener() {

		@Override
		public void onClick(View v){

			doDelSelectImg();
		}
	};

	View.OnClickListener	editImageListener	= new View.OnClickListener() {

		@Override
		public void onClick(View v){

			doEditSelectedImage();
		}
	};

	public void doEditSelectedImage(){

	}

	public boolean isInsertImage(){
		return mPicOriginal != null;
	}

	/**
	 * Each getter returns null when no picture is attached. Otherwise it converts a mutable
	 * ARGB_4444 copy, at 2 bytes per pixel, so a 100x100 image holds 20000 bytes of pixels before
	 * AppUtil encodes it.
	 */
	public byte[] getSelectImageMidData(){
		byte[] data = null;
		if(mPicMid != null){
			Bitmap bitmap = mPicMid.copy(Bitmap.Config.ARGB_4444, true);
			data = AppUtil.bitmapToByte(bitmap);
		}
		return data;
	}

	public byte[] getSelectImageSmallData(){
		byte[] data = null;
		if(mPicSmall != null){
			Bitmap bitmap = mPicSmall.copy(Bitmap.Config.ARGB_4444, true);
			data = AppUtil.bitmapToByte(bitmap);
		}
		return data;
	}

	public byte[] getSelectImageOriginalData(){
		byte[] data = null;
		if(mPicOriginal != null){
			Bitmap bitmap = mPicOriginal.copy(Bitmap.Config.ARGB_4444, true);
			data = AppUtil.bitmapToByte(bitmap);
		}
		return data;
	}

	/**
	 * Hides and empties every registered view first, so none of them still draws a bitmap that is
	 * about to be recycled.
	 */
	protected void doDelSelectImg(){

		if(mInsertSmallView != null){
			mInsertSmallView.setImageBitmap(null);
			mInsertSmallView.setVisibility(View.GONE);
		}
		if(mInsertMiddleView != null){
			mInsertMiddleView.setImageBitmap(null);
			mInsertMiddleView.setVisibility(View.GONE);
		}
		if(mInsertOrigenalView != null){
			mInsertOrigenalView.setImageBitmap(null);
			mInsertOrigenalView.setVisibility(View.GONE);
		}

		if(mPicOriginal != null){
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();

			mPicOriginal = null;
			mPicOriginal = null;
			mPicSmall = null;
			mPicMid = null;
		}
		System.gc();
	}

	/**
	 * Releases the picture when the host is done; afterwards isInsertImage is false and the
	 * getters return null.
	 */
	public void finish(){
		if(mPicOriginal != null){
			mPicOriginal.recycle();
			mPicSmall.recycle();
			mPicMid.recycle();

			mPicOriginal = null;
			mPicOriginal = null;
			mPicSmall = null;
			mPicMid = null;
		}
		System.gc();
	}

}
