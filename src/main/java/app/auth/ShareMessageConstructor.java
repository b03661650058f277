/*
 * Supplies per-platform share titles, descriptions and texts along with an image and a page URL.
 * When a ShareInfo holds one, its getImgUrl and getWapUrl answers replace the ShareInfo's stored
 * values, so both must be non-null.
 */
package app.auth;

import androidx.annotation.NonNull;

public interface ShareMessageConstructor {
	@NonNull
	String getImgUrl();

	//社交平台分享标题展示
	String getShareTitle2WeChat();
	String getShareDesc2WeChat();

	//朋友圈
	String getShareTitle2WeChatTimeLine();
	String getShareDesc2WeChatTimeLine();

	//qq分享标题和描述展示
	@NonNull
	String getShareTitle2QQ();

	String getShareDesc2QQ();

	//邮件分享内容展示
	String getShareTitle2Email();

	String getShareDesc2Email();

	//短信分享内容
	String getShare2Sms();
	
	//粘贴板分享的内容
	String getCopyUrlExTra();

	//facebook分享title
	String getShare2FaceBook();

	//新浪微博分享
	String getShare2SinaWeiboContent();

	@NonNull
	String getWapUrl();

}
