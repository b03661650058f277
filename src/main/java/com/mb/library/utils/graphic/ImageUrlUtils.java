/*
 * Rewrites image addresses into thumbnail addresses on an image cache host. toOtherSize builds the
 * thumbnail address for source hosts by hashing the path plus size, and hands cache addresses to
 * toOtherSizeByThumb. toOtherSizeByThumb recovers the source path from a cache address and
 * rebuilds it. Each method forwards only the prefixes the other handles itself, so at most one hop
 * occurs. Empty input, an unknown host or a failed step returns the input unchanged.
 */
package com.mb.library.utils.graphic;

import android.text.TextUtils;

import com.mb.library.utils.DmUtils;

public class ImageUrlUtils {
    /**
     * 将支持的图片地址转换为指定尺寸的缩略图地址
     * @param imgUrl 图片的完整地址
     * @param size 生成新图片地址后缀为size为后缀的图片地址
     * @return 返回new image url.
     */
    public static String toOtherSize(String imgUrl, String size){
    	String url = imgUrl;
    	if ( !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(size) ){
        	if ( imgUrl.startsWith("http://img.shop.example") 
        			|| imgUrl.startsWith("https://img.shop.example") 
        			|| imgUrl.startsWith("http://fsvrugccache.shop.example/ugc/") 
        			|| imgUrl.startsWith("https://fsvrugccache.shop.example/ugc/") 
        			|| imgUrl.startsWith("http://fsvr.shop.example") 
        			|| imgUrl.startsWith("https://fsvr.shop.example") ){
        		try {
            		// Drops the scheme so that both the hash and the new path use the bare host
            		// and path.
            		String srcUrl = imgUrl.replace((imgUrl.indexOf("http://")!=-1)?"http://":"https://", "");
            		String thumbUrl = srcUrl + size;
            		
        			DmUtils dmUtils = new DmUtils();
    				String md5Str = dmUtils.encryptByMD5(thumbUrl);
    				String key = "";
    				if ( !TextUtils.isEmpty(md5Str) && md5Str.length() >= 4 ){
    					key = md5Str.substring(0, 4);
    				}
    				// Example: source host/a/b.jpg with size _200_200_2 becomes the cache prefix
    				// plus host/a/b.jpg_200_200_2, then an underscore, four hash characters when
    				// available, and finally .jpg, the text from the last dot.
    				url = "http://imgcache.shop.example/"+thumbUrl+"_"+key+srcUrl.substring(srcUrl.lastIndexOf("."), srcUrl.length());
    				
            	} catch (Exception e) {
    				e.printStackTrace();
    			}
        	}else if ( imgUrl.startsWith("http://imgcache.shop.example/") 
        			|| imgUrl.startsWith("http://ugccache.shop.example/") ){
        		url = toOtherSizeByThumb(imgUrl, size);
        	}
        	
    	}
    	return url;
    }
    
	/**
	 * 传入图片的链接直接进行转化,获取指定尺寸的图片
	 * @param thumbUrl 图片的链接
	 * @param size 要将图片转化为的尺寸
	 * @return 返回尺寸为size大小的图片链接(获取图片成功)或传入的链接(获取图片失败)
	 */
	public static String toOtherSizeByThumb(String thumbUrl, String size){
		String url = thumbUrl;

    	if ( !TextUtils.isEmpty(thumbUrl) && !TextUtils.isEmpty(size) ){
			if ( thumbUrl.startsWith("http://imgcache.shop.example/") 
					|| thumbUrl.startsWith("http://ugccache.shop.example/") ){
				try {
					String srcUrl = "";
					if ( thumbUrl.startsWith("http://imgcache.shop.example/")){
						// The source path is everything between the cache prefix and the first
						// underscore, so a path containing its own underscore is cut short there.
						// With no underscore, indexOf gives -1, substring throws, and the catch
						// leaves the input as the result.
						srcUrl = thumbUrl.substring("http://imgcache.shop.example/".length(),  thumbUrl.indexOf("_"));
					}else if ( thumbUrl.startsWith("http://ugccache.shop.example/")){
						srcUrl = thumbUrl.substring("http://ugccache.shop.example/".length(), thumbUrl.indexOf("_"));
					}
		
					String tempUrl = srcUrl+size;
        			DmUtils dmUtils = new DmUtils();
    				String md5Str = dmUtils.encryptByMD5(tempUrl);
    				String key = "";
    				if ( !TextUtils.isEmpty(md5Str) && md5Str.length() >= 4 ){
    					key = md5Str.substring(0, 4);
    				}
    				url = "http://imgcache.shop.example/"+tempUrl+"_"+key+srcUrl.substring(srcUrl.lastIndexOf("."), srcUrl.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if ( thumbUrl.startsWith("http://img.shop.example") 
					|| thumbUrl.startsWith("https://img.shop.example") 
					|| thumbUrl.startsWith("http://fsvrugccache.shop.example/ugc/") 
					|| thumbUrl.startsWith("https://fsvrugccache.shop.example/ugc/") 
					|| thumbUrl.startsWith("http://fsvr.shop.example") 
					|| thumbUrl.startsWith("https://fsvr.shop.example") ){
				url = toOtherSize(thumbUrl,size);
			}
    	}
    	return url;
	}
	
	// 根据大图片的地址获取小图片的地址
	public static String getSmallImgUrl(String imgUrl, String size){
		// Size n becomes _n_n_2; for example, 100 gives _100_100_2.
		return toOtherSizeByThumb(imgUrl, "_" + size + "_" + size + "_2");
	}
	
}
