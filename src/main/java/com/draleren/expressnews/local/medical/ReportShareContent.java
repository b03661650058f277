/*
 * Provides share text for each platform from one ShareInfo. Most platforms get the text "title
 * desc". SMS, Weibo and email also append the link built by generateShareRefer from the wap URL
 * and the UTM params set through setShareInfo.
 */
package com.draleren.expressnews.local.medical;

import androidx.annotation.NonNull;

import app.auth.ShareInfo;
import app.auth.ShareMessageConstructor;


/**
 * Builds per-platform share text from a ShareInfo and optional UTM params.
 */
public class ReportShareContent implements ShareMessageConstructor {
	/**
	 * Every getter dereferences this field, so setShareData must be called before any getter.
	 */
	private ShareInfo shareData;

	/**
	 * Despite its name, this field holds the UTM params. It stays null unless setShareInfo is
	 * called and is passed to generateShareRefer as it is.
	 */
	private ShareInfo.UtmParams shareInfo;

	/**
	 * A null argument is replaced by an empty ShareInfo so the getters need no null checks. Until
	 * this is called, shareData is null.
	 */
	public void setShareData(ShareInfo data) {
		if (data != null) {
			shareData = data;
		} else {
			shareData = new ShareInfo();
		}
	}

	@Override
	public String getShare2SinaWeiboContent() {
		return getTitleDesc() + "\n" + ShareInfo.generateShareRefer(getWapUrl(), shareInfo);
	}

	@Override
	public String getShare2Sms() {
		return getTitleDesc() + "\n" + ShareInfo.generateShareRefer(getWapUrl(), shareInfo);
	}

	@Override
	public String getShareDesc2Email() {
		return shareData.getDesc() + "\n" + ShareInfo.generateShareRefer(getWapUrl(), shareInfo);
	}

	private String getTitleDesc() {
		// Title and description are joined by two spaces, so title "T" and desc "D" give "T  D".
		return shareData.getTitle() + "  " + shareData.getDesc();
	}

    public void setShareInfo(ShareInfo.UtmParams shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public String getCopyUrlExTra() {
        // The copy-link extra is the title-and-description text with two leading spaces.
        return "  " + getTitleDesc();
    }

    @Override
    @NonNull
    public String getImgUrl() {
        return shareData.getImageUrl();
    }

    @Override
    public String getShare2FaceBook() {
        return getTitleDesc();
    }

    @Override
    public String getShareDesc2QQ() {
        return shareData.getDesc();
    }

    @Override
    public String getShareDesc2WeChat() {
        // WeChat gets no description because its title already carries both the title and the
        // description.
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return getTitleDesc();
    }

    @Override
    public String getShareTitle2Email() {
        return shareData.getTitle();
    }

    @Override
    @NonNull
    public String getShareTitle2QQ() {
        return shareData.getTitle();
    }

    @Override
    public String getShareTitle2WeChat() {
        return getTitleDesc();
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return getTitleDesc();
    }

    @Override
    @NonNull
    public String getWapUrl() {
        return shareData.getLink();
    }
}
