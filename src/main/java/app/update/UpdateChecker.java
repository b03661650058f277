/*
 * Clears a channel-specific user file cache once after each install or update of the app, detected
 * by comparing the package's lastUpdateTime with the value saved in SharedSettings. Exceptions
 * from either step are printed and swallowed.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.storage.FileCache;
import app.util2.ChannelUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.draleren.expressnews.more.set.SharedSettings;

public class UpdateChecker {

	public static void checkUpdate(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 8192);
			// Any difference from the stored time, newer or older, counts as an update.
			if (SharedSettings.getLastUpdateTime(context) != packageInfo.lastUpdateTime) {

				// Only the two checked channels have a cache path; any other channel deletes
				// nothing but still records the time below.
				try {
					//应用更新后清理用户文件缓存
					if (ChannelUtils.isBelvonorChannel(context)) {
						FileCache.deleteFile(FileCache.userCacheDir + UserApi.modulePath);
					} else if (ChannelUtils.isCaChannel(context)) {
						FileCache.deleteFile(FileCache.userCacheAltDir + UserApi.modulePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Saved even when deletion failed, since the inner catch swallows that error, so
				// cleanup is tried once per update; if getPackageInfo throws, nothing is saved and
				// the next call tries again.
				SharedSettings.setLastUpdateTime(context, packageInfo.lastUpdateTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
