/*
 * Reads one query parameter from a URL string, and merges extra query parameters into a URL, using
 * Android's Uri parser. addQueryParams rebuilds the URL in this order: scheme, separator and
 * authority, encoded path, merged query, fragment. Existing parameters are read first, and new
 * ones then overwrite keys with the same name. Any exception returns the input URL unchanged.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UrlParamUtils {
    /**
     * Null covers empty arguments, a key that is absent, and a parse failure alike.
     */
    public static String getUrlParam(String url, String key) {

        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String addQueryParams(String oldUrl, HashMap<String, String> params) {
        try {
            if (params == null || params.size() == 0) {
                return oldUrl;
            }

            if (TextUtils.isEmpty(oldUrl)) {
                return oldUrl;
            }

            Uri uri = Uri.parse(oldUrl);
            String path = uri.getEncodedPath();

            StringBuilder newUrlBuilder;
            if(uri.isHierarchical() && uri.getScheme() != null) {
                newUrlBuilder = new StringBuilder(uri.getScheme());
                newUrlBuilder.append(":");

                if (uri.getSchemeSpecificPart().startsWith("//")) {
                    newUrlBuilder.append("//");
                } else if (uri.getSchemeSpecificPart().startsWith("/")) {
                    newUrlBuilder.append("/");
                }

                if (uri.getEncodedAuthority() != null) {
                    newUrlBuilder.append(uri.getEncodedAuthority());
                }

                if (!TextUtils.isEmpty(path) && !"/".equals(path)) {
                    newUrlBuilder.append(path);
                }

            } else {

                // Without a scheme, the text is kept up to the end of the first occurrence of the
                // encoded path; for example, "a/b?x=1" keeps "a/b".
                if (!TextUtils.isEmpty(path) && uri.getPath() != null) {
                    newUrlBuilder = new StringBuilder(oldUrl.substring(0, oldUrl.indexOf(path) + path.length()));
                } else {
                    newUrlBuilder = new StringBuilder(oldUrl);
                }
            }

            HashMap<String, String> queryParams = new HashMap<>();

            //已经存在的参数
            Set<String> existKeys = uri.getQueryParameterNames();
            for (String key : existKeys) {
                if (!TextUtils.isEmpty(key)) {
                    String value = null;
                    // Repeated keys are folded into one map value that carries the extra pairs:
                    // a=1&a=2 becomes the value "1&a=2", which the join below turns back into
                    // "a=1&a=2".
                    for (String v : uri.getQueryParameters(key)) {
                        value = value == null ? Uri.encode(v) : value + "&" + key + "=" + Uri.encode(v);
                    }
                    queryParams.put(key, value);
                }
            }

            //新参数
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    // A new value replaces an existing key together with all its repeats, and it
                    // is appended as given, without encoding.
                    queryParams.put(key, params.get(key));
                }
            }

            // HashMap iteration decides the parameter order, so the output order need not match
            // the input order.
            Set<String> allKeySet = queryParams.keySet();
            Iterator<String> allKeySetIt = allKeySet.iterator();

            StringBuilder paramsStrBuilder = new StringBuilder();
            while (allKeySetIt.hasNext()) {
                String key = allKeySetIt.next();

                if (!TextUtils.isEmpty(key)) {
                    paramsStrBuilder.append(key);
                    paramsStrBuilder.append("=");
                    paramsStrBuilder.append(queryParams.get(key));
                    paramsStrBuilder.append("&");
                }
            }

            if (paramsStrBuilder.length() > 0) {
                paramsStrBuilder.deleteCharAt(paramsStrBuilder.length() - 1);
            }

            if (!TextUtils.isEmpty(paramsStrBuilder.toString())) {

                newUrlBuilder.append("?");
                newUrlBuilder.append(paramsStrBuilder);
            }

            String fragment = uri.getFragment();
            // getFragment returns the fragment decoded, and it is re-appended in that form.
            if (!TextUtils.isEmpty(fragment)) {

                newUrlBuilder.append("#");
                newUrlBuilder.append(fragment);
            }

            return newUrlBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return oldUrl;
        }
    }
}
