/*
 * Builds WeChat webpage share messages and sends them through one shared IWXAPI instance, which is
 * created and registered once. Each send2Weixin call can rewrite the URL's "s" parameter, trims
 * the title and description by byte length, downloads and shrinks a thumbnail, then calls sendReq.
 * Exceptions thrown while building or sending are printed rather than thrown to the caller.
 */
package com.draleren.expressnews.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.mb.library.common.KLog;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.graphic.Util;
import com.mb.library.utils.httphelp.UrlHelp;
import com.draleren.expressnews.more.set.SetUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class WeixinApi {

	private static final int THUMB_SIZE = 150;
	private IWXAPI mApi;
	private Context mContext;
	/**
	 * Process-wide instance: once it is set, later factory calls return it unchanged and ignore
	 * their Context and checkSignature arguments.
	 */
	private static WeixinApi mInstance = null;

	public IWXAPI getmApi() {
		return mApi;
	}
	
	/**
	 * Registers right after creating the API, so every instance handed out by the factories is
	 * already registered.
	 */
	private WeixinApi(Context aContext, boolean checkSignature) {
		mContext = aContext;
		mApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", checkSignature);
		regApi();
	}
	
	public static WeixinApi creaeteWeixinApi(Context aContext) {
		if (mInstance == null) {
			mInstance = new WeixinApi(aContext, false);
		}
		return mInstance;
	}
	
	public static WeixinApi creaeteWeixinApi(Context aContext, boolean checkSignature) {
		if (mInstance == null) {
			mInstance = new WeixinApi(aContext, checkSignature);
		}
		return mInstance;
	}
	
	private void regApi() {
		mApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void send2Weixin(String buyUrl, String text, String imgUrl,boolean isToShareFriend) {
		try {

            WXWebpageObject webpage = new WXWebpageObject();
			Uri uri = Uri.parse(buyUrl);
            String svalue = uri.getQueryParameter("s");
            // This branch runs only when debug mode is on and the URL already has a non-empty "s"
            // query parameter. It replaces that parameter with the configured value for the chosen
            // scene: the friends value for the timeline, the chat value otherwise.
            if (!TextUtils.isEmpty(buyUrl) && !TextUtils.isEmpty(svalue) && SetUtils.getSupportDebugMode(mContext)) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (isToShareFriend) {
                    map.put("s", SetUtils.getShareFriendsSValue(mContext));
                } else {
                    map.put("s", SetUtils.getShareWeichatSValue(mContext));
                }
                buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
            }

			// A URL of 10240 bytes or more is dropped, leaving the page object without a URL.
			if(!TextUtils.isEmpty(buyUrl) && buyUrl.getBytes().length < 10240){
				webpage.webpageUrl = buyUrl;
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
            // Title and description both come from text. Example: a 600-byte text is over 512, so
            // the title becomes its longest prefix under 510 bytes plus "...", giving at most 512
            // bytes, while the whole text fits under the 2038-byte description limit.
            if(!TextUtils.isEmpty(text) && text.getBytes().length < 512){
                msg.title = text;
            }else if(!TextUtils.isEmpty(text) && text.getBytes().length >= 512){
                msg.title = subStringByByte(text, 510) + "...";
            }
            if(!TextUtils.isEmpty(text) && text.getBytes().length < 2038){
                msg.description = text;
            }else if(!TextUtils.isEmpty(text) && text.getBytes().length >= 2038){
                msg.description = subStringByByte(text, 2038) + "...";
            }
			if(!TextUtils.isEmpty(imgUrl)){
				try{
					// Requests a 200x200 variant of the image, then scales it to THUMB_SIZE
					// square. Any download or decode failure only skips the thumbnail, and the
					// message is still sent.
					String newUrl= ImageUrlUtils.toOtherSizeByThumb(imgUrl, "_200_200_2");
					Bitmap bmp;
					try (InputStream in = new URL(newUrl).openStream()) {
						bmp = BitmapFactory.decodeStream(in);
					}
					Bitmap thumbBmp = Bitmap
							.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();

					int thumb_size_32767 = THUMB_SIZE;
					// While the encoded thumbnail is over 32767 bytes, each pass crops 5 pixels
					// off the top and left edges: 150 becomes 145, then 140, and so on. The loop
					// stops at 50 pixels at the latest, even if the thumbnail is still over the
					// size.
					while (Util.bmpToByteArray(thumbBmp, false).length > 32767 && thumb_size_32767 > 50) {
						bmp = Bitmap.createBitmap(thumbBmp);
						thumbBmp.recycle();
						if (thumb_size_32767 - 5 > 40)
							thumbBmp = Bitmap.createBitmap(bmp, 5, 5, thumb_size_32767 - 5, thumb_size_32767 - 5, new Matrix(), true);

						thumb_size_32767 = thumbBmp.getWidth();
						bmp.recycle();
					}
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					System.out.println("bmp:"+msg.thumbData.length);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as this request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// True targets the timeline scene; false targets a one-to-one chat session.
			req.scene = isToShareFriend ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
			boolean sendReq = mApi.sendReq(req);
			KLog.i("sendReq=========" + sendReq);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享时构造分享内容、额外参数(描述）
	 * @param buyUrl
	 * @param text
	 * @param imgUrl
	 * @param isToShareFriend(是否是朋友圈)
	 */
	public void send2Weixin(String buyUrl, String text, String imgUrl,boolean isToShareFriend, String title) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			Uri uri = Uri.parse(buyUrl);
			String svalue = uri.getQueryParameter("s");
			if (!TextUtils.isEmpty(buyUrl) && !TextUtils.isEmpty(svalue) && SetUtils.getSupportDebugMode(mContext)) {
				HashMap<String, String> map = new HashMap<String, String>();
				if (isToShareFriend) {
					map.put("s", SetUtils.getShareFriendsSValue(mContext));
				} else {
					map.put("s", SetUtils.getShareWeichatSValue(mContext));
				}
				buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
			}
			// Unlike the other overload, this sets the URL whatever its byte length, and takes the
			// title from the title argument rather than from text.
			webpage.webpageUrl = buyUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			if(!TextUtils.isEmpty(title) && title.getBytes().length < 512){
				msg.title = title;
			}else if(!TextUtils.isEmpty(title) && title.getBytes().length >= 512){
				msg.title = subStringByByte(title, 510) + "...";
			}
			if(!TextUtils.isEmpty(text) && text.getBytes().length < 2038){
				msg.description = text;
			}else if(!TextUtils.isEmpty(text) && text.getBytes().length >= 2038){
				msg.description = subStringByByte(text, 2038) + "...";
			}

			if(!TextUtils.isEmpty(imgUrl)){
				try{
					String newUrl= ImageUrlUtils.toOtherSizeByThumb(imgUrl, "_200_200_2");
					Bitmap bmp;
					try (InputStream in = new URL(newUrl).openStream()) {
						bmp = BitmapFactory.decodeStream(in);
					}
					Bitmap thumbBmp = Bitmap
							.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
					bmp.recycle();

					int thumb_size_32767 = THUMB_SIZE;
					// Same shrink loop as the other overload: crop 5 pixels per pass while the
					// encoding is over 32767 bytes, stopping at 50 pixels.
					while (Util.bmpToByteArray(thumbBmp, false).length > 32767 && thumb_size_32767 > 50) {
						bmp = Bitmap.createBitmap(thumbBmp);
						thumbBmp.recycle();
						if (thumb_size_32767 - 5 > 40)
							thumbBmp = Bitmap.createBitmap(bmp, 5, 5, thumb_size_32767 - 5, thumb_size_32767 - 5, new Matrix(), true);

						thumb_size_32767 = thumbBmp.getWidth();
						bmp.recycle();
					}
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					System.out.println("bmp:"+msg.thumbData.length);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = isToShareFriend ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
			mApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grows a prefix one char at a time and keeps the longest one whose byte count in the default
	 * charset is strictly below byteLength; null gives "". Example: "abcdef" with 4 gives "abc",
	 * because "abcd" is already 4 bytes. On Android's default UTF-8 a Chinese character costs 3
	 * bytes, and the cut always falls between chars.
	 */
	private static String subStringByByte(String s, int byteLength){
		if(s==null)
			return "";
		int sl=s.length();
		String result ="";
		boolean bloop=false;
		for(int i=1;(!bloop);i++)
		{
			if(i>sl)
			{
				bloop=true;
				break;
			}
			if(s.substring(0,i).getBytes().length<byteLength)
				result =s.substring(0,i);
			else
			{
				bloop=true;
				break;
			}
		}
		return result;
	}
}
