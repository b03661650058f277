/*
 * Sends shares to WeChat through the Tencent open SDK: web links, local image files and
 * mini-program cards. One instance holds the IWXAPI, created and registered with the app id on the
 * first getInstance call, plus the first Context passed in, which later calls use for image
 * loading and screen metrics. Each share builds a media object and fills a WXMediaMessage whose
 * title, description and thumbnail are clipped to size limits by truncateUtf8 and compressBitmap.
 * It then wraps the message in a SendMessageToWX.Req with a timestamped transaction id and a
 * scene, and hands it to sendReq.
 */
package app.router;

import app.toast.ToastUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLEncoder;

import config.ApiConfig;
import com.mb.library.utils.graphic.BitmapUtils;
import app.image2.GlideImageUtils;
import app.util2.Logger2;
import share.SharePermissionUtils;
import app.util2.FileUriHelper;
import app.util2.ScreenUtil;

public class WeChatShare {

    /**
     * Shared by both getInstance overloads. Later calls get the same object, and their context and
     * debug arguments are ignored.
     */
    private static WeChatShare instance = null;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信

    private IWXAPI api;
    private Context context;

    /**
     * Registration happens right after the API object is built, so any instance returned by
     * getInstance is already registered.
     */
    private WeChatShare(Context context, boolean debug) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, APP_ID, debug);

        registerApp();
    }

    public static WeChatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShare(context, false);
        }
        return instance;
    }

    /**
     * 获取对象
     */
    public static WeChatShare getInstance(Context context, boolean debug) {
        // Same as the one-argument overload, but lets the first caller choose SDK debug mode; once
        // an instance exists, debug has no effect.
        if (instance == null) {
            instance = new WeChatShare(context, debug);
        }
        return instance;
    }

    /**
     * 从资源文件加载图片并压缩
     */
    private byte[] loadIconThumb(int resId, int srcWidth, int srcHeight, int minWidth, int maxSize) {
        // Decodes the drawable at srcWidth by srcHeight and shrinks it toward maxSize bytes. Any
        // failure returns null, leaving the message without thumbData.
        byte[] thumb = null;
        try {
            Bitmap bitmap = GlideImageUtils.fetchBitmapByResId(context, srcWidth, srcHeight, 1, resId);
            thumb = compressBitmap(bitmap, srcWidth, srcHeight, minWidth, maxSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return thumb;
    }

    /**
     * Encodes the bitmap, then, while the bytes are at least maxSize, rescales the source to a
     * width 4 pixels smaller each round, keeps the srcHeight/srcWidth ratio, and re-encodes. For
     * srcWidth 160 and minWidth 50 the widths tried are 156, 152 and so on down to 52, and data
     * still too big then is returned anyway. Null input or any exception gives null.
     */
    private byte[] compressBitmap(Bitmap bitmap, int srcWidth, int srcHeight, int minWidth, int maxSize) {
        if (null == bitmap) {
            return null;
        }

        byte[] thumb = null;
        float ratio = srcHeight * 1.0f / (srcWidth * 1.0f);
        float newWidth   = srcWidth - 4;
        float newHeight  = newWidth * ratio;
        Bitmap tmpBmp = null;
        try {
            thumb = BitmapUtils.toByteArray(bitmap, false);
            while (thumb.length >= maxSize && newWidth > minWidth) {
                // Each scaled copy is recycled before the next one is made, unless sameAs reports
                // that it matches the source bitmap, which the caller still owns.
                if (null != tmpBmp && !tmpBmp.sameAs(bitmap)) {
                    tmpBmp.recycle();
                }
                tmpBmp = Bitmap.createScaledBitmap(bitmap, (int)newWidth, (int)newHeight, true);
                thumb = BitmapUtils.toByteArray(tmpBmp, false);
                newWidth -= 4;
                newHeight = newWidth * ratio;
            }
            if (null != tmpBmp && !tmpBmp.sameAs(bitmap)) {
                tmpBmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            thumb = null;
        }

        return thumb;
    }


    /**
     * 从URL加载图片，并压缩
     */
    private byte[] loadCompressedImage(String url, int srcWidth, int srcHeight, int minWidth, int maxSize) {
        // An empty url skips loading and returns null; otherwise the bitmap is fetched at srcWidth
        // by srcHeight before compression.
        byte[] thumb = null;
        try {
            if(!TextUtils.isEmpty(url)) {
                Bitmap bitmap = GlideImageUtils.fetchBitmapByUrl(context, srcWidth, srcHeight, 1, url);
                if (null != bitmap) {
                    thumb = compressBitmap(bitmap, srcWidth, srcHeight, minWidth, maxSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumb;
    }

    /**
     *  UTF-8 截取
     */
    private static String truncateUtf8(String str, int limit) {
        // Grows a prefix one char at a time and keeps the longest one whose getBytes length (UTF-8
        // on Android) stays strictly below limit. For "abcdef" with limit 4, "a", "ab" and "abc"
        // pass, but "abcd" has 4 bytes and ends the loop, so "abc" is returned. Null gives an
        // empty string.
        if (null == str) {
            return "";
        }
        String result = "";
        String tempResult;
        boolean flag = false;
        int strSize = str.length();
        int index = 0;
        while (!flag) {
            index++;
            if (index < strSize || index == strSize) {
                tempResult = str.substring(0, index);
                int utf8Length = tempResult.getBytes().length;
                if (utf8Length < limit) {
                    result = tempResult;
                } else {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return result;
    }

    /**
     * 注册App
     */
    private void registerApp() {
        api.registerApp(APP_ID);
    }

    /**
     * 获取API
     */
    public IWXAPI getApi() {
        return api;
    }

    /**
     * 分享简易链接
     */
    public void shareWebpageSimple(String url, String title, String image, boolean favorite)
    {
        shareWebpage(url, title, title, image, favorite);
    }

    /**
     * 分享链接
     *
     * @param url 链接
     * @param title 标题
     * @param desc 内容
     * @param image 图片
     * @param favorite 是否分享到朋友圈
     */
    public void shareWebpage(String url, String title, String desc, String image, boolean favorite) {
        // A url of 10 KiB or more in bytes is left out of the page object rather than cut.
        // Exceptions are printed and swallowed, so callers get no failure signal.
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            if (!TextUtils.isEmpty(url) && url.getBytes().length < (10 * 1024)) {
                webpage.webpageUrl = url;
            }

            WXMediaMessage msg = new WXMediaMessage(webpage);
            if (!TextUtils.isEmpty(title)) {
                int titleLen = title.getBytes().length;
                if(titleLen <= 512) {
                    msg.title = title;
                }
                else {
                    // For a title over 512 bytes, the prefix is kept below 509 bytes, and the
                    // three-byte "..." keeps the total under 512.
                    msg.title = truncateUtf8(title, 509) + "...";
                }
            }
            if (!TextUtils.isEmpty(desc)) {
                int descLen = desc.length();
                // The description is measured in chars, not bytes: 1021 chars plus "..." gives
                // exactly 1024.
                if (descLen > 1024) {
                    msg.description = desc.substring(0, 1021) + "...";
                } else {
                    msg.description = desc;
                }
            }

            //缩略图压缩
            if (TextUtils.isEmpty(image)) {
                // Without an image URL, the app's share icon at 160 by 160 is used; otherwise the
                // remote image is loaded as a 160-pixel square. Both aim for under 64 KiB, with 50
                // as the width floor.
                msg.thumbData = loadIconThumb(R.drawable.ic_app_share, 160, 160, 50, 64 * 1024);
            } else {
                msg.thumbData = loadThumb(image, 160, 50, 64 * 1024);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // favorite picks the timeline scene; otherwise the share goes to a single chat.
            req.scene = favorite ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // The sendReq result is only logged; this method returns nothing.
            Logger2.info("sendReq=========" + api.sendReq(req));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片分享
     *
     * @param fileUri 图片文件路径
     * @param intoFavorites 是否分享到朋友圈
     */
    public boolean shareImage(String fileUri, boolean intoFavorites) {
        // Shows a toast and returns false when the file is missing, cannot be decoded, or is too
        // large; otherwise returns what sendReq reports.
        File file = new File(fileUri);
        if (!file.exists()) {
            ToastUtils.showBottomCustomToast("图片不存在");
            return false;
        }

        WXImageObject imgObj = new WXImageObject();
        // How the file is exposed to WeChat depends on supportsMiniProgram's version check and the
        // authority from SharePermissionUtils.
        String uriOrPath = FileUriHelper.getUriOrPath(context, file, SharePermissionUtils.authority, supportsMiniProgram(context));
        imgObj.setImagePath(uriOrPath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 设置缩略图
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions. When both exceed 480, inSampleSize is the
        // smaller of the two ratios: 2000 by 1200 gives min(4, 2) = 2, so the bitmap decodes at
        // about 1000 by 600.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > 480 && height > 480) {
            options.inSampleSize = Math.min(width / 480, height / 480);
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (null == bitmap) {
            ToastUtils.showBottomCustomToast("图片已损坏");
            return false;
        }
        boolean bigger = false;
        // This check uses the original dimensions, not the decoded ones. An image is rejected when
        // it is wider than both 1920 and the screen, or taller than 10800 times the display
        // density.
        if ((width > 1920 && width > ScreenUtil.getScreenWidth(context)) || height > 10800 * ScreenUtil.getDensity(context)) {
            bigger = true;
        }
        if (bigger) {
            ToastUtils.showBottomCustomToast("图片过大");
            return false;
        }

        // Takes a square of side min(width, height, 480), centred horizontally and starting at the
        // top row.
        int edge = Math.min(Math.min(bitmap.getWidth(), bitmap.getHeight()), 480);
        // For a 1000 by 600 bitmap, edge is 480 and left is (1000 - 480) >> 1 = 260.
        int left = (bitmap.getWidth() - edge) >> 1;
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, 0, edge, edge);
        // The thumbnail shrinks from a 480 square through widths 476 down to 164, aiming for under
        // 64 KiB.
        msg.thumbData = compressBitmap(cropped, 480, 480, 160, 64 * 1024);
        // Only the decoded full bitmap is recycled, after the thumbnail bytes have been built.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = intoFavorites ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    public boolean shareMiniProgram(String title, String desc, String userName, String path, String image, String webpageUrl) {
        // Always shares to a single chat. In release mode the release program type is used and
        // path passes unchanged; otherwise the type comes from SharedSettings and a URL-encoded
        // env parameter is appended.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;
        if (SharedSettings.isReleaseMode()) {
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        } else {
            miniProgramObj.miniprogramType = SharedSettings.getMinProgramMode();

            if(!TextUtils.isEmpty(path)) {
                path = path.trim();

                String env = ApiConfig.getEnvValue();
                try {
                    env = URLEncoder.encode(env, "utf-8");
                    if(!TextUtils.isEmpty(env)) {
                        // Uses "&" when the path already has a query. With env "abc",
                        // "pages/a?id=1" becomes "pages/a?id=1&env=abc" and "pages/a" becomes
                        // "pages/a?env=abc". An empty env or an encoding exception leaves the path
                        // as it was.
                        if (path.contains("?")) {
                            path += "&";
                        } else {
                            path += "?";
                        }
                        path += "env=" + env;
                    }
                } catch (Exception e) { /* Ignored */ }
            }
        }

        miniProgramObj.userName = userName;
        miniProgramObj.path = path;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        if(!TextUtils.isEmpty(title)) {
            int titleLen = title.getBytes().length;
            if (titleLen <= 512) {
                msg.title = title;
            } else {
                msg.title = truncateUtf8(title, 509) + "...";
            }
        }

        if (!TextUtils.isEmpty(desc)) {
            int descLen = desc.length();
            if (descLen > 1024) {
                msg.description = desc.substring(0, 1021) + "...";
            } else {
                msg.description = desc;
            }
        }

        // The thumbnail is fetched at 500 by 400 and shrunk toward 128 KiB. minWidth 0 lets the
        // width keep dropping by 4 until the data fits or the next width would be 0.
        msg.thumbData = loadCompressedImage(image, 500, 400, 0, 128 * 1024);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "mini_program:" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private boolean supportsMiniProgram(Context context) {
        // Compares the installed WeChat's supported API level with a fixed threshold; the result
        // is passed to FileUriHelper.getUriOrPath in shareImage.
        int wxSdkVersion = api.getWXAppSupportAPI();
        return  wxSdkVersion >= 654314752;
    }

    /**
     * A square variant that uses srcWidth for both dimensions.
     */
    private byte[] loadThumb(String path, int srcWidth, int minWidth, int maxSize) {
        return loadCompressedImage(path, srcWidth, srcWidth, minWidth, maxSize);
    }

}
