package storage;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of the local feed's first page, as last loaded (kept in memory).
 */
public class FeedAdCache {
    private static final List<LocalContentItem> ADS = new ArrayList<>();

    public static synchronized void cacheAds(List<LocalContentItem> ads) {
        ADS.clear();
        if (ads != null) {
            ADS.addAll(ads);
        }
    }
}
