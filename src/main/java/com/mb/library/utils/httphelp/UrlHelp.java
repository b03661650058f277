/*
 * Merges extra query parameters into a URL and rebuilds its query string. Existing parameters are
 * read from the parsed Uri, and map entries with the same name overwrite them. The result is
 * re-encoded and appended to the part of the URL before the first '?' or '#'. A null map, or any
 * exception inside, returns the URL as given.
 */
package com.mb.library.utils.httphelp;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UrlHelp {

    public static String updateUrlParameterNames(String aUrl, HashMap<String, String> map) {
        if (map != null) {
            try {
                Uri uri = Uri.parse(aUrl);
                // Splitting on either character drops any fragment: "x?a=1#f" with map {b=2}
                // becomes "x?" followed by a=1 and b=2 in HashMap order, with "#f" gone.
                String newUrl = aUrl.split("[?#]", 2)[0];
                HashMap<String, String> parameMap = new HashMap<String, String>();
                Set<String> parames = uri.getQueryParameterNames();
                Iterator<String> iterator = parames.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        // Values arrive decoded and are encoded again below, so a repeated name
                        // keeps just one value.
                        parameMap.put(key, uri.getQueryParameter(key));
                    }
                }

                Set<String> mapKey = map.keySet();
                Iterator<String> iteratorNewMap = mapKey.iterator();
                while (iteratorNewMap.hasNext()) {
                    String key = iteratorNewMap.next();
                    if (!TextUtils.isEmpty(key)) {
                        parameMap.put(key, map.get(key));
                    }
                }

                Set<String> allKey = parameMap.keySet();
                Iterator<String> iteratorKeys = allKey.iterator();
                StringBuilder sb = new StringBuilder();
                while (iteratorKeys.hasNext()) {
                    String key = iteratorKeys.next();
                    if (!TextUtils.isEmpty(key)) {
                        // Pairs come out in HashMap order rather than the original order, and the
                        // trailing '&' is removed afterwards.
                        sb.append(Uri.encode(key)).append("=").append(Uri.encode(parameMap.get(key))).append("&");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                // An empty query leaves only the base, with no lone '?'.
                if (!TextUtils.isEmpty(sb.toString())) {
                    aUrl = newUrl + "?" + sb.toString();
                } else {
                    aUrl = newUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aUrl;
    }


}
