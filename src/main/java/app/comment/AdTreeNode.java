/*
 * Tree node that also carries a Google Mobile Ads native ad, through plain accessors.
 */
package app.comment;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdTreeNode extends CommentTreeNode {
	private NativeAd nativeAd;

	public NativeAd getNativeAd() {
		return nativeAd;
	}

	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}
}
