/*
 * Wraps a Weibo SDK share handler to post text with an optional title, action link and image. The
 * shorter overloads pass null for the missing parts into the four-argument method, which builds a
 * WeiboMultiMessage and hands it to the handler. When there is an image URL, the whole build and
 * share run on a new thread.
 */
package com.draleren.expressnews.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WeiboApi {
	
	protected WbShareHandler shareHandler;

	public WeiboApi(WbShareHandler shareHandler) {
		this.shareHandler = shareHandler;
	}
	
	public void share2Sina(String text){
		share2Sina(text,null,null,null);
	}

	public void share2Sina(String text, String imgUrl){
		share2Sina(text,null,null,imgUrl);
	}
	
	public void share2Sina(final String text,final String title,final String actionUrl,final String imgUrl){
		// A null handler turns every share into a silent no-op.
		if(shareHandler == null){
			return;
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
					TextObject textObject=new TextObject();
					textObject.text=text;
					if(!TextUtils.isEmpty(title)){
						textObject.title=title;
					}
					if(!TextUtils.isEmpty(actionUrl)){
						textObject.actionUrl=actionUrl;
					}
					weiboMessage.textObject = textObject;
					ImageObject imageObject = new ImageObject();
					Bitmap bitmap = BitmapUtils.readOnLineImage(imgUrl);
					if (bitmap != null) {
						byte[] buffer = Util.bmpToByteArray(bitmap, false);
				        // The limit is 2 * 1024 * 1024 = 2,097,152 bytes. Above it the ImageObject
				        // is still attached, but setImageObject is never called on it.
				        if (buffer.length > 2 * 1024 * 1024) {
				            //不设置图片，分享界面就没有可以分享的图片
				        } else {
				            imageObject.setImageObject(bitmap);
				        }
				        weiboMessage.imageObject = imageObject;
					}
					shareHandler.shareMessage(weiboMessage, true);
				}
			}).start();
		}else{
			// The text-only path builds and shares on the caller's thread, unlike the image path.
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			TextObject textObject=new TextObject();
			textObject.text=text;
			if(!TextUtils.isEmpty(title)){
				textObject.title=title;
			}
			if(!TextUtils.isEmpty(actionUrl)){
				textObject.actionUrl=actionUrl;
			}
			weiboMessage.textObject = textObject;
			shareHandler.shareMessage(weiboMessage, true);
		}
	}
}
